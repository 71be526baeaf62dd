package de.torvatec.android.mcv.presenter.login.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.login.LoginActivity;
import de.torvatec.android.mcv.presenter.login.LoginCallbacks;

/**
 * First login step: user name and password, sent to the login screen's callbacks.
 */
public class LoginCredentialsFragment extends Fragment implements View.OnClickListener {
    private EditText username;
    private EditText password;
    private View loginButton;
    private View progress;
    private TextView errorLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.login_credentials_fragment, container, false);
        username = (EditText) view.findViewById(R.id.username);
        password = (EditText) view.findViewById(R.id.password);
        loginButton = view.findViewById(R.id.loginBtn);
        progress = view.findViewById(R.id.loginProgress);
        errorLabel = (TextView) view.findViewById(R.id.loginError);
        loginButton.setOnClickListener(this);
        // Passing false opens the fields and hides the progress: the argument means "logging in".
        setInputEnabled(false);
        // a new login: leaving the login screen before its end logs out again
        LoginActivity.skipLogoutOnStop = false;
        return view;
    }

    @Override
    public void onClick(View v) {
        // The user name is trimmed, so blanks alone count as missing. The password is taken as
        // typed.
        final String user = username.getText().toString().trim();
        final String pass = password.getText().toString();
        if (user.isEmpty() || pass.isEmpty()) {
            errorLabel.setText(R.string.SID_CE_BMWIREMOTE_FTSETUP_LOGIN_NOTE_MISSING);
            errorLabel.setVisibility(View.VISIBLE);
            return;
        }
        errorLabel.setVisibility(View.GONE);
        // true locks the fields and shows the progress; onUnauthorized opens them again.
        setInputEnabled(true);
        ((LoginCallbacks) getActivity()).loginWithCredentials(user, pass);
    }

    /** Clears the password the user typed once it was taken. */
    public void clearCredentials() {
        // The field is null before the view was created.
        if (password != null) {
            password.setText("");
        }
    }

    /** Shows the login as going on (fields locked, progress shown) or not. */
    public void setInputEnabled(boolean loggingIn) {
        // Does nothing before the view was created.
        if (username == null) {
            return;
        }
        username.setEnabled(!loggingIn);
        password.setEnabled(!loggingIn);
        loginButton.setEnabled(!loggingIn);
        progress.setVisibility(loggingIn ? View.VISIBLE : View.GONE);
    }

    /** The backend refused user or password. */
    public void onUnauthorized() {
        if (errorLabel != null) {
            errorLabel.setText(R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_WRONGPASS_NOTE);
            errorLabel.setVisibility(View.VISIBLE);
        }
        setInputEnabled(false);
    }
}
