package com.pelrelix.ds.gradex.ifc.asam3d;

/**
 * A DCX logical link: it can stay connected over channel resets.
 */
public interface ICAsam3dDcxLink extends ICAsam3dLink
{
	/**
	 * When true, a channel reset does not close this link.
	 */
	boolean isStayConnected();
}
