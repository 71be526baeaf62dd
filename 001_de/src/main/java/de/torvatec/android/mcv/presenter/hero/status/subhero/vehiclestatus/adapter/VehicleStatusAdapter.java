/*
 * Backs an Android list with a vehicle's status. The list has a doors-and-windows section of
 * status rows and an optional service section of CBS items. When the selected vehicle has any
 * remote function activated, a control separator and a remote-control row follow at the end.
 * setVehicleStatus rebuilds both backing lists from a VehicleStatus; a helper from
 * VehicleStatusHelperFactory and the private get…StateText methods turn states into localized
 * labels. getCount, getCbsItem and getView derive every row's role from the two list sizes and
 * hasRemoteActivation, so their position arithmetic must stay consistent. setSelectedVehicle only
 * recomputes that flag and refreshes the list.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus.adapter.BaseVehicleStatusHelper.DoorsState;
import de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus.adapter.BaseVehicleStatusHelper.LightState;
import de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus.adapter.BaseVehicleStatusHelper.TrunkState;
import de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus.adapter.BaseVehicleStatusHelper.WindowsState;
import de.torvatec.android.mcv.presenter.util.AppHelper;
import de.torvatec.android.mcv.presenter.util.PoiViewBinder;
import de.torvatec.android.mcv.presenter.util.StatusColors;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.android.remote.model.dto.VehicleStatus.CbsData;
import de.torvatec.android.remote.model.dto.VehicleStatus.OpeningState;
import de.torvatec.mcv.wear.common.util.CarCommonUtils;
import de.torvatec.mcv.wear.common.util.UnitsConstants.Units;

import java.util.ArrayList;

/**
 * Row layout example with 5 status entries, 3 CBS items and remote activation, giving 12 rows: 0
 * doors/windows separator, 1–5 status rows, 6 service separator, 7–9 CBS rows, 10 control
 * separator, 11 remote-control row. Without CBS items the service separator and CBS rows drop out,
 * and without remote activation the last two rows drop out.
 */
public class VehicleStatusAdapter extends BaseAdapter {



    // Data
    private final Context context;
    /**
     * Status rows shown at positions 1 to size(). After a non-null status this holds doors,
     * windows, an optional sunroof, trunk and lights, so 4 or 5 items; after a null status it is
     * empty.
     */
    private final ArrayList<StatusEntry> entries;
    /**
     * CBS items shown after the service separator. Only items with a non-null state and type and a
     * non-empty description are kept.
     */
    private ArrayList<CbsData> cbsItems;
    /**
     * Last status passed to setVehicleStatus; read again by getSunroofStateText while the rows are
     * built.
     */
    private VehicleStatus vehicleStatus;

    // UI helper
    private final LayoutInflater inflater;

    /**
     * Used for the remote-activation flag, the trunk icon and the CBS icon variants. It is read
     * from the data manager in the constructor and replaced by setSelectedVehicle.
     */
    private VehicleList.Vehicle selectedVehicle;

    /**
     * Read once in the constructor; together with distanceUnit it stays fixed for this adapter's
     * lifetime.
     */
    private Units units;
    private String distanceUnit = "";

    /**
     * Null until setVehicleStatus runs; while it is null each get…StateText method returns the
     * unknown label.
     */
    private BaseVehicleStatusHelper statusHelper;

    /**
     * When true, getCount adds two rows: the control separator and the remote-control row.
     */
    private boolean hasRemoteActivation;

