/*
 * Wraps a list of pois under the JSON key "pois". It stores the caller's list itself, without
 * copying it.
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PoisContainer {

    @SerializedName("pois")
    private List<Poi> mPois;

    public PoisContainer(List<Poi> pois) {
        super();
        this.mPois = pois;
    }

    public List<Poi> getPois() {
        return mPois;
    }

    public void setPois(List<Poi> mPois) {
        this.mPois = mPois;
    }

}
