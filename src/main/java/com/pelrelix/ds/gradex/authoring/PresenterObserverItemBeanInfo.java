package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.ContainerAtomBeanInfo;
import com.pelrelix.ds.gradex.beans.IntPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.quantity.QuantityValueObject;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Editor metadata of the observer rows: the observer, the value limits, the display range and the
 * display type. Subclasses change a descriptor through its create method.
 */
public class PresenterObserverItemBeanInfo extends ContainerAtomBeanInfo {

    protected Class getBeanClass() {
        return PresenterObserverItem.class;
    }

    /**
     * Each descriptor comes from an overridable create method. If introspection fails, the error
     * is logged and an empty array is returned, without even the inherited descriptors.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            return addPropertyDescriptors(super.getPropertyDescriptors(), new PropertyDescriptor[] {
                    createObserverDescriptor(beanClass), createMinValDescriptor(beanClass),
                    createMaxValDescriptor(beanClass), createMinDisplayRangeDescriptor(beanClass),
                    createMaxDisplayRangeDescriptor(beanClass), createDisplayTypeDescriptor(beanClass) });
        } catch (IntrospectionException e) {
            ApplicationLogger.getLogger(getClass()).error("XENTRY.TACTICCORE.0001", e, e);
            return new PropertyDescriptor[0];
        }
    }

    /**
     * Override one create method to change a single descriptor without rebuilding the list.
     */
    protected ObserverDescriptor createObserverDescriptor(Class beanClass) throws IntrospectionException {
        return new ObserverDescriptor(beanClass);
    }

    protected MinValDescriptor createMinValDescriptor(Class beanClass) throws IntrospectionException {
        return new MinValDescriptor(beanClass);
    }

    protected MaxValDescriptor createMaxValDescriptor(Class beanClass) throws IntrospectionException {
        return new MaxValDescriptor(beanClass);
    }

    protected DisplayRangeDescriptor createMinDisplayRangeDescriptor(Class beanClass) throws IntrospectionException {
        // The min and max display limits share one descriptor class and differ only in the
        // property name.
        return new DisplayRangeDescriptor(PresenterObserverItem.PROPERTY_MIN_DISPLAY, beanClass);
    }

    protected DisplayRangeDescriptor createMaxDisplayRangeDescriptor(Class beanClass) throws IntrospectionException {
        return new DisplayRangeDescriptor(PresenterObserverItem.PROPERTY_MAX_DISPLAY, beanClass);
    }

    protected DisplayTypeDescriptor createDisplayTypeDescriptor(Class beanClass) throws IntrospectionException {
        return new DisplayTypeDescriptor(beanClass);
    }

    /** The observed value object. */
    public static class ObserverDescriptor extends ObjectPropertyDescriptor {
        public ObserverDescriptor(Class beanClass) throws IntrospectionException {
            super(PresenterObserverItem.PROPERTY_OBSERVER, beanClass);
            // Among these descriptors, only the observer is marked preferred.
            setPreferred(true);
            // The observer is typed through its object class; the limits set only a reference
            // class instead.
            setObjectClass(QuantityValueObject.class);
        }
    }

    /** A limit of the value or of the display range: a quantity or a reference to a value. */
    public static class DisplayRangeDescriptor extends ObjectPropertyDescriptor {
        public DisplayRangeDescriptor(String property, Class beanClass) throws IntrospectionException {
            super(property, beanClass);
            setReferenceClass(QuantityValueObject.class);
        }
    }

    /** The lower limit of the value. */
    public static class MinValDescriptor extends DisplayRangeDescriptor {
        public MinValDescriptor(Class beanClass) throws IntrospectionException {
            super(PresenterObserverItem.PROPERTY_MIN_VAL, beanClass);
        }
    }

    /** The upper limit of the value. */
    public static class MaxValDescriptor extends DisplayRangeDescriptor {
        public MaxValDescriptor(Class beanClass) throws IntrospectionException {
            super(PresenterObserverItem.PROPERTY_MAX_VAL, beanClass);
        }
    }

    /** Digital table or bar graph. */
    public static class DisplayTypeDescriptor extends IntPropertyDescriptor {
        public DisplayTypeDescriptor(Class beanClass) throws IntrospectionException {
            super(PresenterObserverItem.PROPERTY_DISPLAY_TYPE, beanClass);
            // The list of values comes from PresenterObserverItem.getDisplayValues, named by
            // string here, so renaming that method breaks this link.
            setValuesProperty(beanClass, null, "getDisplayValues");
        }
    }
}
