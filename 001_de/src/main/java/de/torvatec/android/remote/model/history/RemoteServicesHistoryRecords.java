package de.torvatec.android.remote.model.history;

/**
 * JSON data for the history of the remote services of a vehicle, kept per vehicle by the DataManager
 */
public class RemoteServicesHistoryRecords
{
}
