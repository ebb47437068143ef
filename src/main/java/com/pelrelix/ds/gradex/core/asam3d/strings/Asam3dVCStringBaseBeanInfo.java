package com.pelrelix.ds.gradex.core.asam3d.strings;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dContainerAtomBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Abstract base class for code string property descriptor creation.<p>
 */
public abstract class Asam3dVCStringBaseBeanInfo extends Asam3dContainerAtomBeanInfo {
    /**
     * {@inheritDoc}
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Subclasses add the hex value descriptor through createHexValuePropertyDescriptor;
            // name and description follow it.
            return addPropertyDescriptors(
                    super.getPropertyDescriptors(),
                            new PropertyDescriptor[] {
                         createHexValuePropertyDescriptor(),
                         createNameDescriptor(),
                         createDescriptionDescriptor()
                            });
        } catch (IntrospectionException e) {
            // Any introspection failure is logged and results in an empty property list.
            ApplicationLogger.getLogger(getClass())
            .error("XENTRY.ASAM3DGALCORE.0003", e, e);
            return new PropertyDescriptor[0];
        }
    }

    /**
     * Creates a property descriptor of the <code>hexValue</code> property.
     *
     * @return the <code>hexValue</code> property descriptor.
     * @throws IntrospectionException if the intropection failed.
     */
    protected abstract PropertyDescriptor createHexValuePropertyDescriptor()
    throws IntrospectionException;
}
