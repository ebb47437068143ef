/*
 * Describes PresenterValueActuationItem to bean tooling. The bean descriptor takes its text from
 * resource entry 0 under CLSID and is placed in the tactic display group. Six property descriptors
 * are combined with the inherited ones, each reading its display name and short description from a
 * distinct CLSID resource pair. The preparation descriptor takes its choice list from the item's
 * getPreparations, tied to the actuator property.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.ContainerAtomBeanInfo;
import com.pelrelix.ds.gradex.beans.BooleanPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.DoublePropertyDescriptor;
import com.pelrelix.ds.gradex.beans.ObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDiagComPrimitive;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dParameter;
import com.pelrelix.ds.gradex.quantity.QuantityPropertyDescriptor;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class PresenterValueActuationItemBeanInfo extends ContainerAtomBeanInfo
{

    /**
     * Resource ID for all strings here: index 0 is the bean, and indexes 1 through 12 are display
     * name and description pairs for the six properties.
     */
    private static final int CLSID = 1142;
    
    @Override
    protected Class getBeanClass() {
        return PresenterValueActuationItem.class;
    }
    
    
    @Override
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID,0));
        bd.setValue("BeanGroup1", GROUP_TACTIC_DISPLAY);
        return bd;
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try 
        {
            // The six own descriptors are passed first and the inherited ones second. If any
            // constructor throws, the error is logged and null is returned instead of an array.
            return addPropertyDescriptors(new PropertyDescriptor[] {
                    new SliderDescriptor(beanClass),
                    new ActuatorDescriptor(beanClass),
                    new PreparationDescriptor(beanClass),
                    new MinValueDescriptor(beanClass),
                    new MaxValueDescriptor(beanClass),
                    new IncrementDescriptor(beanClass),
                }, 
                super.getPropertyDescriptors());
        } catch (Exception ex) {
            ApplicationLogger.getLogger(getClass()).error("XENTRY.TACTICCORE.0002", ex, ex); 
            return null;
        }
    }

    public static class MinValueDescriptor extends QuantityPropertyDescriptor {
        MinValueDescriptor(Class beanClass) throws IntrospectionException {
            // Names the getter and setter explicitly, matching the Object-typed accessors on the
            // item.
            super(PresenterValueActuationItem.PROPERTY_MIN_VALUE, beanClass, "getMinValue", "setMinValue");
            setDisplayName(Res.get(CLSID, 1));
            setShortDescription(Res.get(CLSID, 2));
            setMandatory(0);
        }
    }
    

    public static class MaxValueDescriptor extends QuantityPropertyDescriptor {
        MaxValueDescriptor(Class beanClass) throws IntrospectionException {
            // Mirrors MinValueDescriptor but uses resource indexes 3 and 4.
            super(PresenterValueActuationItem.PROPERTY_MAX_VALUE, beanClass, "getMaxValue", "setMaxValue");
            setDisplayName(Res.get(CLSID, 3));
            setShortDescription(Res.get(CLSID, 4));
            setMandatory(0);
        }
    }
    

    public static class ActuatorDescriptor extends ObjectPropertyDescriptor {
        ActuatorDescriptor(Class beanClass) throws IntrospectionException {
            super(PresenterValueActuationItem.PROPERTY_ACTUATOR, beanClass);
            setPreferred(true);
            // Restricts the choosable objects to the same type that getActuatorBean resolves.
            setObjectClass(ICAsam3dDiagComPrimitive.class);
            setDisplayName(Res.get(CLSID, 5));
            setShortDescription(Res.get(CLSID, 6));
        }
    }

    /**
     * A PropertyDescriptor for the preparation property.
     */
    public static class PreparationDescriptor extends ObjectPropertyDescriptor {
        PreparationDescriptor(Class beanClass) throws IntrospectionException {
            super(PresenterValueActuationItem.PROPERTY_PREPARATION, beanClass);
            setPreferred(true);
            // Restricts the choosable objects to the same type that
            // getPreparationAsAsam3dParameter resolves.
            setObjectClass(ICAsam3dParameter.class);
            setDisplayName(Res.get(CLSID, 7));
            setShortDescription(Res.get(CLSID, 8));
            setReferenceScope(1);
            // Candidate values come from the item's getPreparations method, with the actuator
            // property named as the one they depend on.
            setValuesProperty(beanClass, PresenterValueActuationItem.PROPERTY_ACTUATOR, "getPreparations");
        }
    }
    
    public static class SliderDescriptor extends BooleanPropertyDescriptor {
        SliderDescriptor(Class beanClass) throws IntrospectionException {
            // Uses the primitive boolean accessors getIsSlider and setIsSlider on the item.
            super(PresenterValueActuationItem.PROPERTY_IS_SLIDER, beanClass);
            setPreferred(true);
            setDisplayName(Res.get(CLSID, 9));
            setShortDescription(Res.get(CLSID, 10));
        }
    }

    public static class IncrementDescriptor extends DoublePropertyDescriptor {
        IncrementDescriptor(Class beanClass) throws IntrospectionException {
            // Bound to the double accessors getIncrement and setIncrement, with strings at indexes
            // 11 and 12.
            super(PresenterValueActuationItem.PROPERTY_INCREMENT, beanClass);
            setPreferred(true);
            setDisplayName(Res.get(CLSID, 11));
            setShortDescription(Res.get(CLSID, 12));
        }
    }
}
