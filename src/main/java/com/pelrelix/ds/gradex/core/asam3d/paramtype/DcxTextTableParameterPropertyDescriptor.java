/*
 * Describes the default value of a text-table parameter as a bean property with a String reference
 * class, read through getDefaultValueNucleus and written through setDefaultValue. Shared ASAM 3D
 * configuration is then applied from the dynamic field, and the type is named "TextTable".
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import com.pelrelix.ds.beans.DynamicPropertyController;
import com.pelrelix.ds.beans.DynamicPropertyControllerSupport;
import com.pelrelix.ds.beans.DynamicPropertyField;
import com.pelrelix.ds.gradex.beans.StringObjectPropertyDescriptor;

import java.beans.IntrospectionException;

public class DcxTextTableParameterPropertyDescriptor extends StringObjectPropertyDescriptor implements
Asam3dPropertyDescriptor {
public DcxTextTableParameterPropertyDescriptor(DynamicPropertyField field) throws IntrospectionException  {
   super(field.getPropertyName(),field.getClass(),
         "getDefaultValueNucleus",
         "setDefaultValue");
   Asam3dParameterSupport.configure(this,field);
   setReferenceClass(String.class);
   setMandatory(2);
}
public String getTypeName() {
   return "TextTable";
}
public DynamicPropertyController getController(Object bean) {
   // Each call builds a new controller that binds this descriptor to the given bean.
   return new DynamicPropertyControllerSupport(this,bean);
}
}
