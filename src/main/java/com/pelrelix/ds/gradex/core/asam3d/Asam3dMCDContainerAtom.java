package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.base.ClassRegistry;

import asam.d.MCDDbObject;
import asam.d.MCDDbParameter;
import asam.d.MCDException;
import asam.d.MCDNamedCollection;

/**
 * A container atom that stands for an object of the diagnostic database; its database object is
 * found by its identifier among the database children of its parent (getMCDNamedChildren).
 */
public class Asam3dMCDContainerAtom extends Asam3dContainerAtom implements Asam3dMCDContainer
{
	/** This atom's database object in the variant, or null. */
	public MCDDbObject getMCDDbObject(String variant)
	{
		return getMCDDbObject(variant, MCDDbObject.class);
	}

	/**
	 * Null without an Asam3dObject parent. The parent looks this atom up by its identifier.
	 */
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
		// Null without a link.
		return link == null ? null : getMCDDbObject(link.getSelectedRuntimeVariant(), clazz);
	}

	/**
	 * None in the base class; subclasses such as Asam3dResponse name their database children.
	 */
	public MCDNamedCollection getMCDNamedChildren(String variant) throws MCDException
	{
		return null;
	}

	/**
	 * Where the database children of this atom are parameters (e.g. environment data), each is an
	 * implicit child: a response parameter atom, or a request parameter atom below a request.
	 */
	protected String[] getRootChildIdentifiers()
	{
		IAsam3dLink link = getIAsam3dLink();
		String variant = link == null ? null : link.getSelectedRuntimeVariant();
		try
		{
			// Without a link, a null collection or a collection of anything but parameters, the
			// base identifiers are used.
			MCDNamedCollection children = link == null ? null : getMCDNamedChildren(variant);
			if (!(children instanceof asam.d.MCDDbResponseParameters || children instanceof asam.d.MCDDbRequestParameters))
			{
				return super.getRootChildIdentifiers();
			}
			String[] names = children.getNames();
			for (int i = 0; i < names.length; i++)
			{
				// The names array is overwritten in place with the identifiers the mapper gives
				// for the variant.
				names[i] = getIAsam3dIdMapper().getId(variant, names[i]);
			}
			return names;
		}
		catch (MCDException e)
		{
			// A database failure also falls back to the base identifiers.
			return super.getRootChildIdentifiers();
		}
	}

	/**
	 * Creates the parameter atom for the database parameter: the class registered for the tag of its
	 * kind (by data type) and side, e.g. ASAM3D-PRIMITIVE-REQUEST-PARAMETER; the core class where none is.
	 */
	protected Object loadRootChild(String identifier)
	{
		// Only REQUEST makes request parameter atoms; every other object type makes response ones.
		boolean request = getObjectType() == Asam3dObjectType.REQUEST;
		IAsam3dLink link = getIAsam3dLink();
		MCDDbParameter db = link == null ? null : getMCDDbChild(link.getSelectedRuntimeVariant(), identifier, MCDDbParameter.class);
		// Stays 0 when there is no parameter or its type cannot be read; 0 gives the PRIMITIVE
		// tag.
		int dataType = 0;
		try
		{
			dataType = db == null ? 0 : db.getDataType();
		}
		catch (MCDException e)
		{
			// the primitive kind
		}
		// Uses the class registered for the tag; without one, the primitive class of the side is
		// used.
		Object parameter = ClassRegistry.findClassFromTag(getParameterTag(dataType, request)) != null
				? Asam3dMCDContainerSupport.getObjectForTag(getParameterTag(dataType, request))
				: request ? new com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dPrimitiveRequestParameter()
						: new com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dPrimitiveResponseParameter();
		Asam3dMCDContainerSupport.add(this, parameter, identifier);
		return parameter;
	}

	/** The tag of the parameter atoms for the data type on the side (request or response). */
	public static String getParameterTag(int dataType, boolean request)
	{
		String kind;
		switch (dataType)
		{
			// Example: getParameterTag(15, true) gives "ASAM3D-BOOLEAN-REQUEST-PARAMETER". 17 and
			// 23 share STRUCTURE, and any unlisted type gives PRIMITIVE.
			case 1:
				kind = "ASCII-STRING";
				break;
			case 14:
				kind = "UNICODE2-STRING";
				break;
			case 15:
				kind = "BOOLEAN";
				break;
			case 16:
				kind = "TEXT-TABLE";
				break;
			case 17:
			case 23:
				kind = "STRUCTURE";
				break;
			case 20:
				kind = "MULTIPLEXER";
				break;
			default:
				kind = "PRIMITIVE";
		}
		return "ASAM3D-" + kind + (request ? "-REQUEST" : "-RESPONSE") + "-PARAMETER";
	}

	/** Whether this atom's database object exists in the variant. */
	public boolean isPresent(String variant)
	{
		// False also when there is no parent or no link above it.
		return getMCDDbObject(variant) != null;
	}

	/** The response of the last execution that stands behind this atom, for inspection; null if none. */
	public Object getInspectableMCDResponse()
	{
		return null;
	}
}
