/*
 * Runs the two-entry flow through pinValue. The first completed entry is held there and the second
 * is compared with it; a match saves the PIN and begins the session, and a mismatch clears
 * pinValue and starts over. The end depends on the host: in LoginActivity the login setup
 * finishes, elsewhere the PIN state is set to checking and the activity closes.
 */
package de.torvatec.android.mcv.presenter.login.fragment;

import android.view.View;
import android.widget.TextView;

import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.AppStartup;
import de.torvatec.android.mcv.Constants;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.login.LoginActivity;

/**
 * Creates the 4-digit PIN (last login step) or changes it (from the settings): the PIN is entered twice.
 */
public class PinCreateFragment extends AbstractPinFragment {
    private TextView titleLabel;
    private TextView messageLabel;

    @Override
    protected void initViews(View v) {
        titleLabel = (TextView) v.findViewById(R.id.pinTitle);
        messageLabel = (TextView) v.findViewById(R.id.pinMessage);
        logoutButton.setVisibility(View.GONE);
        // Each new view starts from reset: clearPin runs and the first-entry title shows with no
        // message.
        reset();
    }

    public void reset() {
        // Before initViews has run the labels are null, so an early reset call does nothing.
        if (titleLabel != null) {
            clearPin();
            titleLabel.setText(R.string.SID_CE_BMWIREMOTE_FTSETUP_PINSETUP_TITLE);
            messageLabel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPinComplete() {
        final String pin = pinField.getText().toString();
        // A null pinValue means this is the first of the two entries.
        if (pinValue == null) {
            pinValue = pin;
            // The field is emptied for the confirming entry.
            pinField.setText("");
            titleLabel.setText(R.string.SID_CE_BMWIREMOTE_FTSETUP_PINSETUP_CONFIRM);
            messageLabel.setVisibility(View.GONE);
            pinField.startAnimation(confirmFieldOutAnim);
        } else if (pinValue.equals(pin)) {
            // The PIN is stored before the session begins.
            AppSettings.getInstance().edit().setPin(pin).commit();
            AppStartup.beginSession();
            if (getActivity() instanceof LoginActivity) {
                // the setup is complete: the login screen keeps the session when it closes
                LoginActivity.skipLogoutOnStop = true;
                ((LoginActivity) getActivity()).onLoginSetupFinished(getView());
            } else {
                // PinFragmentFactory turns this state into a PinCheckFragment, so the PIN screen
                // will next check this PIN instead of creating one.
                AppSettings.getInstance().edit().setPinState(Constants.PIN_STATE.CHECK_PIN.ordinal()).commit();
                getActivity().finish();
            }
        } else {
            // A mismatch drops the first entry, so the user types both again; for example, 1234
            // followed by 1243 returns to the first-entry title with the mismatch note.
            pinValue = null;
            titleLabel.setText(R.string.SID_CE_BMWIREMOTE_FTSETUP_PINSETUP_TITLE);
            messageLabel.setText(R.string.SID_CE_BMWIREMOTE_FTSETUP_PINSETUP_NOTE_MISMATCH);
            messageLabel.setVisibility(View.VISIBLE);
            pinField.startAnimation(fieldOutAnim);
        }
    }

    @Override
    protected boolean needsLogin() {
        // A login is required only inside LoginActivity; anywhere else the PIN is created or
        // changed without one.
        return getActivity() instanceof LoginActivity;
    }
}
