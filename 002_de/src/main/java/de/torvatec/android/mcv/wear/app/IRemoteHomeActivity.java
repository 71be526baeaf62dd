/*
 * Runs the watch home screen: a five-page pager of vehicle-related fragments with page-indicator
 * dots and an overlay that shows one status error at a time. onCreate registers a shape listener,
 * and the pager and views are built in initView only when the screen shape is detected. After the
 * service connects, the activity requests a vehicle status and later stores each
 * VehicleStatusMessage in mStatus, which updateStatus maps to an error text. bShowCachedData
 * suppresses that mapping until the delayed updateMarker runnable clears it. Remote-service status
 * messages enable or disable buttons on the other remote-service fragments, and the back key
 * returns the pager to the first page.
 */
package de.torvatec.android.mcv.wear.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;

import de.torvatec.android.R;
import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.wear.app.vehiclestatus.FragmentVehicleStatus;
import de.torvatec.android.mcv.wear.tools.ShapeWear;
import de.torvatec.android.mcv.wear.view.LockableViewPager;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.RemoteStatus;
import de.torvatec.mcv.wear.common.VehicleInfo;
import de.torvatec.mcv.wear.common.messages.LaunchAppActionMessage;
import de.torvatec.mcv.wear.common.messages.RemoteServiceStatusMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusRequestMessage;
import de.torvatec.mcv.wear.common.util.VersionHelper;
import de.torvatec.mcv.wear.common.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity holding the ViewPager with the vehicle status, climate, light flash,
 * navigation and contacts pages.
 */
public class IRemoteHomeActivity extends AbstractActivityWithService implements ServiceConnection {
	public static final String NAVIGATION_STARTED = "navigation_started";
	/**
	 * Delay in milliseconds between the service connecting and updateMarker running, so that
	 * cached data can be replaced by a fresh answer before any error appears.
	 */
	private static final long WAIT_TO_SHOW_DIALOG = 3000;
	public static final int RESULT_NAVIGATION = 0xDF;

	private LockableViewPager mViewPager;

	/** Current instance */
	private static IRemoteHomeActivity sInstance;

	/**
	 * Page indices compared against ViewPager.getCurrentItem and used in setIndicator; each is the
	 * previous one plus one, so they run from 0 to 4 and must match the order in which initView
	 * adds tabs.
	 */
	private static final int VIEWPAGER_STATUS_ITEM = 0;
	private static final int DEFAULT_VIEWPAGER_ITEM = VIEWPAGER_STATUS_ITEM;
	private static final int VIEWPAGER_HORN_ITEM = VIEWPAGER_STATUS_ITEM + 1;
	private static final int VIEWPAGER_CLIMATIZE_ITEM = VIEWPAGER_HORN_ITEM + 1;
	private static final int VIEWPAGER_NAVIGATION_ITEM = VIEWPAGER_CLIMATIZE_ITEM + 1;
	private static final int VIEWPAGER_CONTACTS_ITEM = VIEWPAGER_NAVIGATION_ITEM + 1;

	private View mErrorHolder;
	private TextView mErrorText;

	private MyPagerAdapter mAdapter;

	private FragmentClimate fragmentClimate;

	private FragmentNavigation fragmentNavigation;

	private ImageView indicator_1;
	private ImageView indicator_2;
	private ImageView indicator_3;
	private ImageView indicator_4;
	private ImageView indicator_5;
	private VehicleInfo mStatus;
	private FragmentContacts fragmentContacts;
	/**
	 * Handler created on the main thread in onCreate and used to post updateMarker with a delay.
	 */
	private Handler mHandlerDataDisplay;
	/**
	 * While true, updateStatus returns without touching the error overlay; it starts true and is
	 * cleared only by updateMarker.
	 */
	private boolean bShowCachedData = true;
	/**
	 * Last text shown in the overlay, so that showErrorMessage fades it in again only when the
	 * text changes.
	 */
	private String oldErrorText = "";

