/*
 * Base screen for showing one point of interest: it inflates the detail layout, fills the address
 * and favorite views from the `poi` record, and wires the favorite, route and send-to-car buttons.
 * Subclasses set `poi`, call `bindPoi`, and supply `reloadPoi` and `promptForPoiName`. Between
 * `onStart` and `onStop` the fragment is registered as a listener on the remote communicator. Send
 * results come back through the listener callbacks, which dismiss the progress indicator and
 * report success or failure. The selected vehicle's send-POI activation decides whether the
 * send-to-car button is enabled, disabled or hidden.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.AddressFormatter;
import de.torvatec.android.communicate.common.PoiHelper;
import de.torvatec.android.communicate.sqlite.AllPoiRecord;
import de.torvatec.android.communicate.sqlite.ChargingstationRecord;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseSupportFragment;
import de.torvatec.android.mcv.presenter.login.fragment.LoadingSupportDialog;
import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.presenter.util.AppHelper;
import de.torvatec.android.mcv.presenter.util.NavigationUtils;
import de.torvatec.android.mixpanel.MixPanelApplication;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.service.RemoteCommandApi;
import de.torvatec.android.remote.communication.service.RemoteServiceListener;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.util.ViewUtils;

import java.util.ArrayList;

/**
 * Implements the remote service listener so that send-to-car results reach this screen; several
 * callbacks are intentionally empty.
 */
public abstract class FragmentDetailAbstract extends McvBaseSupportFragment implements RemoteServiceListener {
	protected View rootView;
	protected ImageButton editButton;
	protected ImageButton favoriteButton; 
	/**
	 * Set by subclasses before the actions run. `sendPoiToCar` and `toggleFavorite` skip work when
	 * it is null, while the route and save actions read it directly.
	 */
	protected AllPoiRecord poi;

	private ArrayList<ImageView> poiIcons;
	private ImageView undefinedIcon;
	private View poiScroll;
	private ScrollView standardPoiScroll;

	private RemoteCommandApi communicator;
	/**
	 * Allows at most one error dialog per send attempt; `sendPoiToCar` resets it before each send.
	 */
	private boolean errorDialogShown = false;
	private ImageButton sendToCarButton;
	private VehicleList.Vehicle selectedVehicle;
	private EditText nameField;
	private LoadingSupportDialog loadingDialog;
	/**
	 * Stays null until `updateActivation` sees a non-null vehicle; `setSendToCarEnabled` treats
	 * null the same as ACTIVATED.
	 */
	private VehicleList.Vehicle.Activation sendPoiActivation;
	private ProgressBar sendToCarProgressBar;

	public enum Section {
		SECTION_ADDRESS, SECTION_DETAIL
	};

	@Override
	public void onStart() {
		super.onStart();
		// A communicator is fetched on every start so that `registerListener` has a target;
		// `onStop` removes this listener again.
		communicator = CommunicationFactory2.getRemoteCommunication((Context) getActivity(), this);
		registerListener();
		AppHelper.logMemory("onStart");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.subhero_mobility_poi_detail_fragment, container, false);

		TextView sectionTitle = (TextView) rootView.findViewById(R.id.poif_address_section_title);
		// Section titles are upper-cased at runtime from whatever text the layout provides.
		sectionTitle.setText(sectionTitle.getText().toString().toUpperCase());

		sectionTitle = (TextView) rootView.findViewById(R.id.poif_details_section_title);
		sectionTitle.setText(sectionTitle.getText().toString().toUpperCase());
		sectionTitle = (TextView) rootView.findViewById(R.id.poif_preferred_partner_section_title);
		sectionTitle.setText(sectionTitle.getText().toString().toUpperCase());

		// Only stored here; the activation check waits until `onViewCreated`, after the send
		// button field has been assigned.
		selectedVehicle = CommunicationFactory2.getDataManager(getActivity()).getSelectedVehicle();
		sendToCarProgressBar = (ProgressBar) rootView.findViewById(R.id.poif_detail_send_to_car_btn_progress_bar);
		editButton = (ImageButton) rootView.findViewById(R.id.poif_detail_edit_btn);
		favoriteButton = (ImageButton) rootView.findViewById(R.id.poif_detail_favorite_btn);

