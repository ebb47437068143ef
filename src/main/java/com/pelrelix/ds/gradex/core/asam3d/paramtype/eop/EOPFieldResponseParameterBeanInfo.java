/*
 * Supplies JavaBeans property descriptors for the end-of-PDU field parameter by merging the
 * descriptors from EndOfPDUParametersSupport with the inherited ones.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import com.pelrelix.ds.gradex.core.asam3d.paramtype.FieldResponseParameterBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class EOPFieldResponseParameterBeanInfo extends FieldResponseParameterBeanInfo {
    /**
     * @return the bean class for this bean info
     */
    protected Class<?> getBeanClass() {
        return EOPFieldResponseParameter.class;
    }

    /**
     * Mix in the end-of-PDU property descriptors with the inherited ones
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Built for the inherited beanClass field.
            PropertyDescriptor[] propDesc =
                    EndOfPDUParametersSupport.getPropertyDescriptors(beanClass);
            // The end-of-PDU descriptors are placed ahead of the inherited ones.
            return addPropertyDescriptors(propDesc, super.getPropertyDescriptors());
        }
        catch (IntrospectionException ex) {
            ApplicationLogger
                    .getLogger(getClass())
                    .error("XENTRY.ASAM3DGALCORE.0058", ex, ex);
        }
        // Reached only after an IntrospectionException has been logged; it falls back to the
        // inherited descriptors without the end-of-PDU ones.
        return super.getPropertyDescriptors();
    }
}
