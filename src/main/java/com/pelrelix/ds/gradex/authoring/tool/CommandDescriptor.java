package com.pelrelix.ds.gradex.authoring.tool;

import com.pelrelix.ds.gradex.beans.StringPropertyDescriptor;

import java.beans.IntrospectionException;

/**
 * The command line property of a HostTool.
 */
public class CommandDescriptor extends StringPropertyDescriptor {

    public CommandDescriptor(Class beanClass) throws IntrospectionException {
        super(HostTool.PROPERTY_COMMAND, beanClass);
        // The display name is the property key itself, not a localised text.
        setDisplayName(HostTool.PROPERTY_COMMAND);
        setPreferred(true);
    }
}
