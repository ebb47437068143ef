package com.pelrelix.ds.gradex.service.deviceAttributes;

import asam.d.MCDException;
import asam.d.MCDSimulation;
import asam.d.MCDSystem;

import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.services.ServiceException;
import com.pelrelix.gradex.asam3d.provider.RuntimeLoaderDelegate;

/**
 * The attributes of the device of the session: a device is present when the diagnostic server has a connected
 * interface. Without one the service does not start, the session hands out no device attributes and tactics run
 * without a device.
 */
public class DefaultDeviceAttributesService extends AbstractService implements DeviceAttributesService {

	protected void startService() throws ServiceException {
		try {
			MCDSystem system = RuntimeLoaderDelegate.getInstance().getMCDSystem();
			// Without a loaded MCD system, a simulated one is created and checked the same way.
			if ((system != null ? system : MCDSimulation.createSystem()).getConnectedInterfaces().getCount() > 0) {
				return;
			}
		} catch (MCDException e) {
			throw new ServiceException("No diagnostic server", e);
		}
		// Reached when the count is zero; start then resets the state to STATE_NEW so that a later
		// start tries again.
		throw new ServiceException("The diagnostic server has no connected interface");
	}
}
