/*
 * Draws the progress of a remote command in two steps, a server icon and a vehicle icon, each with
 * its own progress, success and error overlays inflated from one layout. updateStatus maps an
 * incoming RemoteStatus to a Status and optional text and calls setStatus, which resets every
 * overlay's visibility, shows and fades the overlays for the new status and then writes the state
 * text. mShowCarIcon and mShowServerIcon decide which container is shown; init reads them when
 * building the views, and init runs again only when leaving SUCCESS.
 */
package de.torvatec.android.mcv.wear.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvoto.remote.R;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.mcv.wear.common.RemoteStatus;
import de.torvatec.mcv.wear.common.util.RemoteFunctionHelper;

public class RemoteProgressView extends FrameLayout {

    /**
     * Both flags start true, so the first init animates both progress views; after that each
     * setter keeps the two flags opposite.
     */
    private boolean mShowCarIcon = true;
    private boolean mShowServerIcon = true;
    /**
     * Starts as IDLE, which no branch of setStatus handles, so the first status other than IDLE
     * counts as a change.
     */
    private Status status = Status.IDLE;
    /**
     * Only overwritten with a non-null type, so a later status without one keeps the previous
     * value.
     */
    private ServiceStatusData.ServiceType mType;
    private View mProgressServer;
    private View mProgressVehicle;
    private View mVehicle;
    private View mServer;
    private View mVehicleSuccess;
    private View mServerSuccess;
    private View mServerContainer;
    private View mVehicleContainer;
    private ImageView mServerIcon;
    private View mServerErrorIcon;
    private View mCarErrorIcon;
    private TextView mStateText;
    private View mServerErrorContainer;
    private View mCarErrorContainer;
    private Context mContext;

    public RemoteProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * wenn true, wird das Fahrzeug-Icon angezeigt. dann wird
     * sichtbarkeit von serverIcon auf false gesetzt
     */
    public void setShowCarIcon(boolean mShowCarIcon) {
        this.mShowCarIcon = mShowCarIcon;
        this.mShowServerIcon = !mShowCarIcon;
    }

    /**
     * Mirror of setShowCarIcon. Neither setter touches the views: the flags take effect on the
     * next status change and, for the progress views, on the next init.
     */
    public void setShowServerIcon(boolean mShowServerIcon) {
        this.mShowServerIcon = mShowServerIcon;
        this.mShowCarIcon = !mShowServerIcon;
    }

    public boolean isShowCarIcon() {
        return this.mShowCarIcon;
    }

    /**
     * Looks up the display string of the cached service type through the helper; it is the format
     * argument of both connection-error texts.
     */
    private String getTypeString() {
        return getResources().getString(RemoteFunctionHelper.getDisplayStringResID(this.mType));
    }

    /**
     * fade in specified view
     */
    private void fadeIn(View target) {
        // Always starts from fully transparent, whatever the current alpha, and runs 1000 ms after
        // a 50 ms delay; each call starts a separate animator.
        ObjectAnimator animator = new ObjectAnimator();
        animator.setFloatValues(0f, 1f);
        animator.setPropertyName("alpha");
        animator.setDuration(1000);
        animator.setTarget(target);
        animator.setStartDelay(50);
        animator.start();
    }


    /**
     * fade out to 0% specified view
     */
    private void fadeOut(View target) {
        ObjectAnimator animator = new ObjectAnimator();
        // Starts from the current alpha, so a view that is already half faded does not jump back
        // to opaque.
        animator.setFloatValues(target.getAlpha(), 0f);
        animator.setPropertyName("alpha");
        animator.setDuration(1000);
        animator.setTarget(target);
        animator.setStartDelay(50);
        animator.start();
    }

