package com.pelrelix.ds.gradex.asam3d;

/**
 * The diagnostic server reports that the communication with the ECU broke down.
 */
public class Asam3dCommunicationBreakdownException extends com.pelrelix.ds.gradex.exception.CommunicationException
{
	/**
	 * No constructor is declared, so only the implicit no-argument one exists.
	 */
	private static final long serialVersionUID = 1L;
}
