/*
 * Fetches and delivers the range map (range spider) of the selected vehicle. Callers get the
 * single instance through getInstance, register RangeSpiderListener2s and call
 * requestRangeSpiderWithFlags, which starts a RangeSpiderRequestTask thread only for vehicles
 * whose range map activation is RANGE_POLYGON. That task relies on isSpiderInRange, hasRangeMaps,
 * smoothRangeMaps and notifyListeners here. Results and errors reach listeners through tasks
 * posted to getHandler2(), and both delivery paths lock the shared listeners list; refresh empties
 * that list and calls cancelAll.
 */
package de.torvatec.android.remote.communication.rangespider;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.model.dto.GeoPosition;
import de.torvatec.android.remote.model.dto.RangeSpiderData;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Range map/Spider communication
 */
public class RangeSpiderCommunication2 extends
        SslBaseHttpCommunication implements RangeSpiderController {
    private static RangeSpiderCommunication2 instance;
    /**
     * Read by RangeSpiderNotifyTask and handleError while holding this list's lock.
     */
    final List<RangeSpiderListener2> listeners = new ArrayList<RangeSpiderListener2>();
    final Gson gson = new Gson();
    
    /**
     * Basic constructor. Use {@link #getInstance(Context, RangeSpiderListener2)} instead.
     * 
     * @param context
     */
    private RangeSpiderCommunication2(Context context) {
        super(context);
    }
    
    /**
     * Retrieve singleton instance.
     * 
     * @param context
     * @param listener
     * @return singleton instance for using in this process.
     */
    public static RangeSpiderController getInstance (Context context,
            RangeSpiderListener2 listener) {
        if (instance == null) {
            instance = new RangeSpiderCommunication2(context);
        }
        // A null listener is ignored; a repeated one is not added twice because addListener checks
        // listContains first.
        if (listener != null) {
            instance.addListener(listener);
        }
        return instance;
    }
    
    
    
    @Override
    public void addListener(RangeSpiderListener2 listener) {
        final boolean contains = listContains(listeners, listener);
        if (!contains) {
            listeners.add(listener);
        }
    }
    
    @Override
    public void removeListener(RangeSpiderListener2 listener) {
        // Loops until listContains reports no match, so every copy of the listener is removed.
        while (listContains(listeners, listener)) {
            listeners.remove(listener);
        }
    }
    
    @Override
    protected void onConnectionStateChanged(boolean connected) {
        // Only a lost connection is reported, as an offline error to each listener.
        if (!connected) {
            // notify
            notifyOffline();
        }
    }

    private void notifyOffline() {
        final CommunicationError err = new CommunicationError("offline", "unknown");
        handleError(err);
    }
    
    @Override
    public void onRequestException(String type, Exception ex) {
        CommunicationError error = new CommunicationError(type, ex.getMessage());
        handleError(error);
    }
    
    @Override
    public void requestRangeSpider2(boolean smooth) {
        requestRangeSpiderWithFlags(smooth, false);
    }
    
    @Override
    protected void handleError(CommunicationError err) {
        if (listeners != null) {
            // Posts one RangeSpiderErrorTask per listener present now, so every listener receives
            // the same error object in a separate handler message.
            synchronized (listeners) {
                for (RangeSpiderListener2 listener : listeners) {
                    RangeSpiderErrorTask task = new RangeSpiderErrorTask(this, listener, err);
                    getHandler2().post(task);
                }
            }
        }
    }
    
    @Override
    public void requestRangeSpiderWithFlags(boolean smooth, boolean forceFetch) {
        VehicleList.Vehicle vehicle = getDataManager2().getSelectedVehicle();
        // Without a selected vehicle, or with another activation, no thread starts and listeners
        // hear nothing.
        if (vehicle != null
                && vehicle.getRangeMap() == VehicleList.Vehicle.Activation.RANGE_POLYGON) {
            final Thread thread = new Thread(new RangeSpiderRequestTask(this, smooth, forceFetch),
                    "Request Range Spider Thread");
            startRequestThread(thread);
        }
    }
    
    boolean isSpiderInRange(RangeSpiderData.RangeSpider spider, VehicleStatus remoteStatus) {
        boolean isSpiderInRange = false;
        
        // Needs a spider with a non-empty range map list, a status with a position and a spider
        // center; any missing piece yields false. Example: a car 49,999 m from the center is in
        // range, one at 50,001 m is not.
        if (spider != null && !spider.getRangemaps().isEmpty() && remoteStatus != null && remoteStatus.getPosition() != null) {
            if (spider.getCenter() != null) {
                int distance = distanceBetweenPositions(remoteStatus.getPosition(), spider.getCenter());
                if (distance > 50000) {
                    isSpiderInRange = false;
                } else {
                    isSpiderInRange = true;
                }
                
            }
        }
        return isSpiderInRange;
    }
    
    boolean hasRangeMaps(RangeSpiderData.RangeSpider spider) {
        // True only for a non-null spider whose range map list has at least one entry.
        if (spider == null || spider.getRangemaps().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }
    
    private int distanceInMeters(double lat1, double long1, double lat2, double long2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, long1, lat2, long2, result);
        L.c("rangemap", "The distance betweent car and the center of rangemap is " + result[0] + " m");
        // Location.distanceBetween writes meters into result[0]; the cast truncates, so 50,000.9 m
        // becomes 50,000 and still passes the 50,000 m limit.
        return (int) result[0];
    }
    
    private int distanceBetweenPositions(GeoPosition pos1, GeoPosition pos2) {
        return distanceInMeters(pos1.getLatitude(), pos1.getLongitude(), pos2.getLatitude(), pos2.getLongitude());
    }
    
    @Override
    public void refresh() {
        // Notify tasks already posted read the list when they run, so after this they reach no
        // listener.
        listeners.clear();
        cancelAll();
    }
    
    void notifyListeners(RangeSpiderData.RangeSpider spider, boolean isCache, boolean smoothRequested) {
        if (listeners != null) {
            // Posts a single task whatever the listener count; the task reads the list when it
            // runs, so listeners added before then are also called.
            getHandler2().post(new RangeSpiderNotifyTask(this, spider, isCache, smoothRequested));
        }
    }
    
    /**
     * Smooths the range polygons in place with a cubic B-spline, five points per segment.
     * 
     * @param spider
     *            whose range maps are smoothed; it is marked as smoothed afterwards.
     */
    public void smoothRangeMaps(RangeSpiderData.RangeSpider spider) {
        // Works in place on the spider's own lists and does not check the smoothed flag, so a
        // second call would smooth the already smoothed points again.
        List<RangeSpiderData.RangeSpider.RangeMap> rangemaps = spider.getRangemaps();
        
        if (rangemaps != null) {
            for (RangeSpiderData.RangeSpider.RangeMap rangemap : rangemaps) {
                List<GeoPosition> positions = rangemap.getPolylines();
                
                if (positions != null) {
                    List<GeoPosition> newPositions = new ArrayList<GeoPosition>();
                    
                    // Each i forms a segment from control points i-2 to i+1, so n points give n-4
                    // segments and 5(n-4) new points; e.g. 10 points become 30. With four or fewer
                    // points the polyline becomes empty.
                    for (int i = 2; i < positions.size() - 2; i++) {
                        
                        // t is a double stepped by the float 0.2f, so it takes 0, 0.2, 0.4, 0.6
                        // and 0.8 before exceeding 1; the curve is sampled at t+0.1, i.e. 0.1 to
                        // 0.9.
                        for (double t = 0; t < 1; t += 0.2f) {
                            // a, b, c and d are the uniform cubic B-spline coefficients for
                            // latitude (x) and longitude (y), computed in float precision of about
                            // seven significant digits.
                            float a_x = (float) ((float) -positions.get(i-2).getLatitude() + 3.0f * (float) positions.get(i-1).getLatitude() - 3.0f * (float) positions.get(i).getLatitude() + (float) positions.get(i+1).getLatitude()) / 6.0f;
                            float b_x = (float) ((float) positions.get(i-2).getLatitude() - 2 * (float) positions.get(i-1).getLatitude() + (float) positions.get(i).getLatitude()) / 2.0f;
                            float c_x = (float) ((float) -positions.get(i-2).getLatitude() + (float) positions.get(i).getLatitude()) / 2.0f;
                            float d_x = (float) ((float) positions.get(i-2).getLatitude() + 4 * (float) positions.get(i-1).getLatitude() + (float) positions.get(i).getLatitude()) / 6.0f;

                            float a_y = (float) ((float) -positions.get(i-2).getLongitude() + 3.0f * (float) positions.get(i-1).getLongitude() - 3.0f * (float) positions.get(i).getLongitude() + (float) positions.get(i+1).getLongitude()) / 6.0f;
                            float b_y = (float) ((float) positions.get(i-2).getLongitude() - 2 * (float) positions.get(i-1).getLongitude() + (float) positions.get(i).getLongitude()) / 2.0f;
                            float c_y = (float) ((float) -positions.get(i-2).getLongitude() + (float) positions.get(i).getLongitude()) / 2.0f;
                            float d_y = (float) ((float) positions.get(i-2).getLongitude() + 4 * (float) positions.get(i-1).getLongitude() + (float) positions.get(i).getLongitude()) / 6.0f;
                            
                            float xx =  (float)(a_x * Math.pow(t+0.1,3.0f) + b_x * Math.pow(t+0.1,2.0f) + c_x * (t+0.1) + d_x);
                            float yy =  (float)(a_y * Math.pow(t+0.1,3.0f) + b_y * Math.pow(t+0.1,2.0f) + c_y * (t+0.1) + d_y);
                            
                            newPositions.add(new GeoPosition(xx, yy));
                        }
                    }
                    
                    // Only non-null polylines are replaced; the spider is flagged smoothed even
                    // when it has no range maps.
                    rangemap.setPolylines(newPositions);
                    
                }
            }
        }
        spider.setSmoothed(true);
    }
}
