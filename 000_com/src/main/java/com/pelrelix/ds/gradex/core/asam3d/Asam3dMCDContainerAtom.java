package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbObject;
import asam.d.MCDException;
import asam.d.MCDNamedCollection;

/**
 * A container atom that stands for an object of the diagnostic database; its database object is
 * found by its identifier among the database children of its parent (getMCDNamedChildren).
 */
public class Asam3dMCDContainerAtom extends Asam3dContainerAtom implements Asam3dMCDContainer
{
	public boolean isServerChild()
	{
		return !isPersistent();
	}

	/** This atom's database object in the variant, or null. */
	public MCDDbObject getMCDDbObject(String variant)
	{
		return getMCDDbObject(variant, MCDDbObject.class);
	}

	public <T extends MCDDbObject> T getMCDDbObject(String variant, Class<T> clazz)
	{
		Asam3dObject parent = getParent(Asam3dObject.class);
		return parent == null ? null : parent.getMCDDbChild(variant, getIdentifier(), clazz);
	}

	/** This atom's database object in the selected runtime variant, or null. */
	public MCDDbObject findMCDDbObject()
	{
		return findMCDDbObject(MCDDbObject.class);
	}

	public <T extends MCDDbObject> T findMCDDbObject(Class<T> clazz)
	{
		IAsam3dLink link = getIAsam3dLink();
		return link == null ? null : getMCDDbObject(link.getSelectedRuntimeVariant(), clazz);
	}

	public MCDNamedCollection getMCDNamedChildren(String variant) throws MCDException
	{
		return null;
	}

	/** Whether this atom's database object exists in the variant. */
	public boolean isPresent(String variant)
	{
		return getMCDDbObject(variant) != null;
	}

	/** The response of the last execution that stands behind this atom, for inspection; null if none. */
	public Object getInspectableMCDResponse()
	{
		return null;
	}
}
