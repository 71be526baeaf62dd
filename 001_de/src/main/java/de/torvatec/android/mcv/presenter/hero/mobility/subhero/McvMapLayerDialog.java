/*
 * Title-less dialog of checkboxes through which the user turns map layers on and off. The hosting
 * activity must implement LayerToggleListener. onCreateView reads each layer's current state from
 * the activity to check the boxes, and onCheckedChanged writes each toggle straight back to it, so
 * changes take effect at once and the save button only dismisses. The range spider row is hidden
 * when the range_map_status argument is false. The bike row follows CountryUtils.showBikes, and
 * the charging station row is hidden when CountryUtils.isKorea holds for the selected vehicle.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import de.torvatec.android.communicate.utils.CountryUtils;
import de.torvatec.android.mcv.R;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.model.dto.VehicleList;

public class McvMapLayerDialog extends DialogFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Whether to show the range spider row. It stays false when the dialog has no arguments, but
     * defaults to true when arguments exist without the range_map_status key.
     */
    private boolean rangeMapStatus;

    /**
     * Contract the hosting activity must fulfil: each getter seeds one checkbox, and each setter
     * receives that checkbox's new state.
     */
    public interface LayerToggleListener {
        void setRangeSpiderShown(boolean visible);

        boolean isRangeSpiderShown();

        void setChargingStationsShown(boolean visible);

        boolean isChargingStationsShown();

        void setMyPlacesShown(boolean visible);

        boolean isMyPlacesShown();

        void setBikesShown(boolean visible);

        boolean isBikesShown();

        void setDestinationsShown(boolean visible);

        boolean isDestinationsShown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // use a style without a title
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = getArguments();
        if (args != null) {
            rangeMapStatus = args.getBoolean("range_map_status", true);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layerContent = inflater.inflate(R.layout.subhero_mobility_map_contextmenu, container);

        CheckBox rangespider = (CheckBox) layerContent.findViewById(R.id.toggle_rangespider);
        CheckBox chargingStations = (CheckBox) layerContent.findViewById(R.id.toggle_charging_stations);
        CheckBox myPlaces = (CheckBox) layerContent.findViewById(R.id.toggle_my_places);
        CheckBox bikes = (CheckBox) layerContent.findViewById(R.id.toggle_bike);
        CheckBox destinations = (CheckBox) layerContent.findViewById(R.id.toggle_destination);
        if (!rangeMapStatus) {
            hideRangeSpider(layerContent);
        }
        VehicleList.Vehicle selectedVehicle = CommunicationFactory2.getDataManager(getActivity()).getSelectedVehicle();

        layerContent.findViewById(R.id.saveBtn).setOnClickListener(new LayerDialogDismissListener(this));

        // The boxes are checked from the activity before any listener is registered, so this
        // initial setChecked does not call back into onCheckedChanged. An activity that does not
        // implement LayerToggleListener fails here with a ClassCastException.
        rangespider.setChecked( ((LayerToggleListener)getActivity()).isRangeSpiderShown() );
        chargingStations.setChecked( ((LayerToggleListener)getActivity()).isChargingStationsShown() );
        myPlaces.setChecked( ((LayerToggleListener)getActivity()).isMyPlacesShown() );
        bikes.setChecked( ((LayerToggleListener)getActivity()).isBikesShown() );
        destinations.setChecked( ((LayerToggleListener)getActivity()).isDestinationsShown() );

        // register listener
        rangespider.setOnCheckedChangeListener(this);
        chargingStations.setOnCheckedChangeListener(this);
        myPlaces.setOnCheckedChangeListener(this);
        bikes.setOnCheckedChangeListener(this);
        // This hides only the bike checkbox itself; its label is handled separately below.
        bikes.setVisibility(CountryUtils.showBikes(this.getActivity()) ? View.VISIBLE : View.GONE);

        // The whole charging station row disappears when isKorea reports true for the selected
        // vehicle.
        layerContent.findViewById(R.id.toggle_chargingstation_layout).setVisibility(
                (!CountryUtils.isKorea(selectedVehicle)) ? View.VISIBLE : View.GONE);

        // The bike label copies the checkbox's visibility, so the two always show or hide
        // together.
        layerContent.findViewById(R.id.TextViewBike).setVisibility(bikes.getVisibility());
        destinations.setOnCheckedChangeListener(this);


        getDialog().setCancelable(true);

        return layerContent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Dispatches by view id; a change from a view with any other id is ignored.
        LayerToggleListener listener = (LayerToggleListener)getActivity();

        int id = buttonView.getId();
        if (id == R.id.toggle_rangespider) {
            listener.setRangeSpiderShown(isChecked);
        } else if (id == R.id.toggle_charging_stations) {
            listener.setChargingStationsShown(isChecked);
        } else if (id == R.id.toggle_my_places) {
            listener.setMyPlacesShown(isChecked);
        }else if (id == R.id.toggle_bike) {
            listener.setBikesShown(isChecked);
        } else if (id == R.id.toggle_destination) {
            listener.setDestinationsShown(isChecked);
        }
    }

    /**
     * Hides both the range spider row and its border; a null view is skipped.
     */
    private void hideRangeSpider(View layerContent) {
        if (layerContent != null) {
            FrameLayout rangeSpiderLayout = (FrameLayout) layerContent.findViewById(R.id.toggle_rangespider_layout);
            View rangeSpiderBorder = layerContent.findViewById(R.id.toggle_rangespider_border);
            rangeSpiderLayout.setVisibility(View.GONE);
            rangeSpiderBorder.setVisibility(View.GONE);
        }
    }
}
