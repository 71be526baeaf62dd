/*
 * Vehicle status checklist screen: a list of status rows from VehicleStatusAdapter, plus a header
 * that shows either the mileage or a summary of check-control warnings. Every onStart requests the
 * vehicle status; the reply feeds the adapter, stops the progress animation and decides what the
 * header shows. Tapping the warning icon or text opens the message pager for a single message, or
 * the message list for several. Tapping a CBS row opens CbsPagerActivity at that entry, and the
 * last non-CBS row opens the remote screen. The selected vehicle sets the i8 flag that is passed
 * on to the CBS pager.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.hero.HeroActivity;
import de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus.adapter.VehicleStatusAdapter;
import de.torvatec.android.mcv.presenter.util.AppHelper;
import de.torvatec.android.mcv.presenter.util.MapIconUtils;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.android.remote.model.dto.VehicleStatus.CheckControlMessage;
import de.torvatec.mcv.wear.common.util.CarCommonUtils;
import de.torvatec.mcv.wear.common.util.CarStatusUtils;
import de.torvatec.mcv.wear.common.util.UnitsConstants;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class SubHeroCarChecklistActivity extends McvBaseActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The animation runs until the first non-null status arrives in onReceivedVehicleStatus.
		startProgressAnimation();
		setContentView(R.layout.subhero_status_checklist);

		// Units are read once here and then used by onStart and showMileage.
		this.units = AppHelper.getInstance().getUnits();

		final ListView list = (ListView) findViewById(R.id.checklist);
		this.statusAdapter = new VehicleStatusAdapter(this);
		list.setAdapter(statusAdapter);
		list.setEnabled(true);
		list.setClickable(false);
		list.setOnItemClickListener(this);

		this.mileageText = (TextView) this.findViewById(R.id.mileage);
		this.mileageUnitText = (TextView) this.findViewById(R.id.milageUnit);

		this.mileageContainer = this.findViewById(R.id.mileageContainer);

		this.ccmWarningsText = (TextView) this.findViewById(R.id.ccm_warnings);

		this.ccmsContainer = this.findViewById(R.id.ccms);

	}

	@Override
	protected void onStart() {
		super.onStart();

		// The status is requested on every start, so returning to the screen refreshes the data.
		this.getVehicleStatusCommunication().requestVehicleStatus();

        if (this.units == UnitsConstants.Units.IMPERIAL)
        {
            this.mileageUnitText.setText(R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_MILE);
        }
        else {
            this.mileageUnitText.setText(R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_KILOMETER);
        }
	}

	@Override
	public void onReceivedVehicleStatus(final VehicleStatus vehicleStatus, final boolean changed) {
		super.onReceivedVehicleStatus(vehicleStatus, changed);

		// A null status is ignored, which keeps the spinner running and leaves the previous data
		// on screen.
		if (vehicleStatus != null) {
			this.vehicleStatus = vehicleStatus;
			this.statusAdapter.setVehicleStatus(this.vehicleStatus);
			this.stopProgressAnimation();
			this.showCcmWarnings(this.vehicleStatus);
		}
	}

	@Override
	public void onSetSelectedVehicle(final VehicleList.Vehicle vehicle, final boolean changed) {
		super.onSetSelectedVehicle(vehicle, changed);
		this.isI8 = CarCommonUtils.isI8(vehicle);
		// The vehicle is passed to the adapter only once the adapter exists; isI8 is stored either
		// way.
		if (this.statusAdapter != null) {
			this.statusAdapter.setSelectedVehicle(vehicle);
		}
	}

	private void showCcmWarnings(final VehicleStatus vehicleStatus) {
		this.ccms = CarStatusUtils.getFilteredCheckControlMessage(vehicleStatus.getCheckControlMessages());

		// If the vehicle is OK, the mileage is shown and the warnings are hidden. Otherwise the
		// warning block is shown instead, with an icon and a message count.
		if (CarStatusUtils.isVehicleOk(vehicleStatus)) {
			this.showMileage(vehicleStatus);
		}
		else {

			this.mileageContainer.setVisibility(View.GONE);

			this.ccmsContainer.setVisibility(View.VISIBLE);

			final ImageView imageView = (ImageView) this.ccmsContainer.findViewById(R.id.ccm1);

			// The icon choice starts from the first message, then takes the last message with
			// priority 2, then the last with priority 1, so priority 1 beats priority 2. For
			// example, priorities [3, 2, 1, 2] give index 3 after the first loop and index 2 after
			// the second.
			CheckControlMessage lastCcm = ccms.get(0);
			for (final CheckControlMessage ccm : ccms) {
				if (ccm.getPriority() == 2)
					lastCcm = ccm;
			}
			for (final CheckControlMessage ccm : ccms) {
				if (ccm.getPriority() == 1)
					lastCcm = ccm;
			}

			final Drawable ccmIcon = MapIconUtils.getCcmStatusIcon(this, lastCcm);
			imageView.setImageDrawable(ccmIcon);
			imageView.setVisibility(View.VISIBLE);
			// The tag holds the first message, not the message whose icon is shown.
			imageView.setTag(this.ccms.get(0));

			// For example, three messages use the plural text formatted with 3.
			if (this.ccms.size() == 1) {
				this.ccmWarningsText.setText(this.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_NOTE_WARNING_SINGULAR, this.ccms.size()));
			}
			else {
				this.ccmWarningsText.setText(this.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_NOTE_WARNING_PLURAL1, this.ccms.size()));
			}

			this.ccmWarningsText.setClickable(true);
		}
	}

	private void showMileage(final VehicleStatus vehicleStatus) {
		final DecimalFormat f = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
		f.setMaximumFractionDigits(0);

		if (this.units == UnitsConstants.Units.IMPERIAL) {
			// Kilometres are multiplied by 0.62137 and rounded to whole numbers by the locale
			// formatter. For example, 10000 becomes 6214, shown as 6,214 in an English locale.
			this.mileageText.setText(f.format(0.62137 * vehicleStatus.getMileage()));
		}
		else {
			this.mileageText.setText(f.format(vehicleStatus.getMileage()));
		}
		// Replaces the unit label set in onStart with the app-wide distance label.
		this.mileageUnitText.setText(AppHelper.getInstance().getDistanceUnitLabel());
		this.mileageContainer.setVisibility(View.VISIBLE);
		this.ccmsContainer.setVisibility(View.GONE);

		this.ccmWarningsText.setText(R.string.SID_CE_BMWIREMOTE_STATUS_VEHLICEINFO_NOTE_STATUS_OK);

		this.ccmWarningsText.setClickable(false);
	}

	public void onCcmClicked(final View view) {
		// A null or empty list does nothing. One message opens the pager directly; more open the
		// list screen.
		if (this.ccms != null && !this.ccms.isEmpty()) {
			if (this.ccms.size() == 1) {
				this.openCcmPager(0);
			}
			else {

				final Intent intent = new Intent(this, SubHeroCcmListActivity.class);
				this.startActivity(intent);
			}
		}
	}

	/**
	 * Uses the same routing as onCcmClicked.
	 */
	public void onCcmTextClicked(final View view) {

		if (this.ccms != null && !this.ccms.isEmpty()) {
			if (this.ccms.size() == 1) {
				this.openCcmPager(0);
			}
			else {

				final Intent intent = new Intent(this, SubHeroCcmListActivity.class);
				this.startActivity(intent);
			}
		}
	}

	private void openCcmPager(final int pos) {
		final List<CheckControlMessage> ccms = this.ccms;
		final Intent intent = new Intent(this, CcmPagerActivity.class);
		// The pager is started with the message object as "ccMsg"; no position extra is sent.
		intent.putExtra("ccMsg", ccms.get(pos));
		this.startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final boolean result;

		switch (item.getItemId()) {
		case android.R.id.home:
			final Intent intent = new Intent(this, HeroActivity.class);
			// CLEAR_TOP brings an existing HeroActivity to the front and closes the activities
			// above it, instead of stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View clickedView, final int position, final long id) {

		// Rows without a CBS entry return null here.
		final VehicleStatus.CbsData cbsItem = this.statusAdapter.getCbsItem(position);
		if (cbsItem != null) {
			// The position is the entry's index in the status's full, unfiltered CBS list, found
			// with equals; it is -1 if the entry is absent.
			final int cbsPagerPosition = this.vehicleStatus.getCbsData().indexOf(cbsItem);
			final Intent cbsIntent = new Intent(this, CbsPagerActivity.class);
			final Bundle cbsBundle = new Bundle();
			cbsBundle.putSerializable("cbsMsg", cbsItem);
			cbsBundle.putBoolean("is_i8", this.isI8);
			cbsBundle.putInt("cbs_pager_position", cbsPagerPosition);
			// The range unit is passed in lowercase when present.
			if (this.vehicleStatus.getRangeUnit() != null && this.vehicleStatus.getRangeUnit().name() != null){
				cbsBundle.putString("range_unit", this.vehicleStatus.getRangeUnit().name().toLowerCase());
			}
			cbsIntent.putExtras(cbsBundle);
			this.startActivity(cbsIntent);
		} else if (position == this.statusAdapter.getCount() - 1) {
			this.startActivity(new Intent(this, SubHeroRemoteActivity.class));
		}
	}

	private boolean isI8;

	private TextView ccmWarningsText;
	private TextView mileageText;
	private TextView mileageUnitText;
	private VehicleStatusAdapter statusAdapter;

	private List<CheckControlMessage> ccms;

	private View mileageContainer;
	private View ccmsContainer;

	private VehicleStatus vehicleStatus;

	private UnitsConstants.Units units;
}
