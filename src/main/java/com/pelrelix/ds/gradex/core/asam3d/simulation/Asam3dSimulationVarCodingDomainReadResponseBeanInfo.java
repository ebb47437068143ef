/*
 * Describes the domain-read response to the bean framework: it names the bean class, builds its
 * descriptor from a Res entry, and extends the inherited property list with one byte-array
 * descriptor for the response value.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.ByteArrayPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * The Adapter for Asam3dSimulationVarCodingDomainReadResponse.
 */
public class Asam3dSimulationVarCodingDomainReadResponseBeanInfo
    extends Asam3dSimulationResponseParameterSupportBeanInfo {

    private static final int CLSID = 7572;

    @Override
    protected Class getBeanClass() {
        return Asam3dSimulationVarCodingDomainReadResponse.class;
    }

    /**
     * The Bean descriptor method
     */
    @Override
    public BeanDescriptor getBeanDescriptor() {
        // Display text comes from Res under this class's CLSID at index 1.
        return getBeanDescriptor(Res.get(CLSID, 1));
    }
    
    /**
     * The PropertyDescriptor's method.
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Inherited descriptors come first and the value descriptor is appended after them.
            return addPropertyDescriptors(super.getPropertyDescriptors(), new PropertyDescriptor[] {
                                          new ValueDescriptor(beanClass)
            });
        } catch (IntrospectionException ex) {
            ApplicationLogger.getLogger(getClass()).error("XENTRY.ASAM3DGALCORE.0062", ex, ex);
            // On a failed introspection the error is logged and an empty array is returned, so no
            // properties are described at all, not only the value.
            return new PropertyDescriptor[0];
        }
    }

    //================================================================= private helper classes

    private static class ValueDescriptor extends ByteArrayPropertyDescriptor {

        ValueDescriptor(Class beanClass) throws IntrospectionException {
            super(Asam3dSimulationVarCodingDomainReadResponse.PROPERTY_VALUE, beanClass);
            config(this);
        }
    }
}
