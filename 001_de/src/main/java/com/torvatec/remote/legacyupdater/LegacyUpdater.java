/*
 * Decides at start-up whether this install should be steered to the successor app. check either
 * returns at once through onContinue or shows a dialog whose two buttons end in exactly one
 * Callback call. The caller should only go on with its start-up from inside the callback, because
 * the dialog answers later.
 */
package com.torvatec.remote.legacyupdater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;

import de.torvatec.android.mcv.R;

/**
 * Tells the users in the countries where a successor app replaces this one to change over (res: legacy_update_*):
 * "update" opens the successor in the store and aborts the start, "later" goes on; elsewhere the start goes on.
 */
public class LegacyUpdater {
    public interface Callback {
        void onContinue();

        void onAbort();
    }

    private static LegacyUpdater sInstance;

    /**
     * Lazily creates one shared instance under the class lock, so concurrent first calls still get
     * the same object.
     */
    public static synchronized LegacyUpdater getInstance() {
        if (sInstance == null) {
            sInstance = new LegacyUpdater();
        }
        return sInstance;
    }

    public void check(final Activity activity, String countryCode, final Callback callback) {
        String[] countries = activity.getResources().getStringArray(R.array.legacy_update_countries);
        // The code is upper-cased before the lookup, so "de" matches an entry "DE"; the resource
        // entries must therefore be upper case. A null code counts as not listed.
        if (countryCode == null || !Arrays.asList(countries).contains(countryCode.toUpperCase())) {
            callback.onContinue();
            return;
        }
        // Not cancelable, so the back key and outside touches do not close it and the user has to
        // pick one of the two buttons.
        new AlertDialog.Builder(activity).setMessage(R.string.legacy_update_note).setCancelable(false)
                .setPositiveButton(R.string.legacy_update_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getString(R.string.legacy_update_package))));
                        // The store page is opened first, and only then is the caller told to
                        // abort its start-up.
                        callback.onAbort();
                    }
                }).setNegativeButton(R.string.legacy_update_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onContinue();
                    }
                }).show();
    }
}
