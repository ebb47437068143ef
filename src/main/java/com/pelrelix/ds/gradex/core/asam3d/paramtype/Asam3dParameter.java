package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import asam.d.MCDException;
import asam.d.MCDValue;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dMCDValue;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dObject;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dParameter;

/**
 * A parameter atom of a service (request or response).
 */
public interface Asam3dParameter extends ICAsam3dParameter, Asam3dObject
{
	Object getValue();

	/** Sets the value sent; a parameter that is only read refuses it. */
	default void setValue(Object value)
	{
		throw new UnsupportedOperationException(getIdentifier() + " is read only");
	}

	/** An MCD value of the template's data type (or this parameter's) that holds the Java value. */
	default MCDValue getMCDValueForJavaValue(MCDValue template, Object value) throws MCDException
	{
		// A data type of 0 counts as unknown, e.g. a template of type 0 falls back to this
		// parameter's own type.
		int dataType = template == null || template.getDataType() == 0 ? getDataType() : template.getDataType();
		return new Asam3dMCDValue(dataType, value);
	}
}
