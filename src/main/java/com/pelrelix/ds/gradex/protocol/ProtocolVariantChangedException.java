package com.pelrelix.ds.gradex.protocol;

import com.pelrelix.ds.gradex.exception.CommunicationException;

/**
 * The ECU answered in another protocol variant than the one the link had selected; the start of
 * the communication may be tried again.
 */
public class ProtocolVariantChangedException extends CommunicationException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Carries only a message. A start that may be retried is told apart from other
	 * CommunicationExceptions by this type alone.
	 */
	public ProtocolVariantChangedException(String message)
	{
		super(message);
	}
}
