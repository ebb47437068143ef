/*
 * Describes the bean properties of EOPPrimitiveResponseParameter: the end-of-PDU descriptors from
 * EndOfPDUParametersSupport are merged through addPropertyDescriptors with those of the primitive
 * superclass.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dPrimitiveResponseParameterBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class EOPPrimitiveResponseParameterBeanInfo extends
        Asam3dPrimitiveResponseParameterBeanInfo {

    protected Class<?> getBeanClass() {
        return EOPPrimitiveResponseParameter.class;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            return addPropertyDescriptors(EndOfPDUParametersSupport
                    .getPropertyDescriptors(beanClass),
                    super.getPropertyDescriptors());
        }
        catch (IntrospectionException ex) {
            ApplicationLogger.getLogger(getClass()).error("XENTRY.ASAM3DGALCORE.0045", ex, ex);
            // On introspection failure the error is logged and an empty array is returned, so no
            // properties, inherited ones included, are described.
            return new PropertyDescriptor[0];
        }
    }

}
