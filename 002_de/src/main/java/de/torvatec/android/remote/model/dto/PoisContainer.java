/*
 * Wraps a list of POIs under the JSON key "pois" so Gson can read or write them as one object; the
 * list is stored as given.
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PoisContainer {

    @SerializedName ("pois")
    private List<Poi> mPois;

    public PoisContainer (List<Poi> Pois) {
        mPois = Pois;
    }

    public List<Poi> getPois () {
        return mPois;
    }

    public void setPois (List<Poi> Pois) {
        this.mPois = Pois;
    }
}
