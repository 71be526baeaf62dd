/*
 * Runnable that ServiceStateManager.reloadElectricFeatures posts to its handler when the selected
 * vehicle is not conventional. When run, it switches on flags of the vehicle status, charging
 * profile, statistics and range spider communications obtained from CommunicationFactory2.
 */
package de.torvatec.android.remote.communication.state;

import android.content.Context;

import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.charging.ChargingProfileListener2;
import de.torvatec.android.remote.communication.rangespider.RangeSpiderListener2;
import de.torvatec.android.remote.communication.statistics.StatisticsListener2;
import de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusListener2;

class ElectricReloadTask implements Runnable {
    final ServiceStateManager manager;

    ElectricReloadTask(ServiceStateManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Each factory call gets the manager's context and a null listener, and only the flag
        // setter is then called on the result.
        CommunicationFactory2.getVehicleStatusCommunication((Context) manager.getContext2(), (VehicleStatusListener2) null).setAlternateEnabled(true);
        CommunicationFactory2.getChargingProfileCommunication((Context) manager.getContext2(), (ChargingProfileListener2) null).setAlternateEnabled(true);
        // Statistics is the one communication given two flags, secondary and alternate, through
        // two separate factory lookups.
        CommunicationFactory2.getStatisticsCommunication((Context) manager.getContext2(), (StatisticsListener2) null).setSecondaryEnabled(true);
        CommunicationFactory2.getStatisticsCommunication((Context) manager.getContext2(), (StatisticsListener2) null).setAlternateEnabled(true);
        CommunicationFactory2.getRangeSpiderCommunication((Context) manager.getContext2(), (RangeSpiderListener2) null).setAlternateEnabled(true);
    }
}
