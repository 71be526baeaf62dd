/*
 * Shows one CBS entry as a pager page: the description, a title header, an icon banner, and a
 * due-date and remaining-distance line coloured by state. onCreate resolves the distance unit,
 * then reads the bundle built by CbsPagerAdapter and precomputes the subline. onCreateView
 * inflates the layout and fills it. A page created with change_title may also fill the action
 * bar's title if that title is still empty.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.util.AppHelper;
import de.torvatec.android.mcv.presenter.util.PoiViewBinder;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.android.remote.model.dto.VehicleStatus.CbsData;
import de.torvatec.android.remote.model.dto.VehicleStatus.CbsData.CbsState;
import de.torvatec.mcv.wear.common.util.UnitsConstants;

import java.util.Locale;

public class SubHeroCbsFragment extends Fragment
{
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before readArguments, because setSubline reads units and distanceUnit.
		this.setDistanceUnit();
		this.readArguments(this.getArguments());
	}

	private void setDistanceUnit()
	{
		this.units = AppHelper.getInstance().getUnits();
		if (this.units == UnitsConstants.Units.IMPERIAL)
		{
			this.distanceUnit = this.getResources().getString(R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_MILE);
		} else {
			this.distanceUnit = this.getResources().getString(R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_KILOMETER);
		}
	}

	private void readArguments(final Bundle arguments)
	{
		if (arguments != null)
		{
			this.cbsData = (CbsData) arguments.getSerializable("cbs");
			// Falls back to -1 when no icon id was passed.
			this.imageId = arguments.getInt("imageId", -1);
			this.title = arguments.getString("title");
			this.changeTitle = arguments.getBoolean("change_title");
			this.setSubline(this.cbsData);

		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		this.rootView = inflater.inflate(R.layout.subhero_status_cbs, container, false);

		this.contentText = (TextView) this.rootView.findViewById(R.id.cbsContent);
		this.dateText = (TextView) this.rootView.findViewById(R.id.cbsDate);
		this.header = (TextView) this.rootView.findViewById(R.id.cbsHeader);
		this.banner = (ImageView) this.rootView.findViewById(R.id.cbsBanner);

		this.updateViews();

		return this.rootView;
	}

	private void updateViews()
	{
		if (this.cbsData != null)
		{
			final String cbsDescription = this.cbsData.getCbsDescription();
			// A null description hides the content text; an empty description is shown as empty
			// text.
			if (cbsDescription == null)
			{
				this.contentText.setVisibility(View.GONE);
			}
			else
			{
				if (Locale.getDefault().getLanguage().equals("ja")) { // Japanese descriptions: strip literal "\n" sequences
					this.contentText.setText(cbsDescription.replace("\\n", ""));
				}
				else
				{
					this.contentText.setText(cbsDescription);
				}
			}

			// A null title hides the header.
			if (this.title == null){
				this.header.setVisibility(View.GONE);
			}
			else
			{
				this.header.setText(this.title);
			}
			this.banner.setImageResource(this.imageId);
			this.dateText.setText(this.subline);
			this.dateText.setTextColor(this.getStateColor(this.cbsData));

			this.updateTitle();
		}
	}

	private void setSubline(final CbsData item)
	{
		final String km = PoiViewBinder.formatDistance(item.getRemainingMileage(), this.units);
		String date = PoiViewBinder.formatMonthYear(item.getCbsDueDate());
		// Subline choice: with both values, the formatted "service in" string combines date,
		// distance and unit. With only a distance, the distance is followed directly by the unit
		// label. With only a date, the date is used as is; with neither, the subline is empty.
		if (km != null && km.length() > 0 && date != null && date.length() > 0)
		{
			date = String.format(this.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_BTN_SUBLINE_SERVICE_IN), date, km, this.distanceUnit);
		}
		else if (km != null && km.length() > 0)
		{
			date = km + this.distanceUnit;
		}
		else if (date == null || date.length() <= 0)
		{
			date = "";
		}
		this.subline = date;
	}


	private void updateTitle(){
		if (this.titleView == null){
			// The title view is looked up once from the action bar's custom view and then cached.
			this.titleView = (TextView) this.getActivity().getActionBar().getCustomView().findViewById(R.id.title);
		}
		if (this.changeTitle){
			if (this.titleView != null){
				// The title is filled only while it is still empty, so a title set by the activity
				// on page changes is not overwritten.
				if (TextUtils.isEmpty(this.titleView.getText()) && !TextUtils.isEmpty(this.title)){
					this.titleView.setText(this.title);
				}
			}
		}
	}

	private int getStateColor(final CbsData item)
	{
		// Blue is the default for a null item, a null state, or a state without a case.
		int colorId = R.color.Blue01;
		if (item != null && item.getState() != null)
		{
			final CbsState state = item.getState();
			switch (state)
			{
			case OK:
				colorId = R.color.Blue01;
				break;
			case OVERDUE:
				colorId = R.color.Orange;
				break;
			case PENDING:
				colorId = R.color.YellowCbs;
				break;
			}
		}
		// getColor turns the resource id into the actual colour value.
		return this.getResources().getColor(colorId);
	}

	private VehicleStatus.CbsData cbsData;
	private TextView contentText;
	private TextView dateText;
	private ImageView banner;
	private TextView header;
	private View rootView;
	private String subline;
	private String distanceUnit;

	private int imageId;

	private TextView titleView;
	private boolean changeTitle;

	private UnitsConstants.Units units;

	private String title;
}
