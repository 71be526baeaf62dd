/*
 * Draws a vehicle status watch face by inflating a layout, filling its views and drawing the view
 * tree onto the canvas on every frame. The Engine binds to WearConsumerService when it is created,
 * registers itself as a listener once connected and asks for a vehicle status. Each incoming
 * VehicleStatusMessage replaces the shared status field, is stored and triggers a redraw. Views
 * are cached in init, which runs on each insets pass, and updateUI does nothing until that has
 * happened. A completed tap opens IRemoteHomeActivity.
 */
package de.torvatec.android.mcv.wear.watchface;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;
import com.torvatec.wearable.common.CommunicationService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.Node;

import de.torvatec.android.R;
import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.wear.app.IRemoteHomeActivity;
import de.torvatec.android.mcv.wear.service.WearConsumerService;
import de.torvatec.android.mcv.wear.storage.ObjectDatabase;
import de.torvatec.android.mcv.wear.tools.McvSettingsParser;
import de.torvatec.android.mcv.wear.tools.TimerUtil;
import de.torvatec.mcv.wear.common.VehicleInfo;
import de.torvatec.mcv.wear.common.messages.VehicleStatusMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusRequestMessage;
import de.torvatec.mcv.wear.common.util.CarCommonUtils;
import de.torvatec.mcv.wear.common.util.ChargingUtils;
import de.torvatec.mcv.wear.common.util.VersionHelper;
import de.torvatec.mcv.wear.common.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BmwIRemoteWatchFace extends CanvasWatchFaceService {

	/**
	 * Lowest alpha used by the fades, so the time view stays half visible instead of vanishing.
	 */
	private static final float ALPHA_HIDE = 0.5f;
	/**
	 * Chooses between the timed fade-in through BmwIRemoteWatchFaceEngineClosure when the face
	 * becomes visible and the hideTime path; hideTime runs its fade only when this is true.
	 */
	private static final boolean FADE_TIME_IN_OUT = false;

	@Override
	public Engine onCreateEngine() {

        L.i("Start WatchFace '" + getString(R.string.app_name)
                + "' " + VersionHelper.getVersionName(this));
        return new Engine();
	}

	/**
	 * One object serves as the renderer, as the ServiceConnection for WearConsumerService and as
	 * its message listener, so the same instance goes to bindService, addListener, removeListener
	 * and unbindService.
	 */
	class Engine extends CanvasWatchFaceService.Engine implements ServiceConnection, CommunicationService.CommunicationListener {

		private View view;

		private RelativeLayout mainLayout;

		private TextView mLastUpdate;
		TextView mTime;
        TextView mTimeAmPm;

		private TextView mCharging;
		private ImageView mChargingStatusIcon;
		private ImageView mChargingStatusIconHighlight;
        private View chargingStatusIconContainer;

		private TextView mRange;
		private TextView mRangeUnit;

        private LinearLayout mRangeContainer;

        private TextView mChargingProfileTitle;
		private TextView mChargingProfileTime;
        private TextView mChargingProfileTimeAmPm;
        private View mChargingProfileLayout;
        private View layoutNotConnected;
        private View layoutConnected;

        private TextView textNotConnected;

		/**
		 * Gives the 12-hour time without the marker, which TIME_AMPM_FORMATTER fills into a
		 * separate view; Locale.US fixes the digits and the AM/PM text whatever the device locale.
		 */
		final private SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("hh:mm", Locale.US);
		final private SimpleDateFormat TIME_AMPM_FORMATTER = new SimpleDateFormat("aa", Locale.US);
		final private SimpleDateFormat TIME_FORMATTER_24 = new SimpleDateFormat("HH:mm", Locale.US);

        /**
         * Null is read as true (24-hour) wherever it is checked; it is set once, from the "hour24"
         * flag of the digital clock settings, which defaults to true.
         */
        private Boolean hour24;

		private WearConsumerService service;
		/**
		 * Last vehicle status received; null until the first message. Every update method reads
		 * it, and onMessageReceived replaces it.
		 */
		private VehicleInfo status;

        private Engine() {
            super();
        }

        @Override
		public void onCreate(SurfaceHolder holder) {
			super.onCreate(holder);

			// Bind to the Wearconsumer Service

			bindService(new Intent(BmwIRemoteWatchFace.this.getApplicationContext(),
					WearConsumerService.class), this, Service.BIND_AUTO_CREATE);

            // The binding requested above completes later in onServiceConnected, and until then
            // service stays null and status requests are skipped. The clock setting is read only
            // here, so a change applies only to a newly created engine.
            hour24 = new McvSettingsParser(getApplicationContext()).getDigitalClockSettingsPref().optBoolean("hour24", true);

			// Tap events must be accepted for onTapCommand to get TAP_TYPE_TAP; the system time is
			// hidden because the face draws its own clock.
			WatchFaceStyle style = new WatchFaceStyle.Builder(BmwIRemoteWatchFace.this)
					.setAcceptsTapEvents(true)
					.setCardPeekMode(WatchFaceStyle.PEEK_MODE_VARIABLE)
					.setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
					.setHotwordIndicatorGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
					.setShowSystemUiTime(false)
					.setStatusBarGravity(Gravity.END|Gravity.TOP)
					.build();

            setWatchFaceStyle(style);
        }


        /**
         * Inflates the round or rectangular layout and caches each view reference, replacing all
         * of them on every call, then pads the layout for a round screen with a bottom inset.
         */
        private void init(boolean isRound, int chinSize) {

            int layoutId = isRound ? com.calvoto.remote.R.layout.activity_watchface_round : com.calvoto.remote.R.layout.activity_watchface_rect;

            view = ((LayoutInflater) getApplicationContext().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);

            mainLayout = (RelativeLayout) view.findViewById(com.calvoto.remote.R.id.watchface_iremote);

            // Find views
			mLastUpdate = (TextView) view.findViewById(com.calvoto.remote.R.id.watchface_lastupdate);
			mTime = (TextView) view.findViewById(com.calvoto.remote.R.id.watchface_time);
            mTimeAmPm = (TextView) view.findViewById(com.calvoto.remote.R.id.watchface_time_ampm);

            mCharging = (TextView) view.findViewById(com.calvoto.remote.R.id.watchface_charging_value);
            mChargingStatusIcon = (ImageView) view.findViewById(com.calvoto.remote.R.id.plugged_status);
            mChargingStatusIconHighlight = (ImageView) view.findViewById(com.calvoto.remote.R.id.plugged_status_highlight);
            chargingStatusIconContainer = view.findViewById(com.calvoto.remote.R.id.watchface_charging_layout_container);

			mRange = (TextView) view.findViewById(com.calvoto.remote.R.id.watchface_range_value);
			mRangeUnit = (TextView) view.findViewById(com.calvoto.remote.R.id.watchface_range_unit);
            mRangeContainer = (LinearLayout) view.findViewById(com.calvoto.remote.R.id.watchface_range_container);

			mChargingProfileTitle = (TextView) view.findViewById(com.calvoto.remote.R.id.watchface_charging_profile_title);
			mChargingProfileTime = (TextView) view.findViewById(com.calvoto.remote.R.id.watchface_charging_profile_value);
            mChargingProfileTimeAmPm = (TextView) view.findViewById(com.calvoto.remote.R.id.watchface_charging_profile_ampm);
			mChargingProfileLayout = view.findViewById(com.calvoto.remote.R.id.watchface_charging_profile_layout);

            layoutNotConnected = view.findViewById(com.calvoto.remote.R.id.watchface_subview_not_connected);
            textNotConnected = (TextView) view.findViewById(com.calvoto.remote.R.id.error_text);

            layoutConnected = view.findViewById(com.calvoto.remote.R.id.watchface_subview_connected);

            // Hidden label, marked "M360" on a Moto360
            TextView squaredIndicator = (TextView) view.findViewById(com.calvoto.remote.R.id.squared_indicator);
            squaredIndicator.setVisibility(View.GONE);


			// A round screen with a non-zero bottom inset has a flat chin. The configured padding
			// is added on three sides and the chin size on the bottom: with padding 10 and chin
			// 30, left, top and right grow by 10 and the bottom by 30.
			if (isRound && chinSize > 0) {
				squaredIndicator.setText("M360");
				L.i("bottom padding change Moto360");

				int padding = getResources().getInteger(com.calvoto.remote.R.integer.moto360_watchface_padding);
				mainLayout.setPadding(mainLayout.getPaddingLeft() + padding,
						mainLayout.getPaddingTop() + padding,
						mainLayout.getPaddingRight() + padding,
						mainLayout.getPaddingBottom() + chinSize);
			}


            L.i("Insets WatchFace "
                    + (isRound ?
                        (chinSize > 0 ? "Moto360" : "round"):
                        "rectangle")
                    + " chin:" + chinSize);

            // Fills the new views at once, so the first frame shows the current data.
            updateUI();
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            boolean isRound = insets.isRound();
            // The bottom inset is converted with ViewUtils.pixelToDp, and any value above zero
            // selects the chin case in init.
            int chinSize = ViewUtils.pixelToDp(getApplicationContext(), insets.getSystemWindowInsetBottom());
            init(isRound, chinSize);
        }

		@Override
		public void onPropertiesChanged(Bundle properties) {
		}

		@Override
		public void onTimeTick() {
			super.onTimeTick();
			// Each tick forces a redraw; onDraw reads the clock again, so the time text advances.
			invalidate();
		}

		@Override
		public void onAmbientModeChanged(boolean inAmbientMode) {


            L.d("inAmbientMode:" + inAmbientMode);

            // Leaving ambient mode requests a fresh status with the true flag, as becoming visible
            // does; the first request on connect passes false.
            if (!inAmbientMode) {
                hideTime();

                if (service != null) {
                    service.sendMessage(new VehicleStatusRequestMessage(true));
                } else {
                    L.e("Service is null");
                }
            }
		}

		@Override
		public void onDraw(Canvas canvas, Rect bounds) {
            // Views are filled from the current state on every frame, so other code only has to
            // invalidate.
            updateUI();
			// EXACTLY specs force the view tree, which is not attached to a window, to the canvas
			// size; it must be measured and laid out before draw or it has no size.
			int w = View.MeasureSpec.makeMeasureSpec(bounds.width(), View.MeasureSpec.EXACTLY);
			int h = View.MeasureSpec.makeMeasureSpec(bounds.height(), View.MeasureSpec.EXACTLY);
			view.measure(w, h);
			view.layout(0, 0, bounds.width(), bounds.height());
			view.draw(canvas);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);

			L.d("visible:" + visible);

			// Each time the face becomes visible, the time display is handled by one of the two
			// fade paths, and a fresh status is requested if the service is bound.
			if (visible) {

                if (FADE_TIME_IN_OUT) {
                    new BmwIRemoteWatchFaceEngineClosure(this, 50, 50).start();
                } else {
                    hideTime();
                }

				if (service != null) {
					service.sendMessage(new VehicleStatusRequestMessage(true));
				}
            }

		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// The listener is removed before unbinding, so the service keeps no reference to a
			// destroyed engine.
			if (service != null) {
				service.removeListener(this);
			}
            unbindService(this);
		}

		@Override
		public void onTapCommand(int tapType, int x, int y, long eventTime) {

			switch (tapType) {

				case WatchFaceService.TAP_TYPE_TOUCH:
					break;
				case WatchFaceService.TAP_TYPE_TOUCH_CANCEL:
					break;
				// Only a completed tap opens the home activity, and touch and cancel do nothing.
				// NEW_TASK is needed because the activity is started from a service context.
				case WatchFaceService.TAP_TYPE_TAP:
					// The user has completed the tap gesture.
					Intent i = new Intent(getApplicationContext(), IRemoteHomeActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					break;
			}

		}

        private void hideTime() {
            if (FADE_TIME_IN_OUT && mTime != null) {
                fadeOut(mTime);
                fadeOut(mTimeAmPm);
            }
        }

		/**
		 * Package-visible so BmwIRemoteWatchFaceEngineClosure can call it. Alpha goes from
		 * ALPHA_HIDE to 1 over 1000 ms after a 50 ms delay, and each frame invalidates the face
		 * because the view is drawn only inside onDraw.
		 */
		final void fadeIn(View view) {

            view.setAlpha(ALPHA_HIDE);

			view.setVisibility(View.VISIBLE);
			ObjectAnimator fadeInAnimation = new ObjectAnimator();
			fadeInAnimation.setFloatValues(ALPHA_HIDE, 1f);
			fadeInAnimation.setPropertyName("alpha");
			fadeInAnimation.setDuration(1000);
			fadeInAnimation.setTarget(view);
			fadeInAnimation.setStartDelay(50);
			fadeInAnimation.start();
			fadeInAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					invalidate();
				}
			});
		}

		/**
		 * Reverse of fadeIn: alpha goes from 1 down to ALPHA_HIDE over 500 ms, again invalidating
		 * on each frame.
		 */
		private void fadeOut(View view) {

			view.setAlpha(1);
			view.setVisibility(View.VISIBLE);
			ObjectAnimator fadeOutAnimation = new ObjectAnimator();
			fadeOutAnimation.setFloatValues(1f, ALPHA_HIDE);
			fadeOutAnimation.setPropertyName("alpha");
			fadeOutAnimation.setDuration(500);
			fadeOutAnimation.setTarget(view);
			fadeOutAnimation.setStartDelay(50);
			fadeOutAnimation.start();
			fadeOutAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					invalidate();
				}
			});

		}

		/**
		 * Fills the clock, then either the connected block with the last update time or the
		 * not-connected block with an error text, then charging, charging profile and range.
		 */
		private void updateUI() {

			// Set time / date
			if (mTime != null) {

				long now = System.currentTimeMillis();

                // The 24-hour form shows "14:05" and hides the marker with INVISIBLE, which keeps
                // its space; the 12-hour form shows "02:05" plus "PM".
                if (hour24 == null || hour24) {
                    mTime.setText(TIME_FORMATTER_24.format(now));
                    mTimeAmPm.setVisibility(View.INVISIBLE);
                } else {
                    mTime.setText(TIME_FORMATTER.format(now));
                    mTimeAmPm.setText(TIME_AMPM_FORMATTER.format(now));
                    mTimeAmPm.setVisibility(View.VISIBLE);
                }

				// Show last update
				if (status != null && status.getVehicleStatusUpdateTimestamp() != 0L) {

					layoutNotConnected.setVisibility(View.GONE);
					layoutConnected.setVisibility(View.VISIBLE);

					String updateTime = TimerUtil.getUpdatedTime(
							getApplicationContext(),
							new Date(status.getVehicleStatusUpdateTimestamp()),
                            hour24 == null || hour24 ? true : false);

					mLastUpdate.setText(updateTime);

				} else {

					layoutNotConnected.setVisibility(View.VISIBLE);
					layoutConnected.setVisibility(View.GONE);

					// The phone is reported as not connected only when the bound service has no
					// connected peers; otherwise, including while unbound, the not-logged-in text
					// is shown.
					if (service != null && service.getConnectedNearbyPeers().size() == 0) {
						textNotConnected.setText(com.calvoto.remote.R.string.SID_GEAR_BMWIREMOTE_ERROR_PHONE_NOT_CONNECTED);
					} else {
						textNotConnected.setText(com.calvoto.remote.R.string.SID_CE_BMWIREMOTEGEAR_ERROR_NOT_LOGGED_IN);
					}
				}

				updateCharging();
				updateChargingProfile();
				updateRange();
			}
		}

		/**
		 * Shows the level and icon when a vehicle status exists, otherwise "--". The icon
		 * container is shown only when a status exists and needs no login, whatever the level text
		 * shows.
		 */
		private void updateCharging() {

			if (status != null && status.getVehicleStatus() != null) {
				mCharging.setText(status.getVehicleStatus().getChargingLevelHv() + "");
                ChargingUtils.setChargingIcon(getApplicationContext(), status.getVehicleStatus(), mChargingStatusIcon, mChargingStatusIconHighlight, false);
            } else {
				mCharging.setText("--");
			}

			if (status != null && !status.isLoginRequired()) {

				chargingStatusIconContainer.setVisibility(View.VISIBLE);

			} else {

				chargingStatusIconContainer.setVisibility(View.GONE);
			}
		}

		/**
		 * When TimerUtil finds a charging timer, its time and day are shown and the range block
		 * moves to the end side. Otherwise the profile is hidden and the range centred. Both the
		 * container's gravity and its layout params gravity are set.
		 */
		private void updateChargingProfile() {

			TimerUtil.TimerDate timerDate = TimerUtil.getTimerTime(getApplicationContext(), status);
			if (timerDate != null) {

                if (hour24 == null || hour24) {
                    mChargingProfileTime.setText(TimerUtil.dateFormat24.format(timerDate.date));
                    mChargingProfileTimeAmPm.setVisibility(View.INVISIBLE);
                } else {
                    mChargingProfileTime.setText(TimerUtil.dateFormat.format(timerDate.date));
                    mChargingProfileTimeAmPm.setText(TimerUtil.dateFormatAmPm.format(timerDate.date));
                    mChargingProfileTimeAmPm.setVisibility(View.VISIBLE);
                }
				mChargingProfileTitle.setText(timerDate.day);

				mChargingProfileLayout.setVisibility(View.VISIBLE);
                mRangeContainer.setGravity(Gravity.END);
                ((LinearLayout.LayoutParams) mRangeContainer.getLayoutParams()).gravity = Gravity.END;

                // An offline or cached status greys the timer time.
                setOfflineColor(mChargingProfileTime, status);
                setOfflineColor(mChargingProfileTimeAmPm, status);

			} else {
				mChargingProfileLayout.setVisibility(View.GONE);
                mRangeContainer.setGravity(Gravity.CENTER);
                ((LinearLayout.LayoutParams) mRangeContainer.getLayoutParams()).gravity = Gravity.CENTER;
            }
		}

        /**
         * Grey for an offline or cached status, white otherwise, including a null status.
         */
        private void setOfflineColor(TextView view, VehicleInfo status) {
            if (status != null && (status.isOffline() || status.isCache())) {
                view.setTextColor(getResources().getColor(com.calvoto.remote.R.color.Gray));

            } else {
                view.setTextColor(getResources().getColor(com.calvoto.remote.R.color.White));
            }
        }

        /**
         * -1 means no range and shows as "--- ". The electric range is used unless
         * CarCommonUtils.isI8 is true, in which case the fuel range is used; metric picks the km
         * values and unit.
         */
        private void updateRange() {
			int range = -1;
			boolean isI8 = false;

			if (status != null && status.getVehicleStatus() != null) {

				isI8 = CarCommonUtils.isI8(status.getVehicle());
				range = status.isUsingMetric()
						? status.getVehicleStatus().getRemainingRangeElectric()
						: status.getVehicleStatus().getRemainingRangeElectricMiles();

				if (isI8) {
					range = status.isUsingMetric()
							? status.getVehicleStatus().getRemainingRangeFuel()
							: status.getVehicleStatus().getRemainingRangeFuelMiles();
				}
			}

			mRange.setText(range < 0 ? "--- " : range + " ");
			mRangeUnit.setText(getString(status != null && status.isUsingMetric() ? com.calvoto.remote.R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_KILOMETER
					: com.calvoto.remote.R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_MILE));

            // An offline or cached status greys the range. Otherwise the charging level sets the
            // colour: level 8 gives red, 15 yellow, 20 white. It stays white with no range, no
            // level or when isI8 is true.
            if (status != null && (status.isOffline() || status.isCache())) {
                setOfflineColor(mRange, status);
                setOfflineColor(mRangeUnit, status);

            } else {

                int charging = status != null && status.getVehicleStatus() != null?
                    status.getVehicleStatus().getChargingLevelHv() : -1;

                if (range >= 0 && charging >= 0 && charging < 10 && !isI8) {

                    mRange.setTextColor(getResources().getColor(com.calvoto.remote.R.color.Red));
                    mRangeUnit.setTextColor(getResources().getColor(com.calvoto.remote.R.color.Red));

                } else if (range >= 0 && charging >= 0 && charging < 20 && !isI8) {

                    mRange.setTextColor(getResources().getColor(com.calvoto.remote.R.color.YellowSOC));
                    mRangeUnit.setTextColor(getResources().getColor(com.calvoto.remote.R.color.YellowSOC));

                } else {

                    mRange.setTextColor(getResources().getColor(com.calvoto.remote.R.color.White));
                    mRangeUnit.setTextColor(getResources().getColor(com.calvoto.remote.R.color.White));
                }
            }
		}

		/**
		 * Service has been connected, set up Wear Listener and request the vehicle status
		 */
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			// The cast needs WearConsumerService to return its LocalBinder. The listener is
			// registered before the request, so the reply reaches this engine.
			this.service = ((WearConsumerService.LocalBinder) service).getService();
			this.service.addListener(this);
			this.service.sendMessage(new VehicleStatusRequestMessage(false));

            // Redraws at once, so the not-connected text can reflect the peer list that is now
            // available.
            updateUI();
		}

		@Override
		public void onPeerConnected(AbstractTransport transport, String nodeId, int peerCount, Node peer) {
		}

		@Override
		public void onPeerDisconnected(AbstractTransport transport, String nodeId, int peerCount) {
		}

		@Override
		public void onMessageReceived(AbstractTransport transport, String peerId, AbstractMessage message) {

			if (message instanceof VehicleStatusMessage) {
				// The new status replaces the old one and is stored through ObjectDatabase.
				// postInvalidate works from any thread, and onDraw then fills the views from the
				// new status.
				status = ((VehicleStatusMessage) message).getStatus();
				ObjectDatabase.getInstance(BmwIRemoteWatchFace.this).storeData(status);
                L.d("new vehicle status");
				postInvalidate();
			}
		}

		@Override
		public void onMessageReceived(AbstractTransport transport, String peerId, String eventName, byte[] data) {
		}

		@Override
		public void onDataChanged(DataEventBuffer dataEvents, GoogleApiClient mGoogleApiClient) {
		}

		/**
		 * Service has been disconnected, drop the reference to it
		 */
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// From here requests are skipped and updateUI shows the not-logged-in text until the
			// service connects again.
			service = null;
		}

    }

}
