package com.pelrelix.ds.gradex.base;

/**
 * The device a model object (the requester) works with in a tactic context, with the device's attributes.
 */
public class DeviceContext
{
	/**
	 * The model object that asks for the device.
	 */
	private final Object requester;
	/**
	 * May be null; then no device is required (see requiresDevice).
	 */
	private final DeviceAttributes attributes;

	public DeviceContext(Object requester, DeviceAttributes attributes)
	{
		this.requester = requester;
		this.attributes = attributes;
	}

	public Object getRequester()
	{
		return requester;
	}

	public DeviceAttributes getDeviceAttributes()
	{
		return attributes;
	}

	/** Whether a device must be there: only where device attributes were given. */
	public boolean requiresDevice()
	{
		return attributes != null;
	}
}
