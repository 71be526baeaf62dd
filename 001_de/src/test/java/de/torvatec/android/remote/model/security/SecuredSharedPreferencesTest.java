/*
 * Exercises SecuredSharedPreferences, which the tests reach only through getInstance and which
 * writes to the shared preferences file secured_prefs. A value put through it reads back as
 * written, does not appear in plain text in the file, and is removed by reset. Reading the file
 * directly shows what is kept on disk. A stored value that cannot be decrypted reads as the
 * caller's default.
 */
package de.torvatec.android.remote.model.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecuredSharedPreferencesTest {

    @Test
    public void valueIsReadBackButNotStoredInPlainText() {
        Context context = RuntimeEnvironment.getApplication();
        String token = "{\"access_token\":\"secret-token-123\"}";
        // commit has to return true, so the write has reached the file before that file is read
        // directly below.
        assertTrue(SecuredSharedPreferences.getInstance(context).edit().putString("authData", token).commit());

        assertEquals(token, SecuredSharedPreferences.getInstance(context).getString("authData", null));
        assertTrue(SecuredSharedPreferences.getInstance(context).contains("authData"));
        // The raw value is read under the same key, bypassing the wrapper.
        String stored = context.getSharedPreferences("secured_prefs", Context.MODE_PRIVATE).getString("authData", "");
        assertFalse(stored.isEmpty());
        assertFalse(stored.contains("secret-token-123"));

        // After reset both contains and getString act as if the key had never been written.
        SecuredSharedPreferences.getInstance(context).reset();
        assertFalse(SecuredSharedPreferences.getInstance(context).contains("authData"));
        assertNull(SecuredSharedPreferences.getInstance(context).getString("authData", null));
    }

    @Test
    public void valueThatCannotBeDecryptedGivesTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        // An unencrypted value is written straight into the file, so getString must fall back to
        // its default instead of throwing.
        context.getSharedPreferences("secured_prefs", Context.MODE_PRIVATE).edit().putString("authData", "plain").commit();
        assertEquals("none", SecuredSharedPreferences.getInstance(context).getString("authData", "none"));
    }
}
