package com.pelrelix.ds.gradex.asam3d;

import com.pelrelix.ds.gradex.exception.CommunicationException;

/**
 * The ignition of the vehicle is not on (any more), so the ECUs cannot be read.
 */
public class Asam3dIgnitionNotOnException extends CommunicationException
{
	private static final long serialVersionUID = 1L;

	/**
	 * The message is fixed; no other text or cause can be passed.
	 */
	public Asam3dIgnitionNotOnException()
	{
		super("The ignition is not on");
	}
}
