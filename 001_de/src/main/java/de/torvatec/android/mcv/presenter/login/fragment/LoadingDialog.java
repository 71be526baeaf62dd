/*
 * Shows the loading layout as a dialog, putting message into its label and using title as the
 * dialog title. When title is null the title falls back to the logout string, as in the logout
 * progress started by AbstractPinFragment.
 */
package de.torvatec.android.mcv.presenter.login.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.torvatec.android.mcv.R;

public class LoadingDialog extends DialogFragment {

    private String title;
    private String message;
    private TextView messageLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_loading_dialog, container);
        messageLabel = (TextView) view.findViewById(R.id.loadinglabel);
        messageLabel.setText(message);
        if (title == null) {
            getDialog().setTitle(R.string.SID_CE_BMWIREMOTE_SECUREPIN_LNK_LOGOUT);
        } else {
            getDialog().setTitle(title);
        }
        return view;
    }

}
