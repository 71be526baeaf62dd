/*
 * Shows navigation guidance on the watch: a GridViewPager of maneuvers plus an instruction bar for
 * the current one. Maneuvers arrive as wearable data items under "/maneuvers"; the first one
 * received replaces the adapter with one sized by "allmansize", later ones are added to it, and
 * index 0 refreshes the bar. Selecting a page shows that row's maneuver in the bar. A successful
 * route response or a stop message finishes the activity without notifying the other side, an
 * error response shows its text and finishes after two seconds, and any other destroy sends
 * GuidingStopMessage.
 */
package de.torvatec.android.mcv.wear.navigation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.GridViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;
import com.calvoto.remote.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.wear.app.AbstractActivityWithService;
import de.torvatec.android.mcv.wear.tools.ShapeWear;
import de.torvatec.mcv.wear.common.messages.navigation.GuidingStopMessage;
import de.torvatec.mcv.wear.common.messages.navigation.RouteResponseMessage;
import de.torvatec.mcv.wear.common.messages.navigation.WearManeuverData;

import java.util.List;

public class ActivityGuiding extends AbstractActivityWithService {
	private View instructionBar;
	private View instructionBar2;
	private TextView tvInstructionHead;
	private TextView tvInstructionSub;
	private TextView tvManeuverDistance;
	private ImageView ivDirectionIcon;
	private TextView tvArrivalTime;
	private TextView tvRemainingDistance;
	private GridViewPager pager;
	private ManeuverGridPagerAdapter adapter;
	/**
	 * Set on the data thread before the init runnable runs; later items post add runnables queued
	 * after it, and those read the adapter field when they run, so they reach the new adapter.
	 */
	private boolean isAdapterInit = false;
	/**
	 * True means onDestroy sends GuidingStopMessage; every finish triggered by a message from the
	 * other side clears it first.
	 */
	private boolean closeOnDestroy = true;
	/**
	 * Index of the last maneuver received, used only to log gaps in the sequence.
	 */
	private int lastDataIdx = -1;
	private View titleContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int layoutId = ShapeWear.useRect() ? R.layout.activity_guiding : R.layout.activity_guiding_round;
		View view = getLayoutInflater().inflate(layoutId, null);

		setContentView(view);
		tvInstructionHead = (TextView) view.findViewById(R.id.tv_instruction_head);
		tvInstructionSub = (TextView) view.findViewById(R.id.tv_instruction_sub);
		tvManeuverDistance = (TextView) view.findViewById(R.id.tv_maneuver_distance);
		ivDirectionIcon = (ImageView) view.findViewById(R.id.iv_direction_icon);
		tvRemainingDistance = (TextView) view.findViewById(R.id.tv_remaining_distance);
		tvArrivalTime = (TextView) view.findViewById(R.id.tv_arrival_time);
		instructionBar = view.findViewById(R.id.instruction_bar);
		instructionBar2 = view.findViewById(R.id.instruction_bar2);
		titleContainer = view.findViewById(R.id.title_container);

		pager = (GridViewPager) findViewById(R.id.maneuver_pager);
		// Placeholder adapter until the first maneuver item arrives and init is called on a
		// replacement.
		adapter = new ManeuverGridPagerAdapter(getFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new GridViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int row, int column, float rowOffset, float columOffset, int rowOffsetPixels, int columnOffsetPixels) {
			}

			@Override
			public void onPageSelected(int row, int column) {
				// The row number is used as the maneuver index; a row without data shows an error
				// text instead.
				WearManeuverData wearManeuverData = adapter.getData(row);
				if (wearManeuverData != null) {
					updateInstructionBar(wearManeuverData);
				} else {
					updateInstructionBarError("No guiding information available");
				}
			}

