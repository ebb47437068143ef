package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.DynamicPropertyController;
import com.pelrelix.ds.beans.DynamicPropertyControllerSupport;
import com.pelrelix.ds.beans.DynamicPropertyField;
import com.pelrelix.ds.gradex.beans.StringPropertyDescriptor;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;

/**
 * Property descriptor for structure parameters; the editor shows a fixed resource message instead
 * of the value.
 */
public class DcxStructureParameterPropertyDescriptor extends StringPropertyDescriptor
    implements Asam3dPropertyDescriptor
{
  /**
   * Resource class id and message index passed to Res.get for the displayed text.
   */
  private static final int CLSID= 7343;
  private static final int RES_STRCTURE_MESSAGE= 0;
  public DcxStructureParameterPropertyDescriptor(DynamicPropertyField dynamicPropertyField)
      throws IntrospectionException
  {
    // Binds the property to getDefaultValueNucleus and setDefaultValue on the field's class.
    super(dynamicPropertyField.getPropertyName(), dynamicPropertyField.getClass(), "getDefaultValueNucleus", "setDefaultValue");
    Asam3dParameterSupport.configure(this, dynamicPropertyField);
    setMandatory(2);
  }

  /**
   * The controller ignores the object's real value and never allows editing.
   */
  public DynamicPropertyController getController(Object object)
  {
    // Read-only controller that always shows the structure message
    return  new DynamicPropertyControllerSupport(this,object){
      public Object getValue() throws IllegalAccessException, InvocationTargetException, IntrospectionException
      {
        return Res.get(CLSID, RES_STRCTURE_MESSAGE);
      }
      public boolean isReadOnly()
      {
        return true;
      }
    };
  }
  
  public String getTypeName()
  {
    return "StructureParameter";
  }
}
