package de.torvatec.android.mcv.presenter.login.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.AppStartup;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.HeroActivity;

/**
 * Asks for the PIN at each start: the right PIN opens the hero screen, a wrong one is refused, and after
 * {@link #MAX_WRONG_PINS} wrong ones in a row the user is logged out.
 */
public class PinCheckFragment extends AbstractPinFragment {
    public static final int MAX_WRONG_PINS = 3;

    /**
     * Static, so both outlive the fragment and can be read without an instance.
     */
    private static boolean checked;
    private static boolean skipPinCheck;

    private TextView messageLabel;

    /** Whether the PIN was entered right on this screen. */
    public static boolean isChecked() {
        return checked;
    }

    /** The user leaves the app for a moment on its behalf (e.g. to pick a contact): no PIN check on return. */
    public static void setSkipPinCheck(boolean skip) {
        skipPinCheck = skip;
    }

    /** The return from such a moment was handled. */
    public static void setPinCheckSkipped(boolean skipped) {
        // Only true clears the flag; false leaves it as it is.
        if (skipped) {
            skipPinCheck = false;
        }
    }

    public static boolean isPinCheckSkipped() {
        return skipPinCheck;
    }

    @Override
    protected void initViews(View v) {
        // Each new PIN screen starts unchecked.
        checked = false;
        ((TextView) v.findViewById(R.id.pinTitle)).setText(R.string.SID_CE_BMWIREMOTE_SECUREPIN_TITLE);
        messageLabel = (TextView) v.findViewById(R.id.pinMessage);
        logoutButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPinComplete() {
        final String pin = pinField.getText().toString();
        if (AppSettings.getInstance().isPinValid(pin)) {
            checked = true;
            // A right PIN resets the run of wrong ones.
            storeWrongPinCount(0);
            AppStartup.beginSession();
            final Intent hero = new Intent(getActivity(), HeroActivity.class);
            hero.putExtras(getActivity().getIntent());
            startActivity(hero);
            getActivity().finish();
            return;
        }
        // Example: the first wrong PIN makes the count 1, and the message says 3 - 1 = 2 tries are
        // left. The third wrong PIN logs out.
        storeWrongPinCount(wrongPinCount + 1);
        if (wrongPinCount >= MAX_WRONG_PINS) {
            wrongPin = true;
            // The count is reset before logout, so the next login starts with all tries.
            storeWrongPinCount(0);
            clearPin();
            getLoginCommunication().logout();
        } else {
            messageLabel.setText(getString(R.string.SID_CE_BMWIREMOTE_SECUREPIN_NOTE_WRONGPIN, MAX_WRONG_PINS - wrongPinCount));
            messageLabel.setVisibility(View.VISIBLE);
            pinField.startAnimation(fieldOutAnim);
        }
    }

    private void storeWrongPinCount(int count) {
        wrongPinCount = count;
        // commit writes at once, so the count survives the app being killed between tries.
        getActivity().getSharedPreferences(AppSettings.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putInt("WRONG_PIN_COUNTER", count).commit();
    }

    @Override
    protected boolean needsLogin() {
        return false;
    }
}
