package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import com.pelrelix.ds.gradex.core.asam3d.paramtype.EndOfPduResponseParameterBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo that adds the end-of-PDU descriptors to those of the end-of-PDU field parameter.
 */
public class EOPEndOfPduResponseParameterBeanInfo extends EndOfPduResponseParameterBeanInfo {
    /**
     * @return the bean class for this bean info
     */
    protected Class<?> getBeanClass() {
        return EOPEndOfPduResponseParameter.class;
    }

    /**
     * Mix in the end-of-PDU property descriptors with the inherited ones
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor[] propDesc =
                    EndOfPDUParametersSupport.getPropertyDescriptors(beanClass);
            return addPropertyDescriptors(propDesc, super.getPropertyDescriptors());
        }
        catch (IntrospectionException ex) {
            // Logged instead of thrown, so callers still get descriptors.
            ApplicationLogger
                    .getLogger(getClass())
                    .error("XENTRY.ASAM3DGALCORE.0057", ex, ex);
        }
        // On failure, falls back to the inherited descriptors.
        return super.getPropertyDescriptors();
    }
}
