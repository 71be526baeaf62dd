package de.torvatec.android.mcv.presenter.login.fragment;

import android.app.Fragment;

import de.torvatec.android.mcv.Constants;

/**
 * The PIN screen's fragment for the PIN state: checking the PIN, or creating/changing it.
 */
public final class PinFragmentFactory {
    private PinFragmentFactory() {
    }

    public static Fragment create(int pinUseCase) {
        // Compared by ordinal. Any other value, unknown ones too, gives the create fragment.
        if (pinUseCase == Constants.PIN_STATE.CHECK_PIN.ordinal()) {
            return new PinCheckFragment();
        }
        return new PinCreateFragment();
    }
}
