/*
 * Describes the default value of Unicode2String parameters as a bean property with a String
 * reference class, using the accessor names held in the constants. It is configured from the
 * dynamic field by the shared ASAM 3D support and reports the type name "Unicode2String".
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import com.pelrelix.ds.beans.DynamicPropertyController;
import com.pelrelix.ds.beans.DynamicPropertyControllerSupport;
import com.pelrelix.ds.beans.DynamicPropertyField;
import com.pelrelix.ds.gradex.beans.StringObjectPropertyDescriptor;

import java.beans.IntrospectionException;

/**
* Property descriptor for Unicode2String parameters
*/
public class DcxUnicode2StringParameterPropertyDescriptor extends StringObjectPropertyDescriptor implements
Asam3dPropertyDescriptor {

/**
 * The getter and setter names are passed by name to the superclass constructor, so they must match
 * the methods behind the default-value property.
 */
private static final String GET_VALUE  =  "getDefaultValueNucleus";
private static final String SET_VALUE  =  "setDefaultValue";

public DcxUnicode2StringParameterPropertyDescriptor(DynamicPropertyField field)
   throws IntrospectionException {
   super(field.getPropertyName(),field.getClass(),GET_VALUE,SET_VALUE);
   Asam3dParameterSupport.configure(this,field);
   setReferenceClass(String.class);
   setMandatory(2);
}
public String getTypeName() {
   return "Unicode2String";
}
/**
 * A new controller is created for each bean on every call.
 */
public DynamicPropertyController getController(Object bean) {
   return new DynamicPropertyControllerSupport(this,bean);
}
}
