package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.GrAtomBeanInfo;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Bean Info implementation for the property 'Identifier' of DCX row element
 * 'Asam3dDcxClearDtcsService'.
 * Actually it just overwrites method 'isSaved()' so that the identifier is
 * always reported as saved.
 */
public class Asam3dDcxClearDtcsServiceBeanInfo extends Asam3dClearDtcsServiceBeanInfo
{
    @Override
    protected PropertyDescriptor createIdentifierDescriptor() throws IntrospectionException,
                    NoSuchMethodException
    {
        // Anonymous subclass keeps the standard identifier descriptor but reports the identifier
        // as saved for every bean, so it is persisted even when it equals the default fallback.
        return new GrAtomBeanInfo.IdentifierDescriptor(beanClass)
        {
            @Override
            public boolean isSaved(Object bean)
            {
                return true;
            }

        };
    }
}
