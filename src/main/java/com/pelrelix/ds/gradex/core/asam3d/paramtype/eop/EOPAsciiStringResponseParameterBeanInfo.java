/*
 * Supplies JavaBeans property descriptors for the end-of-PDU ASCII string parameter by merging the
 * descriptors from EndOfPDUParametersSupport with the inherited ones.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype.eop;

import com.pelrelix.ds.gradex.core.asam3d.paramtype.AsciiStringResponseParameterBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class EOPAsciiStringResponseParameterBeanInfo extends AsciiStringResponseParameterBeanInfo {
    /**
     * @return the bean class for this bean info
     */
    protected Class<?> getBeanClass() {
        return EOPAsciiStringResponseParameter.class;
    }

    /**
     * Mix in the end-of-PDU property descriptors with the inherited ones
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Built for beanClass, which is not declared here and so comes from the inherited bean
            // info.
            PropertyDescriptor[] propDesc =
                    EndOfPDUParametersSupport.getPropertyDescriptors(beanClass);
            // The end-of-PDU descriptors are passed first, ahead of the inherited ones.
            return addPropertyDescriptors(propDesc, super.getPropertyDescriptors());
        }
        catch (IntrospectionException ex) {
            ApplicationLogger
                    .getLogger(getClass())
                    .error("XENTRY.ASAM3DGALCORE.0044", ex, ex);
        }
        // Reached only after an IntrospectionException has been logged; the empty array means the
        // inherited descriptors are not exposed either.
        return new PropertyDescriptor[0];
    }
}
