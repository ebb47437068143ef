/*
 * Supplies JavaBeans metadata for the Universalscope measurement tool: a bean descriptor with a
 * localized name and a group, and property descriptors that add the integer properties mode,
 * register and entry after those inherited from MeasurementToolBeanInfo. Display names come from
 * Res under this class's CLSID with indexes 1 to 4. The mode and register descriptors also name a
 * bean method that supplies their values, while entry has none.
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.IntegerPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class UniversalscopeBeanInfo extends MeasurementToolBeanInfo {
    private static final int CLSID = 2886;
    private static final int RES_UNIVERSALSCOPE = 1;
    private static final int RES_MODE = 2;
    private static final int RES_REGISTER = 3;
    private static final int RES_ENTRY = 4;

    @Override
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_UNIVERSALSCOPE));
        // The group comes from getGroup, which this class does not override, so the tool follows
        // the inherited measurement-tool grouping.
        bd.setValue("BeanGroup1", getGroup());
        return bd;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Inherited descriptors come first and the new ones follow in mode, register, entry
            // order; if any constructor throws, the error is logged and an empty array is
            // returned, so the bean then exposes no descriptors at all, not even the inherited
            // ones.
            return super.addPropertyDescriptors(
                super.getPropertyDescriptors(),
                new PropertyDescriptor[] {
                    new ModelDescriptor(beanClass),
                    new RegisterDescriptor(beanClass),
                    new EntryDescriptor(beanClass)});
        }
        catch (IntrospectionException ex) {
            final ApplicationLogger lg = ApplicationLogger.getLogger(getClass());
            lg.error("XENTRY.TACTICCORE.0007", "UniversalscopeBeanInfo> getPropertyDescriptors", ex);
            return new PropertyDescriptor[0];
        }
    }

    // mode
    public static class ModelDescriptor extends IntegerPropertyDescriptor {
        @SuppressWarnings("rawtypes")
        ModelDescriptor(Class beanClass) throws IntrospectionException {
            super("mode", beanClass);
            setDisplayName(Res.get(CLSID, RES_MODE));
            // Links the property to the bean method getModeValues by name; RegisterDescriptor does
            // the same with getRegisterValues.
            setValuesProperty(beanClass, null, "getModeValues");
        }
    }

    // register
    public static class RegisterDescriptor extends IntegerPropertyDescriptor {
        @SuppressWarnings("rawtypes")
        RegisterDescriptor(Class beanClass) throws IntrospectionException {
            super("register", beanClass);
            setDisplayName(Res.get(CLSID, RES_REGISTER));
            setValuesProperty(beanClass, null, "getRegisterValues");
        }
    }

    // entry
    public static class EntryDescriptor extends IntegerPropertyDescriptor {
        @SuppressWarnings("rawtypes")
        EntryDescriptor(Class beanClass) throws IntrospectionException {
            super("entry", beanClass);
            setDisplayName(Res.get(CLSID, RES_ENTRY));
        }
    }

    @SuppressWarnings("rawtypes")
    protected Class getBeanClass() { return Universalscope.class;}
}
