/*
 * Header for points of interest that shows either one record's details or a list title with a
 * visibility switch. Each show* method binds its data, which may set currentHeaderHeight, and then
 * calls updateStyle. updateStyle picks one of three inflated sub-layouts, may resize it and
 * reports to the HeaderLayoutListener whether it expanded. Call setMinMaxHeights before showing
 * content, or both height bounds stay 0. The list modes keep at most one preference listener
 * registered, swapping it on each call.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.AddressFormatter;
import de.torvatec.android.communicate.common.MobilityAlgorithm;
import de.torvatec.android.communicate.sqlite.BikegroupRecord;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.ChargingstationRecord;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.communicate.utils.PermissionHelper;
import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.util.MapIconUtils;
import de.torvatec.android.mcv.presenter.util.PoiViewBinder;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.model.dto.RangeSpiderData;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.util.CarCommonUtils;

import java.util.Locale;

public class PoiDetailHeaderView extends LinearLayout {

	/**
	 * Uses PoiDetailStyle to apply style for details view.
	 */
	private class PoiDetailLoaderCallbacks implements LoaderCallbacks<Cursor> {

		/**
		 * The style is fixed per request, so a finished load applies the style it was requested
		 * with.
		 */
		private final PoiDetailStyle style;
		private final boolean showRating;

		public PoiDetailLoaderCallbacks(final PoiDetailStyle style, final boolean showRating) {
			this.showRating = showRating;
			this.style = style;
		}

		@Override
		public void onLoaderReset(final Loader<Cursor> loader) {
		}

		@Override
		public Loader<Cursor> onCreateLoader(final int id, final Bundle arguments) {
			// Only id 1234 is handled; any other id returns null.
			Loader<Cursor> loader = null;
			switch (id) {
			case 1234:

				L.debug("PoiLoad create " + arguments.getLong("poi_id"));
				// The loader is built from the Poi content URI and the poi_id that loadPoi puts
				// into the bundle. A null bundle would throw at getLong.
				loader = com.robotoworks.mechanoid.db.SQuery.c().a("_id", " = ", arguments.getLong("poi_id"))
						.d(CDCommContract.Poi.CONTENT_URI, (String[]) null);
				break;

			default:
				break;
			}
			return loader;
		}

		@Override
		public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {

			// A null or empty cursor leaves the header unchanged; only the first row is used.
			if (data != null && data.getCount() > 0) {
				data.moveToFirst();
				final PoiRecord poiRecord = PoiRecord.fromCursor(data);
				L.debug("PoiLoad " + poiRecord.getId() + " " + poiRecord.getName() + " " + poiRecord.getStreet());

				// Binding sets currentHeaderHeight before updateStyle, and the expanding path
				// applies that height to the active layout, so this order matters.
				bindPoi(poiRecord, this.showRating);

				updateStyle(this.style);
			}

		}

	}

	/**
	 * There are three sub-layouts. DETAIL_CHARGING_STATION and DETAIL_BIKE use the cs detail
	 * layout, LIST_LOCAL_SEARCH and DETAIL_DESTINATION use the ls layout, the other LIST_* styles
	 * use the list filter layout, and EMPTY keeps the cs detail layout invisible.
	 */
	public enum PoiDetailStyle {
		EMPTY, DETAIL_CHARGING_STATION, DETAIL_BIKE, LIST_LOCAL_SEARCH, LIST_CHARGING_STATION, LIST_FAVORITE, LIST_BIKE, LIST_DESTINATION, DETAIL_DESTINATION
	}

	/**
	 * onExpandedChanged receives computeExpanded's result after every style update.
	 * HeaderClickListener calls onHeaderClicked on the view's context, not on the listener set
	 * through setOnHeaderLayoutUpdatedListener.
	 */
	public interface HeaderLayoutListener {

		void onExpandedChanged(boolean expanded);

		void onHeaderClicked(View view);

	}

	/**
	 * Stays null in the layout editor preview; the show*List methods dereference it.
	 */
	AppSettings appSettings = null;

	/**
	 * View that holds the view elements visible. Direct manipulations of those are then needed.
	 */
	private View activeFilterView;

	/**
	 * Changes of the view hierarchy will result in a layout recalculation needed of higher views in the hierarchy. Thus resizing is applied on the owning view.
	 */
	private HeaderLayoutListener headerLayoutListener;

	/**
	 * Just store the context for inner classes.
	 */
	Context context;

	/**
	 * minHeight and maxHeight are 0 until setMinMaxHeights is called.
	 */
	private int minHeight;
	private int maxHeight;
	/**
	 * Set by the bind methods and computeExpanded; on an expanding update it becomes the active
	 * sub-layout's height.
	 */
	private int currentHeaderHeight;
	/**
	 * Package-visible so DestinationsPreferenceListener can set it; each show*List call reassigns
	 * it.
	 */
	Switch toggleSwitch;
	/**
	 * Holds the only listener this view has registered with appSettings, so it can be unregistered
	 * on the next list call.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

	/**
	 * Assigned only in the constructor and null in edit mode; it feeds reachability binding and
	 * gates the distance calculation.
	 */
	private VehicleList.Vehicle selectedVehicle;

	public PoiDetailHeaderView(Context context, AttributeSet attrs) {

		super(context, attrs);

		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// attachToRoot is true, so the header layout becomes this view's children and the
		// findViewById calls below search it.
		inflater.inflate(R.layout.poi_detail_cs_detail_header, this, true);

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.layoutPoiHeaderMain);
		mainLayout.setOnClickListener(new HeaderClickListener(this));
		// Starts in EMPTY without firing a layout update; no HeaderLayoutListener can be
		// registered yet.
		applyStyle(PoiDetailStyle.EMPTY, false);
		
		// Skipped in the layout editor preview, which leaves appSettings and selectedVehicle null.
		if (!isInEditMode()){
		appSettings = AppSettings.getInstance();
		
		selectedVehicle = CommunicationFactory2.getDataManager(context).getSelectedVehicle();
		}
		
		// applyStyle hides this button except in LIST_FAVORITE when contact permission is granted.
		findViewById(R.id.poi_cs_import_contact).setOnClickListener(new ContactImportClickListener(this, context));
	}

	/**
	 * @param newListener layout listener that is informed about layout changes triggered by this view. Only one listener can be registered. If there is already one
	 *            existing, it is overwritten.
	 */
	public void setOnHeaderLayoutUpdatedListener(HeaderLayoutListener newListener) {
		headerLayoutListener = newListener;
	}

	/**
	 * First resets all three sub-layouts and the import button to GONE, so exactly the layout for
	 * the new style, or none, becomes visible.
	 */
	private void applyStyle(final PoiDetailStyle style, final boolean fireLayoutUpdateIfRequired) {
		final View vgTopPadding = findViewById(R.id.poi_header_layout_cs_detail);
		vgTopPadding.setVisibility(View.GONE);
		final View vgFilterPadding = findViewById(R.id.poi_header_layout_cs_list_filter);
		vgFilterPadding.setVisibility(View.GONE);
		findViewById(R.id.poi_header_layout_ls_detail).setVisibility(View.GONE);
		findViewById(R.id.poi_cs_import_contact).setVisibility(View.GONE);
		setClickable(true);

		switch (style) {
		case EMPTY:
			// INVISIBLE rather than GONE, so the empty header still takes up space.
			vgTopPadding.setVisibility(View.INVISIBLE);
			break;

		// There is no break: favourites fall through and show the filter layout like the other
		// lists, after the import button when permission exists.
		case LIST_FAVORITE:
			if (PermissionHelper.hasContactPermission(context.getApplicationContext())) {

				findViewById(R.id.poi_cs_import_contact).setVisibility(View.VISIBLE);
			}
		case LIST_BIKE:
		case LIST_CHARGING_STATION:
		case LIST_DESTINATION:
			vgFilterPadding.setVisibility(View.VISIBLE);
			activeFilterView = vgFilterPadding;
			break;

		case LIST_LOCAL_SEARCH:
		case DETAIL_DESTINATION:
			findViewById(R.id.poi_header_layout_ls_detail).setVisibility(View.VISIBLE);
			activeFilterView = findViewById(R.id.poi_header_layout_ls_detail);
			break;

		case DETAIL_CHARGING_STATION:
		case DETAIL_BIKE:
			vgTopPadding.setVisibility(View.VISIBLE);
			activeFilterView = vgTopPadding;
			break;

		}
		setClickable(true);
		setOrientation(LinearLayout.HORIZONTAL);

		// Only on expansion does the active layout get currentHeaderHeight. For example, after
		// setMinMaxHeights(60, 120), a station with name, address and reachability gets 120.
		if (fireLayoutUpdateIfRequired) {
			View shiftTarget = activeFilterView;
			shiftTarget.getLayoutParams().height = getCurrentHeaderHeight();
			requestLayout();
		}
	}

	public void showBikeDetail(final BikegroupRecord bikeRecord) {
		bindBikeGroup(bikeRecord);
		updateStyle(PoiDetailStyle.DETAIL_BIKE);
	}

	/**
	 * A null record does nothing. With no selected vehicle, no status, no position or a latitude
	 * of exactly 0, the record is only reloaded. Otherwise its values are recomputed from the
	 * car's position and electric ranges before binding.
	 */
	public void showChargingStationDetail(final ChargingstationRecord chargingstationRecord, final VehicleStatus vehicleStatus, final MobilityAlgorithm.ReachabilityCalculation reachabilityCalculation) {
		if (chargingstationRecord != null) {
			if (selectedVehicle == null || vehicleStatus == null || vehicleStatus.getPosition() == null || vehicleStatus.getPosition().getLatitude() == 0) {
				chargingstationRecord.reload();
			}else{
			
				// The range spider is read from the data manager's current selected vehicle, not
				// from the selectedVehicle field.
				RangeSpiderData.RangeSpider rangeSpider = CommunicationFactory2.getDataManager(context.getApplicationContext()).getSelectedVehicle().getRangeSpider();
				MobilityAlgorithm.calculatePoiDistance2car(chargingstationRecord, 
														   vehicleStatus.getPosition().getLatitude(), 
														   vehicleStatus.getPosition().getLongitude(), 
														   vehicleStatus.getRemainingRangeElectric(), 
														   vehicleStatus.getMaxRangeElectric(), 
														   reachabilityCalculation, 
														   CarCommonUtils.isI8(selectedVehicle),
														   rangeSpider);
				// The save must come before bindChargingStation, because binding begins with
				// record.reload().
				chargingstationRecord.save();
			}
			bindChargingStation(chargingstationRecord);
			updateStyle(PoiDetailStyle.DETAIL_CHARGING_STATION);
		}
	}

	public void showLocalSearchDetail(final long poiId, final boolean showRating, final LoaderManager loaderManager) {
		// The header updates later, when the loader delivers the row.
		loadPoi(PoiDetailStyle.LIST_LOCAL_SEARCH, loaderManager, poiId, showRating);
	}

	public void showDestinationDetail(final long id, final LoaderManager loaderManager) {
		loadPoi(PoiDetailStyle.DETAIL_DESTINATION, loaderManager, id, false);
	}

	public void restartPoiLoader(final LoaderManager loaderManager) {
		// Only destroys loader 1234, so no pending result reaches the header; nothing is restarted
		// here.
		loaderManager.destroyLoader(1234);
	}

	private void loadPoi(final PoiDetailStyle style, final LoaderManager loaderManager, final long id, boolean showRating) {
		final Bundle args = new Bundle();
		args.putLong("poi_id", id);

		L.debug("PoiLoad restart " + id);
		// Destroying first discards any earlier load for id 1234, so only a fresh query, reported
		// to callbacks with this style and showRating, updates the header.
		loaderManager.destroyLoader(1234);
		loaderManager.restartLoader(1234, args, new PoiDetailLoaderCallbacks(style, showRating));
	}

	public void showChargingStationList() {
		((TextView) findViewById(R.id.poi_cs_list_text)).setText(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATIONS_TITLE);

		toggleSwitch = (Switch) findViewById(R.id.poi_cs_list_text_toggle);
		// The old change listener is removed before setChecked, so loading the stored value is not
		// written straight back to settings.
		toggleSwitch.setOnCheckedChangeListener(null);
		toggleSwitch.setChecked(appSettings.isShowChargingStations());
		toggleSwitch.setOnCheckedChangeListener(new ToggleCheckedListener(this));

		// Unregistering first keeps a single preference listener attached to appSettings, however
		// often the list modes switch.
		if (preferenceListener != null) {
			appSettings.unregisterPreferenceListener(preferenceListener);
		}
		preferenceListener = new ChargingStationPrefListener(this);
		appSettings.registerPreferenceListener(preferenceListener);
		updateStyle(PoiDetailStyle.LIST_CHARGING_STATION);
	}

	public void showBikeList() {
		((TextView) findViewById(R.id.poi_cs_list_text)).setText(R.string.SID_CE_BMWIREMOTE_MOBILITY_ROOTING_BIKE_TITLE);
		toggleSwitch = (Switch) findViewById(R.id.poi_cs_list_text_toggle);
		toggleSwitch.setOnCheckedChangeListener(null);
		toggleSwitch.setChecked(appSettings.isShowBikes());
		toggleSwitch.setOnCheckedChangeListener(new ChargingStationToggleListener(this));

		if (preferenceListener != null) {
			appSettings.unregisterPreferenceListener(preferenceListener);
		}
		preferenceListener = new BikesPrefListener(this);
		appSettings.registerPreferenceListener(preferenceListener);
		updateStyle(PoiDetailStyle.LIST_BIKE);
	}

	public void showFavoritesList() {
		((TextView) findViewById(R.id.poi_cs_list_text)).setText(R.string.SID_CE_BMWIREMOTE_MOBILITY_CURL_BTN_FAVORITES_ON);
		toggleSwitch = (Switch) findViewById(R.id.poi_cs_list_text_toggle);
		toggleSwitch.setOnCheckedChangeListener(null);
		toggleSwitch.setChecked(appSettings.isShowFavorites());
		toggleSwitch.setOnCheckedChangeListener(new BikesToggleListener(this));

		if (preferenceListener != null) {
			appSettings.unregisterPreferenceListener(preferenceListener);
		}
		preferenceListener = new FavoritesPrefListener(this);
		appSettings.registerPreferenceListener(preferenceListener);
		updateStyle(PoiDetailStyle.LIST_FAVORITE);
	}

	/**
	 * Decides which lines show and the target height. For example, a name different from the
	 * address with reachability shown gives a visible address and name and maxHeight. A name equal
	 * to the address, ignoring case, clears the address and hides it when reachability shows,
	 * giving minHeight.
	 */
	private void bindChargingStation(final ChargingstationRecord record) {
		if (record == null) {
			clearDetails();
		} else {
			record.reload();
			getIconImageView().setImageResource(MapIconUtils.getChargingStationIcon(record));
			getIconImageView().setVisibility(View.VISIBLE);
			
			
			final TextView reachabilityView = (TextView) findViewById(R.id.poi_reachability);

			final boolean showReachability = PoiViewBinder.bindChargingstationReachability(reachabilityView, selectedVehicle, record);

			
			final String address = AddressFormatter.getLocalizedAddress(record);

			// getName() must be non-null here, since equalsIgnoreCase is called on it.
			final boolean showAddress = !record.getName().equalsIgnoreCase(address);

			String addressText = "";

			if (showAddress) {
				addressText = address;
			}
			setAddressText(addressText);
			getAddressTextView().setVisibility(!showAddress && showReachability ? View.GONE : View.VISIBLE);

			String nameText = null;
			// For example, an empty name with both address and reachability shown leaves nameText
			// null, and the name line is then hidden.
			if (!TextUtils.isEmpty(record.getName()) || !showAddress || !showReachability) {
				nameText = capitalizeFirst(record.getName().trim());
			}
			setNameText(nameText);
			getNameTextView().setVisibility(nameText != null || !showReachability? View.VISIBLE : View.GONE);

			currentHeaderHeight = (nameText != null && showAddress && showReachability) ? maxHeight : minHeight;
		}
	}

	/**
	 * Bike groups show name, rental info in the reachability line and an icon. The address line is
	 * hidden and the height is always minHeight.
	 */
	private void bindBikeGroup(final BikegroupRecord record) {
		if (record == null) {
			clearDetails();
		} else {
			record.reload();
			setNameText(record.getName());
			getAddressTextView().setVisibility(View.GONE);
			final TextView reachabilityView = (TextView) findViewById(R.id.poi_reachability);
			reachabilityView.setVisibility(View.VISIBLE);
			PoiViewBinder.bindBikegroupRentals(reachabilityView, record);
			getIconImageView().setImageResource(MapIconUtils.getBikeGroupIcon(record));
			getIconImageView().setVisibility(View.VISIBLE);

			currentHeaderHeight = minHeight;
		}
	}

	/**
	 * Fills the ls sub-layout's own views, not the poi_name, poi_address and poi_icon views that
	 * clearDetails resets.
	 */
	private void bindPoi(final PoiRecord record, boolean showRating) {
		if (record == null) {
			clearDetails();
		} else {
			record.reload();
			final ImageView iconView = (ImageView) findViewById(R.id.poi_ls_icon);

			final TextView nameTextView = (TextView) findViewById(R.id.poi_ls_name);

			final RatingBar ratingBar = (RatingBar) findViewById(R.id.poi_ls_ratingBar);

			final View addressContainerView = (View) findViewById(R.id.list_item_poi_line2);
			final TextView addressView = (TextView) addressContainerView.findViewById(R.id.poi_ls_name_address);
			iconView.setImageResource(MapIconUtils.getPoiListIcon(record));

			final TextView reachabilityView = (TextView) findViewById(R.id.poi_ls_reachability);

			final boolean showReachability = PoiViewBinder.bindPoiReachability(reachabilityView, selectedVehicle, record);

			
			String address = record.getFormattedAddress();
			// When the formatted address is null or empty, the localized address is used instead,
			// with a leading comma stripped.
			if (address == null || address.equals("")) {
				address = AddressFormatter.getLocalizedAddress(record);
				
				if (address.startsWith(",")) {
					address = address.substring(1).trim();
				}

			} 
			
			boolean addressAvailable = address != null && !address.isEmpty();
			
			if (addressAvailable) {
				// The address is parsed as HTML, so markup in it is rendered rather than shown as
				// text.
				addressView.setText(Html.fromHtml(address));
			}

			// The address line shows only when there is an address and reachability is also shown.
			addressContainerView.setVisibility(addressAvailable && showReachability? View.VISIBLE : View.GONE);

			ratingBar.setRating((float) record.getRating());
			ratingBar.setVisibility(showRating ? View.VISIBLE : View.GONE);

			String nameText = null;
			// For example, an empty name with an address, reachability and showRating false gives
			// a null name, a hidden name line and minHeight. With showRating true the name shows
			// as "" and the height is maxHeight.
			if (!TextUtils.isEmpty(record.getName()) || !addressAvailable || !showReachability || showRating) {
				nameText = capitalizeFirst(record.getName() == null ? "" : record.getName().trim());
			}

			nameTextView.setText(nameText);
			nameTextView.setVisibility(nameText == null ? View.GONE : View.VISIBLE);

			currentHeaderHeight = (nameText != null && addressAvailable && showReachability) ? maxHeight : minHeight;
		}
	}

	/**
	 * Upper-cases only the first character, using the default locale: "station" becomes "Station".
	 * Empty input comes back unchanged; null input throws.
	 */
	private String capitalizeFirst(String stringToCapitalize) {
		String capitalized = stringToCapitalize;
		if (!stringToCapitalize.isEmpty()) {
			capitalized = stringToCapitalize.substring(0, 1).toUpperCase(Locale.getDefault()) + stringToCapitalize.substring(1);
		}
		return capitalized;
	}

	private void clearDetails() {
		// Resets only the shared detail views; the ls sub-layout that bindPoi fills is left as it
		// was.
		setNameText("");
		setAddressText("");
		getIconImageView().setVisibility(View.INVISIBLE);
	}

	private void setNameText(final String name) {
		getNameTextView().setText(name);
	}

	private void setAddressText(final String address) {
		getAddressTextView().setText(address);
	}

	private TextView getNameTextView() {
		return (TextView) findViewById(R.id.poi_name);
	}

	private TextView getAddressTextView() {
		return (TextView) findViewById(R.id.poi_address);
	}

	private ImageView getIconImageView() {
		return (ImageView) findViewById(R.id.poi_icon);
	}

	public void showDestinationList() {
		((TextView) findViewById(R.id.poi_cs_list_text)).setText(R.string.SID_CE_BMWIREMOTE_MOBILITY_LOCATIONS_BTN_LAST_DESTINATIONS);
		toggleSwitch = (Switch) findViewById(R.id.poi_cs_list_text_toggle);
		toggleSwitch.setOnCheckedChangeListener(null);
		toggleSwitch.setChecked(appSettings.isShowDestinations());
		toggleSwitch.setOnCheckedChangeListener(new FavoritesToggleListener(this));
		if (preferenceListener != null) {
			appSettings.unregisterPreferenceListener(preferenceListener);
		}
		preferenceListener = new DestinationsPreferenceListener(this);
		appSettings.registerPreferenceListener(preferenceListener);
		updateStyle(PoiDetailStyle.LIST_DESTINATION);
	}

	private void updateStyle(PoiDetailStyle newStyle) {

		// computeExpanded must run first, because for list styles it resets currentHeaderHeight,
		// and applyStyle depends on its result.
		boolean beingExpanded = computeExpanded(newStyle);
		applyStyle(newStyle, beingExpanded);
		if (headerLayoutListener != null) {
			headerLayoutListener.onExpandedChanged(beingExpanded);
		}

	}

	/**
	 * currentHeaderHeight starts at maxHeight, so the first list mode afterwards reports an
	 * expansion and shrinks the header to minHeight.
	 */
	public void setMinMaxHeights(int minHeight, int maxHeight) {
		this.minHeight = minHeight;
		this.maxHeight = maxHeight;
		this.currentHeaderHeight = maxHeight;
	}

	public int getCurrentHeaderHeight() {
		return currentHeaderHeight;
	}

	/**
	 * Detail styles return true and keep the height their bind step set. EMPTY returns true at
	 * minHeight. For list styles, with bounds 60 and 120, a first call finds 120, returns true and
	 * sets 60; a repeat finds 60 and returns false, so nothing is resized.
	 */
	private boolean computeExpanded(PoiDetailStyle newStyle) {
		boolean beingExpanded = true;
		switch (newStyle) {
		case EMPTY:
			currentHeaderHeight = minHeight;
			break;
		case DETAIL_CHARGING_STATION:
		case DETAIL_BIKE:
		case LIST_LOCAL_SEARCH:
		case DETAIL_DESTINATION:
			break;

		case LIST_CHARGING_STATION:
		case LIST_FAVORITE:
		case LIST_BIKE:
		case LIST_DESTINATION:
			beingExpanded = currentHeaderHeight != minHeight;
			currentHeaderHeight = minHeight;
			break;

		}
		return beingExpanded;
	}

}