		final ImageButton navigateBtn = (ImageButton) rootView.findViewById(R.id.poif_detail_route_btn);
		sendToCarButton = (ImageButton) rootView.findViewById(R.id.poif_detail_send_to_car_btn);

		favoriteButton.setOnClickListener(new FavoriteClickListener(this));
		navigateBtn.setOnClickListener(new RouteClickListener(this));
		sendToCarButton.setOnClickListener(new SendToCarClickListener(this));

		standardPoiScroll = (ScrollView) rootView.findViewById(R.id.poif_scrollStandardPoi);
		poiScroll = (View) rootView.findViewById(R.id.poif_scrollPoi);

		nameField = (EditText) rootView.findViewById(R.id.poif_poinamefield);

		final LinearLayout chargingStationActionBox = (LinearLayout) rootView
				.findViewById(R.id.poif_ly_chargingstation_actionbox);

		// The web view is hidden only when the layout contains the charging-station action box.
		// `hideWebView` is protected, so subclasses can override it.
		if (chargingStationActionBox != null) {
			final WebView webview = (WebView) rootView.findViewById(R.id.webView);
			hideWebView(webview);
		}

		// `initPoiIcons` must run first, because `dimPoiIcons` iterates the list that it builds.
		// All eight icons start at 0.3 alpha.
		initPoiIcons();
		dimPoiIcons();

