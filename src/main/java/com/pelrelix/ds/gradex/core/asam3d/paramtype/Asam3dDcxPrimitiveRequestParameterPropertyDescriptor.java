/*
 * Presents a DCX request parameter as an editable number property. Reads and writes go through the
 * field's default-value accessors, setup comes from the shared parameter support, and the
 * displayed type name is derived from the parameter's MCD data type code.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import com.pelrelix.ds.beans.DynamicPropertyController;
import com.pelrelix.ds.beans.DynamicPropertyControllerSupport;
import com.pelrelix.ds.beans.DynamicPropertyField;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.beans.NumberObjectPropertyDescriptor;

import java.beans.IntrospectionException;

public class Asam3dDcxPrimitiveRequestParameterPropertyDescriptor extends NumberObjectPropertyDescriptor implements Asam3dPropertyDescriptor {
		
	private final DynamicPropertyField field;
	
	public Asam3dDcxPrimitiveRequestParameterPropertyDescriptor(DynamicPropertyField field) throws IntrospectionException {
		
		// Binds the property to getDefaultValueNucleus and setDefaultValue on the field's runtime
		// class, so editing the property changes the parameter's default value.
		super(field.getPropertyName(), field.getClass(), "getDefaultValueNucleus", "setDefaultValue");
		
		this.field = field;
		Asam3dParameterSupport.configure(this, field);
		setMandatory(2);
		
	}
	
	public String getTypeName() {
		// If the field does not resolve to a DCX request parameter, the name stays "Parameter"; a
		// code missing from the table below yields null.
		Asam3dDcxPrimitiveRequestParameter param = Base.getInstanceOf(field, Asam3dDcxPrimitiveRequestParameter.class);
		String name = "Parameter";
		if (param != null) {
			name = getMcdDataTypeName(param.getDataType());
		}
		return name;
	}
	
	
	private String getMcdDataTypeName(int mcdDataType) {
		switch (mcdDataType) {
		case 2 : return "Bitfield";
		case 3 : return "Bytefield";
		case 4 : return "Float32";
		case 5 : return "Float64";
		case 6 : return "Int16";
		case 7 : return "Int32";
		case 8 : return "Int64";
		case 9 : return "Int8";
		case 10 : return "UInt16";
		case 11 : return "UInt32";
		case 12 : return "UInt64";
		case 13 : return "UInt8";
		}
		
		return null;
	}
	
	public DynamicPropertyController getController(Object bean) {
		return new DynamicPropertyControllerSupport(this, bean);
	}
}