			@Override
			public void onPageScrollStateChanged(int stat) {
			}
		});
	}

	@Override
	public void onDataChanged(DataEventBuffer dataEvents, GoogleApiClient googleApiClient) {
		L.d("onTransportDataChanged(): " + dataEvents);

		List<DataEvent> events = FreezableUtils.freezeIterable(dataEvents);

		for (DataEvent event : events) {
			if (event.getType() == DataEvent.TYPE_CHANGED) {

				final String path = event.getDataItem().getUri().getPath();

				if (path.startsWith("/maneuvers")) {
					final DataMapItem dataMapItem = DataMapItem.fromDataItem(event.getDataItem());
					final WearManeuverData wearManeuverData = new WearManeuverData(dataMapItem, googleApiClient);
					int dataIdx = wearManeuverData.getIndex();
					// Index 0 starts a new set and sets lastDataIdx to -1 instead of 0. For later
					// items, with lastDataIdx 3 and dataIdx 6 the warning reports 3 -> 5.
					if (dataIdx == 0) {
						// a new set of instructions
						lastDataIdx = -1;
					} else {
						if (dataIdx > lastDataIdx + 1) {
							L.w("Missing data for index: " + lastDataIdx + " -> " + (dataIdx - 1));
						}
						lastDataIdx = dataIdx;
					}
					// Read from every item but used only when the first item sizes the new
					// adapter.
					final int maxCount = dataMapItem.getDataMap().getInt("allmansize");
					if (!isAdapterInit) {
						isAdapterInit = true;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adapter = new ManeuverGridPagerAdapter(ActivityGuiding.this.getFragmentManager());
								adapter.init(maxCount);
								pager.setAdapter(adapter);
								// re-add the maneuver data, the adapter has been replaced
								adapter.add(wearManeuverData);
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adapter.add(wearManeuverData);
							}
						});
					}

					// Only the first maneuver updates the bar here; others reach the bar when
					// their page is selected.
					if (wearManeuverData.getIndex() == 0) {
						// update the instructions bar with the new values
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								updateInstructionBar(wearManeuverData);
							}
						});
					}

				} else {
					L.d("Unrecognized path: " + path);
				}

			} else if (event.getType() == DataEvent.TYPE_DELETED) {
				L.d("DataItem Deleted", event.getDataItem().toString());
			} else {
				L.d("Unknown data event type", "Type = " + event.getType());
			}
		}
	}

	@Override
	public void onMessageReceived(AbstractTransport transport, String from, AbstractMessage message) {
		if (message instanceof RouteResponseMessage) {
			RouteResponseMessage resp = (RouteResponseMessage) message;
			if (resp.isError()) {
				showErrorMsg(resp.getErrorMessage());
				L.d("display error: " + resp.getErrorMessage());
			} else {
				L.d("started second guiding activity");
				// A successful route response ends this screen.
				closeOnDestroy = false; // don't send a stop message
				finish();
			}
		} else if (message instanceof GuidingStopMessage) {
			L.d("GuidingStopMessage");
			closeOnDestroy = false;
			finish();
		}
	}

	private void showErrorMsg(final String errorMessage) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView errorText = (TextView) findViewById(R.id.error_text);
				errorText.setText(errorMessage);
				findViewById(R.id.error_container).setVisibility(View.VISIBLE);
				// The Handler is created inside the UI runnable, so the delayed finish runs on the
				// main thread 2000 ms after the error appears.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						closeOnDestroy = false;
						finish();
					}
				}, 2000l);

			}
		});
	}

	@Override
	protected void onDestroy() {
		// True unless a message from the other side ended guiding, so closing the screen any other
		// way sends a stop.
		if (closeOnDestroy) {
			// tell the other side to stop guiding
			service.sendMessage(new GuidingStopMessage());
		}
		super.onDestroy();
	}

	/**
	 * Both animators auto-cancel, so starting the 600 ms fade-in from 0 to 1 cancels the 200 ms
	 * fade-out on the same view; the visible effect is alpha dropping to 0 and rising to 1.
	 */
	private void fade(final View view) {
		ObjectAnimator animation = new ObjectAnimator();
		animation.setAutoCancel(true);
		animation.setTarget(view);
		animation.setFloatValues(1f, 0f);
		animation.setPropertyName("alpha");
		animation.setDuration(200);
		animation.setStartDelay(0);
		animation.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				ObjectAnimator fadein = new ObjectAnimator();
				fadein.setAutoCancel(true);
				fadein.setTarget(view);
				fadein.setFloatValues(0f, 1f);
				fadein.setPropertyName("alpha");
				fadein.setDuration(600);
				fadein.setStartDelay(0);
				fadein.start();
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		animation.start();
	}

	private void updateInstructionBarError(String errorMsg) {

		// double bar is not needed for error
		instructionBar2.setVisibility(View.GONE);

		tvManeuverDistance.setText("");
		tvInstructionHead.setText(errorMsg);
		tvInstructionSub.setText("");
		// The icon is hidden and, unlike the texts, not faded back in, so it stays hidden until
		// updateInstructionBar fades it.
		ivDirectionIcon.setAlpha(0f);

		fade(tvManeuverDistance);
		fade(tvInstructionHead);
		fade(tvInstructionSub);
	}

	private void updateInstructionBar(WearManeuverData maneuver) {
		if (maneuver != null) {
			instructionBar.setVisibility(View.VISIBLE);
			instructionBar2.setVisibility(View.VISIBLE);
			// The title container is null-checked because a layout may not contain it.
			if (titleContainer != null) {
				titleContainer.setVisibility(View.VISIBLE);
			}
			tvManeuverDistance.setText(maneuver.getManeuverDistance());
			tvInstructionHead.setText(maneuver.getInstructionHead());
			// Without a sub line the head gets 3 lines and the sub view is hidden; with one, the
			// head gets 2 lines and the sub is shown.
			if (maneuver.getInstructionSub() == null || maneuver.getInstructionSub().isEmpty()) {
				tvInstructionHead.setMaxLines(3);
				tvInstructionSub.setVisibility(View.GONE);
			} else {
				tvInstructionHead.setMaxLines(2);
				tvInstructionSub.setVisibility(View.VISIBLE);
				tvInstructionSub.setText(maneuver.getInstructionSub());
			}
			tvArrivalTime.setText(maneuver.getArrivalTime());
			tvRemainingDistance.setText(maneuver.getDistanceToTarget());

			Resources res = getResources();
			// Looks up "man_" plus the icon name among drawables of the app's package, e.g.
			// "icon_drive" finds man_icon_drive; getIdentifier returns 0 when no such drawable
			// exists, which falls back to the straight icon.
			int iconId = res.getIdentifier("man_" + maneuver.getIconResourceName(),
					res.getResourceTypeName(R.drawable.man_icon_drive),
					res.getResourcePackageName(R.drawable.man_icon_drive));
			if (iconId != 0) {
				ivDirectionIcon.setImageResource(iconId);
			} else {
				ivDirectionIcon.setImageResource(R.drawable.man_icon_straight);
			}

			fade(tvManeuverDistance);
			fade(tvInstructionHead);
			fade(tvInstructionSub);
			fade(tvArrivalTime);
			fade(tvRemainingDistance);
			fade(ivDirectionIcon);
		}
	}
}
