package de.torvatec.android.communicate;

/**
 * These enums use the default ordinal and compareTo order, so adding a constant anywhere but the
 * end renumbers every constant after it.
 */
public class VehicleEnums
{
    public static final String OVERRIDETIMER = "R";

    /**
     * Some well known HUBs.
     */
    public enum Hub
    {
        HUB_ECE,
        HUB_US,
        HUB_CN
    }

    /**
     * Possible values OnlineSearch Mode.
     */
    public enum OnlineSearchMode
    {
        NOT_SUPPORTED,
        LIST,
        MAP,
    }

    public enum ConnectionStatus
    {
        DISCONNECTED,
        CONNECTED,
        ERROR,
        UNKNOWN,
    }

    public enum LightStatus
    {
        OFF,
        LEFT,
        RIGHT,
        INVALID,
        /**
         * ON comes after INVALID, so its ordinal is 4 and it sorts after INVALID.
         */
        ON
    }

    /**
     * All Brands.
     */
    public enum Brand
    {
        BMW,
        BMW_I,
        MINI,
        RR
    }

    /**
     * Drivetrain.
     */
    public enum Drivetrain
    {
        CONV_OTTO,
        CONV_DIESEL,
        HEV_OTTO,
        HEV_DIESEL,
        PHEV_OTTO,
        PHEV_DIESEL,
        BEV_REX,
        BEV,
        CONV_PETROL,
        HEV_PETROL,
        PHEV_PETROL,
        /**
         * PHEV, CONV and HEV are values of their own beside the prefixed ones. A test on a prefix
         * such as PHEV has to list each of PHEV, PHEV_OTTO, PHEV_DIESEL and PHEV_PETROL.
         */
        PHEV,
        CONV,
        HEV,
    }

    /**
     * NOT_SUPPORTED here, in OnlineSearchMode and in ClimateFunction are constants of different
     * types, so equals between any two of them is always false.
     */
    public enum Activation
    {
        /**
         * if feature not supported by car
         */
        NOT_SUPPORTED,
        /**
         * if feature is currently supported but not activated.
         */
        NOT_ACTIVATED,
        /**
         * The feature is curently activated.
         */
        ACTIVATED,
        DRIVER_DISABLED,
        /**
         * for climatisation only.
         */
        SINGLE_TIMER,
        TWO_TIMES_TIMER,
        START_TIMER,
        DEPARTURE_TIMER,
        WEEKLY_PLANNER,
        // feature is curently available by connected profile, like RangeCirlce or AutoService
        AVAILABLE,
        // state for Eligibility for AutoService and Charging
        NOT_AVAILABLE,
        
        RANGE_CIRCLE,
        RANGE_POLYGON,

        // feature is currently supported by connected hardware
        SUPPORTED
    }

    public static enum ClimateFunction
    {
        NOT_SUPPORTED,
        VENTILATION,
        PARK_HEATING,
        AIRCONDITIONING,
    }

    public static enum ChargingStatus
    {
        CHARGING,
        WAITING_FOR_CHARGING,
        FINISHED_FULLY_CHARGED,
        FINISHED_NOT_FULL,
        NOT_CHARGING,
        ERROR,
        INVALID
    }


    public static enum OpeningState
    {
        OPEN,
        CLOSED,
        INVALID,
        INTERMEDIATE,
        INTERMEDIATE_TILT,
        OPEN_TILT;

    }

    /**
     * Only for Doors.
     */
    public enum DoorLockState
    {
        UNLOCK,
        SELECTIVE_LOCKED,
        LOCKED,
        SECURED,
        INVALID,
    }

    /**
     * Distance units could be KM or miles.
     */
    public enum RangeUnit
    {
        
        /**
         * KiloMeter as unit.
         */
        KM,
        
        /**
         * Miles as unit.
         */
        MLS,
    }

    /**
     * Each ID is set explicitly and has nothing to do with the ordinal: OIL has ordinal 6 but ID
     * 1. Look up by comparing getCbsId(), because values()[1] is BRAKE_PADS_REAR.
     */
    public static enum CbsMapping
    {
        BRAKE_PADS_FRONT(2),
        BRAKE_PADS_REAR(6),
        BRAKE_FLUID(3),
        VEHICLE_CHECK(100),
        VEHICLE_TUEV(32),
        EMISSION_CHECK(33),
        OIL(1);

        private final int mCbsId;

        CbsMapping(final int cbsId)
        {
            mCbsId = cbsId;
        }

        public int getCbsId()
        {
            return mCbsId;
        }
    }

    /**
     * UNKNOWN has ordinal 0 here, ordinal 2 in ChargingEndResult and comes last in UpdateReason,
     * so code cannot assume one fixed position for it.
     */
    public static enum ChargingEndReason
    {
        /**
         * reason is unknown, if no information is available
         */
        UNKNOWN,
        /**
         * default case - charging target has been achieved
         */
        CHARGING_GOAL_REACHED,
        /**
         * charging has been ended by user action
         */
        END_REQUESTED_BY_DRIVER,
        CONNECTOR_REMOVED,
        POWERGRID_FAILED,
        /**
         *  charging has been interrupted due to an HV system failure.
         */
        HV_SYSTEM_FAILURE,
        /**
         *  CHARGING terminated due to an error at the infrastructure.
         */
        CHARGING_STATION_FAILURE,
        PARKING_LOCK_FAILED,
        /**
         *  No parking motor lock found.
         */
        NO_PARKING_LOCK
    }

    public static enum ChargingEndResult
    {
        /**
         * Success charging operation.
         */
        SUCCESS,
        /**
         * Failed charging operation.
         */
        FAILED,
        /**
         * result is unknown, if no information is available
         */
        UNKNOWN
    }

    public static enum UpdateReason
    {
        /**
         * -- Charging is started
         */
        CHARGIN_STARTED,
        PREDICTION_UPDATE,
        TEMPORARY_POWER_SUPPLY_FAILURE,
        /**
         * -- Charging is completed
         */
        CHARGING_DONE,
        /**
         * -- Charging is interrupted permanently
         */
        CHARGING_INTERRUPED,
        /**
         * -- Charging is paused, but not interrupted permanently
         */
        CHARGING_PAUSED,
        /**
         * -- The vehicle is transferred to the "OFF" state.
         */
        VEHICLE_SHUTDOWN,
        /**
         * -- Methods has been triggered on demand.
         */
        ON_DEMAND,
        NO_LSC_TRIGGER,
        NO_CYCLIC_RECHARGING,
        CYCLIC_RECHARGING,
        /**
         * -- The vehicle is not "secured" and any state of a door / hood or trunk changes.
         */
        DOOR_STATE_CHANGED,
        VEHICLE_SECURED,
        VEHICLE_SHUTDOWN_SECURED,
        /**
         * -- The vehicle starts.
         */
        VEHICLE_MOVING,
        VEHICLE_UNSECURED,
        /**
         * -- cause is unknown
         */
        UNKNOWN
    }



}
