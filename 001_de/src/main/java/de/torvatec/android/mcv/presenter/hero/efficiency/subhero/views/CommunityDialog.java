/*
 * Shows a yes/no dialog whose message puts a note into a string resource, and passes each button
 * click to a listener built with this fragment and the private preferences file "mcvAppPrefs". The
 * note travels in the fragment arguments, so a dialog rebuilt through the no-argument constructor
 * still gets it, and the host screen is read back from the attached activity.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency.subhero.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.efficiency.subhero.SubHeroStatisticsActivity;

/**
 * Lint objects to the constructor that takes values; the arguments bundle is what keeps recreation
 * working.
 */
@SuppressLint("ValidFragment")
public class CommunityDialog extends DialogFragment
{

    SubHeroStatisticsActivity activity;
    private String noteText;

    /** The system makes the dialog anew with this one (a turn of the device): screen and note come from the arguments */
    public CommunityDialog() {
        super();
    }

    public CommunityDialog(SubHeroStatisticsActivity activity, String note) {
        super();
        this.activity = activity;
        this.noteText = note;
        Bundle arguments = new Bundle();
        arguments.putString("note", note);
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both fields are read again here because a recreated fragment has neither set; the cast
        // throws if the host is any other activity.
        activity = (SubHeroStatisticsActivity) getActivity();
        noteText = getArguments().getString("note");
        // Use the Builder class for convenient dialog construction
        final SharedPreferences pref = activity.getSharedPreferences("mcvAppPrefs", Context.MODE_PRIVATE);
        String dynamicText = noteText;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(String.format(getString(R.string.SID_CE_BMWIREMOTE_SETTINGS_COMMUNITY_NOTE),dynamicText))
                .setTitle(R.string.SID_CE_BMWIREMOTE_SETTINGS_COMMUNITY_TITLE)
                .setPositiveButton(R.string.SID_CE_BMWIREMOTE_YES, new CommunityAcceptListener(this, pref))
                .setNegativeButton(R.string.SID_CE_BMWIREMOTE_NO, new CommunityDeclineListener(this, pref));

        return builder.create();
    }
}
