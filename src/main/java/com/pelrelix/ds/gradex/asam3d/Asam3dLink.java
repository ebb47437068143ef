package com.pelrelix.ds.gradex.asam3d;

/**
 * A link atom as the older ASAM layer names it; it is the link of the ASAM MCD-3D core.
 */
public class Asam3dLink extends com.pelrelix.ds.gradex.core.asam3d.Asam3dLink
{
	public static final String XML_TAG = "ASAM3D-LINK";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	/** Forgets what the link's services read (the cache of the older layer). */
	public void clearCaesarCache()
	{
		// Only calls resetInternal; the name follows the older layer.
		resetInternal();
	}

	/** The link this one is based on at the root of its bases (itself if it has no base). */
	public Object getRootBase()
	{
		Object o = this;
		// Follows getBase until an object is not a GrAtom or has no base; that last object is
		// returned, which need not be a link.
		while (o instanceof com.pelrelix.ds.gradex.atom.GrAtom && ((com.pelrelix.ds.gradex.atom.GrAtom) o).getBase() != null)
		{
			o = ((com.pelrelix.ds.gradex.atom.GrAtom) o).getBase();
		}
		return o;
	}
}
