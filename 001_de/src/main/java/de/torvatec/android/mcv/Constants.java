package de.torvatec.android.mcv;

public final class Constants {
    public static final String TAG = "MCV";

    /** What the PIN screen does: create a PIN (first login), check it (each start), change it (settings). */
    public enum PIN_STATE {
        /**
         * Settings keep these as ordinals, so reordering changes what a saved state means.
         */
        CREATE_PIN, CHECK_PIN, CHANGE_PIN
    }

    private Constants() {
    }
}
