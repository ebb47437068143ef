package com.pelrelix.ds.gradex.service.deviceAttributes;

import com.pelrelix.ds.gradex.base.DeviceAttributes;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

/**
 * Session service giving the attributes of the device tactics run against.
 */
public interface DeviceAttributesService extends DeviceAttributes {
	/**
	 * Shared selector matching any session service that implements DeviceAttributesService.
	 */
	ServiceSelector serviceSelector = new SimpleServiceSelector(DeviceAttributesService.class);
}
