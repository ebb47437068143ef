package com.pelrelix.ds.gradex.asam3d;

/**
 * The diagnostic server reports that a resource of the diagnostic server (link, interface) is busy.
 */
public class Asam3dResourceBusyException extends com.pelrelix.ds.gradex.exception.CommunicationException
{
	/**
	 * Only the implicit no-argument constructor exists, without message or cause.
	 */
	private static final long serialVersionUID = 1L;
}
