/*
 * Describes the bean properties of EOPTextTableResponseParameter: the end-of-PDU descriptors from
 * EndOfPDUParametersSupport are merged through addPropertyDescriptors with those of the text-table
 * superclass.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import com.pelrelix.ds.gradex.core.asam3d.paramtype.TextTableResponseParameterBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class EOPTextTableResponseParameterBeanInfo extends
        TextTableResponseParameterBeanInfo {

    protected Class<?> getBeanClass() {
        return EOPTextTableResponseParameter.class;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            return addPropertyDescriptors(EndOfPDUParametersSupport
                    .getPropertyDescriptors(beanClass),
                    super.getPropertyDescriptors());
        }
        catch (IntrospectionException ex) {
            ApplicationLogger.getLogger(getClass()).error("XENTRY.ASAM3DGALCORE.0047", ex, ex);
            // On introspection failure the error is logged and an empty array is returned, so no
            // properties, inherited ones included, are described.
            return new PropertyDescriptor[0];
        }
    }
}