    /**
     * A null state gets a default text for the status. An unchanged status only replaces the text;
     * otherwise every overlay is reset, the new status's overlays are shown and faded, and only
     * then is the status stored.
     */
    public synchronized void setStatus(Status newStatus, String state) {
        // assign a default state text when none is given
        if (state == null) {
            switch (newStatus) {
                case SERVER:
                    state = getResources().getString(
                            R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_EXEC_STEP_1);
                    break;

                case VEHICLE:
                    state = getResources().getString(
                            R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_EXEC_STEP_3);
                    break;

                case SUCCESS:
                    // The success text takes one format argument; an empty string fills it and
                    // trim drops the spaces left at either end.
                    state = getResources()
                            .getString(R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_EXEC_RS_SUCCESS, "").trim();
                    break;

                case ERROR_SERVER:
                    state = getResources().getString(
                            R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_EXEC_ERROR_CONNECTION_SERVER,
                            getTypeString());
                    break;

                case ERROR_VEHICLE:
                    state = getResources().getString(
                            R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_EXEC_ERROR_CONNECTION_VEHICLE,
                            getTypeString());
                    break;
                // Reached for IDLE, which has no text of its own.
                default:
                    state = "unknown";
                    break;
            }
        }

        // Logs at most the first 18 characters: a 40-character text logs 18, a 10-character one
        // logs all 10.
        L.d("ProgressStatus=" + newStatus + ", old=" + status + " "
                + state.substring(0, (state.length() < 18) ? state.length() : 18));

        // no change
        if (newStatus.equals(status)) {
            // A repeated status only replaces the text, so running fades are not restarted.
            setStateText(state);
            return;
        }

        // Leaving SUCCESS re-inflates the layout, which restarts the progress animations and sets
        // the progress views back to transparent after the success fades.
        if (Status.SUCCESS.equals(status))
            init();

        // reset all visibilities
        mVehicleContainer.setVisibility(mShowCarIcon ? View.VISIBLE : View.GONE);
        mServerContainer.setVisibility(mShowServerIcon ? View.VISIBLE : View.GONE);
        // Each status starts from this base of plain icons with every success and error overlay
        // hidden, so the cases below only switch on what differs.
        mServer.setVisibility(View.VISIBLE);
        mServerErrorIcon.setVisibility(View.INVISIBLE);
        mServerSuccess.setVisibility(View.INVISIBLE);
        mServerErrorContainer.setVisibility(View.INVISIBLE);
        mVehicle.setVisibility(View.VISIBLE);
        mCarErrorIcon.setVisibility(View.INVISIBLE);
        mVehicleSuccess.setVisibility(View.INVISIBLE);
        mCarErrorContainer.setVisibility(View.INVISIBLE);

        switch (newStatus) {
            case SERVER:

                // Both progress views go transparent first so only the server one fades in, even
                // when coming back from VEHICLE.
                mProgressVehicle.setAlpha(0f);
                mProgressServer.setAlpha(0f);
                mProgressServer.setVisibility(View.VISIBLE);

                fadeIn(mProgressServer);

                break;
            case VEHICLE:
                mProgressVehicle.setAlpha(0f);
                // Reaching the vehicle means the server step is done, so its success mark shows
                // while its progress fades out and the vehicle progress fades in.
                mServerSuccess.setVisibility(View.VISIBLE);
                mProgressVehicle.setVisibility(View.VISIBLE);

                fadeOut(mProgressServer);
                fadeIn(mProgressVehicle);
                break;
            case SUCCESS:
                // show success icons
                if (mShowServerIcon) {
                    mServerSuccess.setVisibility(View.VISIBLE);

                    // hide progress icons
                    fadeOut(mProgressServer);
                }
                if (mShowCarIcon) {
                    mVehicleSuccess.setVisibility(View.VISIBLE);

                    fadeOut(mProgressVehicle);
                }
                break;
            case ERROR_SERVER:
                // Both progress views fade out, whichever step was running.
                fadeOut(mProgressVehicle);
                fadeOut(mProgressServer);
                mServerErrorContainer.setVisibility(View.VISIBLE);
                mServerErrorIcon.setVisibility(View.VISIBLE);
                break;
            case ERROR_VEHICLE:
                // show success for server, if waiting for vehicle
                if (mShowServerIcon) {
                    fadeOut(mProgressServer);
                    mServerSuccess.setVisibility(View.VISIBLE);
                    mServerErrorContainer.setVisibility(View.VISIBLE);
                    mCarErrorContainer.setVisibility(View.VISIBLE);
                }
                // With the car icon shown, the car error wins: car-only gives the car container
                // and icon visible and the server error container GONE, while server-only keeps
                // both error containers visible from the block above without the car error icon.
                if (mShowCarIcon) {
                    fadeOut(mProgressVehicle);
                    mCarErrorContainer.setVisibility(View.VISIBLE);
                    mCarErrorIcon.setVisibility(View.VISIBLE);
                    mServerErrorContainer.setVisibility(View.GONE);
                }
                // Both flags are true only before any setter call; by then the block above has
                // already left the car container visible and the server one GONE, and this repeats
                // that.
                if (mShowCarIcon && mShowServerIcon) {
                    mCarErrorContainer.setVisibility(View.VISIBLE);
                    mServerErrorContainer.setVisibility(View.GONE);
                }
                break;
        }
        // Stored only after a change; the equality check above compares against this value.
        status = newStatus;

        setStateText(state);
    }


