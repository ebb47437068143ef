/*
 * Supplies JavaBeans property descriptors for GridSpec, binding snap, gridSize, standard and
 * visible by name to their getter and setter methods. getPropertyDescriptors builds a new set of
 * four descriptors on each call. Only gridSize is given a display name, taken from the resource
 * table for this CLSID.
 */
package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.BeanInfoSupport;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class GridSpecBeanInfo extends SimpleBeanInfo
{
    private static final int CLSID = 95;

    /**
     * The bean class passed to each descriptor constructor.
     */
    Class beanClass = GridSpec.class;

    public static class SnapDescriptor extends PropertyDescriptor
    {
        SnapDescriptor( Class beanClass ) throws IntrospectionException {
            // Binds the snap property to getSnap and setSnap by method name, so renaming either
            // method in GridSpec breaks introspection.
            super( "snap", beanClass, "getSnap", "setSnap" );
        }
    }

    public static class GridSizeDescriptor extends PropertyDescriptor {
        GridSizeDescriptor( Class beanClass ) throws IntrospectionException {
            super( "gridSize", beanClass, "getGridSize", "setGridSize" );
            setDisplayName(Res.get(CLSID, 1));
        }
    }

    public static class StandardDescriptor extends PropertyDescriptor {
        StandardDescriptor( Class beanClass ) throws IntrospectionException {
            super( "standard", beanClass, "isStandard", "setStandard" );
        }
    }

    public static class VisibleDescriptor extends PropertyDescriptor {
        VisibleDescriptor( Class beanClass ) throws IntrospectionException {
            super( "visible", beanClass, "isVisible", "setVisible" );
        }
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // Each call builds a new array in the order snap, gridSize, standard, visible.
            PropertyDescriptor[] pds = new PropertyDescriptor[]
            {
                new SnapDescriptor(beanClass),
                new GridSizeDescriptor(beanClass),
                new StandardDescriptor(beanClass),
                new VisibleDescriptor(beanClass)
            };
            return pds;
        }
        catch(IntrospectionException ex)
        {
            // A descriptor that cannot be bound is logged, then rethrown wrapped in
            // CreateDescriptorsException, so no partial set of descriptors is returned.
            ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0040", this, ex);
            throw new BeanInfoSupport.CreateDescriptorsException(ex);
        }
    }

}
