package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameter;

/**
 * A service that clears DTCs of an ECU: a group, or the single DTC its DTC number parameter names.
 */
public class Asam3dClearDtcsService extends Asam3dDataPrimitiveSupport
{
	public static final String XML_TAG = "ASAM3D-DTC-CLEARER";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	/** The request parameter with the number of the single DTC to clear; null if the service has none. */
	public Asam3dParameter getSingleDtcNumberParameter()
	{
		return null;
	}

	public boolean add(Object child)
	{
		// The child count before adding is passed on as the new child's index.
		int index = getChildCount();
		boolean added = super.add(child);
		if (added)
		{
			notifyChildrenAdded(child, index);
		}
		return added;
	}

	public boolean remove(Object child)
	{
		// The index is read before removal, since afterwards indexOf no longer finds the child.
		int index = indexOf(child);
		boolean removed = super.remove(child);
		if (removed)
		{
			notifyChildrenRemoved(child, index);
		}
		return removed;
	}

	/** Told that a child was added at the index. */
	protected void notifyChildrenAdded(Object child, int index)
	{
	}

	/** Told that a child was removed from the index. */
	protected void notifyChildrenRemoved(Object child, int index)
	{
	}
}
