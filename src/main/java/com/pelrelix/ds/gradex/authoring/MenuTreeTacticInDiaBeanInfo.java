/*
 * Publishes the four MenuTreeTacticInDia properties to bean tooling, on top of the descriptors
 * inherited from MenuTreeTacticBeanInfo. Each nested descriptor binds one of the tactic's
 * PROPERTY_ constants, takes its display name from Res using CLSID and an index from 1 to 4, and
 * calls setInherits(true) and setMandatory(2). The two text properties use
 * StringObjectPropertyDescriptor and the two flags use BooleanObjectPropertyDescriptor. These are
 * the same classes through which MenuTreeTacticInDia reads their values.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.BooleanObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.StringObjectPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for MenuTreeTacticInDia.
 */
public class MenuTreeTacticInDiaBeanInfo extends MenuTreeTacticBeanInfo {
    /**
     * Resource indexes under CLSID. Only display names are set, with no short descriptions.
     */
    private static final int RES_DIOGENESNAME = 1;
    private static final int RES_ITEMPREFIX = 2;
    private static final int RES_AUTOEXECIFONEITEM = 3;
    private static final int RES_DISPLAYAUTOEXECUTEDITEMMODE = 4;

    public Class getBeanClass() {
        return MenuTreeTacticInDia.class;
    }
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Inherited descriptors come first, then the four below in this order.
            return addPropertyDescriptors( super.getPropertyDescriptors(),
                    new PropertyDescriptor[] {
                             new DiogenesNamePropertyDescriptor( beanClass)
                           , new ItemPrefixPropertyDescriptor  ( beanClass)
                           , new AutoExecIfOneItemPropertyDescriptor  ( beanClass)
                           , new DisplayAutoExecutedItemModePropertyDescriptor  ( beanClass)
                           });

        } catch( IntrospectionException ex) {
            ApplicationLogger.getLogger(getClass()).error("GRADEX.MDLCORE.0037", ex,ex);
            // On an IntrospectionException this returns an empty array, not null as
            // InDiaPresenterObserverItemBeanInfo does. Callers then see no properties at all, not
            // even the inherited ones.
            return new PropertyDescriptor[0];
        }
    }
    private static class DiogenesNamePropertyDescriptor
        extends StringObjectPropertyDescriptor {
        public DiogenesNamePropertyDescriptor( Class<?> beanClass)
            throws IntrospectionException {
            super(  MenuTreeTacticInDia.PROPERTY_DIOGENESNAME, beanClass);
            setDisplayName( Res.get( CLSID, RES_DIOGENESNAME));
            setInherits( true);
            setMandatory( 2);
        }
    }
    private static class ItemPrefixPropertyDescriptor
        extends StringObjectPropertyDescriptor {
        public ItemPrefixPropertyDescriptor( Class<?> beanClass)
            throws IntrospectionException {
                super( MenuTreeTacticInDia.PROPERTY_ITEMPREFIX, beanClass);
            setDisplayName( Res.get( CLSID, RES_ITEMPREFIX));
            setInherits( true);
            setMandatory( 2);
        }
    }
    private static class AutoExecIfOneItemPropertyDescriptor
        extends BooleanObjectPropertyDescriptor {
        public AutoExecIfOneItemPropertyDescriptor( Class<?> beanClass)
            throws IntrospectionException {
            super( MenuTreeTacticInDia.PROPERTY_AUTOEXEX_IF_ONE_ITEM, beanClass);
                setDisplayName( Res.get( CLSID, RES_AUTOEXECIFONEITEM));
            setInherits( true);
            setMandatory( 2);
        }
    }
    private static class DisplayAutoExecutedItemModePropertyDescriptor
        extends BooleanObjectPropertyDescriptor {
        public DisplayAutoExecutedItemModePropertyDescriptor( Class<?> beanClass)
            throws IntrospectionException {
            super( MenuTreeTacticInDia.PROPERTY_DISPLAY_AUTO_EXECUTED_ITEM_MODE, beanClass);
                setDisplayName( Res.get( CLSID, RES_DISPLAYAUTOEXECUTEDITEMMODE));
            setInherits( true);
            setMandatory( 2);
        }
    }
    /** the allocated class-ID */
    private static final int CLSID = 6568;
}
