/*
 * Base for the PIN screens: a ten-digit keypad builds a PIN in a read-only field, and each
 * subclass decides in onPinComplete what a finished four-digit entry means. A logout link asks for
 * confirmation, then posts a task that shows a LoadingDialog and starts the logout;
 * onLogoutSuccess dismisses the dialog, resets the PIN state to CREATE_PIN and may restart the
 * login screen. Two animation listeners sequence the field animations, and one of them blocks
 * keypad input while the field is being cleared. The static locked flag is shared by every
 * instance and is reset each time a view is created.
 */
package de.torvatec.android.mcv.presenter.login.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.Constants;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseFragment;
import de.torvatec.android.mcv.presenter.hero.mobility.ReachabilityCalculator;
import de.torvatec.android.mcv.presenter.login.LoginActivity;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.auth.AuthListener;

public abstract class AbstractPinFragment extends McvBaseFragment implements OnClickListener
{

    /**
     * Static, so a value set through setLocked is seen by every PIN fragment until the next
     * onCreateView sets it back to false.
     */
    protected static boolean locked = false;

    protected EditText pinField;
    protected int wrongPinCount;
    protected View logoutButton;
    protected boolean wrongPin;
    protected String pinValue;
    /**
     * Set to false while the field's out-animation runs, so key presses in that window are
     * ignored.
     */
    private boolean acceptingInput;

    protected Animation fieldInAnim;
    protected Animation fieldOutAnim;
    protected Animation confirmFieldInAnim;
    protected Animation confirmFieldOutAnim;

    protected LoadingDialog loadingDialog;

