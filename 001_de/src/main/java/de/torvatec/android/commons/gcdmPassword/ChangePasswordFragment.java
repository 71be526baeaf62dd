/*
 * Walks a user through a password reset in three steps: check the entered username with the
 * backend, request a token, then submit the new password together with that token. Each backend
 * call registers a PasswordResponseListener on the PasswordDataManager from
 * GcdmHttpCommunication.getInstance; the listener removes itself when called and then drives the
 * next UI step. View changes from these callbacks are posted with runOnUiThread, and a null
 * activity makes them return early. On success the username and new password go to the
 * PasswordChangeListener held in callback. Views are looked up in rootView on each access, so the
 * getters need onCreateView to have run first.
 */
package de.torvatec.android.commons.gcdmPassword;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.torvatec.android.common.util.L;
import de.torvatec.android.commons.R;
import de.torvatec.android.commons.validation.PasswordValidator;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication.RemoteHttpResponse;
import de.torvatec.android.remote.communication.gcdm.GcdmHttpCommunication;
import de.torvatec.android.remote.communication.gcdm.PasswordDataManager;
import de.torvatec.android.remote.communication.gcdm.PasswordResponseListener;

import java.net.HttpURLConnection;
import java.util.Locale;

/**
 * Fragment for setting a new password.
 */
public class ChangePasswordFragment extends Fragment {

	private static final String LOG_TAG = "ResetPasswordActivity";