		return rootView;
	}

	protected void hideWebView(final WebView webView) {
		webView.setVisibility(View.GONE);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Runs after `onCreateView`, so `sendToCarButton` exists when activation toggles it.
		updateActivation(selectedVehicle);
	}

	@Override
	public void onStop() {
		unregisterListener();
		super.onStop();
	}

	/**
	 * Create formatted address lines
	 * 
	 * @see AddressFormatter
	 * @param poi
	 */
	private void updateAddressViews(final AllPoiRecord poi) {
		final TextView line1 = (TextView) rootView.findViewById(R.id.poif_addr_line1);
		final TextView line2 = (TextView) rootView.findViewById(R.id.poif_addr_line2);
		final TextView line3 = (TextView) rootView.findViewById(R.id.poif_addr_line3);
		final TextView line4 = (TextView) rootView.findViewById(R.id.poif_addr_line4);
		final TextView country = (TextView) rootView.findViewById(R.id.poif_addr_country);

		if (poi.getFormattedAddress() != null && !poi.getFormattedAddress().equals("")) {
			// Formatted address, one part per line
			line1.setText(Html.fromHtml(poi.getFormattedAddress().replace(", ", "\n")));
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
		} else {
			line1.setText(AddressFormatter.getLocalizedAddressLine1(poi));
			line2.setText(AddressFormatter.getLocalizedAddressLine2(poi));
			line3.setText(AddressFormatter.getLocalizedAddressLine3(poi));
			line4.setText(AddressFormatter.getLocalizedAddressLine4(poi));

			// Hide empty lines
			line2.setVisibility(line2.getText().equals("") ? View.GONE : View.VISIBLE);
			line3.setVisibility(line3.getText().equals("") ? View.GONE : View.VISIBLE);
			line4.setVisibility(line4.getText().equals("") ? View.GONE : View.VISIBLE);
		}
		// The country line is hidden in both branches.
		country.setVisibility(View.GONE);
	}

	/**
	 * Enables or disables the button only when activation is null or ACTIVATED; any other
	 * activation hides it entirely. For example, `updateActivation` with a non-ACTIVATED value
	 * calls this with false, but the hide branch is taken.
	 */
	private void setSendToCarEnabled(final boolean enabled) {
		if (sendPoiActivation == null || sendPoiActivation == VehicleList.Vehicle.Activation.ACTIVATED) {
			if (enabled) {
				ViewUtils.enableImageButtons(sendToCarButton);
			} else {
				ViewUtils.disableImageButtons(sendToCarButton);
			}
		} else {
			sendToCarButton.setVisibility(View.GONE);
		}
	}

	protected VehicleList.Vehicle getSelectedVehicle() {
		return selectedVehicle;
	}

	protected abstract void reloadPoi();

	/**
	 * Returns false for a null record. Otherwise it returns true when latitude is -1 or 0, or when
	 * street, city and formatted address are all empty. Example: lat 48.1, street "", city null,
	 * formatted "" gives true.
	 */
	protected boolean isPoiIncomplete(final AllPoiRecord poi) {
		return poi != null && (poi.getLat() == -1f || poi.getLat() == 0 || hasNoAddress(poi));
	}

	/**
	 * Each of the three fields counts as missing when it is null or empty, and all three must be
	 * missing.
	 */
	private boolean hasNoAddress(final AllPoiRecord poiData) {
		return poiData != null && (poiData.getStreet() == null || poiData.getStreet().isEmpty())
				&& (poiData.getCity() == null || poiData.getCity().isEmpty())
				&& (poiData.getFormattedAddress() == null || poiData.getFormattedAddress().equals(""));
	}

	/**
	 * Undoes the dimming of the undefined icon only; the other icons stay at 0.3.
	 */
	private void resetUndefinedIconAlpha() {
		undefinedIcon.setAlpha(1.0f);
	}

	/**
	 * A favorite value of 0 or less counts as not favorite: the button shows the turn-on image and
	 * edit is hidden. Otherwise it shows the turn-off image, and edit is visible except for
	 * charging stations.
	 */
	private void updateFavoriteState(final AllPoiRecord poi) {
		if (poi.getFavorite() <= 0) {
			favoriteButton.setImageResource(R.drawable.ic_hero_mobility_map_favorite_to_on);
			editButton.setVisibility(View.GONE);
		} else {
			favoriteButton.setImageResource(R.drawable.ic_hero_mobility_map_favorite_to_off);
			editButton.setVisibility(poi.getType().equals(Poi.PoiType.CHARGING_STATION.name()) ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * In edit mode the name field is pre-filled with the name, falling back to the street when the
	 * name is null. Every call then refreshes the address, the undefined icon and the favorite
	 * state, and logs an analytics event tagged with the POI type.
	 */
	protected void bindPoi(final boolean inEditMode, final AllPoiRecord poi) {
		if (inEditMode) {
			// Load the POI name
			if (poi.getName() != null) {
				nameField.setText(poi.getName());
			} else {
				nameField.setText(poi.getStreet());
			}
		}

		updateAddressViews(poi);
		resetUndefinedIconAlpha();
		updateFavoriteState(poi);

		MixPanelApplication.trackEvent("OpenPoi " + poi.getType());
	}

	private void saveName(final AllPoiRecord poi) {
		final String poiName = nameField.getText().toString();
		// Save the POI Name
		if (poiName.length() > 1) {
			savePoiField(poi, SaveType.NAME, poiName);
		} else {
			nameField.setError("Name is too short");
		}
	}

	private enum SaveType {
		NAME, FAVORITE, STREET
	}

	/**
	 * Writes the change to the underlying store chosen by type. Charging stations use
	 * `ChargingstationRecord`, bikes are not written, and every other type uses `PoiRecord`,
	 * looked up by the original id. A missing record is skipped. `reload()` then refreshes the
	 * combined record, so later reads such as `getFavorite` see the stored value.
	 */
	public void savePoiField(final AllPoiRecord poi, final SaveType type, final String value) {
		if (poi.getType().equals(Poi.PoiType.CHARGING_STATION.name())) {
			final ChargingstationRecord chargingstationData = ChargingstationRecord.get(poi.getOrigID());
			if (chargingstationData != null) {
				switch (type) {
				case NAME:
					chargingstationData.setName(value);
					break;
				case FAVORITE:
					// `parseBoolean` yields true only for "true" in any letter case; any other
					// text stores false.
					chargingstationData.setFavorite(Boolean.parseBoolean(value));
					break;
				case STREET:
					chargingstationData.setStreet(value);
					break;
				}
				chargingstationData.save(true);
			}
		} else if (!poi.getType().equals(Poi.PoiType.BIKE.name())) {
			final PoiRecord poiData = PoiRecord.get(poi.getOrigID());
			if (poiData != null) {
				switch (type) {
				case NAME:
					poiData.setName(value);
					break;
				case FAVORITE:
					poiData.setFavorite(Boolean.parseBoolean(value));
					break;
				case STREET:
					poiData.setStreet(value);
					break;
				}
				poiData.save(true);
			}
		}
		poi.reload();
	}

	private void registerListener() {
		if (communicator != null) {
			communicator.addListener(this);
		}
	}

	private void unregisterListener() {
		if (communicator != null) {
			communicator.removeListener(this);
		}
	}

	private void initPoiIcons() {
		final ImageView poiFriend = (ImageView) rootView.findViewById(R.id.poif_poi_icon_friend);
		final ImageView poiHome = (ImageView) rootView.findViewById(R.id.poif_poi_icon_home);
		final ImageView poiWork = (ImageView) rootView.findViewById(R.id.poif_poi_icon_work);
		final ImageView poiSchool = (ImageView) rootView.findViewById(R.id.poif_poi_icon_school);
		final ImageView poiRestaurant = (ImageView) rootView.findViewById(R.id.poif_poi_icon_restaurant);
		final ImageView poiCulture = (ImageView) rootView.findViewById(R.id.poif_poi_icon_culture);
		final ImageView poiShop = (ImageView) rootView.findViewById(R.id.poif_poi_icon_shopping);
		// Kept in its own field as well as in the list, so `resetUndefinedIconAlpha` can reach it.
		undefinedIcon = (ImageView) rootView.findViewById(R.id.poif_poi_icon_undefined);

		poiIcons = new ArrayList<ImageView>();
		poiIcons.add(poiFriend);
		poiIcons.add(poiHome);
		poiIcons.add(poiWork);
		poiIcons.add(poiSchool);
		poiIcons.add(poiCulture);
		poiIcons.add(poiRestaurant);
		poiIcons.add(poiShop);
		poiIcons.add(undefinedIcon);
	}

	private void dimPoiIcons() {
		for (final ImageView icon : poiIcons) {
			icon.setAlpha(0.3f);
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handled items return true. Unknown items fall through to the superclass.
		if (item.getItemId() == R.id.editpoi) {
			ViewUtils.alphaViews(standardPoiScroll, poiScroll);
		} else if (item.getItemId() == R.id.reloadPoi) {
			reloadPoi();
		} else if (item.getItemId() == R.id.savepoi) {
			saveName(poi);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	protected abstract void promptForPoiName();

	/**
	 * An unnamed POI that has a type triggers `promptForPoiName`, and the send still continues in
	 * this same call. An untyped POI with a street uses the street as its name instead.
	 */
	final void sendPoiToCar() {
		// Send bmwi poi to car.
		if (poi != null) {
			if (poi.getName() == null || poi.getName().isEmpty()) {
				if (poi.getType() != null) {
					promptForPoiName();
				} else if (poi.getStreet() != null && !poi.getStreet().isEmpty()) {
					poi.setName(poi.getStreet());
				}
			}

			// Reset before each send so the failure callback can show a dialog again.
			errorDialogShown = false;

			MixPanelApplication.trackEvent("SendPoi " + poi.getType());
			communicator.sendPoi(PoiHelper.toPoi(poi));
			// The visible progress bar also marks a send as in flight; `onSendToCarFailed` only
			// shows its dialog while it is visible.
			setProgressVisible(true);
		}
	}

	private void setProgressVisible(final boolean visible) {
		sendToCarProgressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	final void toggleFavorite() {
		if (poi != null) {
			// Stores the inverse of the current state: a favorite value of 0 or less writes
			// "true", otherwise "false". The UI is then updated from the reloaded record.
			savePoiField(poi, SaveType.FAVORITE, Boolean.toString(poi.getFavorite() <= 0));
			updateFavoriteState(poi);
		}
	}

	final void navigateToPoi() {
		// Mode 0 is `Context.MODE_PRIVATE`. The intermodal flag defaults to false when it has not
		// been set.
		final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("mcvAppPrefs", 0);
		final boolean isIntermodalRoutingPrefActive = sharedPreferences.getBoolean(
				AppSettings.INTERMODAL_ROUTING_KEY, false);

		if (isIntermodalRoutingPrefActive) {
			startRouting(poi);
		} else {
			// Without intermodal routing, the POI coordinates go straight to
			// `NavigationUtils.startNavigation`.
			final VehicleStatus.Position position = new VehicleStatus.Position(poi.getLat(), poi.getLon());
			NavigationUtils.startNavigation(getActivity(), position.getLatitude(), position.getLongitude());
		}

	}

	private void startRouting(final AllPoiRecord poi) {
		if (poi != null) {
			final Intent intent = new Intent(getActivity(), de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting.SubHeroIntermodalRoutingOverviewActivity.class);
			// Intent extras are matched by their exact key strings, so these keys must stay
			// spelled exactly as written for anything reading them.
			intent.putExtra("intermoadl_route_type", 2);
			final Bundle bundle = new Bundle();
			bundle.putLong("intermoadl_route_position_allid", poi.getId());
			intent.putExtras(bundle);
			this.startActivity(intent);
		}
	}

	@Override
	public void onError(final CommunicationError error) {
		// Any communication error is handled as a failed send.
		onSendToCarFailed();
	}

	@Override
	public void onServerSucess(final ServiceStatusData.ServiceType serviceType) {
	};

	@Override
	public void onServerError(final ServiceStatusData.ServiceType serviceType) {
	}

	@Override
	public void onVehicleServiceSucess(final ServiceStatusData.ServiceType serviceType) {
	}

	@Override
	public void onSendToCarSuccessful() {
		Toast.makeText(getActivity(), R.string.SID_CE_BMWIREMOTE_MOBILITY_LOCATION_LABEL_DATA_SUCCESS,
				Toast.LENGTH_SHORT).show();

		// `BadTokenException` is caught in case the dialog's window is already gone; the progress
		// bar is hidden either way.
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		} catch (final WindowManager.BadTokenException e) {
			L.a(e);
		}

		setProgressVisible(false);
	}

	@Override
	public void onSendToCarFailed() {
		try {
			// Errors that arrive when no send is in flight, with the progress bar not visible,
			// show no dialog.
			if (sendToCarProgressBar.getVisibility() == View.VISIBLE) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}

				if (!errorDialogShown) {
					errorDialogShown = true;
					final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_EXEC_ERROR_CONNECTION_SERVER)
							.setPositiveButton(R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_NOCONSERVER_BTN_CONFIRM,
									new DialogInterface.OnClickListener() {
										// Left empty because the alert's button only needs to
										// close the dialog.
										@Override
										public void onClick(final DialogInterface dialog, final int which) {

										}
									}).setTitle(R.string.SID_CE_BMWIREMOTE_POPUP_ERROR);

					final AlertDialog dialog = builder.create();
					dialog.show();
				}
			}
		} catch (final WindowManager.BadTokenException e) {
			L.a(e);
		}

		// Runs whether or not a dialog was shown, which ends the in-flight state.
		setProgressVisible(false);
	};

	@Override
	public void onSetSelectedVehicle(final VehicleList.Vehicle vehicle, final boolean isNewVehicle) {
		// Keeps the new vehicle and reapplies its send-POI activation to the button.
		selectedVehicle = vehicle;
		updateActivation(vehicle);
	}

	private void updateActivation(final VehicleList.Vehicle vehicle) {
		// A null vehicle leaves the previous activation and button state untouched.
		if (vehicle != null) {
			sendPoiActivation = vehicle.getSendPoi();

			if (sendPoiActivation == VehicleList.Vehicle.Activation.ACTIVATED) {
				setSendToCarEnabled(true);
			} else {
				setSendToCarEnabled(false);
			}
		}
	}

	@Override
	public void onNoBmwiVehicleAvailable() {
	}

	@Override
	public void onSelectedVehicleNotAvailable(boolean isSelectedVehicleAvailable, VehicleList vehicleList) {
	}
}