    private Context appContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.login_pinview_fragment, container, false);

        pinField = (EditText) view.findViewById(R.id.pinfield);
        // The field itself is disabled, so its text changes only through the keypad handlers in
        // onClick.
        pinField.setEnabled(false);

        acceptingInput = true;
        locked = false;

        view.findViewById(R.id.keypad_0).setOnClickListener(this);
        view.findViewById(R.id.keypad_1).setOnClickListener(this);
        view.findViewById(R.id.keypad_2).setOnClickListener(this);
        view.findViewById(R.id.keypad_3).setOnClickListener(this);
        view.findViewById(R.id.keypad_4).setOnClickListener(this);
        view.findViewById(R.id.keypad_5).setOnClickListener(this);
        view.findViewById(R.id.keypad_6).setOnClickListener(this);
        view.findViewById(R.id.keypad_7).setOnClickListener(this);
        view.findViewById(R.id.keypad_8).setOnClickListener(this);
        view.findViewById(R.id.keypad_9).setOnClickListener(this);

        view.findViewById(R.id.keypad_backspace).setOnClickListener(this);
        View saveKey = view.findViewById(R.id.keypad_save);
        // Save stays disabled; a PIN is handed on automatically once four digits are in the field.
        saveKey.setEnabled(false);

        SharedPreferences prefs = getActivity().getSharedPreferences("mcvAppPrefs", Context.MODE_PRIVATE);
        // Restores the count of wrong PINs kept in the app preferences, starting at 0 when nothing
        // has been saved yet.
        wrongPinCount = prefs.getInt("WRONG_PIN_COUNTER", 0);

        logoutButton = view.findViewById(R.id.logoutBtn);
        logoutButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                confirmReset();
            };
        });
        // Subclasses set up their own views only after the keypad and logout link are wired.
        initViews(view);
        return view;
    }

    protected abstract void initViews(View v);

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Keeps the application context so onLogoutSuccess can still start an activity; that is
        // why the intent there carries FLAG_ACTIVITY_NEW_TASK.
        this.appContext = activity.getApplicationContext();

        this.fieldInAnim = AnimationUtils.loadAnimation(appContext, R.anim.ping_field_in);
        this.fieldOutAnim = AnimationUtils.loadAnimation(appContext, R.anim.ping_field_out);
        // When the out-animation ends, the listener clears the field and plays the in-animation.
        this.fieldOutAnim.setAnimationListener(new PinResetAnimationListener());

        this.confirmFieldInAnim = AnimationUtils.loadAnimation(appContext, R.anim.ping_confirm_field_in);
        this.confirmFieldOutAnim = AnimationUtils.loadAnimation(appContext, R.anim.ping_confirm_field_out);
        // Chains the confirm field's out-animation straight into its in-animation.
        this.confirmFieldOutAnim.setAnimationListener(new ConfirmAnimationListener());

    }

    @Override
    public void onClick(View v)
    {
        if (acceptingInput)
        {
            final int viewId = v.getId();
            if (viewId == R.id.keypad_0)
            {
                // Appends the digit to the current text, e.g. "12" becomes "123".
                pinField.setText(pinField.getText() + "0");
            }
            else if (viewId == R.id.keypad_1)
            {
                pinField.setText(pinField.getText() + "1");
            }
            else if (viewId == R.id.keypad_2)
            {
                pinField.setText(pinField.getText() + "2");
            }
            else if (viewId == R.id.keypad_3)
            {
                pinField.setText(pinField.getText() + "3");
            }
            else if (viewId == R.id.keypad_4)
            {
                pinField.setText(pinField.getText() + "4");
            }
            else if (viewId == R.id.keypad_5)
            {
                pinField.setText(pinField.getText() + "5");
            }
            else if (viewId == R.id.keypad_6)
            {
                pinField.setText(pinField.getText() + "6");
            }
            else if (viewId == R.id.keypad_7)
            {
                pinField.setText(pinField.getText() + "7");
            }
            else if (viewId == R.id.keypad_8)
            {
                pinField.setText(pinField.getText() + "8");
            }
            else if (viewId == R.id.keypad_9)
            {
                pinField.setText(pinField.getText() + "9");
            }
            else if (viewId == R.id.keypad_save)
            {
                // This code should be already reached by the pinField.getText().toString().length() == 4 condition
            }
            else if (viewId == R.id.keypad_backspace)
            {
                if (pinField.getText().toString().length() >= 1)
                {
                    // Drops the last character, e.g. "123" becomes "12"; on an empty field nothing
                    // changes.
                    pinField.setText(pinField.getText().toString().substring(0, pinField.getText().toString().length() - 1));
                }
            }

            // Checked after every key, backspace included, so onPinComplete fires whenever the
            // text length becomes exactly 4, e.g. "123" plus "4".
            if (pinField.getText().toString().length() == 4)
            {
                onPinComplete();
            }
        }
    }

    protected abstract void onPinComplete();

    protected abstract boolean needsLogin();

    public void clearPin()
    {
        pinField.setText("");
        pinValue = null;
    }

    /**
     * Created with the fragment, so posted tasks run on the thread that created it.
     */
    private final Handler handler = new Handler();
    private final Runnable logoutTask = new Runnable()
    {
        @Override
        public void run()
        {
            loadingDialog = new LoadingDialog();
            loadingDialog.show(getFragmentManager(), "logout");
            // The outcome arrives later through onLogoutSuccess, which dismisses the dialog
            // created here.
            getLoginCommunication().logout();
        }
    };

    /** Shows the logout going on; the logout starts once the dialog's answer was handled. */
    protected void progressVisible(boolean visible)
    {
        // Drops any pending logout task first, so repeated calls never leave more than one queued.
        handler.removeCallbacks(logoutTask);
        if (visible)
        {
            // Posting instead of running directly defers the dialog and the logout until the click
            // handler has returned.
            handler.post(logoutTask);
        }
    }

    protected void logoutCancelled()
    {
        progressVisible(false);
    }

    public static void setLocked(boolean state)
    {
        locked = state;
    }

    public static boolean isLocked()
    {
        return locked;
    }

    final void confirmReset()
    {
        // Registers this fragment as the auth listener; a subclass must implement AuthListener, or
        // this cast throws ClassCastException.
        CommunicationFactory2.register(getActivity(), (AuthListener) this);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so the dialog closes only through Yes or No.
        dialogBuilder.setMessage(R.string.SID_CE_BMWIREMOTE_SECUREPIN_LNK_LOGOUT).setCancelable(false).setPositiveButton(R.string.SID_CE_BMWIREMOTE_YES, new Dialog.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                progressVisible(true);
            }
        }).setNegativeButton(R.string.SID_CE_BMWIREMOTE_NO, new Dialog.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                progressVisible(true);
                // The task posted just before is removed again before the handler can run it, so
                // No starts no logout.
                logoutCancelled();
            }
        }).show();
    }

    @Override
    public void onLogoutSuccess()
    {
        super.onLogoutSuccess();
        // Only set if the logout task ran, so the null check covers logouts started elsewhere.
        if (loadingDialog != null)
        {
            this.loadingDialog.dismiss();
        }
        ReachabilityCalculator.getInstance().reset();
        // After logout the stored PIN state goes back to CREATE_PIN, so a new PIN must be set up.
        AppSettings.getInstance().edit().putPinState(Constants.PIN_STATE.CREATE_PIN.ordinal()).commit();
        if (!needsLogin())
        {
            // Restarts the login screen in a fresh task that clears the old one and passes the
            // wrongPin flag as the WRONG_PIN extra.
            Intent i = new Intent(appContext, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("WRONG_PIN", wrongPin);
            appContext.startActivity(i);
        }
    }

    class ConfirmAnimationListener implements Animation.AnimationListener
    {
        @Override
        public void onAnimationStart(Animation animation)
        {

        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            pinField.startAnimation(confirmFieldInAnim);
        }
    }

    /**
     * Blocks input from the start of the field's out-animation until the field is cleared and the
     * in-animation begins.
     */
    class PinResetAnimationListener implements Animation.AnimationListener
    {
        @Override
        public void onAnimationStart(Animation animation)
        {
            acceptingInput = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            pinField.setText("");
            pinField.startAnimation(fieldInAnim);
            acceptingInput = true;
        }
    }

}
