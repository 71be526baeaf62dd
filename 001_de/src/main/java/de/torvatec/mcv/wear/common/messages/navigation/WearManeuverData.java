/*
 * Converts one navigation maneuver between a Wearable data map and plain fields. On the sending
 * side, the setters fill the fields and getDataMapRequest writes them, plus the map image as a PNG
 * asset, into a request at a path that includes the index. On the receiving side, the DataMapItem
 * constructor reads the same keys back and fetches the image through the Wearable DataApi, waiting
 * until the asset arrives. A field survives the round trip only because both directions use the
 * same key constants.
 */
package de.torvatec.mcv.wear.common.messages.navigation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import de.torvatec.android.common.util.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WearManeuverData {

    /**
     * Base path only: getDataMapRequest appends "/" and the index, so maneuver 2 is stored at
     * "/maneuvers/2" and each index is a separate data item.
     */
    public static final String PATH = "/maneuvers";
    public static final String INSTRHEAD = "instructionHead";
    public static final String INSTRSUB = "instructionSub";
    public static final String DISTANCE = "distanceToTarget";
    public static final String ARRIVALTIME = "arrivaltime";
    public static final String MAPIMAGE = "mapimg";
    public static final String ALLMANEUVERSSIZE = "allmansize";
    public static final String INDEX = "index";
    /**
     * These two keys are private, but the constructor and getDataMapRequest still read and write
     * them like the public keys.
     */
    private static final String ICONRESNAME = "iconresname";
    private static final String MANEUVERDISTANCE = "manDistance";


    Bitmap mapImage;
    String instructionSub;
    String instructionHead;
    String distanceToTarget;
    String arrivalTime;
    /**
     * Holds the request last built by getDataMapRequest; each call replaces it.
     */
    PutDataMapRequest dataMap;
    private String iconResourceName;
    private int index;
    private String maneuverDistance;

    /**
     * The image is loaded first, so an item without a MAPIMAGE asset throws
     * IllegalArgumentException before any other field is read. The asset fetch waits for its
     * result on the calling thread.
     */
    public WearManeuverData(DataMapItem dataItem, GoogleApiClient googleApiClient){
        mapImage = loadBitmapFromAsset(googleApiClient, dataItem.getDataMap().getAsset(MAPIMAGE));
        index = dataItem.getDataMap().getInt(INDEX);
        instructionHead = dataItem.getDataMap().getString(INSTRHEAD);
        instructionSub = dataItem.getDataMap().getString(INSTRSUB);
        distanceToTarget = dataItem.getDataMap().getString(DISTANCE);
        arrivalTime = dataItem.getDataMap().getString(ARRIVALTIME);
        iconResourceName = dataItem.getDataMap().getString(ICONRESNAME);
        maneuverDistance = dataItem.getDataMap().getString(MANEUVERDISTANCE);
        L.b("INDEX: "+index);
    }

    /**
     * Empty instance for the sending side; the fields stay null and the index stays 0 until set.
     */
    public WearManeuverData(){}

    public String getInstructionHead() {
        return instructionHead;
    }

    public void setInstructionHead(String instructionHead) {
        this.instructionHead = instructionHead;
    }

    public String getInstructionSub() {
        return instructionSub;
    }

    public void setInstructionSub(String instructionSub) {
        this.instructionSub = instructionSub;
    }

    public String getDistanceToTarget() {
        return distanceToTarget;
    }

    public void setDistanceToTarget(String distanceToTarget) {
        this.distanceToTarget = distanceToTarget;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public Bitmap getMapImage() {
        return mapImage;
    }

    public void setMapImage(Bitmap mapImage) {
        this.mapImage = mapImage;
    }

    /**
     * Builds a new request on every call at PATH + "/" + index, so the index must be set first or
     * every maneuver shares the path "/maneuvers/0". mapImage must also be set, because toAsset
     * compresses it unconditionally.
     */
    public PutDataMapRequest getDataMapRequest(){
        dataMap = PutDataMapRequest.create(PATH + "/" + index);
        dataMap.getDataMap().putAsset(MAPIMAGE, toAsset(mapImage));
        dataMap.getDataMap().putInt(INDEX, index);
        dataMap.getDataMap().putString(ARRIVALTIME, arrivalTime);
        dataMap.getDataMap().putString(DISTANCE, distanceToTarget);
        dataMap.getDataMap().putString(INSTRHEAD, instructionHead);
        dataMap.getDataMap().putString(INSTRSUB, instructionSub);
        dataMap.getDataMap().putString(MANEUVERDISTANCE, maneuverDistance);
        dataMap.getDataMap().putString(ICONRESNAME, iconResourceName);
        return dataMap;
    }

    /**
     * Compresses the bitmap to a PNG byte array and wraps it in an Asset. PNG is lossless, so the
     * quality value of 100 does not change the bytes.
     */
    private static Asset toAsset(Bitmap bitmap) {
        ByteArrayOutputStream byteStream = null;
        try {
            byteStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);

            return Asset.createFromBytes(byteStream.toByteArray());
        } finally {
            if (null != byteStream) {
                try {
                    byteStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }


    /**
     * A null asset is rejected up front with IllegalArgumentException. await() blocks until Play
     * services answers, and if the result has no input stream the method logs this and returns
     * null.
     */
    private Bitmap loadBitmapFromAsset(GoogleApiClient apiClient, Asset asset) {
        if (asset == null) {
            throw new IllegalArgumentException("Asset must be non-null");
        }
        // convert asset into a input stream
        DataApi.GetFdForAssetResult resultAsset = Wearable.DataApi.getFdForAsset(
                apiClient, asset).await();
        InputStream assetInputStream = resultAsset.getInputStream();

        if (assetInputStream == null) {
            L.d("Requested an unknown Asset.");
            return null;
        }
        // decode the stream into a bitmap
        return BitmapFactory.decodeStream(assetInputStream);
    }

    public String getManeuverDistance() {
        return maneuverDistance;
    }

    public void setManeuverDistance(String maneuverDistance) {
        this.maneuverDistance = maneuverDistance;
    }

    public void setIconResourceName(String iconResourceName) {
        this.iconResourceName = iconResourceName;
    }

    public String getIconResourceName() {
        return iconResourceName;
    }
}
