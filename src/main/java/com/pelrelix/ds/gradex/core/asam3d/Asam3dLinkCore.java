package com.pelrelix.ds.gradex.core.asam3d;

/**
 * What the link support needs of a link or functional group.
 */
public interface Asam3dLinkCore extends Asam3dObject
{
	/** The short name of the database logical link to open. */
	String getLogicalLinkName();
}
