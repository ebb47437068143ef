package com.ixtatia.diagnosisplatform.vehiclenetworksettings;

/**
 * Network settings for vehicle communication. This platform keeps none.
 */
public class NetworkSettings {
}
