/*
 * Describes the bean properties of EOPStructureResponseParameter: the end-of-PDU descriptors from
 * EndOfPDUParametersSupport are merged through addPropertyDescriptors with those of the structure
 * superclass.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import com.pelrelix.ds.gradex.core.asam3d.paramtype.StructureResponseParameterBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class EOPStructureResponseParameterBeanInfo extends
        StructureResponseParameterBeanInfo {

    protected Class<?> getBeanClass() {
        return EOPStructureResponseParameter.class;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            return addPropertyDescriptors(EndOfPDUParametersSupport
                    .getPropertyDescriptors(beanClass),
                    super.getPropertyDescriptors());
        }
        catch (IntrospectionException ex) {
            ApplicationLogger.getLogger(getClass()).error("XENTRY.ASAM3DGALCORE.0046", ex, ex);
            // On introspection failure the error is logged and an empty array is returned, so no
            // properties, inherited ones included, are described.
            return new PropertyDescriptor[0];
        }
    }

}
