package de.torvatec.android.communicate.common;

/**
 * Where a point lies seen from the car: direction slice (0-7, clockwise from north), distance level
 * (1 per {@link MobilityAlgorithm#SECTION_KM} km), reachability and distance in meters.
 */
public class DistanceCalcResult {
    private final int slice;
    /**
     * Starts at 1: 0 up to just under 22 km is level 1.
     */
    private final int level;
    /**
     * Name of a Poi.Reachability constant.
     */
    private final String reachability;
    /**
     * Meters, rounded to a whole number.
     */
    private final long distance;

    public DistanceCalcResult(int slice, int level, String reachability, long distance) {
        this.slice = slice;
        this.level = level;
        this.reachability = reachability;
        this.distance = distance;
    }

    public int getSlice() {
        return slice;
    }

    public int getLevel() {
        return level;
    }

    public String getReachability() {
        return reachability;
    }

    public long getDistance() {
        return distance;
    }
}
