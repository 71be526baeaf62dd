/*
 * Background job for one range spider request. It may first deliver the spider cached on the
 * selected vehicle, then fetch a fresh one from the backend when shouldUpdate allows or forceFetch
 * is set, store and optionally smooth it, and finally notify listeners or report an error. Every
 * path ends in owner.shutdown().
 */
package de.torvatec.android.remote.communication.rangespider;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.model.dto.RangeSpiderData;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;

class RangeSpiderRequestTask implements Runnable {
    final RangeSpiderCommunication2 owner;
    
    final boolean smooth;
    
    final boolean forceFetch;
    
    
    RangeSpiderRequestTask(RangeSpiderCommunication2 owner, boolean smooth, boolean forceFetch) {
        this.owner = owner;
        this.smooth = smooth;
        this.forceFetch = forceFetch;
    }

    @Override
    public void run() {
        L.b("rangespider", "requesting range spider");
        
        VehicleList.Vehicle vehicle = owner.getDataManager2().getSelectedVehicle();
        RangeSpiderData.RangeSpider spider = null;
        // With no selected vehicle, vin is empty and remoteStatus null, so every in-range test
        // fails and the task ends by reporting an error.
        String vin = (vehicle != null) ? vehicle.getVin() : "";


        VehicleStatus remoteStatus = (vehicle != null) ? vehicle.getVehicleStatus() : null;
        
        if (vehicle != null && vehicle.getRangeSpider() != null
                && owner.isSpiderInRange(vehicle.getRangeSpider(), remoteStatus)) {
            spider = vehicle.getRangeSpider();

            // The cached spider is smoothed in place only once; its smoothed flag keeps later
            // requests from smoothing it again.
            if (smooth && !spider.isSmoothed()) {
                owner.smoothRangeMaps(spider);
            }
            owner.notifyListeners(spider, true, smooth);
        }
        
        if ((vehicle != null && owner.shouldUpdate()) || forceFetch) {
            try {
                String param = owner.getDeviceTimeParam();
                
                final SslBaseHttpCommunication.RemoteHttpResponse response = owner.send(
                        SslBaseHttpCommunication.HttpVerb.GET, owner.getEndpoints().getBaseResourcePathUser() + "vehicles/" + vin + "/rangemap?" + param, null);
                // A failed or empty reply leaves spider as the cached one, if any, so it can be
                // delivered again below, flagged as not cached.
                if (response != null && response.getData2() != null) {
                    spider = owner.gson.fromJson(response.getData2(),
                            RangeSpiderData.class).getRangeSpider();
                }
            } catch (Exception ex) {
                owner.onRequestException("get", ex);
                L.b(ex);
            }

            // if range is not null and is from the same car as the last one we made request for
            if (owner.hasRangeMaps(spider) && vin != null
                    && vin.equals(owner.getDataManager2().getSelectedVin())) {
                
                // The spider is stored on the vehicle and saved before the smoothing step below
                // runs.
                if (vehicle != null && !spider.isSmoothed()) {
                    final VehicleList.Vehicle selectedVehicle = owner.getDataManager2().getSelectedVehicle();
                    if (selectedVehicle != null) {
                        selectedVehicle.setRangeSpider(spider);
                        owner.getDataManager2().createOrUpdateVehicle(selectedVehicle);
                    }
                }
                
                if (smooth && !spider.isSmoothed()) {
                    owner.smoothRangeMaps(spider);
                }
                
            } else if (vehicle != null && owner.hasRangeMaps(spider)) {
                // the selected car changed while requesting, the result belongs to another car
                owner.shutdown();
                // Leaving here skips both the notification and the error report.
                return;
            }
        }
        
        // Notify the listeners if the spider is usable, otherwise report an error.
        if (owner.isSpiderInRange(spider, remoteStatus)) {
            // Delivery needs the spider within 50,000 m of the status position read at the start,
            // so a fresh spider whose center lies farther away ends in an error instead.
            owner.notifyListeners(spider, false, smooth);
        } else {
            owner.handleError(new CommunicationError("get", "unknown"));
        }
        owner.shutdown();
        
    }

}
