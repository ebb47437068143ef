package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.beans.BoolPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.IntPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.tactic.TacticSupportBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Editor metadata of the value tests: the target and the refresh flag.
 */
public class ValueTestTacticBeanInfo extends TacticSupportBeanInfo {

    /**
     * Descriptors are built against this class, and beanClass is used below.
     */
    protected Class getBeanClass() {
        return ValueTestTactic.class;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            ObjectPropertyDescriptor target = new ObjectPropertyDescriptor(ValueTestTactic.PROPERTY_TARGET, beanClass);
            // Restricts the editor's choice of target to BooleanValue objects.
            target.setObjectClass(BooleanValue.class);
            // The refresh flag comes after the target, appended to the inherited descriptors.
            return addPropertyDescriptors(super.getPropertyDescriptors(), new PropertyDescriptor[] { target,
                    new BoolPropertyDescriptor(ValueTestTactic.PROPERTY_REFRESH, beanClass) });
        } catch (IntrospectionException e) {
            ApplicationLogger.getLogger(getClass()).error("XENTRY.TACTICCORE.0058", e, e);
            // When introspection fails, the failure is logged and the editor gets no properties at
            // all.
            return new PropertyDescriptor[0];
        }
    }

    /** The answer of the test when its target is disabled: 1 pass, 0 fail. */
    protected PropertyDescriptor createWhenTargetDisabledReturnDescriptor() throws IntrospectionException {
        // getPropertyDescriptors() above leaves this property out.
        return new IntPropertyDescriptor(ValueTestTactic.PROPERTY_WHEN_TARGET_DISABLED_RETURN, beanClass);
    }
}
