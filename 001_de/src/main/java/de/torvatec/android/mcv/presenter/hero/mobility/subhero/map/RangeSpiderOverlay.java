/*
 * Draws one range overlay for the selected vehicle: either a circle around the car sized from its
 * remaining electric range, or a filled ring between the two range maps of a range spider.
 * setRangeSpider is the entry point; it redraws only when the spider's hash differs from the
 * stored one, and drawRangeSpider then chooses circle or polygons from the vehicle's flags and
 * position status. The shapes stay in fields, so later calls move, hide or replace them. Their
 * visibility follows the app-wide range spider setting, and onCenterRangeSpider fits the camera to
 * whichever shape is shown.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.map;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.view.View;

import com.velmeto.api.maps.VelmeTo;
import com.velmeto.api.maps.CameraUpdateFactory;
import com.velmeto.api.maps.model.Circle;
import com.velmeto.api.maps.model.CircleOptions;
import com.velmeto.api.maps.model.LatLng;
import com.velmeto.api.maps.model.LatLngBounds;
import com.velmeto.api.maps.model.Polygon;
import com.velmeto.api.maps.model.PolygonOptions;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.MobilityAlgorithm;
import de.torvatec.android.communicate.utils.CarTools;
import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.model.dto.GeoPosition;
import de.torvatec.android.remote.model.dto.RangeSpiderData;
import de.torvatec.android.remote.model.dto.RangeSpiderData.RangeSpider;
import de.torvatec.android.remote.model.dto.RangeSpiderData.RangeSpider.RangeMap;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * draws a range spider or a simple cricle on a map
 */
public class RangeSpiderOverlay {

    private static final int POLYGON_STROKE_COLOR = Color.rgb(52, 164, 252);
    private static final int CIRCLE_STROKE_COLOR = Color.rgb(44, 128, 252);
    private static final int POLYGON_FILL_COLOR = Color.argb(30, 0, 103, 255);

    /**
     * Last spider passed to setRangeSpider that differed from the one before; the getters below
     * read it.
     */
    private RangeSpiderData.RangeSpider rangeSpider;

    private final VelmeTo map;
    private final Context context;

    /**
     * Created on the first simple-range draw and afterwards only moved, resized or hidden.
     */
    private Circle simpleRangeCircle;
    /**
     * Outer range polygon with the inner one cut out as a hole. While it is non-null, hasPolygon
     * keeps the circle hidden.
     */
    private Polygon fillPolygon;
    private Polygon borderPolygon;

    /**
     * Given in density-independent units and scaled to pixels in the constructor, e.g. 3 becomes 6
     * at density 2.
     */
    private float circleStrokeWidth = 3;
    private float polygonStrokeWidth = 2;

    /**
     * Zero means no spider has been drawn yet, so the first call always redraws.
     */
    private int spiderHash;

    private boolean keepHidden;

    /**
     * create range spider overlay
     * 
     * @param map map on which overlay is shown
     */
    public RangeSpiderOverlay(VelmeTo map, Context context) {
        this.map = map;
        this.context = context;
        // Multiplies by screen density once, so the widths passed to the map are pixel values.
        this.circleStrokeWidth *= context.getResources().getDisplayMetrics().density;
        this.polygonStrokeWidth *= context.getResources().getDisplayMetrics().density;
    }

    /**
     * set new range spider and redraw it if it changed
     * 
     * @param spider range spider to show
     * @param forceVisibility new value of the keep-hidden flag, applied only while that flag is set
     * @return true, if the spider changed and was redrawn
     */
    public boolean setRangeSpider(RangeSpider spider, boolean forceVisibility) {
        // Looks up the I12 body type here because updateVisibility leaves the shapes untouched for
        // those vehicles.
        VehicleList.Vehicle selectedVehicle = CommunicationFactory2.getDataManager(this.context).getSelectedVehicle();
        boolean isI12 = selectedVehicle != null && CarTools.isBodyTypeI12(selectedVehicle.getBodyType());

        boolean visibilityChanged = false;
        int newSpiderHash = spider.hashCode();

        // The flag only takes forceVisibility while it is already set; while it is clear, this
        // call leaves it clear.
        if (keepHidden) {
            keepHidden = forceVisibility;
        }

        // Redraws on the first call or on any hash change, and returns false when an equal spider
        // arrives again.
        if (spiderHash == 0 || spiderHash != newSpiderHash) {
            visibilityChanged = true;
            spiderHash = newSpiderHash;
            rangeSpider = spider;
            drawRangeSpider(spider);
            updateVisibility(isI12);
        }
        return visibilityChanged;
    }

