package de.torvatec.android.mcv.presenter.util;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.velmeto.api.VelmeToAPIManager;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.utils.PermissionHelper;

/**
 * Provides common methods for navigation purpose
 */
@SuppressWarnings("UnusedDeclaration")
public class NavigationUtils {

    /**
     * The transportation method to use for route calculation
     */
    public enum TransportationMethod {
        /**
         * Single-letter codes that go into the mode parameter of the google.navigation URI.
         */
        WALKING("w"),
        BICYCLING("b"),
        TRANSIT("r");

        String method;

        TransportationMethod(String method) {
            this.method = method;
        }

        String getMethod() {
            return method;
        }
    }

    /**
     * Starts navigation to the given location. No anchor will be shown
     *
     * @param context   context to use
     * @param latitude  latitude
     * @param longitude longitude
     */
    public static void startNavigation(Context context, double latitude, double longitude) {
        // With a null label the geo URI carries no label part.
        startNavigation(context, latitude, longitude, null);
    }

    /**
     * Starts navigation to the given location and label
     *  @param context   context to use
     * @param latitude  latitude
     * @param longitude longitude
     * @param label     the label of the given coordinates
     */
    public static void startNavigation(Context context, double latitude, double longitude, String label) {
        Intent navigationIntent = NavigationUtils.buildNavigationIntent(context, latitude, longitude, label);
        // Nothing starts when the intent is null (latitude 0) or no installed app can handle it.
        if (isIntentResolvable(navigationIntent, context)) {
            context.startActivity(navigationIntent);
        }
    }

    /**
     * Starts navigation to the given location and label and method
     *  @param context   context to use
     * @param latitude  latitude
     * @param longitude longitude
     * @param label     the label of the given coordinates
     * @param method    the method to use for navigation
     */
    public static void startNavigationWithMethod(Context context, double latitude, double longitude, String label, TransportationMethod method) {
        Intent navigationIntent = NavigationUtils.buildNavigationIntentWithMethod(context, latitude, longitude, label, method);
        if (isIntentResolvable(navigationIntent, context)) {
            context.startActivity(navigationIntent);
        }
    }

    /**
     * Checks if there are suitable activities for this intent
     *
     * @param intent  the intent to check
     * @param context the context
     * @return true if an activity can be used for the given intent, else false
     */
    public static boolean isIntentResolvable(Intent intent, Context context) {
        // False for a null intent or context; otherwise true only if some activity resolves the
        // intent.
        return !(intent == null || context == null) && intent.resolveActivity(context.getApplicationContext().getPackageManager()) != null;
    }

    /**
     * Builds a navigation intent with the given parameters.
     * it is possible that the according external apps are not installed on the device and therefore the intent cannot be resolved.
     * Please be sure to check this before starting any activities from here with another control method like {@link #isIntentResolvable(Intent, android.content.Context)}
     *
     * @param context          Context to be used
     * @param latitude         latitude of the destination
     * @param longitude        longitude of the destination
     * @param label            Optional label of the destination. Can be null
     * @param transportationMethod optional transportation method. When null, the default method will be used
     * @return the intent to start navigation to the given destination; null when the latitude is 0
     */
    private static Intent buildNavigationIntentWithMethod(Context context, double latitude, double longitude,
                                                          String label, TransportationMethod transportationMethod) {
        return createNavigationIntent(context, latitude, longitude, label, transportationMethod);
    }

    /**
     * Builds a navigation intent with the given parameters.
     * it is possible that the according external apps are not installed on the device and therefore the intent cannot be resolved.
     * Please be sure to check this before starting any activities from here with another control method like {@link #isIntentResolvable(Intent, android.content.Context)}
     *
     * @param context          Context to be used
     * @param latitude         latitude of the destination
     * @param longitude        longitude of the destination
     * @param label            Optional label of the destination. Can be null
     * @return the intent to start navigation to the given destination; null when the latitude is 0
     */
    private static Intent buildNavigationIntent(Context context, double latitude, double longitude, String label) {
        return createNavigationIntent(context, latitude, longitude, label, null);
    }

    /**
     *
     * @param context context to use
     * @return the last known location of the first enabled provider; a default location when none is available
     */
    private static Location getBestLocation(Context context) {
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        Location bestLocation = null;
        // Stops at the first enabled provider when location permission is granted; without
        // permission no provider is read.
        for (String provider: locationManager.getAllProviders()) {
            if (locationManager.isProviderEnabled(provider) && PermissionHelper.hasLocationPermission(context)) {
                bestLocation = locationManager.getLastKnownLocation(provider);
                break;
            }
        }
        // Falls back to a location at 0,0, so this method never returns null.
        if (bestLocation == null) {
            bestLocation = new Location("default"); // pointed to 0,0
        }
        return bestLocation;
    }

    /*
     * Creates the navigation intent based on the given parameters
     * returns null when the latitude is 0
     */
    private static Intent createNavigationIntent(Context context, double latitude, double longitude, String label, TransportationMethod transportationMethod) {
        // A latitude of exactly 0 counts as no destination, so any point with latitude 0 yields
        // null.
        if (latitude == 0) {
            return null;
        }

        String currentLocation = "0,0"; // default: 0,0 location
        Location bestLocation = getBestLocation(context);
        String method = "";
        String query = "";
        // getBestLocation never returns null, so this always replaces the 0,0 default.
        if (bestLocation != null) {
            currentLocation = bestLocation.getLatitude()+","+bestLocation.getLongitude();
        }
        // A label becomes a bracketed suffix, e.g. "Home" turns into "(Home)"; null or empty gives
        // no suffix.
        if (label != null && !label.equals("")) {
            label = "("+label+")";
        } else {
            label = "";
        }

        // Example: destination 48.1, 11.5 gives "q=48.1,11.5".
        query = "q="+latitude+","+longitude;

        // The Google Maps route is tried only with a transport method and an API type of 0;
        // otherwise the geo URI is used.
        if (transportationMethod != null && VelmeToAPIManager.INSTANCE.getVelmeToAPIType() == 0) {
            method = "&mode="+ transportationMethod.getMethod();
            String googleMaps = "google.navigation:" + query + method;
            Intent googleMapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleMaps));
            // Bound to the Google Maps package; if that does not resolve, the generic geo intent
            // below is returned.
            googleMapsIntent.setPackage("com.google.android.apps.maps");
            if (isIntentResolvable(googleMapsIntent, context)) {
                L.d(googleMaps);
                L.d("Google Maps navigation intent success");
                return googleMapsIntent;
            }
        }

        // Example: position 52.5,13.4, target 48.1,11.5, label Home gives
        // "geo:52.5,13.4?q=48.1,11.5(Home)"; the transport method is dropped here.
        String generic = "geo:"+currentLocation+"?" + query + label;
        L.d(generic);
        return new Intent(Intent.ACTION_VIEW, Uri.parse(generic));
    }
}
