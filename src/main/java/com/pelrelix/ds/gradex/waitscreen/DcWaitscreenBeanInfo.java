/*
 * Describes DcWaitscreen to JavaBeans introspection: a bean descriptor placed in the tactic-tool
 * group, plus two property descriptors appended to those inherited from WaitscreenBeanInfo.
 * Display names, short descriptions and the shared category text are looked up in Res under one
 * class id with different indexes. The control-variable property is restricted to IntegerVariable
 * references and the maximum value to IntegerValue references, and both get the same mandatory
 * setting.
 */
package com.pelrelix.ds.gradex.waitscreen;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.authoring.waitscreen.WaitscreenBeanInfo;
import com.pelrelix.ds.gradex.beans.IntegerObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.value.IntegerValue;
import com.pelrelix.ds.gradex.value.IntegerVariable;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class DcWaitscreenBeanInfo extends WaitscreenBeanInfo {

protected Class getBeanClass() {
    return DcWaitscreen.class;
}

private static final int MASK = 5;
private static final int CLSID = 2710;

public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, 0));
    bd.setValue("BeanGroup1", GROUP_TACTIC_TOOL);
    return bd;
}

public PropertyDescriptor[] getPropertyDescriptors() {
    try {
        // The two new descriptors are merged with the superclass list; if constructing any of them
        // throws, the error is logged and null is returned in place of an array.
        return addPropertyDescriptors(new PropertyDescriptor[] {new ControlVariableDescriptor(beanClass), new MaxValueDescriptor(beanClass),}, super.getPropertyDescriptors());
    } catch (Exception e) {
        ApplicationLogger.getLogger(this.getClass()).error("XENTRY.TACTICCORE.0034", e, e);
        return null;
    }
}

public static class ControlVariableDescriptor extends ObjectPropertyDescriptor {
    ControlVariableDescriptor(Class beanClass) throws IntrospectionException {
        super(DcWaitscreen.PROPERTY_CONTROL_VARIABLE, beanClass);
        setDisplayName(Res.get(CLSID, 1));
        setShortDescription(Res.get(CLSID, 2));
        setReferenceClass(IntegerVariable.class);
        setCategory(Res.get(CLSID, 5));
        setMandatory(2);
    }
}

public static class MaxValueDescriptor extends IntegerObjectPropertyDescriptor {
    MaxValueDescriptor(Class beanClass) throws IntrospectionException {
        super(DcWaitscreen.PROPERTY_MAX_VALUE, beanClass);
        setDisplayName(Res.get(CLSID, 3));
        setShortDescription(Res.get(CLSID, 4));
        setReferenceClass(IntegerValue.class);
        setCategory(Res.get(CLSID, 5));
        setMandatory(2);
    }
}

}