    /**
     * draw a range spider on map
     * 
     * @param spider range spider to draw
     */
    private void drawRangeSpider(RangeSpider spider) {
        VehicleList.Vehicle vehicle = CommunicationFactory2.getDataManager(context).getSelectedVehicle();
        if (vehicle != null && vehicle.getVehicleStatus() != null) {
            VehicleStatus status = vehicle.getVehicleStatus();
            boolean isVehicleFinderActivated = vehicle.getVehicleFinder() == VehicleList.Vehicle.Activation.ACTIVATED;
            boolean isRangeSpiderActivated = MobilityAlgorithm.isRangeSpiderActivated(vehicle);
            boolean isRangeSpiderRangePolygon = MobilityAlgorithm.isRangeSpiderRangePolygon(vehicle);

            boolean isPositionOk = status.getPosition() != null
                    && status.getPosition().getPositionStatus() == VehicleStatus.Position.PositionStatus.OK;

            // Drawing needs vehicle finder on, position status OK, range spider activated and at
            // least two range maps, because indexes 0 and 1 are read. If any of these fails, the
            // existing shapes stay as they are.
            if (isVehicleFinderActivated && isPositionOk && isRangeSpiderActivated && spider != null
                    && spider.getRangemaps() != null && spider.getRangemaps().size() > 1) {
                if (this.simpleRangeCircle != null) {
                    L.debug("simpleVehicleRange false");
                    this.simpleRangeCircle.setVisible(false);
                }
                // Overwrites the radius of the inner map with the vehicle's remaining electric
                // range before reading it back, so the spider object passed in is changed.
                RangeMap rangeMap = spider.getRangemaps().get(1);
                rangeMap.setRadius(status.getRemainingRangeElectric());
                double radius = rangeMap.getRadius();

                // With polygon mode off and a positive radius, a circle is drawn. Otherwise
                // polygons are tried, but drawRangePolygons checks polygon mode again, so with the
                // mode off and a radius of 0 nothing is drawn.
                if (!isRangeSpiderRangePolygon && radius > 0) {

                    drawSimpleRange(radius);
                } else {
                    List<GeoPosition> circilePolygons = rangeMap.getPolylines();
                    if (circilePolygons != null && !circilePolygons.isEmpty()) {
                        drawRangePolygons(spider, vehicle, status);
                    }
                }
            }
        }
    }

    /**
     * draws a simple range circle if the spider is deactivated
     * 
     * @param remainingRange remaining range in kilometer
     */
    @SuppressWarnings("deprecation")
    public void drawSimpleRange(double remainingRange) {
        // Skips non-positive ranges, so a circle is never created with radius zero or below.
        if (remainingRange > 0) {
            VehicleList.Vehicle vehicle = CommunicationFactory2.getDataManager(this.context).getSelectedVehicle();
            if (vehicle != null && vehicle.getVehicleStatus() != null) {
                VehicleStatus status = vehicle.getVehicleStatus();
                boolean isI12 = CarTools.isBodyTypeI12(vehicle.getBodyType());
                VehicleStatus.Position carPos = status.getPosition();

                boolean isVehicleFinderActivated = vehicle.getVehicleFinder() == VehicleList.Vehicle.Activation.ACTIVATED;
                boolean isPositionOk = status.getPosition() != null
                        && status.getPosition().getPositionStatus() == VehicleStatus.Position.PositionStatus.OK;

                if (carPos != null && isVehicleFinderActivated && isPositionOk) {
                    if (this.simpleRangeCircle == null) {

                        // Radius in metres is 90 percent of the range in kilometres, e.g. 100 km
                        // gives a circle of about 90,000 m around the car.
                        CircleOptions circlePlusgitsOptions = new CircleOptions()
                                .center(new LatLng(carPos.getLatitude(), carPos.getLongitude()))
                                .radius(remainingRange * 1000 * 0.9f);
                        this.simpleRangeCircle = map.addCircle(circlePlusgitsOptions);
                        this.simpleRangeCircle.setStrokeColor(CIRCLE_STROKE_COLOR);
                        this.simpleRangeCircle.setStrokeWidth(circleStrokeWidth);
                        // Applies the I12 and overlay rules to the new circle; the setVisible call
                        // below then decides the circle's final state.
                        updateVisibility(isI12);
                    } else {
                        this.simpleRangeCircle.setRadius(remainingRange * 1000 * 0.9f);
                        this.simpleRangeCircle.setCenter(new LatLng(carPos.getLatitude(), carPos.getLongitude()));
                    }
                    // The circle shows only when the overlay setting is on, no polygon exists and
                    // the car is not an I12, so drawn polygons always take precedence.
                    this.simpleRangeCircle.setVisible(isOverlayEnabled() && !hasPolygon() && !isI12);
                }
            }
        }
    }