    private void init() {

        // Dropping the old children first keeps repeated calls from stacking layouts, and every
        // view reference below is replaced with the new one. One Animation instance drives both
        // progress views, which are set to alpha 0 and stay hidden until fadeIn; a progress view
        // whose flag is false is made INVISIBLE instead.
        removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.container_remote_progress_view, null);
        addView(view);

        mProgressVehicle = view.findViewById(R.id.vehicleProgress);
        mProgressServer = view.findViewById(R.id.serverProgress);
        mVehicle = view.findViewById(R.id.vehicle);
        mServer = view.findViewById(R.id.server);
        mVehicleSuccess = view.findViewById(R.id.vehicleSuccess);
        mServerSuccess = view.findViewById(R.id.serverSuccess);
        mServerContainer = view.findViewById(R.id.serverContainer);
        mVehicleContainer = view.findViewById(R.id.vehicleContainer);
        mServerIcon = (ImageView) view.findViewById(R.id.serverIcon);
        mServerErrorContainer = view.findViewById(R.id.serverErrorContainer);
        mCarErrorContainer = view.findViewById(R.id.vehicleErrorContainer);
        mServerErrorIcon = view.findViewById(R.id.serverError);
        mCarErrorIcon = view.findViewById(R.id.vehicleError);
        mStateText = (TextView) view.findViewById(R.id.stateText);

        // start animation
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.remote_progress_animation);

        if (mShowCarIcon) {
            mProgressVehicle.startAnimation(animation);
            mProgressVehicle.setAlpha(0f);
        } else {
            mProgressVehicle.setVisibility(View.INVISIBLE);
        }
        if (mShowServerIcon) {
            mProgressServer.startAnimation(animation);
            mProgressServer.setAlpha(0f);
        } else {
            mProgressServer.setVisibility(View.INVISIBLE);
        }
    }

    public void setServerIcon(Drawable drawable) {
        // default image if no valid image is set
        Drawable toSet = drawable;
        // A null drawable falls back to the default server image.
        if (toSet == null) {
            toSet = getContext().getResources().getDrawable(R.drawable.img_animation_server);
        }
        mServerIcon.setImageDrawable(toSet);
    }

    /**
     * sets state text in wear
     */
    public void setStateText(String text) {
        // Also forces the text view visible on every call.
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText(text);
    }

    public void updateStatus(RemoteStatus status) {
        L.d("status=" + status.getStatus());

        // cache the type, it is needed for the error texts
        ServiceStatusData.ServiceType serviceType = status.getServiceType();
        if (serviceType != null) {
            this.mType = serviceType;
        }

        // Timed-out and vehicle errors both become ERROR_VEHICLE, but only the vehicle error
        // switches to the car icon alone before the status change; INACTIVE leaves the view as it
        // is.
        switch (status.getStatus()) {
            case REMOTE_STATE_ERROR_TIMED_OUT:
                // Passes the same vehicle error text that setStatus would pick for a null state.
                setStatus(RemoteProgressView.Status.ERROR_VEHICLE, getResources()
                        .getString(R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_EXEC_ERROR_CONNECTION_VEHICLE,
                                getTypeString()));
                break;
            case REMOTE_STATE_ACTIVE_SERVER:
                setStatus(RemoteProgressView.Status.SERVER, getResources()
                        .getString(R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_EXEC_STEP_3));
                break;
            case REMOTE_STATE_ACTIVE_VEHICLE:
                setStatus(RemoteProgressView.Status.VEHICLE, null);
                break;
            case REMOTE_STATE_ERROR_SERVER:
                setStatus(RemoteProgressView.Status.ERROR_SERVER, null);
                break;
            case REMOTE_STATE_ERROR_VEHICLE:
                setShowCarIcon(true);
                setStatus(RemoteProgressView.Status.ERROR_VEHICLE, null);
                break;
            case REMOTE_STATE_INACTIVE:
                break;
            case REMOTE_STATE_INACTIVE_DONE:
                // success text is assigned automatically
                setStatus(RemoteProgressView.Status.SUCCESS, null);
                break;
            default:
                L.d("default ! status=" + status.getStatus());
                break;
        }
    }

    /**
     * IDLE is only the starting value; updateStatus never sends it.
     */
    public enum Status {
        SERVER, VEHICLE, SUCCESS, ERROR_SERVER, ERROR_VEHICLE, IDLE
    }
}
