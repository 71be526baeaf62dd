/*
 * Shows and edits a charging profile's departure timers, climatization and preferred charging
 * window before the profile is sent to the vehicle. The profile arrives through
 * onReceivedChargingProfile, or back from the timer edit and cheap-charging screens through
 * onActivityResult. A clone is kept as a baseline, and hasUnsavedChanges compares it with the
 * working copy by equals to decide whether saving happens and how bright the submit icon is. Three
 * fixed timer rows mirror list positions 0 to 2, and their checkboxes gate the climatize and
 * cheap-charging controls. An enabled override timer, or a running charging-control remote
 * service, locks the timer rows. Saving sends the profile, starts the charging-control remote
 * service and closes the screen.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.weeklyplanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.hero.status.RemoteSOCWarningDialog;
import de.torvatec.android.mcv.presenter.hero.status.RemoteSOCWarningDialog.RemoteDialogSelection;
import de.torvatec.android.mcv.presenter.hero.view.RemoteProgressView;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile;
import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile.Timer;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;
import de.torvatec.mcv.wear.common.util.ViewUtils;
import de.torvatec.mcv.wear.common.util.WeeklyPlannerUtils;

import java.util.List;

/**
 * Acts as its own click, checked-change, dialog and progress listener; each callback tells sources
 * apart by view id or by its arguments.
 */