    private boolean hasPolygon() {
        // fillPolygon is replaced in this class but never set back to null, so once polygons are
        // drawn this stays true.
        return this.fillPolygon != null;
    }

    /**
     * check if the range spider is enabled
     * 
     * @return true, if the overlay is enabled
     */
    public boolean isOverlayEnabled() {
        return AppSettings.getInstance().isRangeSpiderVisible();
    }

    /**
     * Counts the car as near when it is less than 3,000 m from the spider centre, e.g. 2,500 m
     * passes and 3,200 m does not. Missing spider, status or position gives false.
     */
    private boolean isCarNearCenter(RangeSpider spider, VehicleStatus status) {
        boolean inRange = false;
        if (spider != null && status != null && status.getPosition() != null) {
            float[] distanceResult = new float[3];

            VehicleStatus.Position position = status.getPosition();
            GeoPosition center = spider.getCenter();

            // Only index 0 of the result array is read; it holds the distance in metres.
            Location.distanceBetween(position.getLatitude(), position.getLongitude(), center.getLatitude(),
                    center.getLongitude(), distanceResult);

            L.debug("Range spider", "Distance between car and the center of range spdier is " + distanceResult[0]);
            inRange = distanceResult[0] < 3000;
        }
        return inRange;
    }

    /**
     * draw a range spider on the map
     * 
     * @param spider range polygons
     * @param vehicle car
     * @param status current vehicle status
     */
    private void drawRangePolygons(RangeSpider spider, VehicleList.Vehicle vehicle, VehicleStatus status) {
        // Polygons are drawn only in polygon mode and when the car is near the spider centre,
        // which stops a spider computed for an old position from being drawn.
        if (MobilityAlgorithm.isRangeSpiderRangePolygon(vehicle) && isCarNearCenter(spider, status)) {
            List<LatLng> holeCircilePolygon = new ArrayList<LatLng>();
            List<LatLng> outerCirclePolygon = new ArrayList<LatLng>();

            // Range map 1 is the inner ring and becomes the hole; range map 0 is the outer ring
            // that gets filled.
            List<GeoPosition> innerDrawRangPolygon = spider.getRangemaps().get(1).getPolylines();
            for (GeoPosition loc : innerDrawRangPolygon) {
                holeCircilePolygon.add(new LatLng(loc.getLatitude(), loc.getLongitude()));
            }
            List<GeoPosition> outerDrawRangPolygon = spider.getRangemaps().get(0).getPolylines();
            for (GeoPosition loc : outerDrawRangPolygon) {
                outerCirclePolygon.add(new LatLng(loc.getLatitude(), loc.getLongitude()));
            }

            // The old shapes are removed before new ones are added, so repeated draws do not stack
            // polygons on the map.
            if (this.fillPolygon != null) {
                this.fillPolygon.remove();
            }

            if (this.borderPolygon != null) {
                this.borderPolygon.remove();
            }

            // The fill covers only the band between the outer and inner ring, because the inner
            // points are added as a hole.
            this.fillPolygon = map.addPolygon(new PolygonOptions().addAll(outerCirclePolygon)
                    .strokeColor(POLYGON_STROKE_COLOR).fillColor(POLYGON_FILL_COLOR).strokeWidth(polygonStrokeWidth)
                    .addHole(holeCircilePolygon));
            // A second, unfilled polygon strokes the inner ring in the circle colour.
            this.borderPolygon = map.addPolygon(new PolygonOptions().addAll(holeCircilePolygon)
                    .strokeColor(CIRCLE_STROKE_COLOR).fillColor(Color.TRANSPARENT).strokeWidth(polygonStrokeWidth));
            if (this.simpleRangeCircle != null) {
                this.simpleRangeCircle.setVisible(false);
            }
            // Follows the overlay setting without the I12 check that updateVisibility applies.
            if (isOverlayEnabled()) {
                if (this.fillPolygon != null) {
                    this.fillPolygon.setVisible(true);
                }
                if (this.borderPolygon != null) {
                    this.borderPolygon.setVisible(true);
                }
            } else {
                if (this.fillPolygon != null) {
                    this.fillPolygon.setVisible(false);
                }
                if (this.borderPolygon != null) {
                    this.borderPolygon.setVisible(false);
                }
            }
        }
    }

