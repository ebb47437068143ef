package com.beltefen.indiaes.service.interfaces.VCIDisplay;

import com.beltefen.indiaes.service.interfaces.XentryServiceException;

/**
 * The display of the vehicle communication interface (VCI) could not be updated.
 */
public class VCIDisplayException extends XentryServiceException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Carries only a log id and a message, with neither cause nor parameters.
	 */
	public VCIDisplayException(String id, String message)
	{
		super(id, message);
	}
}