public class SubHeroWeeklyPlannerSetupActivity extends McvBaseActivity implements View.OnClickListener, CompoundButton
		.OnCheckedChangeListener, RemoteSOCWarningDialog.RemoteDialogListener, RemoteProgressView.RemoteProgressListener {

	/**
	 * Request code for the timer edit screen; onActivityResult treats it the same as
	 * REQUEST_CODE_CHARGING.
	 */
	private static final int REQUEST_CODE_TIMER = 200;
	private static final int REQUEST_CODE_CHARGING = 201;
	/**
	 * Working copy edited in place by the switches and timer checkboxes; sendChangesAndClose sets
	 * it to null after sending.
	 */
	private ChargingProfile chargingProfile;
	private View timerView1;
	private View timerView2;
	private View timerView3;
	Switch climatizeSwitch;
	private Switch cheapChargingSwitch;
	private TextView timeframeText;
	View cheapChargingTimeframeView;
	private View climatizeView;
	private View cheapChargingView;
	private View overrideTimerActiveView;
	private View overrideTimerRemovableView;
	private TextView nextDepartureText;
	/**
	 * Set once the override timer is deleted and never reset here; it keeps the override banner
	 * shown and stops enableTimers from re-enabling the timer rows.
	 */
	private boolean overrideTimerDeleted;
	/**
	 * Submit icon taken from the inflated menu; alpha 127 marks nothing to save and 255 marks
	 * unsaved changes.
	 */
	private Drawable submitIcon;
	/**
	 * Baseline clone that hasUnsavedChanges compares against; while it is null, no change is ever
	 * reported.
	 */
	private ChargingProfile originalChargingProfile;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.subhero_status_weeklyplanner_setup);
		climatizeView = findViewById(R.id.climatize);
		cheapChargingView = findViewById(R.id.cheap_charging);
		climatizeSwitch = (Switch) findViewById(R.id.climSwitch);
		climatizeSwitch.setOnCheckedChangeListener(this);
		cheapChargingSwitch = (Switch) findViewById(R.id.cheap_charging_switch);
		cheapChargingSwitch.setOnCheckedChangeListener(this);

		timeframeText = (TextView) findViewById(R.id.timeframe);
		timerView1 = (View) findViewById(R.id.element1);
		timerView2 = (View) findViewById(R.id.element2);
		timerView3 = (View) findViewById(R.id.element3);

		overrideTimerActiveView = findViewById(R.id.override_timer_active);
		overrideTimerRemovableView = findViewById(R.id.override_timer_active_removeable);
		nextDepartureText = (TextView) findViewById(R.id.next_departure_time);

		cheapChargingTimeframeView = findViewById(R.id.cheap_charging_timeframe);

		RemoteProgressView sendProgress = (RemoteProgressView) findViewById(R.id.remoteProgressView);
		// The listener receives onProgressStopped, which re-derives the lock state of the timer
		// rows.
		sendProgress.setRemoveOnFinish(true);
		sendProgress.setRemoteProgressViewListener(this);

		timerView1.setOnClickListener(this);
		timerView2.setOnClickListener(this);
		timerView3.setOnClickListener(this);

		// Locks or unlocks the rows before the status request; the progress animation started here
		// is stopped when a profile is received.
		updateRemoteControlState();
		getVehicleStatusCommunication().requestVehicleStatus();
		startProgressAnimation();
	}

	/**
	 * Locks the override and timer controls while the running remote service is CHARGING_CONTROL,
	 * the same service that sendChangesAndClose starts; otherwise it unlocks them through
	 * enableTimers, which still respects override timers.
	 */
	private void updateRemoteControlState() {
		StateManager stateManager = StateManager.getInstance(this);
		boolean remoteDisabled = false;

		if (stateManager != null && stateManager.isRemoteServiceRunning()) {
			if (stateManager.getRemoteStatus() != null && stateManager.getRemoteStatus().getServiceStatus() != null && stateManager
					.getRemoteStatus().getServiceStatus().getServiceType() == ServiceType.CHARGING_CONTROL) {
				remoteDisabled = true;
			}
		}

		if (remoteDisabled) {

			ViewUtils.disableView(overrideTimerRemovableView, nextDepartureText);
			disableAllTimers();
		} else {
			ViewUtils.enableView(overrideTimerRemovableView, nextDepartureText);
			enableTimers();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, so returning to this screen fetches the profile again; the answer
		// arrives in onReceivedChargingProfile.
		getChargingProfileCommunication().requestChargingProfile();
	}

	@Override
	public void onReceivedChargingProfile(final ChargingProfile chargingProfile, final boolean localChanges) {
		stopProgressAnimation();

		// Computed before anything is applied, so that edits the user has not yet sent survive an
		// incoming profile.
		final boolean hasUnsavedChanges = hasUnsavedChanges();
		applyReceivedProfile(chargingProfile, localChanges, hasUnsavedChanges);
	}

	private void applyReceivedProfile(final ChargingProfile chargingProfile, final boolean localChanges, final boolean hasUnsavedChanges) {
		// Only a clean screen takes the received profile; for example, after a timer checkbox was
		// unticked, a new profile is ignored apart from the remote-state refresh below.
		if (!hasUnsavedChanges) {
			String logMessage = localChanges ? "with local changes" : "with web changes";
			L.debug("Weekly planner", "Overriding weekly planner " + logMessage);
			storeOriginalProfile(chargingProfile);

			// The new profile must be assigned before the update calls, because they all read the
			// field.
			this.chargingProfile = chargingProfile;
			updateTimerViews();
			// If the checked state changes, onCheckedChanged fires and writes the same value back
			// into the profile.
			climatizeSwitch.setChecked(chargingProfile.isClimatizationEnabled());
			updateCheapChargingUi();
			updateTimerControls();
			updateOverrideTimerUi();
		}
		updateRemoteControlState();
	}

	private void storeOriginalProfile(final ChargingProfile chargingProfile) {
		// Replaces the baseline only while the working copy still equals it, so a pending edit
		// keeps the baseline it was made against.
		if (!hasUnsavedChanges() && chargingProfile != null) {
			originalChargingProfile = chargingProfile.clone();
		}
	}

	/**
	 * Reads the on-screen checkboxes rather than the profile, so it reflects a toggle as soon as
	 * the user makes it; a null row counts as disabled.
	 */
	boolean hasEnabledTimer() {
		if (timerView1 != null && ((CheckBox) timerView1.findViewById(R.id.enabled)).isChecked()) {
			return true;
		} else if (timerView2 != null && ((CheckBox) timerView2.findViewById(R.id.enabled)).isChecked()) {
			return true;
		} else if (timerView3 != null && ((CheckBox) timerView3.findViewById(R.id.enabled)).isChecked()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Derives the cheap-charging switch and time frame from the profile, fades the frame in or out
	 * over 200 ms, and writes the window's start and end times into the time frame text.
	 */
	void updateCheapChargingUi() {
		boolean cheapChargingEnabled = false;
		if (chargingProfile != null && chargingProfile.getPreferredCharginWindow() != null) {
			cheapChargingEnabled = chargingProfile.getPreferredCharginWindow().isEnabled();
		}

		// Cheap charging is shown as off whenever no timer is ticked, even if the profile's window
		// is enabled.
		if (!hasEnabledTimer()) {
			cheapChargingEnabled = false;
		}

		cheapChargingSwitch.setChecked(cheapChargingEnabled);

		// The visibility checks stop an animation from restarting when the state has not changed.
		if (cheapChargingEnabled) {
			if (cheapChargingTimeframeView.getVisibility() != View.VISIBLE) {
				cheapChargingTimeframeView.setVisibility(View.VISIBLE);
				final ObjectAnimator alpha = ObjectAnimator.ofFloat(cheapChargingTimeframeView, "alpha", 0.f, 1.f);
				alpha.setDuration(200);
				alpha.start();
			}
		} else {
			if (cheapChargingTimeframeView.getVisibility() != View.INVISIBLE) {
				final ObjectAnimator alpha = ObjectAnimator.ofFloat(cheapChargingTimeframeView, "alpha", 1f, 0f);
				alpha.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(final Animator animation) {
						// INVISIBLE rather than GONE, so the frame keeps its space in the layout
						// after fading out.
						cheapChargingTimeframeView.setVisibility(View.INVISIBLE);
					}
				});
				alpha.setDuration(200);
				alpha.start();
			}
		}

		final ChargingProfile.PreferredChargingWindow selectedCharginWindow = chargingProfile.getPreferredCharginWindow();
		// An hour of -1 is treated as unset; in that case the previous timeframe text stays as it
		// was.
		if (selectedCharginWindow != null && selectedCharginWindow.getEndTimeHours() != -1 && selectedCharginWindow.getStartTimeHours()
				!= -1) {
			timeframeText.setText(getString(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_SETTINGS_BTN_VALUE_FROM_UNTIL,
					selectedCharginWindow.getStartTimeLocalTimeFormat(this).toLowerCase(),
					selectedCharginWindow.getEndTimeLocalTimeFormat(this).toLowerCase()));
		}

	}

	/**
	 * With an active override timer, it shows the departure banner and locks every other control;
	 * otherwise it hides the banner and re-gates the controls on the timer checkboxes. It then
	 * rebuilds the menu so onPrepareOptionsMenu can hide or show the save item.
	 */
	private void updateOverrideTimerUi() {
		if (hasOverrideTimer()) {
			overrideTimerActiveView.setVisibility(View.VISIBLE);
			overrideTimerRemovableView.setVisibility(View.VISIBLE);
			nextDepartureText.setText(
					getString(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_DEPARTURETIME_NEXT) + ": " + chargingProfile.getOverrideTimer()
							.getDepartureTimeLocalTimeFormat(this));

			// The delete button exists only in the override layout, so its listener is attached
			// here and not in onCreate.
			findViewById(R.id.delete_override_timer).setOnClickListener(this);
			disableAllTimers();
			disableCheapChargingControls();
			disableClimatizeControls();
		} else {
			// After a delete, the active-override banner stays visible while only the removable
			// part is hidden.
			if (!overrideTimerDeleted) {
				overrideTimerActiveView.setVisibility(View.GONE);
			}
			overrideTimerRemovableView.setVisibility(View.GONE);
			updateTimerControls();

		}
		// update action bar
		invalidateOptionsMenu();
	}

	private void updateTimerControls() {
		if (hasEnabledTimer()) {
			enableCheapChargingControls();
			enableClimatizeControls();
		} else {
			disableCheapChargingControls();
			disableClimatizeControls();
		}
	}

	void disableClimatizeControls() {
		dimTimerView(climatizeView);
		climatizeView.setEnabled(false);

		// Only the surrounding row is dimmed; the switch itself keeps full opacity and is just
		// disabled.
		climatizeSwitch.setAlpha(1f);
		climatizeSwitch.setEnabled(false);
	}

	void disableCheapChargingControls() {
		dimTimerView(cheapChargingView);
		dimTimerView(cheapChargingTimeframeView);
		cheapChargingView.setEnabled(false);
		cheapChargingTimeframeView.setEnabled(false);

		cheapChargingSwitch.setAlpha(1f);
		cheapChargingSwitch.setEnabled(false);
	}

	/**
	 * Locks all three rows and their checkboxes, then cascades to the climatize and cheap-charging
	 * controls.
	 */
	private void disableAllTimers() {
		ViewUtils.disableView(timerView1, timerView2, timerView3);
		timerView1.findViewById(R.id.enabled).setAlpha(1f);
		timerView2.findViewById(R.id.enabled).setAlpha(1f);
		timerView3.findViewById(R.id.enabled).setAlpha(1f);

		timerView1.findViewById(R.id.enabled).setEnabled(false);
		timerView2.findViewById(R.id.enabled).setEnabled(false);
		timerView3.findViewById(R.id.enabled).setEnabled(false);

		disableClimatizeControls();
		disableCheapChargingControls();
	}

	void enableClimatizeControls() {
		ViewUtils.enableView(climatizeView);
		climatizeSwitch.setEnabled(true);
	}

	void enableCheapChargingControls() {
		ViewUtils.enableView(cheapChargingView, cheapChargingTimeframeView);
		cheapChargingSwitch.setEnabled(true);
	}

	private void enableTimers() {
		// Rows stay locked while an override timer is enabled or after one was deleted on this
		// screen.
		if (!overrideTimerDeleted && !hasOverrideTimer()) {
			timerView1.findViewById(R.id.enabled).setEnabled(true);
			timerView2.findViewById(R.id.enabled).setEnabled(true);
			timerView3.findViewById(R.id.enabled).setEnabled(true);
			ViewUtils.enableView(timerView1, timerView2, timerView3);
			enableClimatizeControls();
			enableCheapChargingControls();
		}
	}

	/**
	 * Rebuilds each timer row from the profile's list and installs a fresh checkbox listener on
	 * every call. Position i in the list feeds row i+1, whose title shows i + 1.
	 */
	private void updateTimerViews() {

		if (chargingProfile != null && chargingProfile.getTimers() != null) {

			final List<Timer> timers = chargingProfile.getTimers();

			// Border opacity drops to 0.2 while an override timer is enabled, to show that the
			// weekly timers are inactive.
			if (hasOverrideTimer()) {
				setTimerBorderAlpha(0.2f);
				setClimatizationBorderAlpha(0.2f);
				setCheapChargingBorderAlpha(0.2f);
			} else {
				setTimerBorderAlpha(1f);
				setClimatizationBorderAlpha(1f);
				setCheapChargingBorderAlpha(1f);
			}

			for (int i = 0; i < timers.size(); i++) {
				final Timer timer;
				View timerView = null;
				switch (i) {
					case 0:
						timerView = timerView1;
						break;
					case 1:
						timerView = timerView2;
						break;
					case 2:
						timerView = timerView3;
						break;
					default:
						break;
				}

				// Final copies, so the anonymous listener below can capture the row and index of
				// this loop pass.
				final View checkedTimerView = timerView;
				final int timerIndex = i;
				final CheckBox timerCheckBox = ((CheckBox) timerView.findViewById(R.id.enabled));
				// The box is set before this call's listener replaces the old one.
				timerCheckBox.setChecked(timers.get(i).isTimerEnabled());
				timerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						// Writes straight into the list shown on screen, so the change counts as
						// unsaved at once through the equals check.
						timers.get(timerIndex).setTimerEnabled(isChecked);
						if (isChecked) {
							undimTimerView(checkedTimerView);
						} else {
							dimTimerView(checkedTimerView);
						}
						if (hasEnabledTimer()) {
							enableClimatizeControls();
							enableCheapChargingControls();
						} else {
							// With no timer left ticked, climatization is switched off, which also
							// reaches the profile through onCheckedChanged.
							climatizeSwitch.setChecked(false);
							disableClimatizeControls();
							disableCheapChargingControls();
						}
						updateCheapChargingUi();
						// Called only for its side effect of updating the submit icon's alpha.
						hasUnsavedChanges();
					}
				});
				((TextView) timerView.findViewById(R.id.timerTitle)).setText(String.format(getResources().getString(R.string
						.SID_CE_BMWIREMOTE_STATUS_TIMER_SETTINGS_DEPARTURETIME), i + 1));

				// A null entry in the list shows dashes in a dimmed row instead of its days and
				// departure time.
				if (timers == null || timers.size() <= i || (timer = timers.get(i)) == null) {
					showTimerPlaceholder(timerView);
				} else {
					((TextView) timerView.findViewById(R.id.days)).setText(WeeklyPlannerUtils.getRepeatString(this, timer));
					((TextView) timerView.findViewById(R.id.timeTrigger)).setText(timer.getDepartureTimeLocalTimeFormat(this)
							.toLowerCase() + "  ");

					if (!timer.isTimerEnabled()) {
						dimTimerView(timerView);
					} else {
						undimTimerView(timerView);
					}
				}

				// The climatize and cheap-charging icons on every row reflect the profile-wide
				// settings, not per-timer values.
				if (chargingProfile != null && chargingProfile.isClimatizationEnabled()) {
					timerView.findViewById(R.id.ic_climatize_now).setVisibility(View.VISIBLE);
				} else {
					timerView.findViewById(R.id.ic_climatize_now).setVisibility(View.GONE);
				}

				if (chargingProfile != null && chargingProfile.getPreferredCharginWindow() != null && chargingProfile
						.getPreferredCharginWindow().isEnabled()) {
					timerView.findViewById(R.id.ic_cheap_charging).setVisibility(View.VISIBLE);
				} else {
					timerView.findViewById(R.id.ic_cheap_charging).setVisibility(View.GONE);
				}

				// An active override timer disables and dims each row and its checkbox, no matter
				// what state the timer itself has.
				if (hasOverrideTimer()) {
					timerView.findViewById(R.id.override_timer_text).setVisibility(View.VISIBLE);
					timerView.setEnabled(false);
					dimTimerView(timerView);
					timerCheckBox.setEnabled(false);
				} else {
					timerView.findViewById(R.id.override_timer_text).setVisibility(View.GONE);
					timerView.setEnabled(true);
					timerCheckBox.setEnabled(true);
				}

			}
		}
	}

	private void setTimerBorderAlpha(final float alpha) {
		findViewById(R.id.timer_border_3).setAlpha(alpha);
		findViewById(R.id.timer_border_4).setAlpha(alpha);
		findViewById(R.id.timer_border_5).setAlpha(alpha);
	}

	private void setClimatizationBorderAlpha(final float alpha) {
		findViewById(R.id.climatization_border_3).setAlpha(alpha);
	}

	private void setCheapChargingBorderAlpha(final float alpha) {
		findViewById(R.id.cheap_charging_border_3).setAlpha(alpha);
		findViewById(R.id.cheap_charging_border_6).setAlpha(alpha);
	}

	private void showTimerPlaceholder(final View timerView) {
		((TextView) timerView.findViewById(R.id.days)).setText(" - ");
		((TextView) timerView.findViewById(R.id.timeTrigger)).setText(" - ");
		dimTimerView(timerView);
	}

	/**
	 * Dims only the infoLayout child when the view has one, so controls outside it keep full
	 * opacity; otherwise it dims the whole view.
	 */
	private void dimTimerView(final View timerView) {
		final View view = timerView.findViewById(R.id.infoLayout);
		if (view != null) {
			view.setAlpha(0.5f);
		} else {
			timerView.setAlpha(0.5f);
		}
	}

	private void undimTimerView(final View timerView) {
		final View view = timerView.findViewById(R.id.infoLayout);
		if (view != null) {
			view.setAlpha(1f);
		} else {
			timerView.setAlpha(1f);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.submit_timer, menu);

		// Starts dim until hasUnsavedChanges finds a difference; this relies on the first item of
		// the menu being the submit item.
		submitIcon = menu.getItem(0).getIcon();
		submitIcon.setAlpha(127);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// save button hidden while an override timer is active
		menu.getItem(0).setVisible(!hasOverrideTimer());

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = true;
		int resId = item.getItemId();
		if (resId == R.id.menu_save) {
			// Saving with no difference from the baseline does nothing and keeps the screen open.
			if (hasUnsavedChanges()) {
				submitChanges();
			}
		} else if (resId == android.R.id.home) {
			if (hasUnsavedChanges()) {
				showDiscardDialog();
			} else {
				finish();
			}
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Click on any timer will lead to weekly planner timer edit view.
	 */
	public void onTimerClicked(View view) {
		// Both the working copy and the baseline go to the edit screen, so it can hand back both
		// for storeOriginalProfile. The timer index is 0 to 2 by row; for any other view id, no
		// index is put into the bundle.
		Intent intent = new Intent(this, SubHeroWeeklyPlannerEditActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("CHARGING_PROFILE", chargingProfile);
		bundle.putSerializable("ORIGINAL_CHARGING_PROFILE", originalChargingProfile);
		int id = view.getId();
		if (id == R.id.element1) {
			bundle.putInt("timer", 0);
		} else if (id == R.id.element2) {
			bundle.putInt("timer", 1);
		} else if (id == R.id.element3) {
			bundle.putInt("timer", 2);
		}

		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CODE_TIMER);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		// Cancelled or failed results leave the current working copy untouched.
		if ((requestCode == REQUEST_CODE_TIMER || requestCode == REQUEST_CODE_CHARGING) && resultCode == RESULT_OK) {
			chargingProfile = (ChargingProfile) data.getSerializableExtra("CHARGING_PROFILE");
			// The returned working copy is assigned first, so if it differs from the baseline, the
			// baseline is kept rather than overwritten.
			storeOriginalProfile((ChargingProfile) data.getSerializableExtra("ORIGINAL_CHARGING_PROFILE"));
			updateTimerViews();
			updateOverrideTimerUi();
			// Runs after the views are rebuilt; any change of state fires onCheckedChanged, which
			// writes the same value back.
			climatizeSwitch.setChecked(chargingProfile.isClimatizationEnabled());
			updateCheapChargingUi();
		}

	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

		// Before a profile exists, toggles are not recorded, but the icon state is still refreshed
		// below.
		if (chargingProfile != null) {
			int id = buttonView.getId();
			if (id == R.id.climSwitch) {
				chargingProfile.setClimatizationEnabled(isChecked);
				updateTimerViews();
			} else if (id == R.id.cheap_charging_switch) {
				// Without a preferred window, the toggle is not stored, and updateCheapChargingUi
				// then resets the switch from the profile.
				if (chargingProfile.getPreferredCharginWindow() != null) {
					chargingProfile.getPreferredCharginWindow().setEnabled(isChecked);
				}
				updateCheapChargingUi();
				updateTimerViews();
			}
		}
		hasUnsavedChanges();
	}

	public void onTimeframeClicked(View view) {
		Intent intent = new Intent(this, SubHeroWeeklyPlannerCheapChargingActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("CHARGING_PROFILE", chargingProfile);
		bundle.putSerializable("ORIGINAL_CHARGING_PROFILE", originalChargingProfile);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CODE_CHARGING);

	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean handled = false;
		// Back with unsaved changes opens the send-or-discard dialog instead of leaving.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (!hasUnsavedChanges()) {
				handled = super.onKeyDown(keyCode, event);
			} else {
				showDiscardDialog();
				handled = true;
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private void showDiscardDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so the user must choose: the positive button sends and
		// closes, and the negative one closes without sending.
		builder.setMessage(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_SETTINGS_POPUP_DISCARD_NOTE)
				.setCancelable(false)
				.setPositiveButton(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_SETTINGS_POPUP_DISCARD_BTN_SEND,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int id) {
								submitChanges();
							}
						})
				.setNegativeButton(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_SETTINGS_POPUP_DISCARD_BTN_DISCARD,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int id) {
								finish();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private boolean hasOverrideTimer() {
		// Counts as active only when the override timer exists and is enabled; a timer disabled
		// through delete counts as absent.
		return chargingProfile != null && chargingProfile.getOverrideTimer() != null && chargingProfile.getOverrideTimer()
				.isTimerEnabled();
	}

	boolean hasUnsavedChanges() {
		boolean hasUnsavedChanges = false;

		// Besides returning the result, it sets the submit icon's alpha, which is why many places
		// call it only for that side effect.
		if (originalChargingProfile != null) {
			if (!originalChargingProfile.equals(chargingProfile)) {
				hasUnsavedChanges = true;
			}

			if (hasUnsavedChanges) {
				if (submitIcon != null) {
					submitIcon.setAlpha(255);
				}
			} else {
				if (submitIcon != null) {
					submitIcon.setAlpha(127);
				}
			}
		}

		return hasUnsavedChanges;
	}

	@Override
	public void onProgressStopped(final int remoteServiceType, final boolean abort) {
		// A service type of 0 while the remote service still runs locks the rows; any other stop
		// unlocks them through enableTimers.
		if (remoteServiceType == 0 && getRemoteCommunication().getStateManager().isRemoteServiceRunning()) {
			ViewUtils.disableView(overrideTimerRemovableView, nextDepartureText);
			disableAllTimers();
		} else {
			ViewUtils.enableView(overrideTimerRemovableView, nextDepartureText);
			enableTimers();
		}
	}

	void submitChanges() {
		sendChangesAndClose();
	}

	private void sendChangesAndClose() {
		// Listeners are removed and finish is requested before sending, so no profile callback
		// reaches this screen while the send is in progress.
		unregisterAllListeners();
		finish();
		getChargingProfileCommunication().sendChargingProfile(chargingProfile);
		// Starting CHARGING_CONTROL is what makes updateRemoteControlState lock the timers if this
		// screen is opened again while the send runs.
		getRemoteCommunication().getStateManager().startRemoteService(ServiceType.CHARGING_CONTROL);
		chargingProfile = null;
	}

	@Override
	public void onSelection(ServiceType type, RemoteDialogSelection selection) {
		// Any selection other than YES closes without sending.
		if (selection == RemoteDialogSelection.YES) {
			sendChangesAndClose();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(final View v) {
		int id = v.getId();
		if (id == R.id.element1 || id == R.id.element2 || id == R.id.element3) {
			onTimerClicked(v);
		} else if (id == R.id.delete_override_timer) {
			// Deleting only disables the override timer inside the working copy; the change
			// reaches the vehicle only when the user saves.
			chargingProfile.getOverrideTimer().setTimerEnabled(false);
			overrideTimerDeleted = true;
			hasUnsavedChanges();
			updateTimerViews();
			updateOverrideTimerUi();
		}
	}
}
