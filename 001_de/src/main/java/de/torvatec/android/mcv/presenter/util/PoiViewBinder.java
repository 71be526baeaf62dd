package de.torvatec.android.mcv.presenter.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.sqlite.AllPoiRecord;
import de.torvatec.android.communicate.sqlite.BikegroupRecord;
import de.torvatec.android.communicate.sqlite.ChargingstationRecord;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.R;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.mcv.wear.common.util.CarCommonUtils;
import de.torvatec.mcv.wear.common.util.UnitsConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PoiViewBinder {

    public static boolean bindPoiReachability(TextView textView, de.torvatec.android.remote.model.dto.VehicleList.Vehicle vehicle, PoiRecord poiRecord){

        boolean retVal = false;

        if (CarCommonUtils.isI8(vehicle)) {
            textView.setVisibility(View.GONE);
        } else {

            Context context = textView.getContext();

            if (vehicle == null || vehicle.getVehicleFinder() == VehicleList.Vehicle.Activation.ACTIVATED) {

                if(poiRecord != null && poiRecord.getReachability() != null) {
                    // POI hat einträge

                    if (poiRecord.getReachability().equals(Poi.Reachability.NOT_REACHABLE.name())) {
                        textView.setText(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_LABEL_NOT_IN_RANGE);
                        textView.setTextColor(context.getResources().getColor(R.color.Orange));


                    } else if (poiRecord.getReachability().equals(Poi.Reachability.CHECK_REACHABLE.name())) {
                        textView.setText(R.string.SID_CE_BMWIREMOTE_CHARGINGSTATION_RANGE_CHECK_IN_VIHICLE);
                        textView.setTextColor(context.getResources().getColor(R.color.YellowCbs));


                    } else if (poiRecord.getReachability().equals(Poi.Reachability.REACHABLE.name())) {
                        textView.setText(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_LABEL_IN_RANGE);
                        textView.setTextColor(context.getResources().getColor(R.color.Blue01));

                    }else{
                        textView.setText(R.string.SID_CE_BMWIREMOTE_MOBILITY_FAVORITES_UNKNOWN);
                        textView.setTextColor(context.getResources().getColor(R.color.Blue01));

                    }
                }else{
                    textView.setText(R.string.SID_CE_BMWIREMOTE_MOBILITY_FAVORITES_UNKNOWN);
                    textView.setTextColor(context.getResources().getColor(R.color.Blue01));

                }
            } else {
                // FINDER ist deaktiviert
                textView.setText(R.string.SID_CE_BMWIREMOTE_MOBILITY_FAVORITES_UNKNOWN);
                textView.setTextColor(context.getResources().getColor(R.color.Blue01));

            }
            textView.setVisibility(View.VISIBLE);
            retVal = true;
        }
        return retVal;
    }

    public static boolean bindChargingstationReachability(TextView textView,  de.torvatec.android.remote.model.dto.VehicleList.Vehicle vehicle, ChargingstationRecord cstationRecord){

        boolean retVal = false;

        if (CarCommonUtils.isI8(vehicle)) {
            textView.setVisibility(View.GONE);
        } else {

            Context context = textView.getContext();

            if (vehicle == null ||vehicle.getVehicleFinder() == VehicleList.Vehicle.Activation.ACTIVATED) {

                if(cstationRecord != null && cstationRecord.getReachability() != null) {
                    // Chargingstation hat einträge
                    if (cstationRecord.getReachability().equals(Poi.Reachability.NOT_REACHABLE.name())) {
                        textView.setText(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_LABEL_NOT_IN_RANGE);
                        textView.setTextColor(context.getResources().getColor(R.color.Orange));


                    } else if (cstationRecord.getReachability().equals(Poi.Reachability.CHECK_REACHABLE.name())) {
                        textView.setText(R.string.SID_CE_BMWIREMOTE_CHARGINGSTATION_RANGE_CHECK_IN_VIHICLE);
                        textView.setTextColor(context.getResources().getColor(R.color.YellowCbs));


                    } else if (cstationRecord.getReachability().equals(Poi.Reachability.REACHABLE.name())) {
                        textView.setText(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_LABEL_IN_RANGE);
                        textView.setTextColor(context.getResources().getColor(R.color.Blue01));

                    }else{
                        textView.setText(R.string.SID_CE_BMWIREMOTE_MOBILITY_FAVORITES_UNKNOWN);
                        textView.setTextColor(context.getResources().getColor(R.color.Blue01));

                    }
                }else{
                    textView.setText(R.string.SID_CE_BMWIREMOTE_MOBILITY_FAVORITES_UNKNOWN);
                    textView.setTextColor(context.getResources().getColor(R.color.Blue01));

                }
            } else {
                // FINDER ist deaktiviert
                textView.setText(R.string.SID_CE_BMWIREMOTE_MOBILITY_FAVORITES_UNKNOWN);
                textView.setTextColor(context.getResources().getColor(R.color.Blue01));

            }
            textView.setVisibility(View.VISIBLE);
            retVal = true;
        }
        return retVal;
    }

    public static void bindAllPoiReachability(TextView textView,  de.torvatec.android.remote.model.dto.VehicleList.Vehicle vehicle, AllPoiRecord allPoiRecord){

        if (CarCommonUtils.isI8(vehicle)) {
            textView.setVisibility(View.GONE);
        } else {

            Context context = textView.getContext();

            if (vehicle == null ||vehicle.getVehicleFinder() == VehicleList.Vehicle.Activation.ACTIVATED) {

                if(allPoiRecord != null && allPoiRecord.getReachability() != null) {



                    if (allPoiRecord.getReachability().equals(Poi.Reachability.NOT_REACHABLE.name())) {
                        textView.setText(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_LABEL_NOT_IN_RANGE);
                        textView.setTextColor(context.getResources().getColor(R.color.Orange));


                    } else if (allPoiRecord.getReachability().equals(Poi.Reachability.CHECK_REACHABLE.name())) {
                        textView.setText(R.string.SID_CE_BMWIREMOTE_CHARGINGSTATION_RANGE_CHECK_IN_VIHICLE);
                        textView.setTextColor(context.getResources().getColor(R.color.YellowCbs));


                    } else if (allPoiRecord.getReachability().equals(Poi.Reachability.REACHABLE.name())) {
                        textView.setText(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_LABEL_IN_RANGE);
                        textView.setTextColor(context.getResources().getColor(R.color.Blue01));

                    }else{
                        textView.setText(R.string.SID_CE_BMWIREMOTE_MOBILITY_FAVORITES_UNKNOWN);
                        textView.setTextColor(context.getResources().getColor(R.color.Blue01));

                    }
                }else{
                    textView.setText(R.string.SID_CE_BMWIREMOTE_MOBILITY_FAVORITES_UNKNOWN);
                    textView.setTextColor(context.getResources().getColor(R.color.Blue01));

                }
            } else {
                // FINDER ist deaktiviert
                textView.setText(R.string.SID_CE_BMWIREMOTE_MOBILITY_FAVORITES_UNKNOWN);
                textView.setTextColor(context.getResources().getColor(R.color.Blue01));

            }
            textView.setVisibility(View.VISIBLE);
        }
    }

    public static void bindChargingstationAvailability(TextView textView, ChargingstationRecord cstationRecord){
        setChargingstationAvailability(textView, cstationRecord, true);
    }

    public static void bindBikegroupRentals(TextView textView, BikegroupRecord bgroupRecord){
        Context context = textView.getContext();
        textView.setText(String.format(context.getString(bgroupRecord.getCanBeRented() == 1 ?
                R.string.SID_CE_COMMON_MOBILITY_BIKE_AVAILABLE_BIKES_SINGULAR
                : R.string.SID_CE_COMMON_MOBILITY_BIKE_AVAILABLE_BIKES_PLURAL), bgroupRecord.getCanBeRented()));
        textView.setTextColor(context.getResources().getColor(R.color.Blue01));
    }

    public static void bindBikegroupDistance(TextView textView, BikegroupRecord bgroupRecord){
        Context context = textView.getContext();
        textView.setText(AppHelper.getInstance().formatDistance(bgroupRecord.getDistance()));
    }

    public static void setChargingstationAvailability(TextView textView, ChargingstationRecord cstationRecord, boolean setTextColor){

        String availableState = cstationRecord.getAvailability();
        Context context = textView.getContext();

        if (availableState != null) {
            if (availableState.equals(de.torvatec.android.remote.model.dto.Poi.Availability.AVAILABLE.name())) {
                textView.setText(R.string.SID_CE_BMWIREMOTE_CHARGINGSTATION_STATE_AVAILABLE);
                if (setTextColor) {
                    textView.setTextColor(context.getResources().getColor(R.color.Green));
                }
                return;
            } else if (availableState.equals(de.torvatec.android.remote.model.dto.Poi.Availability.CRITICAL.name())) {
                textView.setText(R.string.SID_CE_BMWIREMOTE_CHARGINGSTATION_STATE_CRITICAL);
                if (setTextColor) {
                    textView.setTextColor(context.getResources().getColor(R.color.YellowCbs));
                }
                return;
            } else if (availableState.equals(de.torvatec.android.remote.model.dto.Poi.Availability.OCCUPIED.name())) {
                textView.setText(R.string.SID_CE_BMWIREMOTE_CHARGINGSTATION_STATE_OCCUPIED);
                if (setTextColor) {
                    textView.setTextColor(context.getResources().getColor(R.color.Orange));
                }
                return;
            } else if (availableState.equals(de.torvatec.android.remote.model.dto.Poi.Availability.OUT_OF_ORDER.name())) {
                textView.setText(R.string.SID_CE_BMWIREMOTE_CHARGINGSTATION_STATE_CLOSED);
                if (setTextColor) {
                    textView.setTextColor(context.getResources().getColor(R.color.Orange));
                }
                return;
            }
        }
        textView.setText(R.string.SID_CE_BMWIREMOTE_CHARGINGSTATION_STATE_UNKNOWN);
        if(setTextColor){
            textView.setTextColor(context.getResources().getColor(R.color.Blue01));
        }

    }

    public static String readStream(InputStream is) {
        String stringContent = null;
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        String line;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            stringContent = sb.toString();
        } catch (IOException e) {
            L.b(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringContent;
    }

    /**
     * Converts enlisted format date to presented format. Input date: 1968-07 Returned date: 07/1968
     */
    public static String formatMonthYear(String enlistedDate) {
        String returnedDate = "";
        if (null != enlistedDate && enlistedDate.length() != 0) {
            SimpleDateFormat formatter = (SimpleDateFormat) SimpleDateFormat.getInstance();
            formatter.applyPattern("yyyy-MM");
            Date date = null;
            try {
                date = formatter.parse(enlistedDate);
                formatter.applyPattern("MM/yyyy");
                returnedDate = formatter.format(date);
            } catch (ParseException e) {
                L.b(e);
            }
        }
        return returnedDate;
    }

    public static String formatDistance(int distance, UnitsConstants.Units units) {
        String strFormated = "";

        if (distance != Integer.MAX_VALUE && distance > 0) {

            // Convert distance into the predefined units
            if (units == UnitsConstants.Units.IMPERIAL) {
                // for Imperial: 1 mile = 1.609 km --> km * 0,62137 = miles
                distance = (int) (distance * 0.62137);
            }

            // Round to the nearest 10er, 100er or 1000er
            float floatval = (distance >= 0 && distance <= 99) ? 10 : (distance >= 100 && distance <= 999) ? 100 : 1000;
            int intval = (int) (floatval * (Math.round(distance / floatval)));
            NumberFormat nf = NumberFormat.getInstance();
            strFormated = nf.format(intval);
        }

        return strFormated;
    }

    public static String getConnectorTypeLabel(Context context, String type) {
        String typeLabel = "";

        if (type.equals(Poi.ConnectorTypes.HOME_PLUG.name())) {
            typeLabel = context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_CONNECTOR_HOME);
        } else if (type.equals(Poi.ConnectorTypes.CHADEMO.name())) {
            typeLabel = context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_CONNECTOR_CHADEMO);
        } else if (type.equals(Poi.ConnectorTypes.TYPE_1.name())) {
            typeLabel = context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_CONNECTOR_ACTYPE1);
        } else if (type.equals(Poi.ConnectorTypes.TYPE_2.name())) {
            typeLabel = context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_CONNECTOR_ACTYPE2);
        } else if (type.equals(Poi.ConnectorTypes.TYPE_3.name())) {
            typeLabel = context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_CONNECTOR_ACTYPE3);
        } else if (type.equals(Poi.ConnectorTypes.CEE.name())) {
            typeLabel = context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_CONNECTOR_CEE);
        } else if (type.equals(Poi.ConnectorTypes.COMBO_1.name())) {
            typeLabel = context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_CONNECTOR_COMBO1);
        } else if (type.equals(Poi.ConnectorTypes.COMBO_2.name())) {
            typeLabel = context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_CONNECTOR_COMBO2);
        } else if (type.equals(Poi.ConnectorTypes.TYPE_CN.name())) {
            typeLabel = context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_CONNECTOR_ACTYPECN);
        }

        return typeLabel;
    }

}