	/**
	 * CLEAR_TOP with SINGLE_TOP delivers the intent to an existing instance through onNewIntent
	 * instead of creating a new one, and NEW_TASK allows starting from a non-activity context.
	 */
	private static Intent createLauncherIntent(Context context) {
		Intent targetIntent = new Intent(context, IRemoteHomeActivity.class);
		targetIntent.setAction(Intent.ACTION_MAIN);
		targetIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		targetIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		return targetIntent;
	}

	/**
	 * Brings the home activity to the front and resets it to the default page.
	 */
	public static void backToHome(Context context) {
		Intent intent = createLauncherIntent(context);

		intent.putExtra("backToHome", true);
		L.d("backToHome " + context.getClass().getSimpleName());
		// When called from this activity itself, the intent is handled directly without a round
		// trip through startActivity; this path relies on initView having already set mViewPager
		// and the fragments.
		if (context instanceof IRemoteHomeActivity) {
			((IRemoteHomeActivity) context).handleNewIntent(intent);
		} else {
			context.startActivity(intent);
		}
	}

	public static IRemoteHomeActivity getInstance() {
		return sInstance;
	}

	public FragmentContacts getFragmentContacts() {
		return fragmentContacts;
	}


	/**
	 * Pairs a fragment with a title resource id; initView passes 0 for every title.
	 */
	public static class MyTab {
		private int titleResId;
		private Fragment fragment;

		public MyTab(Fragment fragment, int titleResId) {
			this.fragment = fragment;
			this.titleResId = titleResId;
		}

		public Fragment getFragment() {
			return fragment;
		}
	}

	/**
	 * Holds a fixed list of already-created fragments, so getItem returns the same instance each
	 * time and not a new fragment. Other methods call getItem to reach the live fragment at a
	 * position.
	 */
	public static class MyPagerAdapter extends FragmentStatePagerAdapter {
		private List<MyTab> items = new ArrayList<MyTab>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			MyTab item = items.get(position);
			return item.getFragment();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * Add tab
		 *
		 * @param tab
		 */
		public void addItem(MyTab tab) {
			items.add(tab);
		}
	}

	@Override
	protected void onDestroy() {
		sInstance = null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logs the application name, the version and the current screen shape at startup.
		L.i("Start Wear '" + getString(R.string.app_name) + "' " + VersionHelper.getVersionName(this) + " " + ShapeWear.getShape());
		sInstance = this;
		ShapeWear.initShapeWear(this);

		// initView runs only from this callback, so the layout, pager and fragments stay null
		// until a shape has been detected.
		ShapeWear.setOnShapeChangeListener(new ShapeWear.OnShapeChangeListener() {
			@Override
			public void shapeDetected(ShapeWear.ScreenShape shape) {
				initView();
			}
		});
		mHandlerDataDisplay = new Handler();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		super.onServiceConnected(name, service);
		// Asks the phone side for a vehicle status as soon as the binding exists. The answer
		// arrives later through onMessageReceived.
		this.service.sendMessage(new VehicleStatusRequestMessage(true));
		// Has no visible effect while bShowCachedData is still true. The scheduled updateMarker
		// then clears the flag and shows the status.
		updateStatus(mStatus);
		mHandlerDataDisplay.postDelayed(updateMarker, WAIT_TO_SHOW_DIALOG);
	}