    /**
     * update the overlay's visibility
     * 
     * @param isI12 flag indicating whether car is a i12
     */
    public void updateVisibility(boolean isI12) {
        // For an I12, or when there is no map, nothing changes and shapes keep their current
        // visibility.
        if (this.map != null && !isI12) {
            if (this.simpleRangeCircle != null) {
                this.simpleRangeCircle.setVisible(isOverlayEnabled() && !hasPolygon());
            }

            if (isOverlayEnabled()) {
                if (this.fillPolygon != null) {
                    this.fillPolygon.setVisible(true);
                }
                if (this.borderPolygon != null) {
                    this.borderPolygon.setVisible(true);
                }
            } else {
                if (this.fillPolygon != null) {
                    this.fillPolygon.setVisible(false);
                }
                if (this.borderPolygon != null) {
                    this.borderPolygon.setVisible(false);
                }
            }
        }

    }

    /**
     * animate camera to the range spider
     * 
     * @param map map view
     */
    public void onCenterRangeSpider(View map) {

        // A polygon takes precedence: if one exists but is hidden, the camera does not move and
        // the circle is not tried.
        if (this.fillPolygon != null) {
            if (this.fillPolygon.isVisible()) {
                LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();

                // The bounds come from the outer ring's points, with 20 px of padding around them.
                for (LatLng point : this.fillPolygon.getPoints()) {
                    boundsBuilder.include(point);
                }
                LatLngBounds bounds = boundsBuilder.build();
                this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
            }

        } else {
            if (this.simpleRangeCircle != null && this.simpleRangeCircle.isVisible()) {

                // The circle's bounding box is twice its radius on each axis, e.g. a 90,000 m
                // radius gives a 180,000 m box, fitted with 15 px padding.
                float diameter = (float) this.simpleRangeCircle.getRadius() * 2;
                LatLngBounds bounds = computeBounds(this.simpleRangeCircle.getCenter(), diameter, diameter);
                this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));
            }
        }
    }

    /**
     * compute bounds for given center point and size
     * 
     * @param p center point
     * @param squareMetersWidth width of the bounding box in meters
     * @param squareMetersHeight height of the bounding box in meters
     * @return computed bounding box
     */
    private LatLngBounds computeBounds(LatLng p, float squareMetersWidth, float squareMetersHeight) {
        // Halves the sizes into distances from the centre. Here width and height are always equal,
        // so each search below aims at the same distance.
        final float diameterPixelsHorizontal = squareMetersWidth / 2;
        final float diameterPixelsVertical = squareMetersHeight / 2;
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        float[] distanceResult = new float[1];

        // search the longitude offset whose distance matches half of the height
        double startDistance = 0;
        // Searches an east-west offset in degrees: starting at 1 degree, the offset doubles while
        // the measured distance is too short. After the first overshoot, each step moves halfway
        // back toward the last offset that was too short, or halfway up from it. It stops once a
        // measured distance is within 1 percent of the target.
        double longitudeDifference = 1;
        double nextDifference;
        boolean firstTime = true;
        do {
            Location.distanceBetween(p.latitude, p.longitude, p.latitude, p.longitude + longitudeDifference,
                    distanceResult);
            // For example, a 50 km target near the equator: 1 degree is about 111 km, so the next
            // tries are 0.5 and 0.25 degrees. The offset then climbs back in shrinking steps.
            if (distanceResult[0] - diameterPixelsVertical < 0) {
                if (firstTime) {
                    nextDifference = 2 * longitudeDifference;
                    startDistance = longitudeDifference;
                } else {
                    nextDifference = (longitudeDifference - startDistance) / 2 + longitudeDifference;
                    startDistance = longitudeDifference;
                }
            } else {
                nextDifference = longitudeDifference - (longitudeDifference - startDistance) / 2;
                firstTime = false;
            }
            longitudeDifference = nextDifference;
        } while (Math.abs(distanceResult[0] - diameterPixelsVertical) > 0.01f * diameterPixelsVertical);
        // Adds both east and west points, because the east-west offset is symmetric about the
        // centre.
        boundsBuilder.include(new LatLng(p.latitude, p.longitude + longitudeDifference));
        boundsBuilder.include(new LatLng(p.latitude, p.longitude - longitudeDifference));

        // search the northern latitude offset whose distance matches half of the width
        startDistance = 0;
        // The same search runs northward along the meridian, starting again at 1 degree.
        double latitudeDifference = 1;
        firstTime = true;
        do {
            Location.distanceBetween(p.latitude, p.longitude, p.latitude + latitudeDifference, p.longitude,
                    distanceResult);
            if (distanceResult[0] - diameterPixelsHorizontal < 0) {
                if (firstTime) {
                    nextDifference = 2 * latitudeDifference;
                    startDistance = latitudeDifference;
                } else {
                    nextDifference = (latitudeDifference - startDistance) / 2 + latitudeDifference;
                    startDistance = latitudeDifference;
                }
            } else {
                nextDifference = latitudeDifference - (latitudeDifference - startDistance) / 2;
                firstTime = false;
            }
            latitudeDifference = nextDifference;
        } while (Math.abs(distanceResult[0] - diameterPixelsHorizontal) > 0.01f * diameterPixelsHorizontal);
        boundsBuilder.include(new LatLng(p.latitude + latitudeDifference, p.longitude));

        // search the southern latitude offset whose distance matches half of the width
        startDistance = 0;
        // The south offset is searched separately instead of mirrored, and both ends go into the
        // bounds.
        latitudeDifference = 1;
        firstTime = true;
        do {
            Location.distanceBetween(p.latitude, p.longitude, p.latitude - latitudeDifference, p.longitude,
                    distanceResult);
            if (distanceResult[0] - diameterPixelsHorizontal < 0) {
                if (firstTime) {
                    nextDifference = 2 * latitudeDifference;
                    startDistance = latitudeDifference;
                } else {
                    nextDifference = (latitudeDifference - startDistance) / 2 + latitudeDifference;
                    startDistance = latitudeDifference;
                }
            } else {
                nextDifference = latitudeDifference - (latitudeDifference - startDistance) / 2;
                firstTime = false;
            }
            latitudeDifference = nextDifference;
        } while (Math.abs(distanceResult[0] - diameterPixelsHorizontal) > 0.01f * diameterPixelsHorizontal);
        boundsBuilder.include(new LatLng(p.latitude - latitudeDifference, p.longitude));

        return boundsBuilder.build();
    }

    public RangeSpiderData.RangeSpider getRangeSpider() {
        return rangeSpider;
    }

    public GeoPosition getSpiderCenter() {
        // Returns null when no spider is stored or the spider has no centre.
        return (this.rangeSpider != null && this.rangeSpider.getCenter() != null) ? this.rangeSpider.getCenter()
                : null;
    }

    public List<RangeMap> getRangeMaps() {
        // Returns null, not an empty list, when no spider is stored or it has no range maps.
        return (this.rangeSpider != null && this.rangeSpider.getRangemaps() != null && this.rangeSpider.getRangemaps()
                .size() > 0) ? this.rangeSpider.getRangemaps() : null;
    }

}
