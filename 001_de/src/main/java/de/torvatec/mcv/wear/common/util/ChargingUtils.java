/*
 * Works out one of six charging icon states from a vehicle's plug connection status and charging
 * status, then shows the matching drawables in a base icon view and a highlight view. For the red
 * and blue pulsing states it can also loop an alpha animation on the highlight.
 * initChargingPopupWindow shows a popup with a colored label next to the icon. All state is static
 * and shared: the last icon state, the one popup, the status text that getChargingIconStatus
 * leaves behind, and the running animation queue. The popup label shows whatever text the most
 * recent status computation stored, so a status computation with a non-null context must run
 * before the popup is opened.
 */
package de.torvatec.mcv.wear.common.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.R;

import java.util.ArrayList;

public class ChargingUtils {
    /**
     * The states run from 1 to 6, so the value 0 that resetLastChargingIconState stores never
     * equals a real state.
     */
    public static final int CHARGING_ICON_STATUS_NOTHING = 1;
    public static final int CHARGING_ICON_STATUS_FLASHING_RED = 2;
    public static final int CHARGING_ICON_STATUS_PULSING_BLUE = 3;
    public static final int CHARGING_ICON_STATUS_STEADY_BLUE = 4;
    public static final int CHARGING_ICON_STATUS_STEADY_GREEN = 5;
    public static final int CHARGING_ICON_STATUS_STEADY_WHITE = 6;

    /**
     * Starts at 0, so the first setChargingIcon call always counts as a state change.
     */
    private static int mLastChargingIconState;
    private static PopupWindow mChargingStatusPopup;
    /**
     * Written as a side effect of the private getChargingIconStatus when its context is non-null,
     * and read by initChargingPopupWindow.
     */
    private static String mChargingStatusText;
    /**
     * Non-null only while a queue has been started and not cancelled; setChargingIcon builds a new
     * one only when this is null.
     */
    private static AnimationQueue mChargingIconAnimation;

    /**
     * Storing 0 means the next setChargingIcon call sees a state change and dismisses any open
     * popup; the animation is stopped at once.
     */
    public static void resetLastChargingIconState() {
        mLastChargingIconState = 0;
        cancelChargingIconAnimation();
    }