	private void initView() {
		L.i("shape:" + ShapeWear.getShape().toString());
		int idLayout;

		// Chooses between the rectangular and the round layout. Each call inflates a new layout
		// and replaces the content view.
		if (ShapeWear.useRect()) {
			idLayout = com.calvoto.remote.R.layout.activity_home_screen_rect;
		} else {
			idLayout = com.calvoto.remote.R.layout.activity_home_screen_round;
		}
		View layout = getLayoutInflater().inflate(idLayout, null);
		setContentView(layout);

		mViewPager = (LockableViewPager) layout.findViewById(com.calvoto.remote.R.id.pager);
		mErrorHolder = layout.findViewById(com.calvoto.remote.R.id.error_container);
		// Must be evaluated before mErrorText is reassigned on the next line, because afterwards
		// it refers to the newly inflated view instead of the previous one.
		boolean dataDisplayed = mErrorText != null && !mErrorText.getText().equals("");
		mErrorText = (TextView) layout.findViewById(com.calvoto.remote.R.id.error_text);
		mErrorHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onErrorContainerClicked(v);
			}
		});

		mAdapter = new MyPagerAdapter(getSupportFragmentManager());

		fragmentClimate = new FragmentClimate();
		FragmentLightFlash fragmentLightFlash = new FragmentLightFlash();
		FragmentVehicleStatus fragmentVehicleStatus = new FragmentVehicleStatus();
		fragmentContacts = new FragmentContacts();

		fragmentNavigation = new FragmentNavigation();

		indicator_1 = (ImageView) findViewById(com.calvoto.remote.R.id.indicator_1);
		indicator_2 = (ImageView) findViewById(com.calvoto.remote.R.id.indicator_2);
		indicator_3 = (ImageView) findViewById(com.calvoto.remote.R.id.indicator_3);
		indicator_4 = (ImageView) findViewById(com.calvoto.remote.R.id.indicator_4);
		indicator_5 = (ImageView) findViewById(com.calvoto.remote.R.id.indicator_5);


		// Adding order fixes the page positions: 0 vehicle status, 1 climate, 2 light flash, 3
		// navigation, 4 contacts.
		mAdapter.addItem(new MyTab(fragmentVehicleStatus, 0));
		mAdapter.addItem(new MyTab(fragmentClimate, 0));
		mAdapter.addItem(new MyTab(fragmentLightFlash, 0));
		mAdapter.addItem(new MyTab(fragmentNavigation, 0));
		mAdapter.addItem(new MyTab(fragmentContacts, 0));

		mViewPager.setAdapter(mAdapter);
		// Keeps up to three pages on each side of the current page alive. With five pages, pages 1
		// to 3 stay loaded while page 0 is shown.
		mViewPager.setOffscreenPageLimit(3);

		mViewPager.setCurrentItem(DEFAULT_VIEWPAGER_ITEM);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// On every page change the indicator dots are redrawn, and a fragment that extends
				// AbstractFragment is notified that it was selected.
				setIndicator(position);
				android.support.v4.app.Fragment item = mAdapter.getItem(position);
				if (item instanceof de.torvatec.android.mcv.wear.app.AbstractFragment) {
					de.torvatec.android.mcv.wear.app.AbstractFragment fragment = (de.torvatec.android.mcv.wear.app.AbstractFragment) item;
					fragment.onFragmentSelected();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Re-applies the launching intent once the views exist, so a backToHome extra also resets
		// a freshly built layout.
		handleNewIntent(getIntent());
		if (dataDisplayed) {
			showErrorMessage(mErrorText.getText().toString(), null);
		}
	}

	/**
	 * Runs after a delay to end the cached-data phase. It acts only once per phase because it
	 * clears bShowCachedData before calling updateStatus.
	 */
	Runnable updateMarker = new Runnable() {
		@Override
		public void run() {
			if (bShowCachedData) {
				L.i("onTransportMessageReceived: cache time exceed, show dialog after connected");
				bShowCachedData = false;
				updateStatus(mStatus);
			}
		}
	};

	/**
	 * Resets all five dots to their off image, then lights the one for the position. A position
	 * outside 0 to 4 leaves every dot off.
	 */
	private void setIndicator(int position) {
		indicator_1.setImageResource(com.calvoto.remote.R.drawable.indicator_first_off);
		indicator_2.setImageResource(com.calvoto.remote.R.drawable.indicator_middle_off);
		indicator_3.setImageResource(com.calvoto.remote.R.drawable.indicator_middle_off);
		indicator_4.setImageResource(com.calvoto.remote.R.drawable.indicator_middle_off);
		indicator_5.setImageResource(com.calvoto.remote.R.drawable.indicator_last_off);


		switch (position) {
			case VIEWPAGER_STATUS_ITEM:
				indicator_1.setImageResource(com.calvoto.remote.R.drawable.indicator_first_on);
				break;
			case VIEWPAGER_HORN_ITEM:
				indicator_2.setImageResource(com.calvoto.remote.R.drawable.indicator_middle_on);
				break;
			case VIEWPAGER_CLIMATIZE_ITEM:
				indicator_3.setImageResource(com.calvoto.remote.R.drawable.indicator_middle_on);
				break;
			case VIEWPAGER_NAVIGATION_ITEM:
				indicator_4.setImageResource(com.calvoto.remote.R.drawable.indicator_middle_on);
				break;
			case VIEWPAGER_CONTACTS_ITEM:
				indicator_5.setImageResource(com.calvoto.remote.R.drawable.indicator_last_on);
				break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleNewIntent(intent);
	}

	/**
	 * Interpret the incoming intent
	 *
	 * @param intent
	 */
	private void handleNewIntent(Intent intent) {
		// Logs every extra of the intent. Only the presence of the backToHome key matters, not its
		// value.
		if (intent != null) {
			L.w("handleNewIntent, intent=" + intent);
			if (intent.getExtras() != null) {
				for (String key : intent.getExtras().keySet()) {
					L.w(". " + key + ": " + intent.getExtras().get(key));
				}
			}

			if (intent.hasExtra("backToHome")) {
				// Returns to the first page and asks the climate, contacts and navigation
				// fragments to hide any running animation.
				if (mViewPager.getCurrentItem() != DEFAULT_VIEWPAGER_ITEM) {
					mViewPager.setCurrentItem(DEFAULT_VIEWPAGER_ITEM);
				}
				fragmentClimate.hideAnimationIfPossible();
				fragmentContacts.hideAnimationIfPossible();
				fragmentNavigation.hideAnimationIfPossible();
			}
		}
	}

	/**
	 * Requires initView to have run, because mErrorHolder is null before that.
	 */
	public boolean isErrorMessageDisplayed() {
		return mErrorHolder.getVisibility() == View.VISIBLE;
	}

	private void showErrorMessage(String text, Drawable imageDrawable) {
		// Non-empty text fades the overlay in only when it differs from oldErrorText. Repeating
		// the same status does not replay the animation. Null or empty text resets oldErrorText
		// and fades the overlay out if it is visible.
		if (text != null && !text.equals("")) {
			if (!oldErrorText.equals(text)) {
				L.w("show:" + text);
				mErrorText.setText(text);
				oldErrorText = text;
				ViewUtils.fadeIn(mErrorHolder);
			}
		} else {
			oldErrorText = "";
			if (mErrorHolder.getVisibility() == View.VISIBLE) {
				L.w("hide:" + mErrorText.getText());
				mErrorText.setText("");
				ViewUtils.fadeOut(mErrorHolder);
			}
		}
	}

	/**
	 * Checks run in order and the first match wins. For example, a non-null status that is
	 * connected, logged in and has a vehicle and a vehicle status, but is flagged as cache, shows
	 * the internet-access text and never reaches the charging check. A null status gives the
	 * not-logged-in text when nearby peers exist, and otherwise the phone-not-connected text.
	 */
	private void updateStatus(VehicleInfo status) {
		if (!bShowCachedData) {
			L.d("status:" + status);
			try {
				if (status == null && service.getConnectedNearbyPeers().size() > 0) {
					showErrorMessage(getString(com.calvoto.remote.R.string.SID_CE_BMWIREMOTEGEAR_ERROR_NOT_LOGGED_IN),
							ContextCompat.getDrawable(this, com.calvoto.remote.R.drawable.ic_homescreen_error_account));
				} else if (status == null) {
					showErrorMessage(getString(com.calvoto.remote.R.string.SID_GEAR_BMWIREMOTE_ERROR_PHONE_NOT_CONNECTED),
							ContextCompat.getDrawable(this, com.calvoto.remote.R.drawable.ic_homescreen_error_account));

				} else if (status.isNotConnectedToPhone()) {
					showErrorMessage(getString(com.calvoto.remote.R.string.SID_GEAR_BMWIREMOTE_ERROR_PHONE_NOT_CONNECTED),
							ContextCompat.getDrawable(this, com.calvoto.remote.R.drawable.ic_homescreen_error_offline));

				} else if (status.isLoginRequired()) {
					showErrorMessage(getString(com.calvoto.remote.R.string.SID_CE_BMWIREMOTEGEAR_ERROR_NOT_LOGGED_IN),
							ContextCompat.getDrawable(this, com.calvoto.remote.R.drawable.ic_homescreen_error_account));

				} else if (status.getVehicle() == null) {
					showErrorMessage(getString(com.calvoto.remote.R.string.SID_CE_BMWIREMOTE_FTSETUP_CHOOSECAR_TITLE),
							ContextCompat.getDrawable(this, com.calvoto.remote.R.drawable.ic_homescreen_error_offline));

				} else if (status.getVehicleStatus() == null) {
					showErrorMessage(getString(com.calvoto.remote.R.string.SID_CE_BMWIREMOTE_FTSETUP_CHOOSECAR_TITLE),
							ContextCompat.getDrawable(this, com.calvoto.remote.R.drawable.ic_homescreen_error_offline));

				} else if (status.isLongOffline() || status.isCache()) {
					showErrorMessage(getString(com.calvoto.remote.R.string.SID_CE_BMWIREMOTE_MOBILITY_POPUP_ERROR_NOTE_INTERNET_ACCESS),
							ContextCompat.getDrawable(this, com.calvoto.remote.R.drawable.ic_homescreen_error_offline));
				} else if (VehicleStatus.ChargingStatus.ERROR.equals(status.getVehicleStatus().getChargingStatus())) {
					showErrorMessage(getString(com.calvoto.remote.R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_ERROR),
							ContextCompat.getDrawable(this, com.calvoto.remote.R.drawable.ic_homescreen_error_charging));
				} else {
					// No condition matched, so any visible error is hidden.
					showErrorMessage(null, null);
				}
			} catch (Throwable e) {
				L.e("Unable to update status", e.getMessage());
			}
		}
	}

	@Override
	public void onMessageReceived(AbstractTransport wt, String origin, final AbstractMessage message) {
		super.onMessageReceived(wt, origin, message);
		// A null message is taken into this branch as well. Casting null to VehicleStatusMessage
		// is legal and yields null.
		if (message instanceof VehicleStatusMessage || message == null) {
			L.i("onTransportMessageReceived: " + message);
			VehicleStatusMessage statusMsg = (VehicleStatusMessage) message;
			if (statusMsg != null) {
				mStatus = statusMsg.getStatus();
				// A cached status, or a missing status, turns the suppression flag on. A fresh
				// non-null status leaves the flag as it was.
				if (statusMsg.getStatus() != null && statusMsg.getStatus().isCache()) {
					bShowCachedData = statusMsg.getStatus().isCache();
				} else if (statusMsg.getStatus() == null) {
					bShowCachedData = true;
				}
				L.i("onTransportMessageReceived: cached:" + bShowCachedData);
			} else {
				// No message: the error text is cleared and updateMarker is scheduled after 2000
				// ms to end the suppression phase.
				mErrorText.setText("");
				mHandlerDataDisplay.postDelayed(updateMarker, (long) 2000);
			}


			// Transport callbacks may arrive off the main thread, so the view update is posted to
			// the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateStatus(mStatus);
				}
			});


		} else if (message instanceof RemoteServiceStatusMessage) {
			RemoteStatus rStatus = ((RemoteServiceStatusMessage) message).getRemoteStatus();
			ServiceStatusData.ServiceType serviceType = rStatus.getServiceType();
			// A service status counts as an error when its enum constant name contains ERROR or
			// INACTIVE. Fragments for the same service type are skipped in
			// setAllRemoteFragmentsButtons.
			boolean isError = rStatus.getStatus().name().contains("ERROR") || rStatus.getStatus().name().contains("INACTIVE");
			setAllRemoteFragmentsButtons(serviceType, isError);
		}
	}

	public void onErrorContainerClicked(View view) {
		// Sends the app-launch action only when a vehicle status is known. A fresh status request
		// is always sent, and the empty text hides the overlay.
		if (mStatus != null) {
			if (mStatus.getVehicleStatus() != null) {
				service.sendMessage(new LaunchAppActionMessage(LaunchAppActionMessage.TargetScreen.MAIN));
			}
		}
		service.sendMessage(new VehicleStatusRequestMessage(true));
		showErrorMessage("", null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back on any page except the first hides the current fragment's animation, returns to
		// page 0 and consumes the key. On page 0 the key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mViewPager.getCurrentItem() == VIEWPAGER_CLIMATIZE_ITEM) {
				fragmentClimate.hideAnimationIfPossible();
			}

			if (mViewPager.getCurrentItem() == VIEWPAGER_CONTACTS_ITEM) {
				fragmentContacts.hideAnimationIfPossible();
			}

			if (mViewPager.getCurrentItem() == VIEWPAGER_NAVIGATION_ITEM) {
				fragmentNavigation.hideAnimationIfPossible();
			}


			if (mViewPager.getCurrentItem() != DEFAULT_VIEWPAGER_ITEM) {
				mViewPager.setCurrentItem(DEFAULT_VIEWPAGER_ITEM);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Loops over all adapter pages and updates only the remote-service fragments whose service
	 * type differs from the given one. The null check covers calls made before initView.
	 */
	public void setAllRemoteFragmentsButtons(ServiceStatusData.ServiceType serviceType, boolean enable) {
		if (mAdapter != null)
			for (int i = 0; i < mAdapter.getCount(); i++) {
				if (mAdapter.getItem(i) instanceof AbstractFragmentRemoteService) {
					AbstractFragmentRemoteService abstractFragmentRemoteService = (AbstractFragmentRemoteService) mAdapter.getItem(i);
					if (!abstractFragmentRemoteService.getServiceType().equals(serviceType)) {
						L.d(mAdapter.getItem(i).getClass().getSimpleName() + " " + enable);
						abstractFragmentRemoteService.updateButton(enable, serviceType);
					}
				}
			}
	}

	/**
	 * Returns true as soon as one remote-service fragment reports a running action. It returns
	 * false when none does or the adapter is empty.
	 */
	public boolean isRemoteServiceRunning() {
		boolean serviceStarted = false;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (mAdapter.getItem(i) instanceof AbstractFragmentRemoteService) {
				AbstractFragmentRemoteService abstractFragmentRemoteService = (AbstractFragmentRemoteService) mAdapter.getItem(i);
				serviceStarted = abstractFragmentRemoteService.isInRemoteAction();
				if (serviceStarted) {
					break;
				}
			}
		}
		return serviceStarted;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Closes the home screen only when a child activity returns RESULT_OK with the
		// NAVIGATION_STARTED extra set to true.
		if (resultCode == RESULT_OK && intent != null && intent.getExtras() != null && intent.getExtras().containsKey(NAVIGATION_STARTED) && intent.getExtras().getBoolean(NAVIGATION_STARTED)) {
			finish();
		}
	}
}