    /**
     * Constructor
     *
     * @param context The context
     */
    public VehicleStatusAdapter(Context context) {
        super();
        this.context = context;
        this.entries = new ArrayList<>();
        this.cbsItems = new ArrayList<CbsData>();
        this.inflater = LayoutInflater.from(context);

        // The unit suffix is chosen once to match units: the mile label for IMPERIAL, the
        // kilometer label for anything else.
        units = AppHelper.getInstance().getUnits();
        if (units == Units.IMPERIAL) {
            distanceUnit = this.context.getResources().getString(R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_MILE);
        } else {
            distanceUnit = this.context.getResources().getString(R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_KILOMETER);
        }

        // True only when a vehicle is selected and at least one of door lock, door unlock, light
        // flash or horn blow is ACTIVATED. setSelectedVehicle repeats the same rule, so both must
        // change together.
        selectedVehicle = CommunicationFactory2.getDataManager(this.context).getSelectedVehicle();
        hasRemoteActivation = (selectedVehicle != null && (selectedVehicle.getDoorLock() == Vehicle.Activation.ACTIVATED ||
                selectedVehicle.getDoorUnlock() == Vehicle.Activation.ACTIVATED ||
                selectedVehicle.getLightFlash() == Vehicle.Activation.ACTIVATED ||
                selectedVehicle.getHornBlow() == Vehicle.Activation.ACTIVATED));
    }

    @Override
    public int getCount() {
        // One for the top separator, plus status rows and CBS rows; the service separator adds one
        // more only when CBS items exist. Example: 5 entries and 3 CBS items give 5+3+1+1 = 10,
        // and remote activation adds 2 for 12.
        int i = entries.size() + cbsItems.size() + 1;
        if (!cbsItems.isEmpty()) {
            i++;
        }

        return hasRemoteActivation ? i + 2 : i;
    }

    @Override
    public Object getItem(int position) {
        // Only CBS rows carry an item; separators, status rows and the remote rows return null.
        return getCbsItem(position);
    }

    public CbsData getCbsItem(int position) {
        // The range spans the service separator through the last CBS row, and the index subtracts
        // both separators. Example with 5 entries: position 6 gives index -1 and returns null,
        // position 7 gives index 0. With no CBS items the range is the single position
        // entries.size()+1, whose index is -1, so the empty list is never read.
        if (position >= entries.size() + 1 && position <= cbsItems.size() + entries.size() + 1) {
            int index = position - entries.size() - 2;
            if (index >= 0) {
                return cbsItems.get(index);
            }
        }
        return null;
    }

