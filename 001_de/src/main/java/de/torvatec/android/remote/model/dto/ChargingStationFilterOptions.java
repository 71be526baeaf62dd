package de.torvatec.android.remote.model.dto;

/**
 * JSON data for the filter options of charging stations; it is cached, nothing reads its values
 */
public class ChargingStationFilterOptions
{
}
