package de.torvatec.android.mcv.presenter.login.fragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.login.LoginCallbacks;

/**
 * Dialog that is displayed when the user wants to go back the landing page
 * 
 */
@SuppressLint("ValidFragment")
public class BackDialog extends DialogFragment implements View.OnClickListener
{
    /**
     * True when the no-argument constructor was used.
     */
    private final boolean hideReturn;

    /**
     * Creates a new dialog without the return button
     */
    public BackDialog()
    {
        this.hideReturn = true;
    }

    /**
     * Create a new dialog
     * 
     * @param hideReturn
     *            if the return (to login) button should be hidden
     */
    public BackDialog(final boolean hideReturn)
    {
        // When the system recreates the dialog it uses the no-argument constructor, so hideReturn
        // reverts to true.
        this.hideReturn = hideReturn;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.login_back_dialog, container);

        view.findViewById(R.id.login_cancel).setOnClickListener(this);
        view.findViewById(R.id.login_close).setOnClickListener(this);
        view.findViewById(R.id.login_return).setOnClickListener(this);

        if (this.hideReturn)
        {
            view.findViewById(R.id.login_return).setVisibility(View.GONE);
        }

        // Set here because getDialog is available once the view is created.
        getDialog().setTitle(R.string.SID_CE_BMWIREMOTE_POPUP_BACK_TITLE);

        return view;
    }

    @Override
    public void onClick(View v)
    {
        final int viewId = v.getId();
        if (viewId == R.id.login_cancel)
        {
            // Do nothing
        }
        else if (viewId == R.id.login_close)
        {
            // Marks the PIN screen locked before leaving. The flag is cleared again when a PIN
            // view is next created.
            PinCheckFragment.setLocked(true);
            goHome();
        }
        else if (viewId == R.id.login_return)
        {
            ((LoginCallbacks) getActivity()).resetToLogin();
        }

        // Otherwise dialogs will come up multiple times.
        this.dismiss();
    }

    /**
     * Take the user back to the main screen
     * 
     */
    private void goHome()
    {
        // The HOME intent sends the app to the background without finishing its activities.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }
}
