/*
 * Describes SetHeadlessTactic to bean tooling. The bean descriptor takes its display name from
 * resource index 1 and is placed in the miscellaneous tactic group. The property descriptors are
 * the inherited ones followed by one boolean descriptor for headless, whose display name and short
 * description come from indexes 2 and 3.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.BoolPropertyDescriptor;
import com.pelrelix.ds.gradex.tactic.TacticSupportBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class SetHeadlessTacticBeanInfo extends TacticSupportBeanInfo {

    /**
     * A PropertyDescriptor for the headless property.
     */
    public static final class HeadlessDescriptor extends BoolPropertyDescriptor {
        /**
         * Constructor for HeadlessDescriptor.
         * 
         * @param beanClass The declaring Class
         * @throws IntrospectionException
         * @see PropertyDescriptor#PropertyDescriptor(String, Class)
         */
        public HeadlessDescriptor(Class beanClass) throws IntrospectionException {
            super(SetHeadlessTactic.PROPERTY_HEADLESS, beanClass);
            setDisplayName(Res.get(CLSID, 2));
            setShortDescription(Res.get(CLSID, 3));
        }
    }

    /**
     * Resource ID
     */
    private static final int CLSID = 4054;
    
    
    /**
     * @see java.beans.BeanInfo#getBeanDescriptor()
     */
    public BeanDescriptor getBeanDescriptor() {
        // Built directly on beanClass, with its display name set from the resource table.
        BeanDescriptor bd = new BeanDescriptor(beanClass);
        bd.setDisplayName(Res.get(CLSID, 1));
        bd.setValue("BeanGroup1", GROUP_TACTIC_MISC);
        return bd;
    }

    /**
     * @see com.pelrelix.ds.gradex.atom.GrAtomBeanInfo#getBeanClass()
     */
    @Override
	protected Class getBeanClass() {
		return SetHeadlessTactic.class;
	}

    /**
     * @see java.beans.BeanInfo#getPropertyDescriptors()
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Inherited descriptors come first, then the single headless descriptor.
            return addPropertyDescriptors(super.getPropertyDescriptors(),
                new PropertyDescriptor[] { 
                    new HeadlessDescriptor(beanClass) 
                });
        } catch (IntrospectionException ex) {
            ApplicationLogger.getLogger(getClass()).error("XENTRY.TACTICCORE.0003", ex, ex); //$NON-NLS-1$
            // On an introspection failure, the error is logged and an empty array is returned
            // instead of null.
            return new PropertyDescriptor[0];
        }
    }

}
