/*
 * Describes CustomerComplaintTool's four editable properties to the bean framework:
 * getPropertyDescriptors appends one descriptor each for the screen title, the no-complaint
 * message, the symptom tree and hide-control-buttons after those the superclass supplies. Each
 * descriptor takes its property name from the matching CustomerComplaintTool constant, which is
 * the same name the tool passes to firePropertyChange. Each descriptor takes its display name and
 * description from Res.get, using CLSID with an index from the RES_ constants.
 */
package com.pelrelix.ds.gradex.customercomplaint;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.BooleanObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.message.MessagePropertyDescriptor;
import com.pelrelix.ds.gradex.tactic.AbstractToolBeanInfo;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Bean information class for the {@link CustomerComplaintTool} class.
 */
public class CustomerComplaintToolBeanInfo extends AbstractToolBeanInfo {

    /**
     * Resource group passed as the first argument to every Res.get call in this class.
     */
    private static final int CLSID = 6715;

    /**
     * Indices within the CLSID group: 0 is the bean name, and each property has one name index and
     * one description index.
     */
    private static final int RES_BEAN_NAME                            = 0;
    private static final int RES_SCREEN_TITLE_PROPERTY_NAME           = 1;
    private static final int RES_SCREEN_TITLE_PROPERTY_DESCRIPTION    = 2;
    private static final int RES_NO_COMPLAINT_AVAILABLE_PROPERTY_NAME        = 3;
    private static final int RES_NO_COMPLAINT_AVAILABLE_PROPERTY_DESCRIPTION = 4;
    private static final int RES_HS_TREE_PROPERTY_NAME                       = 5;
    private static final int RES_HS_TREE_PROPERTY_DESCRIPTION                = 6;
    private static final int RES_HIDE_CONTROL_BUTTONS_PROPERTY_NAME = 7;
    private static final int RES_HIDE_CONTROL_BUTTONS_DESCRIPTION = 8;

    @Override
    protected Class<?> getBeanClass() {
        return CustomerComplaintTool.class;
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_BEAN_NAME));
        // Stores the inherited GROUP_TOOL value under the BeanGroup1 key of the descriptor.
        bd.setValue("BeanGroup1", GROUP_TOOL);
        return bd;
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Combines the superclass descriptors with the four below, so if any constructor
            // throws, none of them are returned, not even the inherited ones.
            return addPropertyDescriptors(super.getPropertyDescriptors(),
                new PropertyDescriptor[] {
                    new ScreenTitlePropertyDescriptor(beanClass),
                    new NoComplaintAvailablePropertyDescriptor(beanClass),
                    new HierarchicalSymptomTreePropertyDescriptor(beanClass),
                    new HideControlButtonsPropertyDescriptor(beanClass)
            });
        } catch (IntrospectionException ex) {
            ApplicationLogger.getLogger(getClass()).error("XENTRY.TACTICCORE.0046", ex, ex);
        }
        // Reached only after an IntrospectionException has been logged, so the tool then exposes
        // an empty property list rather than a partial one.
        return new PropertyDescriptor[0];
    }

    private static final class ScreenTitlePropertyDescriptor extends MessagePropertyDescriptor {

        ScreenTitlePropertyDescriptor(Class<?> beanClass) throws IntrospectionException {
            // Binds to the name CustomerComplaintTool fires in setScreenTitle, and the message
            // descriptor type matches getScreenTitleAsMessageModel.
            super(CustomerComplaintTool.PROPERTY_SCREEN_TITLE, (Class) beanClass);
            setDisplayName(Res.get(CLSID, RES_SCREEN_TITLE_PROPERTY_NAME));
            setShortDescription(Res.get(CLSID, RES_SCREEN_TITLE_PROPERTY_DESCRIPTION));
            // Mandatory level 1 is set on the title, message and tree descriptors, while the
            // hide-control-buttons descriptor leaves whatever it inherits.
            setMandatory(1);
        }
    }

    private static final class NoComplaintAvailablePropertyDescriptor extends MessagePropertyDescriptor {

        NoComplaintAvailablePropertyDescriptor(Class<?> beanClass) throws IntrospectionException {
            super(CustomerComplaintTool.PROPERTY_NO_COMPLAINT_AVAILABLE, (Class) beanClass);
            setDisplayName(Res.get(CLSID, RES_NO_COMPLAINT_AVAILABLE_PROPERTY_NAME));
            setShortDescription(Res.get(CLSID, RES_NO_COMPLAINT_AVAILABLE_PROPERTY_DESCRIPTION));
            setMandatory(1);
        }
    }

    private static final class HierarchicalSymptomTreePropertyDescriptor extends ObjectPropertyDescriptor {
        HierarchicalSymptomTreePropertyDescriptor(Class<?> beanClass) throws IntrospectionException {
            super(CustomerComplaintTool.PROPERTY_HS_TREE, (Class) beanClass);
            setDisplayName(Res.get(CLSID, RES_HS_TREE_PROPERTY_NAME));
            setShortDescription(Res.get(CLSID, RES_HS_TREE_PROPERTY_DESCRIPTION));
            setMandatory(1);
        }
    }

    /**
     * Uses the Boolean descriptor type because CustomerComplaintTool.hideControlButtons reads this
     * property through BooleanObjectPropertyDescriptor.getBoolean under the same name.
     */
    private static class HideControlButtonsPropertyDescriptor extends BooleanObjectPropertyDescriptor {
        HideControlButtonsPropertyDescriptor(Class<?> beanClass) throws IntrospectionException {
            super(CustomerComplaintTool.PROPERTY_HIDE_CONTROL_BUTTONS, (Class) beanClass);
            setDisplayName(Res.get(CLSID, RES_HIDE_CONTROL_BUTTONS_PROPERTY_NAME));
            setShortDescription(Res.get(CLSID, RES_HIDE_CONTROL_BUTTONS_DESCRIPTION));
        }
    }
}
