/*
 * Describes the editable properties of an InDiaPresenterObserverItem to bean tooling, on top of
 * the descriptors it inherits from PresenterObserverItemBeanInfo. getPropertyDescriptors builds
 * five more descriptors and takes their labels from Res, looked up by CLSID and an index. It
 * appends them after the inherited array through addPropertyDescriptors. The protected create
 * methods supply min, max, display range and observer descriptors whose reference or object class
 * is Value, and the display type descriptor gets its choices from getInDiaDisplayValues.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.BooleanPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.IntPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.IntegerPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.LegacyPropertyDescriptor;
import com.pelrelix.ds.gradex.value.Value;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/** BeanInfo for an InDiaPresenterObserverItem. */
public class InDiaPresenterObserverItemBeanInfo extends PresenterObserverItemBeanInfo {
    /**
     * Class ID that Res.get pairs with an index to find display names and short descriptions; this
     * class uses indexes 0 to 3 and 6 to 9.
     */
    private static final int CLSID = 3384;
    protected Class getBeanClass() {
        return InDiaPresenterObserverItem.class;
    }
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            BooleanPropertyDescriptor showHeadingDescriptor = new BooleanPropertyDescriptor("showHeading", beanClass);
            showHeadingDescriptor.setDisplayName(Res.get(CLSID,0));
            showHeadingDescriptor.setShortDescription(Res.get(CLSID,1));

            // The property is named tableXtraCols, but it is read and written through
            // getXtraTableCols and setXtraTableCols, so the accessor names must be given
            // explicitly.
            IntPropertyDescriptor xtraColsDescriptor = new IntPropertyDescriptor("tableXtraCols", beanClass, "getXtraTableCols", "setXtraTableCols");
            xtraColsDescriptor.setDisplayName(Res.get(CLSID,2));
            xtraColsDescriptor.setShortDescription(Res.get(CLSID,3));
            // The selectable column counts come from getXtraTableColumsMap on the bean class; the
            // second argument is passed as null.
            xtraColsDescriptor.setValuesProperty(beanClass, null, "getXtraTableColumsMap");

            // The result keeps the inherited descriptors first, followed by these five in the
            // order listed.
            return addPropertyDescriptors(super.getPropertyDescriptors(), new PropertyDescriptor[] {
                      showHeadingDescriptor
                    , xtraColsDescriptor
                    , new OverriddenDisplayIdStringDescriptor(beanClass)
                    , new IDColumnWidthDescriptor(beanClass)
                    , new ShowLimitsColumnDescriptor(beanClass)
            });
        } catch(Exception e) {
            ApplicationLogger.getLogger( getClass() )
                .error("XENTRY.TACTICCORE.0001", e, e);
            // Callers get null, not an empty array, when building any descriptor or looking up any
            // label throws.
            return null;
        }
    }
    /**
     * Legacy property, only loaded from an XML value.
     */
    private static class OverriddenDisplayIdStringDescriptor extends LegacyPropertyDescriptor {
        OverriddenDisplayIdStringDescriptor(Class beanClass) throws IntrospectionException {
            super("overriddenDisplayIdString");
        }
        /**
         * Casts the bean to InDiaPresenterObserverItem and hands it the raw XML string, so a bean
         * of any other class fails with ClassCastException.
         */
        public void loadXmlValue(Object bean, String value) throws Exception {
            ((InDiaPresenterObserverItem)bean).setOverriddenDisplayIdString(value);
        }
    }
    /**
     * Integer property for the width of the ID column, labelled from indexes 6 and 7 and flagged
     * as expert.
     */
    public static class IDColumnWidthDescriptor extends IntegerPropertyDescriptor {
        IDColumnWidthDescriptor(Class beanClass) throws IntrospectionException {
            super("idColumnWidth", beanClass);
            setDisplayName(Res.get(CLSID,6));
            setShortDescription(Res.get(CLSID,7));
            setMandatory(2);
            setExpert(true);
        }
    }
    /** Show the Limits column in an observer item. */
    private static class ShowLimitsColumnDescriptor extends BooleanPropertyDescriptor {
        /**
         * Labelled from indexes 8 and 9; unlike the ID width it is not flagged as expert.
         */
        ShowLimitsColumnDescriptor(Class beanClass) throws IntrospectionException {
            super("showLimitsColumn", beanClass);
            setDisplayName(Res.get(CLSID,8));
            setShortDescription(Res.get(CLSID,9));
            setMandatory(2);
        }
    }
    /**
     * Anonymous subclass so the maximum display range descriptor refers to Value objects.
     */
    protected DisplayRangeDescriptor createMaxDisplayRangeDescriptor(Class beanClass) throws IntrospectionException {
        return new DisplayRangeDescriptor("maxDisplay", beanClass) {
            public Class getReferenceClass() {
                return Value.class;
            }
        };
    }
    /**
     * Maximum value descriptor whose reference class is Value.
     */
    protected MaxValDescriptor createMaxValDescriptor(Class beanClass) throws IntrospectionException {
        return new MaxValDescriptor(beanClass) {
            public Class getReferenceClass() {
                return Value.class;
            }
        };
    }
    /**
     * Minimum display range descriptor, also tied to Value.
     */
    protected DisplayRangeDescriptor createMinDisplayRangeDescriptor(Class beanClass) throws IntrospectionException {
        return new DisplayRangeDescriptor("minDisplay", beanClass) {
            public Class getReferenceClass() {
                return Value.class;
            }
        };
    }
    /**
     * Minimum value descriptor whose reference class is Value.
     */
    protected MinValDescriptor createMinValDescriptor(Class beanClass) throws IntrospectionException {
        return new MinValDescriptor(beanClass) {
            public Class getReferenceClass() {
                return Value.class;
            }
        };
    }
    /**
     * The observer descriptor is limited to Value objects through setObjectClass.
     */
    protected ObserverDescriptor createObserverDescriptor(Class beanClass) throws IntrospectionException {
        ObserverDescriptor desc = new ObserverDescriptor(beanClass);
        desc.setObjectClass(Value.class);
        return desc;
    }
    @Override
    protected DisplayTypeDescriptor createDisplayTypeDescriptor(Class beanClass) throws IntrospectionException {
        // Keeps everything the parent descriptor sets and only replaces where its selectable
        // values come from.
        DisplayTypeDescriptor pd = super.createDisplayTypeDescriptor(beanClass);
        pd.setValuesProperty(beanClass, null, "getInDiaDisplayValues");
        return pd;
    }
}
