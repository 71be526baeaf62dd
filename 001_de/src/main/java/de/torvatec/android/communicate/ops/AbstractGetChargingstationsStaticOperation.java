/*
 * Transports the full parameter set for the static charging-station search to
 * CDCommChargingStaticService: a camera position and radius, a car position, a result limit, three
 * boolean and seven string filters, two electric range values, a calculation kind and an I8 flag.
 * newIntent writes twenty extras, and execute reads the same twenty keys with matching types into
 * Params and passes them to the subclass's onExecute. The nested Factory creates
 * GetChargingstationsStaticOperation and builds a reduced bundle with only the camera coordinates
 * and radius for the dispatcher. Because these methods share the EXTRA_ keys, a key or type change
 * must be made everywhere that key is used.
 */
package de.torvatec.android.communicate.ops;

import android.content.Intent;
import android.os.Bundle;

import com.robotoworks.mechanoid.Mechanoid;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.b;
import com.robotoworks.mechanoid.ops.c;
import com.robotoworks.mechanoid.ops.e;
import com.robotoworks.mechanoid.ops.o;

public abstract class AbstractGetChargingstationsStaticOperation extends b {
    public static final String ACTION_GET_CHARGINGSTATIONS_STATIC = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.actions.GET_CHARGINGSTATIONS_STATIC";
    public static final String EXTRA_CAMARA_LATITUDE = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.CAMARA_LATITUDE";
    public static final String EXTRA_CAMARA_LONGITUDE = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.CAMARA_LONGITUDE";
    public static final String EXTRA_RADIUS = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.RADIUS";
    public static final String EXTRA_CAR_LATITUDE = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.CAR_LATITUDE";
    public static final String EXTRA_CAR_LONGITUDE = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.CAR_LONGITUDE";
    public static final String EXTRA_LIMIT = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.LIMIT";
    public static final String EXTRA_FREE_CHARGE = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.FREE_CHARGE";
    public static final String EXTRA_OPEN24H = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.OPEN24H";
    public static final String EXTRA_LOCATION = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.LOCATION";
    public static final String EXTRA_ACCESS = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.ACCESS";
    public static final String EXTRA_PREFERRED_PARTNER = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.PREFERRED_PARTNER";
    public static final String EXTRA_OPERATOR = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.OPERATOR";
    public static final String EXTRA_SUPPORTED_CHARGING_MODES = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.SUPPORTED_CHARGING_MODES";
    public static final String EXTRA_PLUG_TYPE = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.PLUG_TYPE";
    public static final String EXTRA_AUTHENTICATION_METHOD = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.AUTHENTICATION_METHOD";
    public static final String EXTRA_PAYMENT_METHOD = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.PAYMENT_METHOD";
    public static final String EXTRA_RANGE_REMAINING_ELECTRIC = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.RANGE_REMAINING_ELECTRIC";
    public static final String EXTRA_MAX_RANGE_ELECTRIC = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.MAX_RANGE_ELECTRIC";
    public static final String EXTRA_CALC_KIND = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.CALC_KIND";
    public static final String EXTRA_I8 = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.extras.I8";

