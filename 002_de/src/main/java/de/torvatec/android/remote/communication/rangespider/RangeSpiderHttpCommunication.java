/*
 * Fetches range-map polygons ("range spider") for the selected vehicle from a web API on a
 * background thread. It can smooth their polylines, stores fresh data on the vehicle through the
 * data manager, and reports results or errors to registered listeners through the handler.
 * getInstance hands out one shared instance and registers the given listener. All listeners live
 * in one list, which dispatch code locks on. A request first posts the vehicle's stored spider if
 * it is still near the car. It then calls the API when lastCallTimestampTooOld reports true or an
 * update is forced. Finally it posts either a valid spider or an error.
 */
package de.torvatec.android.remote.communication.rangespider;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;

import de.torvatec.android.common.util.Akima;
import de.torvatec.android.common.util.GPS;
import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.model.dto.GeoPosition;
import de.torvatec.android.remote.model.dto.RangeSpiderData;
import de.torvatec.android.remote.model.dto.RangeSpiderData.RangeSpider;
import de.torvatec.android.remote.model.dto.RangeSpiderData.RangeSpider.RangeMap;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;
import de.torvatec.android.remote.model.dto.VehicleStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Callers reach this class only through getInstance, since the constructor is private; requests
 * run on threads started via the superclass.
 */
