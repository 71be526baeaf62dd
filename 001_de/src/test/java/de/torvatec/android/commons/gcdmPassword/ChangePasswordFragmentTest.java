/*
 * Runs ChangePasswordFragment inside a PhoneApp against a Backend started for each test, through
 * the reset flow. Validating the user name makes the token field appear, and the token the backend
 * issued is entered. A password the validator rejects is refused without touching the token, and a
 * valid one reaches the callback and uses the token up. setUp sets EnvironmentConfig.LOCAL_PORT to
 * the backend's port before the PhoneApp is created; tearDown stops both.
 */
package de.torvatec.android.commons.gcdmPassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import backend.Backend;

import de.torvatec.android.commons.R;
import de.torvatec.android.mcv.PhoneApp;
import de.torvatec.android.remote.communication.support.EnvironmentConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The password screen against the stand-in backend's password reset: user checked, token sent, new password set.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {
    private Backend backend;
    private PhoneApp phone;

    @Before
    public void setUp() throws Exception {
        PhoneApp.backend();
        backend = Backend.start();
        // Set before the PhoneApp is created, so the port is already in place when the app starts.
        System.setProperty(EnvironmentConfig.LOCAL_PORT, String.valueOf(backend.getPort()));
        phone = new PhoneApp();
    }

    @After
    public void tearDown() {
        phone.stop();
        backend.stop();
    }

    /**
     * Finds a field on the running screen, types text into it and returns it so the caller can
     * read its error.
     */
    private EditText edit(int id, String text) {
        EditText e = phone.view(id);
        e.setText(text);
        return e;
    }

    @Test
    public void thePasswordIsChangedWithTheTokenAndOneTheValidatorRejectsIsRefused() {
        FragmentActivity host = (FragmentActivity) phone.start(new Intent(phone.app, FragmentActivity.class));
        ChangePasswordFragment screen = new ChangePasswordFragment();
        final String[] changed = new String[1];
        // Captures only the password the fragment hands on; a non-null value marks completion.
        screen.callback = (username, password) -> changed[0] = password;
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commit();
        phone.settle();

        edit(R.id.username_edit_text, Backend.USER);
        phone.click(R.id.username_validate_btn);
        // Validation runs asynchronously, so the token field is only shown once the backend has
        // answered.
        phone.runUntil(() -> phone.view(R.id.token_edit_text).isShown());
        String token = backend.getPasswordToken();

        edit(R.id.token_edit_text, token);
        // Both password fields match, so the refusal can only come from the password rules and not
        // from a mismatch.
        edit(R.id.password_repeat_edit_text, "short");
        EditText password = edit(R.id.password_edit_text, "short");
        phone.click(R.id.set_new_password_btn);
        assertEquals("The password does not meet the password rules.", String.valueOf(password.getError()));
        // The token is unchanged, so the refused password did not use it up.
        assertEquals(token, backend.getPasswordToken());

        edit(R.id.password_edit_text, "newSecret42");
        edit(R.id.password_repeat_edit_text, "newSecret42");
        phone.click(R.id.set_new_password_btn);
        phone.runUntil(() -> changed[0] != null);
        assertEquals("newSecret42", changed[0]);
        // A null token after success means the backend consumed it.
        assertNull(backend.getPasswordToken());
        assertEquals(View.VISIBLE, phone.view(R.id.token_edit_text).getVisibility());
    }
}
