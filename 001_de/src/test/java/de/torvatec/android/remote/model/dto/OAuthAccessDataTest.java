/*
 * Checks that OAuthAccessData parsed by Gson from a token response counts as unexpired, and that
 * the same data reports itself expired once its stored received_at time lies further back than
 * expires_in, while still keeping its refresh token.
 */
package de.torvatec.android.remote.model.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class OAuthAccessDataTest {

    @Test
    public void tokenExpiresAfterItsLifetimeCountedFromReceipt() {
        Gson gson = new Gson();
        OAuthAccessData fresh = gson.fromJson("{\"access_token\":\"abc\",\"token_type\":\"Bearer\",\"refresh_token\":\"r1\","
                + "\"expires_in\":3600}", OAuthAccessData.class);
        // A token parsed just now has its full 3600 s ahead, so it is not expired.
        assertFalse(fresh.hasExpired());
        assertEquals("Bearer abc", fresh.getTokenType() + " " + fresh.getAccessToken());

        // as kept in the preferences: the time it was received stays with it
        String kept = gson.toJson(fresh).replaceAll("\"received_at\":\\d+", "\"received_at\":" + (System.currentTimeMillis() - 3601000L));
        // The time is set back 3601000 ms, one second past the lifetime. This works only if Gson
        // writes a numeric received_at field; if it doesn't, the replace matches nothing.
        OAuthAccessData old = gson.fromJson(kept, OAuthAccessData.class);
        assertTrue(old.hasExpired());
        assertEquals("r1", old.getRefreshToken());
    }
}
