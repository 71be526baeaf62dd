/*
 * Places a point relative to the car. Its distance and bearing from the car become a direction
 * slice, a distance level and a reachability, and the two calculatePoiDistance2car overloads copy
 * these onto a POI record or a charging-station record. ReachabilityCalculation chooses one of two
 * rules for the reachability. The spider rule uses the range spider's polygons when that kind is
 * requested and at least two range maps exist; otherwise the circle rule compares the distance
 * with the remaining electric range.
 */
package de.torvatec.android.communicate.common;

import android.location.Location;

import de.torvatec.android.communicate.sqlite.ChargingstationRecord;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.remote.model.dto.GeoPosition;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.RangeSpiderData;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.util.List;

/**
 * Reachability of places from the car: by the remaining electric range (a circle) or by the range spider's
 * polygons, and where a place lies in the range spider view (slice and level).
 */
public class MobilityAlgorithm {

    /** Width of one level of the range spider view in km. */
    public static final float SECTION_KM = 22.0f;

    /** Share of the remaining range beyond which a place needs checking. */
    private static final double CHECK_SHARE = 0.8;

    public enum ReachabilityCalculation {
        RADIUS, RANGE_SPIDER;

        public static ReachabilityCalculation fromOrdinal(int ordinal) {
            // An ordinal outside 0..1 falls back to RADIUS instead of throwing.
            return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : RADIUS;
        }
    }

    public static boolean isRangeSpiderActivated(VehicleList.Vehicle vehicle) {
        // Both the circle activation and the polygon activation count as the range spider being
        // on; a null vehicle counts as off.
        return vehicle != null && (vehicle.getRangeMap() == VehicleList.Vehicle.Activation.RANGE_CIRCLE
                || vehicle.getRangeMap() == VehicleList.Vehicle.Activation.RANGE_POLYGON);
    }

    public static boolean isRangeSpiderRangePolygon(VehicleList.Vehicle vehicle) {
        return vehicle != null && vehicle.getRangeMap() == VehicleList.Vehicle.Activation.RANGE_POLYGON;
    }

    public static ReachabilityCalculation getCalculationKind(VehicleList.Vehicle vehicle) {
        // Only the polygon activation switches to the spider rule; a circle activation still
        // calculates by radius.
        return isRangeSpiderRangePolygon(vehicle) ? ReachabilityCalculation.RANGE_SPIDER : ReachabilityCalculation.RADIUS;
    }

    /**
     * @return the distance in meters
     */
    public static float calculateDistance(double lat, double lon, GeoPosition position) {
        float[] result = new float[1];
        // distanceBetween puts the distance in meters in the first slot of the array.
        Location.distanceBetween(lat, lon, position.getLatitude(), position.getLongitude(), result);
        return result[0];
    }

    /**
     * @param remainingRange remaining electric range in km
     * @param maxRange maximal electric range in km
     * @param withCache whether a cached result may be used (none is kept here)
     */
    public static DistanceCalcResult calculateDistance(double carLat, double carLon, int remainingRange, int maxRange,
            double lat, double lon, ReachabilityCalculation kind, boolean withCache, RangeSpiderData.RangeSpider spider) {
        float[] result = new float[2];
        Location.distanceBetween(carLat, carLon, lat, lon, result);
        // The initial bearing comes in the range -180 to 180 degrees; adding 360 to negative
        // values maps it onto 0 to 360.
        float bearing = result[1] < 0 ? result[1] + 360.0f : result[1];
        // Shifting by half of a 45-degree slice centres slice 0 on north: 350 degrees gives 372.5
        // / 45 = 8, which % 8 wraps to 0, and 100 degrees gives 2.7, which truncates to slice 2.
        int slice = (int) ((bearing + 22.5f) / 45.0f) % 8;
        double km = result[0] / 1000.0;
        // Levels start at 1: with 22 km per level, 10 km gives level 1 and 30 km gives 1 + 1 = 2.
        int level = 1 + (int) (km / SECTION_KM);
        return new DistanceCalcResult(slice, level, reachability(km, remainingRange, lat, lon, kind, spider).name(),
                Math.round(result[0]));
    }

    private static Poi.Reachability reachability(double km, int remainingRange, double lat, double lon,
            ReachabilityCalculation kind, RangeSpiderData.RangeSpider spider) {
        // The spider rule needs at least two range maps; with fewer, the circle rule below applies
        // even when RANGE_SPIDER was requested.
        if (kind == ReachabilityCalculation.RANGE_SPIDER && spider != null && spider.getRangemaps() != null
                && spider.getRangemaps().size() > 1) {
            // A point inside map 1's polygon is reachable, a point inside only map 0's polygon
            // needs checking, and a point outside both is not reachable.
            if (inside(spider.getRangemaps().get(1).getPolylines(), lat, lon)) {
                return Poi.Reachability.REACHABLE;
            }
            return inside(spider.getRangemaps().get(0).getPolylines(), lat, lon) ? Poi.Reachability.CHECK_REACHABLE
                    : Poi.Reachability.NOT_REACHABLE;
        }
        // Circle rule worked through with 100 km remaining: 120 km is not reachable, 90 km lies
        // beyond the 80 km share and needs checking, and 50 km is reachable.
        if (km > remainingRange) {
            return Poi.Reachability.NOT_REACHABLE;
        }
        return km > remainingRange * CHECK_SHARE ? Poi.Reachability.CHECK_REACHABLE : Poi.Reachability.REACHABLE;
    }

    /** Ray casting: whether the point lies inside the polygon. */
    private static boolean inside(List<GeoPosition> polygon, double lat, double lon) {
        boolean in = false;
        if (polygon == null) {
            return false;
        }
        // j trails i by one vertex and starts at the last one, so every edge is tested, including
        // the closing edge from the last vertex to the first.
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            GeoPosition a = polygon.get(i);
            GeoPosition b = polygon.get(j);
            // An edge counts only when it straddles the point's longitude, which also keeps the
            // longitude difference in the division from being zero; the ray runs toward larger
            // latitude, and each crossing flips the result.
            if ((a.getLongitude() > lon) != (b.getLongitude() > lon) && lat < (b.getLatitude() - a.getLatitude())
                    * (lon - a.getLongitude()) / (b.getLongitude() - a.getLongitude()) + a.getLatitude()) {
                in = !in;
            }
        }
        return in;
    }

    public static void calculatePoiDistance2car(PoiRecord poi, double carLat, double carLon, int remainingRange,
            int maxRange, ReachabilityCalculation kind, boolean withCache, RangeSpiderData.RangeSpider spider) {
        DistanceCalcResult calc = calculateDistance(carLat, carLon, remainingRange, maxRange, poi.getLat(), poi.getLon(),
                kind, withCache, spider);
        // Copies the calculated values onto the record through its setters; the charging-station
        // overload below does the same.
        poi.setSlice(calc.getSlice());
        poi.setLevel(calc.getLevel());
        poi.setReachability(calc.getReachability());
        poi.setDistance2car(calc.getDistance());
    }

    public static void calculatePoiDistance2car(ChargingstationRecord station, double carLat, double carLon,
            int remainingRange, int maxRange, ReachabilityCalculation kind, boolean withCache,
            RangeSpiderData.RangeSpider spider) {
        DistanceCalcResult calc = calculateDistance(carLat, carLon, remainingRange, maxRange, station.getLat(),
                station.getLon(), kind, withCache, spider);
        station.setSlice(calc.getSlice());
        station.setLevel(calc.getLevel());
        station.setReachability(calc.getReachability());
        station.setDistance2car(calc.getDistance());
    }
}
