/*
 * Turns one VehicleStatus into the rows of a watch checklist. setVehicleStatus rebuilds two lists
 * from the status and then asks the list to redraw: fixed status rows (mileage, doors, windows, an
 * optional sunroof, trunk, lights) and the service (CBS) entries that carry a type, a state and a
 * description. getView inflates a round or rectangular row layout for each position and fills it
 * from those lists, reading the stored status again for the mileage figure. setHasWarning supplies
 * a warning flag and a messaging service. The flag decides whether the mileage row shows "OK" in
 * place of its icon, and the service lets a tap on that row ask the phone app to open its status
 * screen.
 */
package de.torvatec.android.mcv.wear.app.vehiclestatus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvoto.remote.R;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.wear.service.WearConsumerService;
import de.torvatec.android.mcv.wear.tools.ColorUtils;
import de.torvatec.android.mcv.wear.tools.ShapeWear;
import de.torvatec.android.mcv.wear.view.FontTextView;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.android.remote.model.dto.VehicleStatus.CbsData;
import de.torvatec.android.remote.model.dto.VehicleStatus.DoorLockState;
import de.torvatec.android.remote.model.dto.VehicleStatus.LightStatus;
import de.torvatec.android.remote.model.dto.VehicleStatus.OpeningState;
import de.torvatec.mcv.wear.common.messages.LaunchAppActionMessage;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

/**
 * Positions from 0 up to the number of status rows minus one belong to status rows. Higher
 * positions map to CBS entries by subtracting that count.
 */
public class AdapterCheckList extends BaseAdapter {

    /**
     * Factor from kilometres to miles, used in setMileage. For example 100 km becomes 62.137,
     * which is shown as 62 because no fraction digits are kept.
     */
    public static final double MILES_PER_KM = 0.62137;

    private Context mContext;
    /**
     * Rebuilt on each setVehicleStatus call. Whenever a status is present, index 0 is the mileage
     * row, because it is added first.
     */
    private ArrayList<ListItemVehicleStatus> mVehicleStatusList;
    /**
     * Only CBS entries that passed the null and empty checks in setVehicleStatus.
     */
    private ArrayList<VehicleStatus.CbsData> mCbsList;
    /**
     * Last status given to setVehicleStatus, null before the first call. The helper methods and
     * the mileage path of getView read it directly.
     */
    private VehicleStatus mVehicleStatus;
    private LayoutInflater mInflater;
    /**
     * While false, the mileage row replaces its icon image with the text "OK"; while true the icon
     * image stays.
     */
    private boolean hasWarning = false;
    /**
     * Null until setHasWarning supplies one. onCCMClicked does nothing while it is null.
     */
    private WearConsumerService service;

    public AdapterCheckList(final Context context, final boolean usingMetric) {

        this.mContext = context;
        this.mVehicleStatusList = new ArrayList<>();
        this.mCbsList = new ArrayList<>();
        // Created once and reused by getListEntryView for every row.
        this.mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return mVehicleStatusList.size();
    }