    @Override
    public boolean isEnabled(int position) {
        // A fixed threshold that does not depend on the list sizes: positions 0 to 5 report
        // disabled. With five status entries that is exactly the top separator and the status
        // rows; with four entries position 5 is whichever separator follows them.
        return position > 5;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so each branch picks
        // its own layout without checking a recycled view's type.
        if (position == 0) {
            convertView = inflater.inflate(R.layout.subhero_mobility_poi_listseperator, null);
            ((TextView) convertView.findViewById(R.id.seperator_text)).setText(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_SECTIONDEVIDER_DOORS_WINDOWS);
        } else if (position > 0 && position <= entries.size()) {
            // Side Status Entries
            position = position - 1;
            // Position has just been shifted by one, so it indexes entries directly. Example: row
            // 1 shows entries.get(0).
            convertView = inflater.inflate(R.layout.subhero_status_checklistentry, null);
            TextView itemTypeText = (TextView) convertView.findViewById(R.id.itemtype);
            TextView valueText = (TextView) convertView.findViewById(R.id.value);

            itemTypeText.setText(entries.get(position).getTitle());
            valueText.setText(entries.get(position).getValue());
            // The value text's color comes from StatusColors keyed by the value string itself.
            valueText.setTextColor(StatusColors.getStatusColor(context, entries.get(position).getValue()));
            ImageView icon = (ImageView) convertView.findViewById(R.id.poi_icon);
            icon.setImageResource(entries.get(position).getIconResId());
        } else if (position == entries.size() + 1 && !cbsItems.isEmpty()) {
            // Seperator service
            convertView = inflater.inflate(R.layout.subhero_mobility_poi_listseperator, null);
            ((TextView) convertView.findViewById(R.id.seperator_text)).setText(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_SECTIONDEVIDER_SERVICE);
        } else if (position >= entries.size() + 1 && position <= cbsItems.size() + entries.size() + 1 && !cbsItems.isEmpty()) {
            // CBS entries
            int indexTopCbs = position - entries.size() - 2;
            L.c("debug", "Top item " + indexTopCbs);
            convertView = inflater.inflate(R.layout.subhero_status_checklistentry, null);
            TextView itemTypeText = (TextView) convertView.findViewById(R.id.itemtype);
            TextView valueText = (TextView) convertView.findViewById(R.id.value);
            TextView descriptionText = (TextView) convertView.findViewById(R.id.description);
            ImageView icon = (ImageView) convertView.findViewById(R.id.poi_icon);

            // The index skips the top separator and the service separator. Example with 5 entries:
            // position 7 gives index 0. The previous branch already handled entries.size()+1 when
            // CBS items exist, so the index here is at least 0.
            CbsData cbsData = cbsItems.get(indexTopCbs);
            CbsData.CbsType type = cbsData.getType();

            int resId = 0;
            String title = "";

            // Decides between the i8 and i3 icon variants for most CBS types; brake fluid and oil
            // each use a single icon.
            boolean isI8 = CarCommonUtils.isI8(selectedVehicle);

            if (type == CbsData.CbsType.BRAKE_PADS_FRONT) {
                title = context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_BRAKEDISC_FRONT);
                resId = isI8 == true ? R.drawable.ic_subhero_status_cbs_brakedisc_i8_front : R.drawable.ic_subhero_status_cbs_brakedisc_i3_front;
            } else if (type == CbsData.CbsType.BRAKE_PADS_REAR) {
                title = context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_BRAKEDISC_REAR);
                resId = isI8 == true ? R.drawable.ic_subhero_status_cbs_brakedisc_i8_rear : R.drawable.ic_subhero_status_cbs_brakedisc_i3_rear;
            } else if (type == CbsData.CbsType.VEHICLE_CHECK) {
                title = context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_BTN_INSPECTION);
                resId = isI8 == true ? R.drawable.ic_subhero_status_cbs_inspection_i8 : R.drawable.ic_subhero_status_cbs_inspection_i3;
            } else if (type == CbsData.CbsType.BRAKE_FLUID) {
                title = context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_BRAKEFLUID);
                resId = R.drawable.ic_subhero_status_cbs_brakefluid;
            } else if (type == CbsData.CbsType.EMISSION_CHECK) {
                title = context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_BTN_EMISSION_INSPECTION);
                resId = isI8 == true ? R.drawable.ic_subhero_status_cbs_emission_inspection_i8 : R.drawable.ic_subhero_status_cbs_emission_inspection_i3;
            } else if (type == CbsData.CbsType.OIL) {
                resId = R.drawable.ic_subhero_status_cbs_oil_change;
                title = context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_BTN_OIL_CHANGE);
            } else if (type == CbsData.CbsType.VEHICLE_TUV) {
                resId = isI8 == true ? R.drawable.ic_subhero_status_cbs_tsa_i8 : R.drawable.ic_subhero_status_cbs_tsa_i3;
                title = context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_BTN_TSA);
            } else {
                // Any type not matched above gets the emission-inspection icon and an empty title.
                resId = isI8 == true ? R.drawable.ic_subhero_status_cbs_emission_inspection_i8 : R.drawable.ic_subhero_status_cbs_emission_inspection_i3;
                title = "";
            }

            itemTypeText.setText(title);
            // CBS rows hide the value column and use the description line instead.
            valueText.setVisibility(View.GONE);
            descriptionText.setVisibility(View.VISIBLE);
            icon.setImageResource(resId);

            String cbsDescription = "";

            StringBuilder sb = new StringBuilder();
            String dateMileageString = "";
            // Default description color; overdue items and items with neither a date nor a mileage
            // text override it below.
            descriptionText.setTextColor(context.getResources().getColor(R.color.Blue02));

            if (cbsData.getState() == CbsData.CbsState.OVERDUE) {
                // Overdue items show the service section label as their text, colored by
                // StatusColors from that label.
                cbsDescription = context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_SECTIONDEVIDER_SERVICE);

                sb.append(cbsDescription);
                descriptionText.setTextColor(StatusColors.getStatusColor(context, cbsDescription));

            } else {
                // The mileage is formatted as an absolute value, so a negative remaining mileage
                // still prints as a positive distance; its sign only chooses the wording below.
                String strMileage = PoiViewBinder.formatDistance(Math.abs(cbsData.getRemainingMileage()), units);
                String strDate = PoiViewBinder.formatMonthYear(cbsData.getCbsDueDate());

                if (strMileage.length() > 0 && strDate != null && strDate.length() > 0) {
                    // With both texts present, remaining mileage above 0 chooses the "in"
                    // template, and 0 or less the "since" template. The template is filled with
                    // the date, the mileage and the unit, in that order.
                    dateMileageString = String.format(cbsData.getRemainingMileage() > 0 ? context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_BTN_SUBLINE_SERVICE_IN) : context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_BTN_SUBLINE_SERVICE_SINCE), strDate, strMileage, distanceUnit);
                } else if (strMileage.length() > 0) {
                    // Only a mileage: the unit text is appended directly, with no separator added
                    // here.
                    dateMileageString = strMileage + distanceUnit;
                } else if (strDate != null && strDate.length() > 0) {
                    dateMileageString = strDate;
                }

                // When neither a date nor a mileage produced text, the item's own description is
                // shown in orange instead.
                if (!TextUtils.equals(dateMileageString, "")) {
                    sb.append(dateMileageString);
                } else {
                    sb.append(cbsData.getCbsDescription());
                    descriptionText.setTextColor(context.getResources().getColor(R.color.Orange));
                }

            }

            descriptionText.setText(sb);

        } else if (position == getCount() - 1) {
            //Create remote activation menu entry (last position)
            convertView = inflater.inflate(R.layout.subhero_status_checklistentry, null);
            // Reached only when remote activation adds the two extra rows. Without it, the last
            // position is always a CBS row, a status row or the top separator, and one of the
            // earlier branches handles it. The other extra row, at getCount()-2, falls through to
            // the final separator branch.
            ImageView remoteActivationIcon = (ImageView) convertView.findViewById(R.id.poi_icon);
            TextView remoteActivationTv = (TextView) convertView.findViewById(R.id.itemtype);

            remoteActivationTv.setText(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_BTN_REMOTECONTROL);
            remoteActivationIcon.setImageResource(R.drawable.ic_subhero_car_status_drawer_remote_normal);
        } else {
            //Create separator item after last CBS cell
            convertView = inflater.inflate(R.layout.subhero_mobility_poi_listseperator, null);
            ((TextView) convertView.findViewById(R.id.seperator_text)).setText(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_SECTIONDEVIDER_CONTROL);
        }

        return convertView;

    }

    /**
     * Recomputes hasRemoteActivation with the constructor's rule and refreshes the list, which
     * adds or removes the two remote rows. It does not rebuild entries or statusHelper. The trunk
     * icon chosen in setVehicleStatus keeps the previous vehicle until the next status arrives,
     * while the CBS icons, chosen in getView, follow the new vehicle at once.
     */
    public void setSelectedVehicle(VehicleList.Vehicle vehicle) {
        this.selectedVehicle = vehicle;

        hasRemoteActivation = (selectedVehicle != null && (selectedVehicle.getDoorLock() == Vehicle.Activation.ACTIVATED ||
                selectedVehicle.getDoorUnlock() == Vehicle.Activation.ACTIVATED ||
                selectedVehicle.getLightFlash() == Vehicle.Activation.ACTIVATED ||
                selectedVehicle.getHornBlow() == Vehicle.Activation.ACTIVATED));
        notifyDataSetChanged();
    }

    /**
     * Maps the helper's windows state to the closed, open or unknown label; any state other than
     * CLOSED or OPEN gets the unknown label.
     */
    private String getWindowsStateText() {
        String windowsStateText;

        if (statusHelper == null) {
            windowsStateText = getUnknownStateText();
        } else {
            WindowsState windowsState = statusHelper.getWindowsState();

            switch (windowsState) {
                case CLOSED:
                    windowsStateText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_CLOSED);
                    break;
                case OPEN:
                    windowsStateText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_OPEN);
                    break;
                default:
                    windowsStateText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_UNKNOWN);
                    break;
            }
        }
        return windowsStateText;
    }

    /**
     * Maps the helper's light state to off, parking light or position light, and any other state
     * to the unknown label.
     */
    private String getLightsStateText() {
        String lightsStateText;

        if (statusHelper == null) {
            lightsStateText = getUnknownStateText();
        } else {
            LightState lightState = statusHelper.getLightState();

            switch (lightState) {
                case OFF:
                    lightsStateText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_LIGHTS_STATE_OFF);
                    break;
                case PARKING_LIGHT_ON:
                    lightsStateText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_LIGHTS_STATE_PARKINGLIGHT);
                    break;
                case POSITION_LIGHT_ON:
                    lightsStateText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_LIGHTS_STATE_POSITIONLIGHT);
                    break;
                default:
                    lightsStateText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_UNKNOWN);
                    break;
            }
        }
        return lightsStateText;
    }

    /**
     * Maps the helper's trunk state to closed, open or unknown, using the same labels as the
     * windows row.
     */
    private String getTrunkStateText() {
        String trunkStateText;
        if (statusHelper == null) {
            trunkStateText = getUnknownStateText();
        } else {
            TrunkState trunkState = statusHelper.getTrunkState();
            switch (trunkState) {
                case CLOSED:
                    trunkStateText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_CLOSED);
                    break;
                case OPEN:
                    trunkStateText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_OPEN);
                    break;
                default:
                    trunkStateText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_UNKNOWN);
                    break;
            }
        }
        return trunkStateText;
    }

    /**
     * Doors have three known states, locked, unlocked and open, each with its own label; anything
     * else is unknown.
     */
    private String getDoorsStateText() {
        String doorsStateText;

        if (statusHelper == null) {
            doorsStateText = getUnknownStateText();
        } else {

            DoorsState doorsState = statusHelper.getDoorsState();
            switch (doorsState) {
                case LOCKED:
                    doorsStateText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_LOCKED);
                    break;
                case UNLOCKED:
                    doorsStateText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_UNLOCKED);
                    break;
                case OPEN:
                    doorsStateText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_OPEN);
                    break;
                default:
                    doorsStateText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_UNKNOWN);
                    break;
            }
        }
        return doorsStateText;
    }

    /**
     * statusHelper is used only for the null check; the state itself comes straight from
     * vehicleStatus. INTERMEDIATE, OPEN and both tilt states all get the open label. INVALID and
     * any other value return an empty string, which setVehicleStatus takes as "no sunroof row". A
     * null helper gives the unknown label, so the row still appears.
     */
    private String getSunroofStateText() {
        String sunroofStateText;

        if (statusHelper == null) {
            sunroofStateText = getUnknownStateText();
        } else {
            OpeningState sunroofState = vehicleStatus.getSunroof();

            switch (sunroofState) {
                case CLOSED:
                    sunroofStateText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_CLOSED);
                    break;
                case INTERMEDIATE:
                    sunroofStateText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_OPEN);
                    break;
                case OPEN:
                    sunroofStateText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_OPEN);
                    break;
                case INVALID:
                    sunroofStateText = "";
                    break;
                case INTERMEDIATE_TILT:
                    sunroofStateText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_OPEN);
                    break;
                case OPEN_TILT:
                    sunroofStateText = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_OPEN);
                    break;
                default:
                    sunroofStateText = "";
                    break;
            }
        }
        return sunroofStateText;
    }

    /**
     * Shared fallback label for every state method while no helper exists.
     */
    private String getUnknownStateText() {
        return context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_UNKNOWN);
    }

    /**
     * Rebuild the adapter data and loads new
     *
     * @param vehicleStatus New vehiclestatus
     */
    public void setVehicleStatus(VehicleStatus vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
        // The helper is built from the data manager's current selection, not from the
        // selectedVehicle field that setSelectedVehicle updates.
        statusHelper = VehicleStatusHelperFactory.createHelper(CommunicationFactory2.getDataManager(context).getSelectedVehicle(), vehicleStatus);

        // Both lists are cleared first, so a null status leaves only the top separator and, if
        // activated, the two remote rows.
        entries.clear();
        cbsItems.clear();

        if (this.vehicleStatus != null) {
            //Doors
            int iconResId;
            // Rows are added in a fixed order: doors, windows, optional sunroof, trunk, lights.
            // With the sunroof present this fills positions 1 to 5, matching the threshold in
            // isEnabled.
            String doorsStateText = getDoorsStateText();
            iconResId = R.drawable.ic_subhero_car_status_door_opened_normal;
            StatusEntry doorsStatusEntry = new StatusEntry(iconResId, context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_DOORS), doorsStateText);
            entries.add(doorsStatusEntry);

            //Windows
            String windowsStateText = getWindowsStateText();
            iconResId = R.drawable.ic_subhero_car_status_window_opened_normal;
            entries.add(new StatusEntry(iconResId, context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_WINDOWS), windowsStateText));

            //Sunroof
            if (this.vehicleStatus.getSunroof() != null) {
                // getSunroofStateText is only called with a non-null sunroof, and an empty result
                // skips the row, so entries holds 4 items when the sunroof is INVALID.
                String sunroofStateText = getSunroofStateText();
                if (sunroofStateText.length() > 0) {
                    String itemName = context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_SUNROOF);

                    iconResId = R.drawable.ic_subhero_car_status_sunroof_opened_normal;
                    entries.add(new StatusEntry(iconResId, itemName, sunroofStateText));
                }
            }

            //Trunk
            String trunkStateText = getTrunkStateText();
            // The trunk icon depends on the selectedVehicle field at the time of this call.
            iconResId = CarCommonUtils.isI8(selectedVehicle) ? R.drawable.ic_subhero_car_status_trunk_opened_normal_i8 : R.drawable.ic_subhero_car_status_trunk_opened_normal_i3;
            entries.add(new StatusEntry(iconResId, context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_TRUNK), trunkStateText));

            //Lights
            String lightsStateText = getLightsStateText();
            iconResId = R.drawable.ic_subhero_car_status_parking_light_normal;
            entries.add(new StatusEntry(iconResId, context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_LIGHTS), lightsStateText));

            //CBS states
            if (this.vehicleStatus.getCbsData() != null) {
                for (CbsData cbsData : this.vehicleStatus.getCbsData()) {
                    if (cbsData.getState() != null && cbsData.getType() != null) {
                        L.c("CBS", "cbs " + cbsData.getCbsDescription() + " " + cbsData.getCbsDueDate() + " " + cbsData.getRemainingMileage() + " " + cbsData.getState() + " " + cbsData.getType());
                        if (cbsData.getCbsDescription() != null && !cbsData.getCbsDescription().isEmpty() && cbsData.getType() != null) {
                            cbsItems.add(cbsData);
                        }
                    }
                }
            }
        }

        // Refreshes once after both lists are rebuilt, so getCount and getView see consistent
        // sizes.
        this.notifyDataSetChanged();
    }
}