	private View rootView;
	/**
	 * May stay null, in which case notifyPasswordChanged only logs an error.
	 */
	PasswordChangeListener callback;
	/**
	 * True when a non-empty username came in as an argument; while it stays true, each onResume
	 * re-runs username validation. It is cleared after a failed validation and after any token
	 * request result.
	 */
	boolean usernamePrefilled = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
		// Prefilling must happen here, before onResume, so the flag it returns can trigger the
		// postponed validation.
		usernamePrefilled = prefillUsername();
		bindClickListeners();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Postponed validation of username if fragment was given an argument
		if (usernamePrefilled) {
			onUsernameValidateClick(getUsernameValidateButton());
		}
	}

	private void bindClickListeners() {
		getUsernameValidateButton().setOnClickListener(usernameValidateListener);
		getRequestTokenButton().setOnClickListener(requestTokenListener);
		getSetNewPasswordButton().setOnClickListener(setPasswordListener);
	}

	private boolean prefillUsername() {
		// Returns true only for a non-empty "USERNAME" argument; a null or empty value still
		// clears the field but returns false, so no automatic validation happens.
		if (getArguments() != null && getArguments().containsKey("USERNAME")) {
			String name = getArguments().getString("USERNAME");
			if (name == null || name.isEmpty()) {
				name = "";
			}
			getUsernameEditText().setText(name);
			// A username given as argument is validated instantly, so the keyboard is hidden
			if (!name.equals("")) {
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				return true;
			}
		}
		return false;
	}

	/**
	 * Each of these listeners only forwards to the matching on...Click method, which can also be
	 * called directly.
	 */
	private final View.OnClickListener usernameValidateListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onUsernameValidateClick(v);
		}
	};
	private final View.OnClickListener requestTokenListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onRequestTokenClick(v);
		}
	};
	private final View.OnClickListener setPasswordListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onSetPasswordClick(v);
		}
	};

	/**
	 * Submits only when every field passes isFormValid; the form stays disabled with the login
	 * spinner running until an error handler re-enables it, and it stays disabled on success.
	 */
	public void onSetPasswordClick(View view) {
		if (isFormValid()) {
			setFormEnabled(false);
			getLoginProgressBar().setIndeterminate(true);
			getLoginProgressBar().setVisibility(View.VISIBLE);
			submitPasswordChange();
		}
	}

	/**
	 * Shows the token spinner and disables the button so it cannot be clicked again;
	 * onTokenRequestResult restores both.
	 */
	public void onRequestTokenClick(View view) {
		getRequestTokenProgressBar().setVisibility(View.VISIBLE);
		getRequestTokenProgressBar().setIndeterminate(true);
		getRequestTokenButton().setEnabled(false);
		requestToken();
	}

	/**
	 * After the local non-empty check, locks the field and asks the backend whether the account
	 * exists. A 200 whose body contains the typed username counts as registered, a 200 without it
	 * gets the invalid-username message, and any other code shows a toast plus a failure with no
	 * message. The comparison uses the text captured in username before the call.
	 */
	public void onUsernameValidateClick(View view) {
		if (validateUsername()) {
			getUsernameEditText().setEnabled(false);
			getValidateProgressBar().setVisibility(View.VISIBLE);
			getValidateProgressBar().setIndeterminate(true);
			final String username = getUsernameEditText().getText().toString();
			final PasswordDataManager request = GcdmHttpCommunication.getInstance(this.getActivity());
			request.addResponseListener(new PasswordResponseListener() {
				@Override
				public void onResponse(final RemoteHttpResponse response) {
					L.a(LOG_TAG, "isAccountRegistered returns with: " + response);
					request.removeResponseListener(this);
					// With no activity the fragment is detached, so the handler stops before
					// touching resources or views.
					if (getActivity() == null) {
						return;
					}
					if (response.getCode2() == 200) {
						if (response.getData2().contains(username)) {
							showValidationResult(true, null);
						} else {
							final String errorMessage = getResources().getString(R.string.SID_CE_PHEV_PASSWORD_ERROR_INVALID_USERNAME);
							showValidationResult(false, errorMessage);
						}
					} else {
						showValidationResult(false, null);
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ChangePasswordFragment.this.getActivity(), R.string.SID_CE_PHEV_PASSWORD_ERROR_FAILED_TO_CHANGE_PASSWORD, Toast.LENGTH_SHORT).show();
							}
						});
						L.d(LOG_TAG, "Validating user failed: " + response);
					}
				}
			});
			request.checkAccountRegistered(username);
		}
	}

	/**
	 * On failure it first tries to fix the number's country prefix: if checkPhoneCountryCode
	 * rewrote the text, validation simply runs again instead of showing the error. Success moves
	 * straight on to requesting a token; a plain failure restores the validate button and an
	 * editable field, setting errorMessage as the field error (null clears it).
	 */
	final void showValidationResult(final boolean result, final String errorMessage) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean phoneCheckOccurred = false;
				if (!result) {
					phoneCheckOccurred = checkPhoneCountryCode();
				}
				if (phoneCheckOccurred) {
					onUsernameValidateClick(getUsernameValidateButton());
				} else if (result) {
					requestToken();
					getUsernameEditText().setEnabled(false);
					getUsernameEditText().setError(null);
				} else {
					usernamePrefilled = false;
					getValidateProgressBar().setVisibility(View.GONE);
					getUsernameValidateButton().setVisibility(View.VISIBLE);
					getValidateUserFrame().setVisibility(View.VISIBLE);
					getUsernameEditText().setEnabled(true);
					getUsernameEditText().setError(errorMessage);
				}
			}
		});
	}

	/**
	 * Returns true only when it has already rewritten the field: a digits-only entry starting with
	 * "00" loses those two digits, e.g. "0086..." becomes "86...". Non-digit input, 13 digits
	 * starting with 86, and 11 digits starting with 852 or 853 are left alone, as are digit
	 * strings of other lengths such as 10. Other 11- or 8-digit entries open a country chooser and
	 * still return false, so the caller shows the error now and the chooser's OK re-validates
	 * later through applyCountryPrefix.
	 */
	final boolean checkPhoneCountryCode() {
		EditText username = getUsernameEditText();
		String phoneNumber = username.getText().toString();
		boolean numbersOnly = phoneNumber.matches("^[0-9]+$");

		// If a prefix must be added, match only numbers instead of a phone number with leading zeros
		if (!numbersOnly) {
			return false;
		}

		if (phoneNumber.startsWith("00")) {
			username.setText(phoneNumber.subSequence(2, phoneNumber.length()));
			return true;
		} else if ((phoneNumber.length() == 13 && phoneNumber.startsWith("86"))
				|| (phoneNumber.length() == 11 && phoneNumber.startsWith("852"))
				|| (phoneNumber.length() == 11 && phoneNumber.startsWith("853"))) {
			return false;
		} else if (phoneNumber.length() == 11 || phoneNumber.length() == 8) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.SID_CE_PHEV_CHINA_ACCOUNT_RESET_COUNTRY_CHOICE);
			final String[] countries = new String[]{Locale.CHINA.getDisplayCountry(), new Locale("", "HK").getDisplayCountry(), new Locale("", "MO").getDisplayCountry()};
			// One-element array so the anonymous click listeners can update the choice; it starts
			// at 0, matching the pre-checked first entry.
			final int[] selection = {0};
			builder.setSingleChoiceItems(countries, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					selection[0] = which;
				}
			});
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					applyCountryPrefix(selection[0]);
				}
			});
			// Cancel never calls applyCountryPrefix, so the number and the error already shown
			// stay as they are.
			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// No prefix
					selection[0] = -1;
				}
			});
			builder.show();
		}
		return false;
	}

	/**
	 * Prepends the prefix for the country at that index of the dialog's list (0, 1, 2 follow the
	 * countries array order) and re-runs validation; any other index returns without changing
	 * anything. Example: index 1 on "12345678" gives "85212345678", which checkPhoneCountryCode
	 * leaves alone if the backend rejects it again.
	 */
	void applyCountryPrefix(int selection) {
		EditText username = getUsernameEditText();
		StringBuilder builder = new StringBuilder();
		switch (selection) {
			case 0:
				builder.append("86");
				break;
			case 1:
				builder.append("852");
				break;
			case 2:
				builder.append("853");
				break;
			default:
				return;
		}
		builder.append(username.getText());
		username.setText(builder);
		onUsernameValidateClick(getUsernameValidateButton());
	}

	/**
	 * Reads the username at call time; only HTTP 204 counts as success, and any other code also
	 * shows a failure toast. Both outcomes go through onTokenRequestResult, which re-enables the
	 * token button.
	 */
	final void requestToken() {
		String username = getUsernameEditText().getText().toString();
		final PasswordDataManager request = GcdmHttpCommunication.getInstance(this.getActivity());
		request.addResponseListener(new PasswordResponseListener() {
			@Override
			public void onResponse(final RemoteHttpResponse response) {
				L.a(LOG_TAG, "onRequestTokenClicked returns with: " + response);
				request.removeResponseListener(this);
				if (getActivity() == null) {
					return;
				}
				if (response.getCode2() == 204) {
					onTokenRequestResult(true);
				} else {
					onTokenRequestResult(false);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ChangePasswordFragment.this.getActivity(), R.string.SID_CE_PHEV_PASSWORD_ERROR_FAILED_TO_REQUEST_TOKEN, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
		request.requestToken(username);
	}

	/**
	 * Clearing usernamePrefilled stops later onResume calls from restarting validation once the
	 * flow has moved on; the password form appears only on success.
	 */
	void onTokenRequestResult(final boolean result) {
		usernamePrefilled = false;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getRequestTokenProgressBar().setVisibility(View.GONE);
				getRequestTokenButton().setEnabled(true);
				if (result) {
					showPasswordForm();
				}
			}
		});
	}

	/**
	 * Reads password and token before the call. A 204 reports success to the callback, and a 404
	 * marks the token field; a 400 is split by body text, checking "PASSWORD_HISTORY" first, then
	 * "PASSWORD_COMPLEXITY", with anything else treated as a generic failure, as are all other
	 * codes. Every error path re-enables the form and hides the login spinner.
	 */
	private void submitPasswordChange() {
		String password = getPasswordEditText().getText().toString();
		String token = getTokenEditText().getText().toString();
		final PasswordDataManager request = GcdmHttpCommunication.getInstance(this.getActivity());
		request.addResponseListener(new PasswordResponseListener() {
			@Override
			public void onResponse(final RemoteHttpResponse response) {
				L.a(LOG_TAG, "onRequestPasswordChangeClicked returns with: " + response);
				request.removeResponseListener(this);
				if (getActivity() == null) {
					return;
				}

				L.d(LOG_TAG, "Password change returned with: " + response.getCode2());
				L.d(LOG_TAG, "  response data is: " + response.getData2());

				switch (response.getCode2()) {
					case HttpURLConnection.HTTP_NO_CONTENT:
						notifyPasswordChanged();
						break;
					case HttpURLConnection.HTTP_NOT_FOUND:
						showTokenRequiredError();
						break;
					case HttpURLConnection.HTTP_BAD_REQUEST:
						if (response.getData2().contains("PASSWORD_HISTORY")) {
							showPasswordReused();
						} else if (response.getData2().contains("PASSWORD_COMPLEXITY")) {
							showPasswordPolicyError();
							L.e(LOG_TAG, "GCDM return 400 with PASSWORD_COMPLEXITY");
						} else {
							showChangeFailed();
							L.e(LOG_TAG, "GCDM returned 400 but could not read response data!");
						}
						break;
					default:
						showChangeFailed();
				}
			}
		});

		// Short tokens are sent together with the username, long tokens without it.
		if (token.length() <= 6) {
			// Example: a six-character token such as "123456" lands here, while seven or more
			// characters take the long-token call.
			String usernameText = getUsernameEditText().getText().toString();
			L.c(LOG_TAG, "Token is short, running with short token backend call..");
			request.changePasswordWithShortToken(usernameText, password, token);
		} else {
			L.c(LOG_TAG, "Token is long, running with long token backend call..");
			request.changePasswordWithLongToken(password, token);
		}
	}

	/**
	 * Both fields are read on the UI thread just before being handed over.
	 */
	final void notifyPasswordChanged() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String username = getUsernameEditText().getText().toString();
				String password = getPasswordEditText().getText().toString();
				if (callback != null) {
					callback.onPasswordChanged(username, password);
				} else {
					L.e(LOG_TAG, "No callback supplied. Can't pass the successful password change anywhere...");
				}
			}
		});
	}

	/**
	 * The error message is formatted with the text of the username field, captured before posting.
	 */
	final void showTokenRequiredError() {
		final String token = getUsernameEditText().getText().toString();
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setFormEnabled(true);
				getLoginProgressBar().setVisibility(View.GONE);
				String errorMsg = String.format(getResources().getString(R.string.SID_CE_PHEV_PASSWORD_ERROR_TOKEN_IS_REQUIRED), token);
				getTokenEditText().setError(errorMsg);
			}
		});
	}

	final void showPasswordReused() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setFormEnabled(true);
				getLoginProgressBar().setVisibility(View.GONE);
				getPasswordEditText().setError(getResources().getString(R.string.SID_CE_PHEV_PASSWORD_ERROR_PASSWORD_ALREADY_BEEN_USED));
			}
		});
	}

	/**
	 * If the local check fails, validatePassword has already set the same message itself, so in
	 * every case the field ends up showing the policy error.
	 */
	final void showPasswordPolicyError() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setFormEnabled(true);
				getLoginProgressBar().setVisibility(View.GONE);
				if (validatePassword()) {
					getPasswordEditText().setError(getResources().getString(R.string.SID_CE_PHEV_PASSWORD_ERROR_NOT_FULFILL_PASSWORD_POLICY));
				}
			}
		});
	}

	final void showChangeFailed() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setFormEnabled(true);
				getLoginProgressBar().setVisibility(View.GONE);
				Toast toast = Toast.makeText(getActivity(), R.string.SID_CE_PHEV_PASSWORD_ERROR_FAILED_TO_CHANGE_PASSWORD, Toast.LENGTH_LONG);
				toast.show();
			}
		});
	}

	/**
	 * Short-circuits at the first failing check, so fields after it keep whatever error state they
	 * had.
	 */
	private boolean isFormValid() {
		return validateUsername() && validatePassword() && validatePasswordRepeat() && validateToken();
	}

	private boolean validateUsername() {
		EditText username = getUsernameEditText();
		if (username.getText().length() == 0) {
			username.setError(getResources().getString(R.string.SID_CE_PHEV_PASSWORD_ERROR_EMPTY_USERNAME));
			return false;
		} else {
			username.setError(null);
			return true;
		}
	}

	final boolean validatePassword() {
		EditText password = getPasswordEditText();
		if (!PasswordValidator.isValid(password.getText().toString())) {
			String msg = getResources().getString(R.string.SID_CE_PHEV_PASSWORD_ERROR_NOT_FULFILL_PASSWORD_POLICY);
			password.setError(msg);
			return false;
		} else {
			password.setError(null);
			return true;
		}
	}

	/**
	 * An empty repeat field fails even when the password field is empty too.
	 */
	private boolean validatePasswordRepeat() {
		final EditText passwordRepeat = getPasswordRepeatEditText();
		final String pwdRepeat = passwordRepeat.getText().toString();
		final boolean noInputYet = pwdRepeat == null || pwdRepeat.isEmpty();
		final String pwd = getPasswordEditText().getText().toString();
		if (!noInputYet && pwdRepeat.equals(pwd)) {
			passwordRepeat.setError(null);
			return true;
		} else {
			String msg = getResources().getString(R.string.SID_CE_PHEV_PASSWORD_ERROR_NOT_EQUAL_OR_EMPTY);
			passwordRepeat.setError(msg);
			return false;
		}
	}

	/**
	 * The error text is a format string filled with the current username.
	 */
	private boolean validateToken() {
		EditText token = getTokenEditText();
		if (token.getText().length() == 0) {
			String tokenRequired = getResources().getString(R.string.SID_CE_PHEV_PASSWORD_ERROR_TOKEN_IS_REQUIRED);
			String msg = String.format(tokenRequired, getUsernameEditText().getText());
			token.setError(msg);
			return false;
		} else {
			token.setError(null);
			return true;
		}
	}

	/**
	 * Leaves the username field alone; only the username validation code changes its enabled
	 * state.
	 */
	void setFormEnabled(boolean enabled) {
		getPasswordEditText().setEnabled(enabled);
		getPasswordRepeatEditText().setEnabled(enabled);
		getTokenEditText().setEnabled(enabled);
		getSetNewPasswordButton().setEnabled(enabled);
		getRequestTokenButton().setEnabled(enabled);
	}

	/**
	 * Switches from the username step to the password step: hides the validation controls, shows
	 * the password, repeat and token fields, and relabels the token button for resending.
	 */
	final void showPasswordForm() {
		getValidateProgressBar().setVisibility(View.GONE);
		getUsernameValidateButton().setVisibility(View.GONE);
		getValidateUserFrame().setVisibility(View.GONE);
		getPasswordEditText().setVisibility(View.VISIBLE);
		getPasswordRepeatEditText().setVisibility(View.VISIBLE);
		getRequestTokenButton().setVisibility(View.VISIBLE);
		getTokenEditText().setVisibility(View.VISIBLE);
		getSetNewPasswordFrame().setVisibility(View.VISIBLE);
		getRequestTokenButton().setText(R.string.SID_CE_PHEV_PASSWORD_RESEND_SMS_TOKEN);
		getUsernameInfoText().setVisibility(View.INVISIBLE);
		getPasswordInfoText().setVisibility(View.VISIBLE);
	}

	/**
	 * Each getter calls findViewById on rootView every time, so it returns null if the layout
	 * lacks that id.
	 */
	final EditText getUsernameEditText() {
		return (EditText) rootView.findViewById(R.id.username_edit_text);
	}

	final View getValidateUserFrame() {
		return rootView.findViewById(R.id.validate_user_frame);
	}

	final Button getUsernameValidateButton() {
		return (Button) rootView.findViewById(R.id.username_validate_btn);
	}

	final ProgressBar getValidateProgressBar() {
		return (ProgressBar) rootView.findViewById(R.id.validate_progress_bar);
	}

	final EditText getPasswordEditText() {
		return (EditText) rootView.findViewById(R.id.password_edit_text);
	}

	private EditText getPasswordRepeatEditText() {
		return (EditText) rootView.findViewById(R.id.password_repeat_edit_text);
	}

	final EditText getTokenEditText() {
		return (EditText) rootView.findViewById(R.id.token_edit_text);
	}

	private Button getSetNewPasswordButton() {
		return (Button) rootView.findViewById(R.id.set_new_password_btn);
	}

	final Button getRequestTokenButton() {
		return (Button) rootView.findViewById(R.id.request_token_btn);
	}

	private View getSetNewPasswordFrame() {
		return rootView.findViewById(R.id.set_new_password_frame);
	}

	final ProgressBar getLoginProgressBar() {
		return (ProgressBar) rootView.findViewById(R.id.login_progress_bar);
	}

	final ProgressBar getRequestTokenProgressBar() {
		return (ProgressBar) rootView.findViewById(R.id.request_token_progress_bar);
	}

	private TextView getPasswordInfoText() {
		return (TextView) rootView.findViewById(R.id.password_info_text);
	}

	private TextView getUsernameInfoText() {
		return (TextView) rootView.findViewById(R.id.username_info_text);
	}
}
