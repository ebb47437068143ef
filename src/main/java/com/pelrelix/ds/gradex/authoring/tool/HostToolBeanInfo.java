package com.pelrelix.ds.gradex.authoring.tool;

import com.pelrelix.ds.gradex.tactic.AbstractToolBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Editor metadata of the host tools: the command line property.
 */
public class HostToolBeanInfo extends AbstractToolBeanInfo {

    protected Class getBeanClass() {
        return HostTool.class;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Appends the command property to the inherited descriptors.
            return addPropertyDescriptors(super.getPropertyDescriptors(),
                    new PropertyDescriptor[] { new CommandDescriptor(beanClass) });
        } catch (IntrospectionException e) {
            // On failure the editor gets no properties at all, inherited ones included; the error
            // is only logged.
            ApplicationLogger.getLogger(getClass()).error("XENTRY.TACTICCORE.0004", e, e);
            return new PropertyDescriptor[0];
        }
    }
}
