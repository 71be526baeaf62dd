package de.torvatec.android.remote.model.dto;

/**
 * JSON data for the efficiency of the vehicle; the mock data reads it, nothing reads its values
 */
public class EfficiencyData
{
}