    /**
     * Both image views must be non-null. If the status, its connection status or its charging
     * status is null, both views are hidden and the stored state is left as it was.
     */
    public static void setChargingIcon(Context context, VehicleStatus vehicleStatus, ImageView mChargingStatusIcon, ImageView mChargingStatusIconHighlight, boolean withAnimation) {
        if ((vehicleStatus != null) && (vehicleStatus.getConnectionStatus() != null) && (vehicleStatus.getChargingStatus() != null)) {
            /* get charging icon state */
            int chargingIconState = getChargingIconStatus(context, vehicleStatus);

            // A new state makes the open popup's text and color out of date, and cancelling the
            // animation clears the field so the new state's animation can be built below.
            if(mLastChargingIconState != chargingIconState) {
                ChargingUtils.dismissPopup();
                ChargingUtils.cancelChargingIconAnimation();
            }

            /* set charging icon views */
            switch (chargingIconState) {
                case CHARGING_ICON_STATUS_FLASHING_RED:
                    mChargingStatusIcon.setImageResource(R.drawable.ic_hero_status_plug_state_error_no_pulse);
                    mChargingStatusIconHighlight.setImageResource(R.drawable.ic_hero_status_plug_state_error_pulse);
                    mChargingStatusIcon.setVisibility(View.VISIBLE);
                    mChargingStatusIconHighlight.setVisibility(View.VISIBLE);
                    // Because of the null check, repeated calls in the same state leave the
                    // running animation alone instead of restarting it; with withAnimation false
                    // the highlight is shown without pulsing.
                    if (mChargingIconAnimation == null) {
                        if (withAnimation) {
                            mChargingIconAnimation = getChargingIconAnimation(mChargingStatusIconHighlight, chargingIconState);
                            mChargingIconAnimation.start();
                        }
                    }
                    break;
                case CHARGING_ICON_STATUS_PULSING_BLUE:
                    mChargingStatusIcon.setImageResource(R.drawable.ic_hero_status_plug_state_charging_no_pulse);
                    mChargingStatusIconHighlight.setImageResource(R.drawable.ic_hero_status_plug_state_charging_pulse);
                    mChargingStatusIcon.setVisibility(View.VISIBLE);
                    mChargingStatusIconHighlight.setVisibility(View.VISIBLE);
                    if (mChargingIconAnimation == null) {
                        if (withAnimation) {
                            mChargingIconAnimation = getChargingIconAnimation(mChargingStatusIconHighlight, chargingIconState);
                            mChargingIconAnimation.start();
                        }
                    }
                    break;
                // The steady states hide the highlight; any earlier pulse was already cancelled
                // above, because reaching this case from a pulsing state is a state change.
                case CHARGING_ICON_STATUS_STEADY_BLUE:
                    mChargingStatusIcon.setImageResource(R.drawable.ic_hero_status_plug_state_paused);
                    mChargingStatusIcon.setVisibility(View.VISIBLE);
                    mChargingStatusIconHighlight.setVisibility(View.GONE);
                    break;
                case CHARGING_ICON_STATUS_STEADY_GREEN:
                    mChargingStatusIcon.setImageResource(R.drawable.ic_hero_status_plug_state_success);
                    mChargingStatusIcon.setVisibility(View.VISIBLE);
                    mChargingStatusIconHighlight.setVisibility(View.GONE);
                    break;
                case CHARGING_ICON_STATUS_STEADY_WHITE:
                    mChargingStatusIcon.setImageResource(R.drawable.ic_hero_status_plug_state_charging_no_pulse);
                    mChargingStatusIcon.setVisibility(View.VISIBLE);
                    mChargingStatusIconHighlight.setVisibility(View.GONE);
                    break;
                // Reached for CHARGING_ICON_STATUS_NOTHING, for example a disconnected plug or an
                // unknown charging value, and shows the battery icon.
                default:
                    mChargingStatusIcon.setImageResource(R.drawable.ic_battery);
                    mChargingStatusIcon.setVisibility(View.VISIBLE);
                    mChargingStatusIconHighlight.setVisibility(View.GONE);
                    break;
            }
            mLastChargingIconState = chargingIconState;
        } else {
            // update icon visibility
            mChargingStatusIcon.setVisibility(View.GONE);
            mChargingStatusIconHighlight.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the listeners inside AnimationQueue.cancel so the end callbacks do not start the
     * next step, then clears the field.
     */
    private static void cancelChargingIconAnimation() {
        if (mChargingIconAnimation != null) {
            mChargingIconAnimation.cancel();
            mChargingIconAnimation = null;
        }
    }

    /**
     * Dereferences vehicleStatus directly, so callers must pass a non-null status; within this
     * class, every caller checks this first.
     */
    public static int getChargingIconStatus(Context context, VehicleStatus vehicleStatus) {
        return getChargingIconStatus(context, vehicleStatus.getConnectionStatus(), vehicleStatus.getChargingStatus());
    }

    /**
     * With a null context it returns CHARGING_ICON_STATUS_NOTHING and leaves the stored text as it
     * was. Switching on a null enum throws, so both statuses must be non-null.
     */
    private static int getChargingIconStatus(Context context, VehicleStatus.ConnectionStatus connectionStatus,
                                      VehicleStatus.ChargingStatus chargingStatus) {
        int chargingIconStatus = CHARGING_ICON_STATUS_NOTHING;
        if(context != null) {
            mChargingStatusText = "";
            // For example, CONNECTED with CHARGING gives 3 (pulsing blue), while a connection
            // ERROR gives 2 (flashing red) whatever the charging status is.
            switch (connectionStatus) {
                case CONNECTED:
                    switch (chargingStatus) {
                        case CHARGING:
                            chargingIconStatus = CHARGING_ICON_STATUS_PULSING_BLUE;
                            mChargingStatusText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_ACTIVE);
                            break;
                        case WAITING_FOR_CHARGING:
                            chargingIconStatus = CHARGING_ICON_STATUS_STEADY_BLUE;
                            mChargingStatusText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_PAUSED);
                            break;
                        case NOT_CHARGING:
                            chargingIconStatus = CHARGING_ICON_STATUS_STEADY_WHITE;
                            mChargingStatusText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_PLUGGED_NOT_CHARGING);
                            break;
                        case FINISHED_NOT_FULL:
                            // Finished-not-full shares the steady blue state with waiting, and
                            // only the text tells them apart.
                            chargingIconStatus = CHARGING_ICON_STATUS_STEADY_BLUE;
                            mChargingStatusText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_FINISHED_NOT_COMPLETED);
                            break;
                        case FINISHED_FULLY_CHARGED:
                            chargingIconStatus = CHARGING_ICON_STATUS_STEADY_GREEN;
                            mChargingStatusText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_FINISHED);
                            break;
                        case ERROR:
                            chargingIconStatus = CHARGING_ICON_STATUS_FLASHING_RED;
                            mChargingStatusText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_ERROR);
                            break;
                        // An unmatched charging value keeps state 1, so the icon falls back to the
                        // battery drawable, but the text still says the status is unknown.
                        default:
                            mChargingStatusText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_UNKNOWN);
                            break;
                    }
                    break;
                case DISCONNECTED:
                    chargingIconStatus = CHARGING_ICON_STATUS_NOTHING;
                    mChargingStatusText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_UNPLUGGED);
                    break;
                case ERROR:
                    chargingIconStatus = CHARGING_ICON_STATUS_FLASHING_RED;
                    mChargingStatusText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_ERROR);
                    break;
                default:
                    chargingIconStatus = CHARGING_ICON_STATUS_NOTHING;
                    mChargingStatusText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_UNKNOWN);
                    break;
            }
        }
        return chargingIconStatus;
    }

    /**
     * Only hides the popup and keeps the reference; the popup's own touch listener is what clears
     * the field.
     */
    public static void dismissPopup() {
        if (mChargingStatusPopup != null && mChargingStatusPopup.isShowing()) {
            mChargingStatusPopup.dismiss();
        }
    }

    /**
     * Builds a looping sequence of alpha steps on the highlight view, where animators running from
     * a value to the same value act as timed holds. Red flashes three times per cycle: 1 ms fade
     * in, 200 ms visible, 1 ms fade out, then 200 ms, 200 ms and 800 ms invisible, which is
     * 3×202+400+800 = 1806 ms. Blue is 250+550+250+350 = 1400 ms. Any other state gets an empty
     * queue, which start ignores.
     */
    private static AnimationQueue getChargingIconAnimation(ImageView mChargingStatusIconHighlight, int chargingIconStatus) {
        AnimationQueue animator = new AnimationQueue();

        ObjectAnimator alphaIn;
        ObjectAnimator alphaOut;
        ObjectAnimator alphaConstantVisibleShort;
        ObjectAnimator alphaConstantInvisibleShort;
        ObjectAnimator alphaConstantInvisibleLong;

        switch (chargingIconStatus) {
            case CHARGING_ICON_STATUS_FLASHING_RED:
                // A 1 ms duration makes the fade an almost instant switch, so the icon flashes
                // hard instead of fading.
                alphaIn = ObjectAnimator.ofFloat(mChargingStatusIconHighlight, "alpha", 0f, 1f).setDuration(1);
                alphaOut = ObjectAnimator.ofFloat(mChargingStatusIconHighlight, "alpha", 1f, 0f).setDuration(1);
                alphaConstantVisibleShort = ObjectAnimator.ofFloat(mChargingStatusIconHighlight, "alpha", 1f, 1f).setDuration(200);
                alphaConstantInvisibleShort = ObjectAnimator.ofFloat(mChargingStatusIconHighlight, "alpha", 0f, 0f).setDuration(200);
                alphaConstantInvisibleLong = ObjectAnimator.ofFloat(mChargingStatusIconHighlight, "alpha", 0f, 0f).setDuration(800);

                animator.setInfiniteLoop(true);
                animator.add(alphaIn);
                animator.add(alphaConstantVisibleShort);
                animator.add(alphaOut);
                animator.add(alphaConstantInvisibleShort);
                animator.add(alphaIn);
                animator.add(alphaConstantVisibleShort);
                animator.add(alphaOut);
                animator.add(alphaConstantInvisibleShort);
                animator.add(alphaIn);
                animator.add(alphaConstantVisibleShort);
                animator.add(alphaOut);
                animator.add(alphaConstantInvisibleLong);
                break;
            case CHARGING_ICON_STATUS_PULSING_BLUE:
                alphaIn = ObjectAnimator.ofFloat(mChargingStatusIconHighlight, "alpha", 0f, 1f).setDuration(250);
                // Accelerating in and decelerating out gives the blue pulse a soft edge at both
                // ends.
                alphaIn.setInterpolator(new AccelerateInterpolator());
                alphaOut = ObjectAnimator.ofFloat(mChargingStatusIconHighlight, "alpha", 1f, 0f).setDuration(250);
                alphaOut.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator alphaConstantVisibleLong = ObjectAnimator.ofFloat(mChargingStatusIconHighlight, "alpha", 1f, 1f).setDuration(550);
                ObjectAnimator alphaConstantInvisibleMiddle = ObjectAnimator.ofFloat(mChargingStatusIconHighlight, "alpha", 0f, 0f).setDuration(350);

                animator.setInfiniteLoop(true);
                animator.add(alphaIn);
                animator.add(alphaConstantVisibleLong);
                animator.add(alphaOut);
                animator.add(alphaConstantInvisibleMiddle);

                break;
        }
        return animator;
    }

    /**
     * Picks the label background by icon state: red, white, or green for their states, and blue
     * for both blue states and the default. This recompute rewrites the stored status text after
     * the label has already been set. If the status is incomplete, the label keeps the layout's
     * own background.
     */
    private static void setPopupContainer(Context context, TextView popup, VehicleStatus mVehicleStatus) {
        if ((mVehicleStatus != null) && (mVehicleStatus.getConnectionStatus() != null) && (mVehicleStatus.getChargingStatus() != null)) {
            int chargingIconState = getChargingIconStatus(context, mVehicleStatus);
            switch (chargingIconState) {
                case CHARGING_ICON_STATUS_FLASHING_RED:
                    popup.setBackgroundResource(R.drawable.img_hero_status_plug_popup_red);
                    break;
                case CHARGING_ICON_STATUS_PULSING_BLUE:
                case CHARGING_ICON_STATUS_STEADY_BLUE:
                    popup.setBackgroundResource(R.drawable.img_hero_status_plug_popup_blue);
                    break;
                case CHARGING_ICON_STATUS_STEADY_GREEN:
                    popup.setBackgroundResource(R.drawable.img_hero_status_plug_popup_green);
                    break;
                case CHARGING_ICON_STATUS_STEADY_WHITE:
                    popup.setBackgroundResource(R.drawable.img_hero_status_plug_popup_white);
                    break;
                default:
                    popup.setBackgroundResource(R.drawable.img_hero_status_plug_popup_blue);
                    break;
            }
        }
    }

    /**
     * Inflates the popup layout, fills its label, and shows it as a focusable, wrap-content window
     * anchored to the icon view's window.
     */
    public static void initChargingPopupWindow(Context context, VehicleStatus mVehicleStatus, ImageView mChargingStatusIcon) {
        // Inflate the popup layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupLayout = inflater.inflate(R.layout.subhero_status_popup, null, false);

        mChargingStatusPopup = new PopupWindow(
                popupLayout,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);

        // Set the container and text
        TextView popup = (TextView) popupLayout.findViewById(R.id.chargingStatus_label);
        // This is the text stored by the last status computation made before this call, not the
        // one made in setPopupContainer on the next line.
        popup.setText(mChargingStatusText);

        setPopupContainer(context, popup, mVehicleStatus);

        // A non-null background lets the window react to touches outside it, which
        // setOutsideTouchable relies on.
        mChargingStatusPopup.setBackgroundDrawable(new BitmapDrawable());
        mChargingStatusPopup.setOutsideTouchable(true);

        // Show the pop-up in the correct position
        int[] location = new int[2];
        mChargingStatusIcon.getLocationOnScreen(location);
        int y = location[1];
        // A positive screen y means the icon has a real position. The popup is then placed 2 px
        // from the left and 55 dp, converted by ViewUtils, above the icon's top. Otherwise it
        // falls back to a fixed offset of 180 px from the vertical center.
        if ( y > 0 ) {
            mChargingStatusPopup.showAtLocation(mChargingStatusIcon, Gravity.TOP|Gravity.LEFT, 2, y - ViewUtils.dpToPixel(context, 55f));
        } else {
            mChargingStatusPopup.showAtLocation(mChargingStatusIcon, Gravity.LEFT|Gravity.CENTER_VERTICAL, 2, 180);
        }

        // Attach an OnTouchListener to dismiss the pop-up
        popupLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Dismissing and clearing the shared reference lets a later dismissPopup call skip
                // this window. Returning false leaves the touch unconsumed.
                if (mChargingStatusPopup != null) {
                    if (mChargingStatusPopup.isShowing()) {
                        mChargingStatusPopup.dismiss();
                        mChargingStatusPopup = null;
                    }
                }
                return false;
            }
        });
    }

    /**
     * An ordered list of animators played one at a time: each animator's end callback starts the
     * next, and with infinite looping the list wraps around. The same animator object may appear
     * at several indices.
     */
    private static class AnimationQueue extends ArrayList<ObjectAnimator> {
        private static final long serialVersionUID = 7418961686126955273L;

        /**
         * The step now playing; animateNext stops it and detaches it before moving on.
         */
        private ObjectAnimator mLastAnimator;

        private boolean mInfinite;
        private int mPosition;

        /**
         * Chains steps through onAnimationEnd only; the other callbacks do nothing.
         */
        private final Animator.AnimatorListener mAnimationListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animateNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        };

        public AnimationQueue() {
            super();
            L.d("AnimationQueue", "Constructor()");

        }

        /**
         * An empty queue does nothing here, so states without a pulse never start anything.
         */
        public void start() {
            if (!isEmpty()) {
                animateNext();
            }
        }

        /**
         * Listeners are removed before cancel so that cancelling does not fire onAnimationEnd and
         * start the next step. Setting the position to -1 makes the next pop return index 0.
         */
        public void cancel() {
            for (int i = 0; i < size(); i++) {
                final ObjectAnimator animator = get(i);
                animator.removeAllListeners();
                animator.cancel();
            }
            mPosition = -1;
        }

        public void setInfiniteLoop(boolean enabled) {
            mInfinite = enabled;
        }

        /**
         * Moves the position forward first and then reads it. At the end it wraps to 0 when
         * looping, or returns null when not, which ends the chain.
         */
        private ObjectAnimator pop() {
            mPosition++;

            // For example, in the four-step blue queue a position of 3 becomes 4, equals the size,
            // and wraps to 0.
            if (mPosition == size()) {
                if (mInfinite) {
                    mPosition = 0;
                } else {
                    return null;
                }

            }

            return get(mPosition);
        }

        /**
         * Detaching the listener from the finished step matters because the red sequence reuses
         * the same animator object at several indices. Without the removal, each replay would add
         * another listener, and one end would trigger several next steps.
         */
        private void animateNext() {
            // clean up
            if (mLastAnimator != null) {
                mLastAnimator.cancel();
                mLastAnimator.removeAllListeners();
                mLastAnimator = null;
            }

            // get next
            if (!isEmpty()) {
                mLastAnimator = pop();

                if (mLastAnimator != null) {
                    mLastAnimator.addListener(mAnimationListener);
                    mLastAnimator.start();
                }
            }
        }
    }
}
