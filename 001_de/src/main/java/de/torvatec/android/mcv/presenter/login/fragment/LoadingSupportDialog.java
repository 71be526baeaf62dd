/*
 * Same loading dialog as LoadingDialog but built on the support DialogFragment, so it is shown
 * through a support FragmentManager. The label shows message, and the dialog title is title or,
 * when title is null, the logout string.
 */
package de.torvatec.android.mcv.presenter.login.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.torvatec.android.mcv.R;

public class LoadingSupportDialog extends DialogFragment
{
    private String title;
    private String message;
    private TextView messageLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.login_loading_dialog, container);
        messageLabel = (TextView) view.findViewById(R.id.loadinglabel);
        messageLabel.setText(this.message);
        if (this.title == null)
        {
            getDialog().setTitle(R.string.SID_CE_BMWIREMOTE_SECUREPIN_LNK_LOGOUT);
        }
        else
        {
            getDialog().setTitle(this.title);
        }
        return view;
    }

}