public class RangeSpiderHttpCommunication extends SslBaseHttpCommunication implements
        RangeSpiderCommunication
{
    /**
     * Shared by every caller of the singleton; postError and postRangeSpiderReceived synchronize
     * on it while iterating, and registerListener keeps it free of duplicates.
     */
    private final List<RangeSpiderListener> mListener = new ArrayList<RangeSpiderListener>();

    /**
     * Created on the first getInstance call with that call's context; later calls reuse it and
     * ignore their context argument.
     */
    private static RangeSpiderHttpCommunication mInstance;

    private final Gson mGson = new Gson();

    private RangeSpiderHttpCommunication(Context context)
    {
        super(context);
    }

    /**
     * A null listener is allowed and only returns the existing or newly created instance without
     * registering anything.
     */
    public static RangeSpiderCommunication getInstance(Context context,
            RangeSpiderListener listener)
    {
        if (mInstance == null)
        {
            mInstance = new RangeSpiderHttpCommunication(context);
        }
        if (listener != null)
        {
            mInstance.registerListener(listener);
        }
        return mInstance;
    }

    @Override
    public void registerListener(RangeSpiderListener listener)
    {
        if (!isListenerAlreadyRegistered(mListener, listener))
        {
            mListener.add(listener);
        }
    }

    @Override
    public void unregisterListener(RangeSpiderListener listener)
    {
        // List.remove(Object) drops one occurrence per call, so the loop repeats until the
        // listener is gone completely.
        while (isListenerAlreadyRegistered(mListener, listener))
        {
            mListener.remove(listener);
        }
    }

    @Override
    protected void onNetworkStatusChanged(boolean isNetworkAvailable)
    {
        // Only losing the network produces an error for listeners; regaining it posts nothing.
        if (!isNetworkAvailable)
        {
            postOfflineError();
        }
    }

    private void postOfflineError()
    {
        CommunicationError error = new CommunicationError("offline", "unknown");
        postError(error);
    }

    // // // // // // // // // // // // // // // // // // // // // //
    // Range Spider Data Request
    // // // // // // // // // // // // // // // // // // /

    @Override
    protected void handleException(String operation, Exception ex)
    {
        // Turns any request failure into a CommunicationError carrying the operation name and the
        // exception message, broadcast to all listeners.
        postError(new CommunicationError(operation, ex.getMessage()));
    }

    @Override
    public void requestRangeSpider(boolean smooth)
    {
        requestRangeSpider(smooth, false);
    }

    @Override
    protected void postError(final CommunicationError error)
    {
        if (mListener != null)
        {
            synchronized (mListener)
            {
                // Each listener gets its own runnable on the handler, so errors reach listeners on
                // the handler's thread rather than the request thread.
                for (final RangeSpiderListener listener : mListener)
                {
                    getHandler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            CommunicationUtils2.postError(getHandler(), listener, error);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void requestRangeSpider(final boolean smooth, final boolean forceUpdate)
    {
        Vehicle vehicle = getDataManager().getSelectedVehicle();
        // Vehicles without RANGE_POLYGON activation, or no selected vehicle, make the whole call a
        // no-op: no thread starts and no listener is told anything.
        if (vehicle != null && vehicle.getRangeMap() == Vehicle.Activation.RANGE_POLYGON)
        {
            Thread thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    L.d("rangespider", "requesting range spider");

                    // The selection is read again inside the thread because it may change between
                    // the call and the thread running; a missing vehicle yields an empty VIN and
                    // no status.
                    Vehicle vehicle = getDataManager().getSelectedVehicle();
                    String vin = vehicle != null ? vehicle.getVin() : "";

                    VehicleStatus status = vehicle != null ? vehicle.getVehicleStatus() : null;

                    RangeSpider rangeSpider = null;

                    // The stored spider is posted first with fromLocal true. Smoothing mutates
                    // that stored object in place and marks it smoothed, so later requests skip
                    // smoothing it again.
                    if (vehicle != null && vehicle.getRangeSpider() != null
                            && isRangeSpiderValid(vehicle.getRangeSpider(), status))
                    {
                        rangeSpider = vehicle.getRangeSpider();
                        if (smooth && !rangeSpider.isSmoothed())
                        {
                            smoothLines(rangeSpider);
                        }
                        postRangeSpiderReceived(rangeSpider, true, smooth);
                    }

                    // Because && binds tighter than ||, forceUpdate alone triggers the API call,
                    // even with no selected vehicle (then the VIN in the path is empty).
                    if (vehicle != null && lastCallTimestampTooOld() || forceUpdate)
                    {
                        try
                        {
                            String sendingTimeParam = buildDeviceTimeParam();

                            RemoteHttpResponse response =
                                    callWebApi(HttpVerb.GET, getBuildEnvironment()
                                            .getBaseResourcePathUser()
                                            + "vehicles/" + vin + "/rangemap?" + sendingTimeParam,
                                            null);

                            if (response != null && response.getData() != null)
                            {
                                // Only a non-null response body replaces rangeSpider; otherwise it
                                // keeps the stored spider picked above, or null.
                                rangeSpider =
                                        mGson.fromJson(response.getData(), RangeSpiderData.class)
                                                .getRangeSpider();
                            }
                        }
                        catch (Exception ex)
                        {
                            // The error is posted but the flow continues, so a stored spider can
                            // still be posted below after listeners already got this error.
                            handleException("get", ex);
                            L.e(ex);
                        }

                        // Only checks for range maps here; the distance to the car is checked
                        // after the fetch block.
                        if (isRangeSpiderValid(rangeSpider))
                        {
                            // only store the result if it still belongs to the selected vehicle
                            if (vin != null && vin.equals(getDataManager().getSelectedVin()))
                            {
                                // Storing happens before the smoothing step below, and the vehicle
                                // is re-read so the latest selected object gets updated.
                                if (vehicle != null && !rangeSpider.isSmoothed())
                                {
                                    vehicle = getDataManager().getSelectedVehicle();
                                    if (vehicle != null)
                                    {
                                        vehicle.setRangeSpider(rangeSpider);
                                        getDataManager().createOrUpdateVehicle(vehicle);
                                    }
                                }

                                if (smooth && !rangeSpider.isSmoothed())
                                {
                                    smoothLines(rangeSpider);
                                }
                            }

                        }
                    }

                    // Uses the status captured when the thread started: a missing position, or a
                    // center over 50 km away, turns the outcome into an error. A stored spider
                    // that was not replaced is posted again here with fromLocal false.
                    if (isRangeSpiderValid(rangeSpider, status))
                    {
                        postRangeSpiderReceived(rangeSpider, false, smooth);
                    }
                    else
                    {
                        CommunicationError error = new CommunicationError("get", "unknown");
                        postError(error);
                    }
                    // Cleanup on the superclass runs on every path, because all exceptions from
                    // the API call are caught above.
                    removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
                }
            }, "Request Range Spider Thread");
            // The superclass starts the thread and watches the network, which is what drives
            // onNetworkStatusChanged while requests run.
            startGetThreadAndRegisterNetworkStatusReceiver(thread);
        }
    }

    /**
     * If we enter a big polygon we might not have an rangemap polygon for the car position
     * This is checked here
     * 
     * @param rangeSpider
     * @param status
     * @return true if we have a rangemap whose center is at most 50 km away from the car
     *         position
     */
    private boolean isRangeSpiderValid(RangeSpider rangeSpider, VehicleStatus status)
    {
        // Example: a car 60 km (60000 m) from the spider's center gives false, while exactly 50000
        // m still counts as valid.
        if (rangeSpider == null || rangeSpider.getRangemaps().isEmpty() || status == null
                || status.getPosition() == null || rangeSpider.getCenter() == null)
        {
            return false;
        }

        // check distance between car and center, if > 50km => false
        return getDistance(status.getPosition(), rangeSpider.getCenter()) <= 50000;
    }

    /**
     * @param rangeSpider
     * @return true if we have a rangemap
     */
    private boolean isRangeSpiderValid(RangeSpider rangeSpider)
    {
        // Has no position check, so a freshly fetched spider can be stored even when the car's
        // position is unknown.
        if (rangeSpider == null || rangeSpider.getRangemaps().isEmpty())
        {
            return false;
        }
        return true;
    }

    private int getDistance(double latitudeInA, double longitudeInA, double latitudeInB,
            double longitudeInB)
    {
        float[] distance = new float[1];
        // Location.distanceBetween writes the distance in meters into the first array slot.
        Location.distanceBetween(latitudeInA, longitudeInA, latitudeInB, longitudeInB, distance);
        L.i("rangemap", "The distance betweent car and the center of rangemap is " + distance[0]
                + " m");

        // The cast truncates toward zero, e.g. 50000.9 m becomes 50000 and still passes the 50 km
        // limit.
        return (int) distance[0];
    }

    private int getDistance(GeoPosition coordinate1, GeoPosition coordinate2)
    {
        return getDistance(coordinate1.getLatitude(), coordinate1.getLongitude(),
                coordinate2.getLatitude(), coordinate2.getLongitude());
    }

    @Override
    public void requestRangeSpider()
    {
        requestRangeSpider(false, false);
    }

    @Override
    public void reset()
    {
        // Clears all listeners and stops running threads, but the singleton stays, so the next
        // getInstance returns this same object.
        mListener.clear();
        stopCurrentThreads();
    }

    private void postRangeSpiderReceived(final RangeSpider rangeSpider, final boolean fromLocal,
            final boolean smoothed)
    {
        if (mListener != null)
        {
            // Delivery runs on the handler's thread. Listeners are iterated by index under the
            // list lock, and the log only counts polylines of the first range map.
            getHandler().post(new Runnable()
            {

                @Override
                public void run()
                {
                    synchronized (mListener)
                    {
                        if (rangeSpider != null && rangeSpider.getRangemaps() != null
                                && rangeSpider.getRangemaps().size() > 0
                                && rangeSpider.getRangemaps().get(0) != null
                                && rangeSpider.getRangemaps().get(0).getPolylines() != null)
                        {
                            L.d("Polylines", "Count = "
                                    + rangeSpider.getRangemaps().get(0).getPolylines().size());
                        }
                        for (int i = 0; i < mListener.size(); i++)
                        {
                            RangeSpiderListener listener = mListener.get(i);
                            listener.onReceivedRangeSpider(rangeSpider, fromLocal, smoothed);
                        }
                    }
                }
            });
        }
    }

    /**
     * Akima interpolation with latitudes as x and longitudes as y. A range map keeps its points
     * when the result is null or empty, but the spider is marked smoothed either way.
     */
    public void smoothLines1(RangeSpider rangeSpider)
    {
        List<RangeMap> rangeMaps = rangeSpider.getRangemaps();
        if (rangeMaps != null)
        {
            for (RangeMap rangeMap : rangeMaps)
            {
                List<GeoPosition> polylines = rangeMap.getPolylines();
                if (polylines != null)
                {
                    int size = polylines.size();
                    List<GeoPosition> newList = new ArrayList<GeoPosition>();
                    double[] x = new double[size];
                    double[] y = new double[size];
                    for (int i = 0; i < size; i++)
                    {
                        x[i] = polylines.get(i).getLatitude();
                        y[i] = polylines.get(i).getLongitude();
                    }
                    Vector<GPS> vectorGPSCoordinate = Akima.computeAkima(x, y);
                    if (vectorGPSCoordinate != null && !vectorGPSCoordinate.isEmpty())
                    {
                        for (int i = 0, N1 = vectorGPSCoordinate.size(); i < N1; i++)
                        {
                            double latitude = vectorGPSCoordinate.get(i).getX();
                            double longitude = vectorGPSCoordinate.get(i).getY();
                            GeoPosition point = new GeoPosition(latitude, longitude);
                            newList.add(point);
                        }
                        rangeMap.setPolylines(newList);
                    }
                }
            }
        }
        rangeSpider.setSmoothed(true);
    }

    /**
     * Replaces each polyline with points of uniform cubic B-spline segments. Each control index i
     * uses points i-2 to i+1 as its four control points, with coordinates cast to float.
     */
    public void smoothLines(RangeSpider rangeSpider)
    {
        List<RangeMap> rangeMaps = rangeSpider.getRangemaps();
        if (rangeMaps != null)
        {
            for (RangeMap rangeMap : rangeMaps)
            {
                // Step of the curve parameter; t runs from 0 while below 1, so a smaller value
                // gives more points per segment.
                float smoothPara = 0.2f;
                List<GeoPosition> polylines = rangeMap.getPolylines();
                if (polylines != null)
                {
                    List<GeoPosition> newList = new ArrayList<GeoPosition>();
                    // Stops two points before the end so index i+1 stays in range. Example: 5
                    // points give only i = 2, and fewer than 5 give an empty polyline.
                    for (int indexPointControl = 2; indexPointControl < polylines.size() - 2; indexPointControl++)
                    {
                        for (double t = 0; t < 1; t += smoothPara)
                        {
                            float a1, a2, b1, b2, c1, c2, d1, d2;
                            // a, b, c and d are the cubic, quadratic, linear and constant
                            // coefficients of the B-spline; suffix 1 is latitude and 2 is
                            // longitude.
                            a1 = +(-(float) polylines.get(indexPointControl - 2).getLatitude()
                                    + 3 * (float) polylines.get(indexPointControl - 1).getLatitude()
                                    - 3 * (float) polylines.get(indexPointControl).getLatitude() + (float) polylines
                                    .get(indexPointControl + 1).getLatitude()) / 6.0f;

                            a2 = +(-(float) polylines.get(indexPointControl - 2).getLongitude()
                                    + 3 * (float) polylines.get(indexPointControl - 1)
                                            .getLongitude()
                                    - 3 * (float) polylines.get(indexPointControl).getLongitude() + (float) polylines
                                    .get(indexPointControl + 1).getLongitude()) / 6.0f;

                            b1 = (((float) polylines.get(indexPointControl - 2).getLatitude()
                                    - 2 * (float) polylines.get(indexPointControl - 1).getLatitude() + (float) polylines
                                    .get(indexPointControl).getLatitude())) / 2.0f;

                            b2 = (((float) polylines.get(indexPointControl - 2).getLongitude()
                                    - 2 * (float) polylines.get(indexPointControl - 1)
                                            .getLongitude() + (float) polylines
                                    .get(indexPointControl).getLongitude())) / 2.0f;

                            c1 = (-(float) polylines.get(indexPointControl - 2).getLatitude() + (float) polylines
                                    .get(indexPointControl).getLatitude()) / 2.0f;

                            c2 = (-(float) polylines.get(indexPointControl - 2).getLongitude() + (float) polylines
                                    .get(indexPointControl).getLongitude()) / 2.0f;

                            d1 = ((float) polylines.get(indexPointControl - 2).getLatitude() + 4 * (float) polylines
                                    .get(indexPointControl - 1).getLatitude() + (float) polylines
                                    .get(indexPointControl).getLatitude()) / 6.0f;

                            d2 = ((float) polylines.get(indexPointControl - 2).getLongitude() + 4 * (float) polylines
                                    .get(indexPointControl - 1).getLongitude() + (float) polylines
                                    .get(indexPointControl).getLongitude()) / 6.0f;

                            // The curve is evaluated at 0.1 + t, so the samples are shifted by 0.1
                            // within each segment.
                            float X = (float) (a1 * Math.pow((0.1 + t), 3) + b1
                                    * Math.pow((0.1 + t), 2) + c1 * (0.1 + t) + d1);
                            float Y = (float) (a2 * Math.pow((0.1 + t), 3) + b2
                                    * Math.pow((0.1 + t), 2) + c2 * (0.1 + t) + d2);

                            GeoPosition point = new GeoPosition(X, Y);
                            newList.add(point);
                        }
                    }
                    // Replaces the points even when newList is empty, so a short polyline ends up
                    // with no points.
                    rangeMap.setPolylines(newList);
                }
            }
        }
        // Set even when maps or polylines are null, so callers that check isSmoothed will not
        // smooth this spider again.
        rangeSpider.setSmoothed(true);
    }
}
