package com.pelrelix.ds.gradex.device;

/**
 * A request sent to a (simulated) device.
 */
public interface RequestMessage
{
	/**
	 * Identifies the request to the device that receives it.
	 */
	String getIdentifier();
}