    /**
     * Baut den Intent fuer die statischen Daten der Ladestationen; die Parameter werden in dieser Reihenfolge
     * als Extras abgelegt.
     */
    public static final Intent newIntent(final double rawLatitude, final double rawLongitude, final int view_fittings, final double carLatitude, final double carLongitude, final int filterLimit,
            final boolean failFreeCharger, final boolean circularListsliderrangeelectricFilterLimit,
            final String map, final String map2, final boolean cC, final String mainOperator,
            final String chargerType,
            final String plugtype, final String pos, final String payment, final int rre, final int mre,
            final int ck,
            final boolean i8e) {

        final Intent intent = new Intent(ACTION_GET_CHARGINGSTATIONS_STATIC);
        intent.setClass(Mechanoid.a(), CDCommChargingStaticService.class);
        final Bundle extras = new Bundle();
        // Example: with rawLatitude 48.1 and rawLongitude 11.5 the camera extras hold 48.1 and
        // 11.5, and execute later assigns them to camaraLatitude and camaraLongitude.
        extras.putDouble(EXTRA_CAMARA_LATITUDE, rawLatitude);
        extras.putDouble(EXTRA_CAMARA_LONGITUDE, rawLongitude);
        // The radius is taken from view_fittings and stored as an int, unlike the double radius of
        // the filter operation, so execute reads it with getInt.
        extras.putInt(EXTRA_RADIUS, view_fittings);
        extras.putDouble(EXTRA_CAR_LATITUDE, carLatitude);
        extras.putDouble(EXTRA_CAR_LONGITUDE, carLongitude);
        extras.putInt(EXTRA_LIMIT, filterLimit);
        // The parameter names do not match the keys: failFreeCharger is stored under
        // EXTRA_FREE_CHARGE and circularListsliderrangeelectricFilterLimit under EXTRA_OPEN24H, so
        // callers must go by position, not by name.
        extras.putBoolean(EXTRA_FREE_CHARGE, failFreeCharger);
        extras.putBoolean(EXTRA_OPEN24H, circularListsliderrangeelectricFilterLimit);
        // map goes to EXTRA_LOCATION and map2 to EXTRA_ACCESS, both as strings that may be null.
        extras.putString(EXTRA_LOCATION, map);
        extras.putString(EXTRA_ACCESS, map2);
        // cC is stored as the preferred-partner flag.
        extras.putBoolean(EXTRA_PREFERRED_PARTNER, cC);
        extras.putString(EXTRA_OPERATOR, mainOperator);
        // chargerType fills the supported-charging-modes extra and pos fills the
        // authentication-method extra; plugtype and payment map by their names.
        extras.putString(EXTRA_SUPPORTED_CHARGING_MODES, chargerType);
        extras.putString(EXTRA_PLUG_TYPE, plugtype);
        extras.putString(EXTRA_AUTHENTICATION_METHOD, pos);
        extras.putString(EXTRA_PAYMENT_METHOD, payment);
        extras.putInt(EXTRA_RANGE_REMAINING_ELECTRIC, rre);
        extras.putInt(EXTRA_MAX_RANGE_ELECTRIC, mre);
        extras.putInt(EXTRA_CALC_KIND, ck);
        extras.putBoolean(EXTRA_I8, i8e);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public OperationResult execute(final e c) {
        final Params params = new Params();
        final Intent intent = c.e();
        // The extras bundle must be non-null. Absent keys come back as 0, 0.0, false or null
        // according to the getter, so an omitted filter string reads as null, not as an empty
        // string.
        final Bundle extras = intent.getExtras();
        params.camaraLatitude = extras.getDouble(EXTRA_CAMARA_LATITUDE);
        params.camaraLongitude = extras.getDouble(EXTRA_CAMARA_LONGITUDE);
        // This is read with getInt to match the putInt in newIntent; a double stored under this
        // key would come back as 0.
        params.radius = extras.getInt(EXTRA_RADIUS);
        params.carLatitude = extras.getDouble(EXTRA_CAR_LATITUDE);
        params.carLongitude = extras.getDouble(EXTRA_CAR_LONGITUDE);
        params.limit = extras.getInt(EXTRA_LIMIT);
        params.freeCharge = extras.getBoolean(EXTRA_FREE_CHARGE);
        params.open24h = extras.getBoolean(EXTRA_OPEN24H);
        params.location = extras.getString(EXTRA_LOCATION);
        params.access = extras.getString(EXTRA_ACCESS);
        params.preferredPartner = extras.getBoolean(EXTRA_PREFERRED_PARTNER);
        params.operator = extras.getString(EXTRA_OPERATOR);
        params.supportedChargingModes = extras.getString(EXTRA_SUPPORTED_CHARGING_MODES);
        params.plugType = extras.getString(EXTRA_PLUG_TYPE);
        params.authenticationMethod = extras.getString(EXTRA_AUTHENTICATION_METHOD);
        params.paymentMethod = extras.getString(EXTRA_PAYMENT_METHOD);
        params.rangeRemainingElectric = extras.getInt(EXTRA_RANGE_REMAINING_ELECTRIC);
        params.maxRangeElectric = extras.getInt(EXTRA_MAX_RANGE_ELECTRIC);
        // None of these reads depends on an earlier one, so their order may change freely as long
        // as the keys and types still match newIntent.
        params.calcKind = extras.getInt(EXTRA_CALC_KIND);
        params.i8Enabled = extras.getBoolean(EXTRA_I8);
        return this.onExecute(c, params);
    }

    protected abstract OperationResult onExecute(e c, Params params);

    /**
     * Holds the twenty values read in execute. The field names follow the extra keys, including
     * the camara spelling, not the newIntent parameter names.
     */
    static class Params {

        public boolean i8Enabled;
        public String authenticationMethod;
        public String paymentMethod;
        public String plugType;
        public String supportedChargingModes;
        public String operator;
        public boolean open24h;
        public boolean freeCharge;
        public boolean preferredPartner;
        public String access;
        public String location;
        public int maxRangeElectric;
        public int rangeRemainingElectric;
        public int limit;
        public int calcKind;
        public int radius;
        public double carLongitude;
        public double carLatitude;
        public double camaraLongitude;
        public double camaraLatitude;
    }

    static class Factory extends c {

        @Override
        public b a() {
            return new GetChargingstationsStaticOperation();
        }

        @Override
        public Intent a(final o dispatcher, final Intent intent) {
            final Bundle bundle = new Bundle();
            final Bundle extras = intent.getExtras();
            bundle.putDouble(EXTRA_CAMARA_LATITUDE, extras.getDouble(EXTRA_CAMARA_LATITUDE));
            bundle.putDouble(EXTRA_CAMARA_LONGITUDE, extras.getDouble(EXTRA_CAMARA_LONGITUDE));
            bundle.putInt(EXTRA_RADIUS, extras.getInt(EXTRA_RADIUS));
            return dispatcher.a(AbstractGetChargingstationsStaticOperation.ACTION_GET_CHARGINGSTATIONS_STATIC, bundle);
        }
    }
}
