/*
 * Supplies JavaBeans property descriptors for the end-of-PDU boolean parameter by combining the
 * descriptors from EndOfPDUParametersSupport with the inherited ones.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import com.pelrelix.ds.gradex.core.asam3d.paramtype.BooleanResponseParameterBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class EOPBooleanResponseParameterBeanInfo extends BooleanResponseParameterBeanInfo {
    /**
     * @return the bean class for this bean info
     */
    protected Class<?> getBeanClass() {
        return EOPBooleanResponseParameter.class;
    }

    /**
     * Mix in the end-of-PDU property descriptors with the inherited ones
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Built for beanClass, which is inherited from the base bean info rather than declared
            // here.
            PropertyDescriptor[] propDesc =
                    EndOfPDUParametersSupport.getPropertyDescriptors(beanClass);
            // The end-of-PDU descriptors go first and the inherited ones follow.
            return addPropertyDescriptors(propDesc, super.getPropertyDescriptors());
        }
        catch (IntrospectionException ex) {
            ApplicationLogger
                    .getLogger(getClass())
                    .error("XENTRY.ASAM3DGALCORE.0044", ex, ex);
        }
        // Reached only after an IntrospectionException has been logged; it returns the inherited
        // descriptors alone, so the bean keeps its base properties without the end-of-PDU ones.
        return super.getPropertyDescriptors();
    }
}