    @Override
    public VehicleStatus.CbsData getItem(final int position) {
        // Only positions past the status rows yield a value. With 6 status rows and 2 CBS entries,
        // position 7 gives cbsPosition 1, the second entry, while position 3 or 8 gives null.
        if (position >= mVehicleStatusList.size() && position < mCbsList.size() + mVehicleStatusList.size()) {
            int cbsPosition = position - mVehicleStatusList.size();
            if (cbsPosition >= 0) {
                return mCbsList.get(cbsPosition);
            }
        }
        return null;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself enabled. What a tap does is decided by the listeners attached
        // in getView.
        return true;
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids are not tied to specific rows across rebuilds.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (position >= 0 && position < mVehicleStatusList.size()) {
            // A new row is inflated on every call, so any recycled convertView is replaced and the
            // listeners below are attached to a fresh view.
            convertView = getListEntryView();
            TextView itemType = (TextView) convertView.findViewById(R.id.itemtype);
            TextView itemValue = (TextView) convertView.findViewById(R.id.value);
            itemType.setText(mVehicleStatusList.get(position).getName());
            itemValue.setText(mVehicleStatusList.get(position).getState());
            // The colour is looked up from the displayed state text, so rows whose state is, for
            // example, open and closed can differ in colour.
            itemValue.setTextColor(ColorUtils.getColorByVehicleState(mContext, mVehicleStatusList.get(position).getState()));
            // The icon view is looked up through the library's resource ids, not the app's.
            FontTextView icon = (FontTextView) convertView.findViewById(de.torvatec.android.R.id.icon);
            icon.setBackgroundResource(mVehicleStatusList.get(position).getIcon());
            TextView itemSubText = (TextView) convertView.findViewById(R.id.itemkm);

            // Row 0 is the mileage row. It gets a pressable background and a listener that
            // forwards the tap to onCCMClicked.
            if (position == 0) {
                convertView.setBackgroundResource(R.drawable.btn_contactslist_selector);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCCMClicked(view);
                    }
                });
            } else {
                // Other rows get a background without press feedback and a listener that does
                // nothing, so tapping them has no effect.
                convertView.setBackgroundResource(R.drawable.btn_contactslist_selector_nofeedback);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            // Only the mileage row is built with a mileage value. A value of zero or more selects
            // this layout: setMileage puts the number in the title slot and the unit in the sub
            // text, and the row name moves into the value slot.
            if (mVehicleStatusList.get(position).getMilage() > -1) {
                setMileage(mVehicleStatus, itemType, itemSubText);
                itemValue.setText(mVehicleStatusList.get(position).getName());
                itemSubText.setVisibility(View.VISIBLE);
                itemValue.setTextColor(mContext.getResources().getColor(R.color.Blue02));

                // Without a warning the icon image is cleared and the text "OK" is shown instead.
                // The width is taken from the icon bitmap so the text keeps the icon's footprint;
                // this cast requires the icon resource to be a bitmap drawable.
                if (!hasWarning) {
                    icon.setBackgroundResource(0);
                    icon.setText("OK");
                    Drawable dr = mContext.getResources().getDrawable(mVehicleStatusList.get(position).getIcon());
                    Bitmap bitmap = ((BitmapDrawable) dr).getBitmap();
                    int width = bitmap.getWidth();
                    icon.setWidth(width);
                } else {
                    // With a warning the text is emptied, and the icon background set earlier in
                    // this method stays visible.
                    icon.setText("");
                }

            } else {
                // Rows other than mileage have no sub text.
                itemSubText.setVisibility(View.GONE);
            }
        } else {
            // Reached only for positions past the status rows that fall inside the CBS range. Any
            // other position leaves convertView as passed in.
            if (position >= mVehicleStatusList.size()
                    && position < mCbsList.size() + mVehicleStatusList.size()
                    && !mCbsList.isEmpty()) {
                int cbsPosition = position - mVehicleStatusList.size();
                convertView = getListEntryView();
                TextView itemType = (TextView) convertView.findViewById(R.id.itemtype);
                TextView itemValue = (TextView) convertView.findViewById(R.id.value);
                ImageView icon = (ImageView) convertView.findViewById(de.torvatec.android.R.id.icon);
                VehicleStatus.CbsData cbsData = mCbsList.get(cbsPosition);
                String name = "";
                // Emission inspection is the default icon. A type not matched below keeps this
                // icon and an empty name.
                int iconRes = R.drawable.ic_subhero_status_cbs_emission_inspection;
                if (cbsData.getType() == VehicleStatus.CbsData.CbsType.BRAKE_PADS_FRONT) {
                    name = mContext.getResources().getString(
                            R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_BRAKEDISC_FRONT);
                    iconRes = R.drawable.ic_subhero_status_cbs_brakedisc_front;

                } else if (cbsData.getType() == VehicleStatus.CbsData.CbsType.BRAKE_PADS_REAR) {
                    name = mContext.getResources().getString(
                            R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_BRAKEDISC_REAR);
                    iconRes = R.drawable.ic_subhero_status_cbs_brakedisc_rear;
                } else if (cbsData.getType() == VehicleStatus.CbsData.CbsType.VEHICLE_CHECK) {
                    name = mContext.getResources().getString(
                            R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_BTN_INSPECTION);
                    iconRes = R.drawable.ic_subhero_status_cbs_inspection;
                } else if (cbsData.getType() == VehicleStatus.CbsData.CbsType.BRAKE_FLUID) {
                    name = mContext.getResources().getString(
                            R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_BRAKEFLUID);
                    iconRes = R.drawable.ic_subhero_status_cbs_brakefluid;
                } else if (cbsData.getType() == VehicleStatus.CbsData.CbsType.EMISSION_CHECK) {
                    name = mContext.getResources().getString(
                            R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_BTN_EMISSION_INSPECTION);
                    iconRes = R.drawable.ic_subhero_status_cbs_emission_inspection;
                } else if (cbsData.getType() == VehicleStatus.CbsData.CbsType.OIL) {
                    iconRes = R.drawable.ic_subhero_status_cbs_oil_change;
                    name = mContext.getResources().getString(
                            R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_BTN_OIL_CHANGE);
                } else if (cbsData.getType() == VehicleStatus.CbsData.CbsType.VEHICLE_TUV) {
                    iconRes = R.drawable.ic_subhero_status_cbs_tsa;
                    name = mContext.getResources().getString(
                            R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_BTN_TSA);
                }

                itemType.setText(name);
                // CBS rows hide the value field and show only the name and icon.
                itemValue.setVisibility(View.GONE);
                icon.setImageResource(iconRes);

                String remainingDate = "";
                StringBuilder sbMiles = new StringBuilder();

                // Overdue entries take the service section label as secondary text. Other entries
                // take remainingDate when it is non-empty, and otherwise the CBS description.
                if (cbsData.getState() == VehicleStatus.CbsData.CbsState.OVERDUE) {
                    sbMiles.append(mContext.getResources().getString(
                            R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_SECTIONDEVIDER_SERVICE));
                } else {
                    if (cbsData.getRemainingMileage() != Integer.MAX_VALUE) {
                        NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
                        final DecimalFormat df = (DecimalFormat) nf;
                        df.setMaximumFractionDigits(1);
                    }
                    if (!TextUtils.equals(remainingDate, "")) {
                        sbMiles.append(remainingDate);
                    } else {
                        sbMiles.append(cbsData.getCbsDescription());
                    }
                }
            }
        }
        // For a position outside both ranges, this returns the convertView the caller passed,
        // which may be null.
        return convertView;
    }

    /**
     * The shape check picks the rectangular layout on rectangular screens and the round one
     * otherwise.
     */
    private View getListEntryView() {
        int layout = R.layout.subhero_status_checklistentry_round;
        if (ShapeWear.useRect()) {
            layout = R.layout.subhero_status_checklistentry_rect;
        }
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // list.
        return mInflater.inflate(layout, null);
    }

    /**
     * Only triggers a redraw from the lists already held.
     */
    public void setVehicle(final VehicleList.Vehicle lastSelectedVehicle) {
        notifyDataSetChanged();
    }

    /**
     * Requires mVehicleStatus to be non-null. INVALID on any of the four windows wins and gives
     * "unknown"; otherwise any window OPEN or INTERMEDIATE gives "open", and only four closed
     * windows give "closed". For example, one window open and one INVALID yields "unknown".
     */
    private String getWindowsState() {

        String returnString;
        if (mVehicleStatus.getWindowDriverFront() == OpeningState.INVALID
                || mVehicleStatus.getWindowDriverRear() == OpeningState.INVALID
                || mVehicleStatus.getWindowPassengerFront() == OpeningState.INVALID
                || mVehicleStatus.getWindowPassengerRear() == OpeningState.INVALID) {
            returnString = this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_UNKNOWN);
        } else if (mVehicleStatus.getWindowDriverFront() == OpeningState.OPEN
                || mVehicleStatus.getWindowDriverRear() == OpeningState.OPEN
                || mVehicleStatus.getWindowPassengerFront() == OpeningState.OPEN
                || mVehicleStatus.getWindowPassengerRear() == OpeningState.OPEN
                || mVehicleStatus.getWindowDriverFront() == OpeningState.INTERMEDIATE
                || mVehicleStatus.getWindowDriverRear() == OpeningState.INTERMEDIATE
                || mVehicleStatus.getWindowPassengerFront() == OpeningState.INTERMEDIATE
                || mVehicleStatus.getWindowPassengerRear() == OpeningState.INTERMEDIATE) {
            returnString = this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_OPEN);
        } else {
            returnString = this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_CLOSED);
        }
        return returnString;
    }

    private String getVehicleStateLabelUnknown() {
        return this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_UNKNOWN);
    }

    /**
     * A null state and INVALID both give "unknown". Every open, intermediate or tilted position
     * collapses to the same "open" label.
     */
    private String getSunroofState() {
        String retString;

        OpeningState sunroofState = mVehicleStatus.getSunroof();

        if (sunroofState != null) {
            switch (sunroofState) {
                case CLOSED:
                    retString = this.mContext
                            .getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_CLOSED);
                    break;

                case INTERMEDIATE:
                    retString = this.mContext
                            .getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_OPEN);
                    break;

                case OPEN:
                    retString = this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_OPEN);
                    break;

                case INTERMEDIATE_TILT:
                    retString = this.mContext
                            .getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_OPEN);
                    break;

                case OPEN_TILT:
                    retString = this.mContext
                            .getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_OPEN);
                    break;

                case INVALID:
                default:
                    retString = this.getVehicleStateLabelUnknown();
            }
        } else {
            retString = this.getVehicleStateLabelUnknown();
        }

        return retString;
    }

    /**
     * Checked in order: both lights OFF gives "off"; parking light on the left or right gives
     * "on"; position light ON gives "on"; anything else gives "unknown". For example, parking OFF
     * with position ON yields "on".
     */
    private String getLightState() {
        String returnString;

        final VehicleStatus vehicleStatus = this.mVehicleStatus;
        final LightStatus positionLights = vehicleStatus.getPositionLight();
        final LightStatus parkingLights = vehicleStatus.getParkinglights();

        if (parkingLights == LightStatus.OFF && positionLights == LightStatus.OFF) {
            returnString = this.mContext
                    .getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_LIGHTS_STATE_OFF);
        } else if (parkingLights == LightStatus.LEFT || parkingLights == LightStatus.RIGHT) {
            returnString = this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_ON);
        } else if (positionLights == LightStatus.ON) {
            returnString = this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_ON);
        } else {
            returnString = this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_UNKNOWN);
        }

        return returnString;
    }

    /**
     * Uses the same parking-light test as getLightState, so the row is titled as a parking light
     * exactly when that branch reports "on".
     */
    private String getLightTitle() {
        String returnString;
        final VehicleStatus vehicleStatus = this.mVehicleStatus;
        final LightStatus parkingLights = vehicleStatus.getParkinglights();

        if (parkingLights == LightStatus.LEFT || parkingLights == LightStatus.RIGHT) {
            returnString = this.mContext
                    .getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_LIGHTS_STATE_PARKINGLIGHT);
        } else {
            returnString = this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_LIGHTS);
        }

        return returnString;
    }

    /**
     * Only CLOSED and OPEN are mapped. A null value, INTERMEDIATE or any other state shows
     * "unknown".
     */
    private String getTrunkState() {
        String returnString;

        if (mVehicleStatus.getTrunk() == null) {
            returnString = this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_UNKNOWN);
        } else if (mVehicleStatus.getTrunk() == OpeningState.CLOSED) {
            returnString = this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_CLOSED);
        } else if (mVehicleStatus.getTrunk() == OpeningState.OPEN) {
            returnString = this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_OPEN);
        } else {
            returnString = this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_UNKNOWN);
        }
        return returnString;
    }

    /**
     * An INVALID lock state or any INVALID door gives "unknown" first. Then any open door gives
     * "open", even if the car is locked. Only after that does LOCKED or SECURED give "locked";
     * every other lock state gives "unlocked".
     */
    private String getDoorsState() {
        String returnString;

        if (this.mVehicleStatus.getDoorLockState() == DoorLockState.INVALID
                || this.mVehicleStatus.getDoorDriverFront() == OpeningState.INVALID
                || this.mVehicleStatus.getDoorPassengerFront() == OpeningState.INVALID
                || this.mVehicleStatus.getDoorDriverRear() == OpeningState.INVALID
                || this.mVehicleStatus.getDoorPassengerRear() == OpeningState.INVALID) {
            returnString = this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_UNKNOWN);
        } else if (this.mVehicleStatus.getDoorDriverFront() == OpeningState.OPEN
                || this.mVehicleStatus.getDoorPassengerFront() == OpeningState.OPEN
                || this.mVehicleStatus.getDoorDriverRear() == OpeningState.OPEN
                || this.mVehicleStatus.getDoorPassengerRear() == OpeningState.OPEN) {
            returnString = this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_OPEN);
        } else if (this.mVehicleStatus.getDoorLockState() == DoorLockState.LOCKED
                || this.mVehicleStatus.getDoorLockState() == DoorLockState.SECURED) {
            returnString = this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_LOCKED);
        } else {
            returnString = this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_UNLOCKED);
        }

        return returnString;
    }

    /**
     * The field must be assigned before the lists are built, because the state helpers read
     * mVehicleStatus rather than the parameter. Passing null clears both lists and redraws an
     * empty checklist.
     */
    public void setVehicleStatus(final VehicleStatus vehicleStatus) {

        this.mVehicleStatus = vehicleStatus;
        this.mVehicleStatusList.clear();
        this.mCbsList.clear();

        if (this.mVehicleStatus != null) {

            // The mileage row is created with the "closed" label as its state, but getView
            // replaces the value text with the row name for this row.
            String mileageStateText = mContext.getString(R.string.SID_GEAR_BMWIREMOTE_MILEAGE);

            ListItemVehicleStatus milageItem = new ListItemVehicleStatus(
                    R.drawable.ic_vehicleinfo_cbserror,
                    mileageStateText,
                    this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_CLOSED),
                    vehicleStatus.getMileage());

            this.mVehicleStatusList.add(milageItem);

            String doorState = getDoorsState();

            ListItemVehicleStatus lockItem = new ListItemVehicleStatus(R.drawable.ic_vehicleinfo_door,
                    this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_DOORS), doorState);

            this.mVehicleStatusList.add(lockItem);

            String windoState = getWindowsState();

            ListItemVehicleStatus windowItem = new ListItemVehicleStatus(R.drawable.ic_vehicleinfo_window,
                    this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_WINDOWS), windoState);

            this.mVehicleStatusList.add(windowItem);

            // The sunroof row is added only when the status reports a sunroof. The list therefore
            // holds 5 or 6 rows, and the lights row ends up at index 4 or 5.
            OpeningState sunroofState = mVehicleStatus.getSunroof();
            if (sunroofState != null) {
                String sunroofStateString = getSunroofState();
                ListItemVehicleStatus sunroofItem = new ListItemVehicleStatus(R.drawable.ic_vehicleinfo_sunroof,
                        this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_SUNROOF),
                        sunroofStateString);

                this.mVehicleStatusList.add(sunroofItem);
            }

            String trunkState = getTrunkState();

            ListItemVehicleStatus trunkItem = new ListItemVehicleStatus(R.drawable.ic_vehicleinfo_trunk,
                    this.mContext.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_TRUNK), trunkState);

            this.mVehicleStatusList.add(trunkItem);

            String lightState = getLightState();
            String lightTitle = getLightTitle();

            ListItemVehicleStatus lightStateItem = new ListItemVehicleStatus(R.drawable.ic_vehicleinfo_lights,
                    lightTitle, lightState);

            this.mVehicleStatusList.add(lightStateItem);

            if (this.mVehicleStatus.getCbsData() != null) {

                // CBS entries are kept in the order the status returns them; entries lacking a
                // state, a type or a non-empty description are dropped.
                for (ListIterator<CbsData> li = this.mVehicleStatus.getCbsData().listIterator(); li.hasNext(); ) {
                    CbsData cbsData = li.next();

                    // Checks if proper data available
                    if (cbsData.getState() != null && cbsData.getType() != null) {

                        // Logs every entry that has a state and type, including those later
                        // dropped for a missing description.
                        L.i("cbs " + cbsData.getCbsDescription() + " " + cbsData.getCbsDueDate() + " " + cbsData.getRemainingMileage() + " " + cbsData.getState() + " " + cbsData.getType());

                        final String cbsDescription = cbsData.getCbsDescription();
                        if (cbsDescription != null && !cbsDescription.isEmpty() && cbsData.getType() != null) {
                            mCbsList.add(cbsData);
                        }
                    }

                }

            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Storing both values and redrawing lets the mileage row switch between "OK" and its icon, and
     * enables the tap action on the next bind.
     */
    public void setHasWarning(boolean hasWarning, WearConsumerService service) {
        this.hasWarning = hasWarning;
        this.service = service;
        this.notifyDataSetChanged();
    }

    /**
     * Shows a toast pointing the user to the phone app, then sends a message asking it to open its
     * status screen. When no service is set, neither happens.
     */
    public void onCCMClicked(final View v) {
        if (service != null) {
            Toast.makeText(this.mContext, R.string.SID_GEAR_BMWIREMOTE_TOAST_CHECK_VEHICLE_STATUS_ON_REMOTE_APP, Toast.LENGTH_LONG).show();
            service.sendMessage(new LaunchAppActionMessage(LaunchAppActionMessage.TargetScreen.STATUS));
        }

    }

    /**
     * The first view receives the formatted number and the second the unit label. The unit comes
     * from ActivityCarChecklist at bind time. In miles, 12345 km becomes 12345 × 0.62137 ≈
     * 7670.81, formatted as 7,671 with grouping that depends on the default locale.
     */
    private void setMileage(VehicleStatus vehicleStatus, TextView timestamp, TextView distanceUnit) {

        NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
        final DecimalFormat df = (DecimalFormat) nf;
        // Zero fraction digits makes the formatter round to a whole number instead of showing
        // decimals.
        df.setMaximumFractionDigits(0);
        if (ActivityCarChecklist.isUsingMetric()) {
            timestamp.setText(df.format(vehicleStatus.getMileage()));
            distanceUnit.setText(R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_KILOMETER);
        } else {
            timestamp.setText(df.format(vehicleStatus.getMileage() * MILES_PER_KM));
            distanceUnit.setText(R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_MILE);
        }
    }
}
