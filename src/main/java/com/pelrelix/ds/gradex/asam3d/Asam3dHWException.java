package com.pelrelix.ds.gradex.asam3d;

/**
 * The diagnostic server reports that the diagnosis hardware (interface) failed.
 */
public class Asam3dHWException extends com.pelrelix.ds.gradex.exception.CommunicationException
{
	/**
	 * Only the implicit no-argument constructor exists; no message is set.
	 */
	private static final long serialVersionUID = 1L;
}
