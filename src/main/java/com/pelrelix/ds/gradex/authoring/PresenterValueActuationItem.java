/*
 * A container atom for a presenter item that actuates a value. It keeps min and max values, an
 * actuator, a preparation, a slider flag and an increment in its nucleus, and each setter fires a
 * property change with the previous value. Dynamic property fields come from an inner support
 * object whose target is the resolved actuator. Changing the actuator while attached schedules a
 * deferred refresh of those fields. getPreparations flattens the fields into the numeric value
 * fields that a preparation can be chosen from.
 */
package com.pelrelix.ds.gradex.authoring;

import com.bosch.ds.gradex.beans.DynamicPropertiesFolderParent;
import com.bosch.ds.gradex.beans.NewDynamicPropertiesSupport;
import com.pelrelix.ds.beans.DynamicPropertyField;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.atom.SupportsSelectorBase;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDiagComPrimitive;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dParameter;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;
import com.pelrelix.ds.gradex.value.BigIntegerValue;
import com.pelrelix.ds.gradex.value.ByteValue;
import com.pelrelix.ds.gradex.value.DoubleValue;
import com.pelrelix.ds.gradex.value.IntegerValue;
import com.pelrelix.ds.gradex.value.LongValue;
import com.pelrelix.ds.gradex.value.RealValue;
import com.pelrelix.ds.gradex.value.ShortValue;
import com.pelrelix.ds.quantity.QuantitySupport;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

public class PresenterValueActuationItem extends ContainerAtom implements PresenterTacticChild, DynamicPropertiesFolderParent, SupportsSelectorBase
{
    /**
     * Support for the dynamic properties of this item, derived from the actuator
     */
    private final MyDynamicPropertiesSupport propertiesSupport = new MyDynamicPropertiesSupport(this);
    
    @Override
    protected Nucleus createNucleus() {
        return new PresenterValueActuationItemNucleus();
    }

    /**
     * The cast holds because createNucleus always supplies a PresenterValueActuationItemNucleus.
     */
    @Override
    public PresenterValueActuationItemNucleus getNucleus() {
        return (PresenterValueActuationItemNucleus)super.getNucleus();
    }

    @Override
    public ServiceSelector getServiceSelector() {
        // A new selector keyed on this class is built on every call.
        return new SimpleServiceSelector(PresenterValueActuationItem.class);
    }

    @Override
    public String getXmlTag() {
        return "PRESENTER-VALUE-ACTUATION-ITEM";
    }
    
    public static final String PROPERTY_MIN_VALUE = "minValue";
    
    
    public Object getMinValue() {
        return getNucleus().getMinValue();
    }
    
    /**
     * A stored QuantitySupport is returned as is. Any other value is treated as a reference and
     * resolved through getRefObject.
     */
    public QuantitySupport getMinValueBean() {
        if (getMinValue() instanceof QuantitySupport)
        {
            return (QuantitySupport)getMinValue();
        }
        else
        {
            return getRefObject(getMinValue(), QuantitySupport.class);
        }
    }
    
    public void setMinValue(Object value) {
        // The nucleus setter returns the replaced value, which becomes the old value of the change
        // event.
        Object old = getNucleus().setMinValue(value);
        firePropertyChange(PROPERTY_MIN_VALUE, old, value);
    }
    
    public static final String PROPERTY_MAX_VALUE = "maxValue";
    
    public Object getMaxValue() {
        return getNucleus().getMaxValue();
    }

    public QuantitySupport getMaxValueBean() {
        if (getMaxValue() instanceof QuantitySupport)
        {
            return (QuantitySupport)getMaxValue();
        }
        else
        {
            return getRefObject(getMaxValue(), QuantitySupport.class);
        }
    }

    public void setMaxValue(Object value) {
        Object old = getNucleus().setMaxValue(value);
        firePropertyChange(PROPERTY_MAX_VALUE, old, value);
    }
    
    public static final String PROPERTY_ACTUATOR = "actuator";

    public Object getActuator() {
        return getNucleus().getActuator();
    }

    public void setActuator(Object value) {
        Object old = getNucleus().setActuator(value);
        firePropertyChange(PROPERTY_ACTUATOR, old, value);
        // The dynamic fields are refreshed only when the item is attached and the resolved
        // primitive differs. The refresh runs later through WorkUtilities.runLater, so
        // getDynamicPropertyFields still reflects the old actuator until it runs.
        if (isAttached() && hasServiceChanged(old,value)) {
            WorkUtilities.runLater(new Runnable() {
                public void run() {
                    updateDynamicProperties();
                }
            });
        }
    }
    
    private boolean hasServiceChanged(Object oldValue, Object newValue) {
        // A null old value always counts as a change, even if the new value is also null.
        // Otherwise the two resolved primitives are compared by identity, not equality.
        return oldValue == null || getRefObject(oldValue, ICAsam3dDiagComPrimitive.class)!= getRefObject(newValue, ICAsam3dDiagComPrimitive.class);
    }
    
    public void updateDynamicProperties() {
        propertiesSupport.updateDynamicProperties(getActuator());
    }
    
    /**
     * For an item with no owner, a URL actuator is first loaded as content from the development
     * environment, and any exception there yields null. Other values are resolved directly as a
     * reference.
     */
    public ICAsam3dDiagComPrimitive getActuatorBean() {
        Object actuator = getActuator();
        if ((getOwner() == null) && (actuator instanceof URL))
        {
            try
            {
                actuator = Base.getContent(Base.getDevelopmentEnvironment(), (URL)actuator);
            }
            catch (Exception ex)
            {
                return null;
            }
        }
        return getRefObject(actuator, ICAsam3dDiagComPrimitive.class);
    }
    
    /**
     * Only these numeric value types qualify directly as preparations. Any other field is searched
     * for nested ones.
     */
    private static boolean validPrep(DynamicPropertyField f)
    {
        return f instanceof IntegerValue || f instanceof ShortValue || f instanceof ByteValue ||
                f instanceof LongValue || f instanceof BigIntegerValue ||
                f instanceof RealValue || f instanceof DoubleValue ;
    }
    
    /**
     * The fields are walked in order. Numeric fields are kept, and any other field is replaced
     * depth-first by the numeric fields inside it. For example, [IntegerValue a, container
     * {DoubleValue b, StringValue c}] gives [a, b]. The result is a Collection returned as Object.
     */
    public Object getPreparations()
    {
        DynamicPropertyField[] f = getDynamicPropertyFields();
        Collection<DynamicPropertyField> preps = new ArrayList<DynamicPropertyField>(f.length);
        for (DynamicPropertyField d : f)
        {
            if (validPrep(d))
            {
                preps.add(d);
            }
            else
            {
                preps.addAll(extractStructuralPreparations(d));
            }
        }

        return preps;
    }
    
    /**
     * Recurses through container atoms only. A non-numeric field that is not a ContainerAtom
     * contributes nothing, so the result is empty.
     */
    private Collection<DynamicPropertyField> extractStructuralPreparations(DynamicPropertyField f)
    {
        ArrayList<DynamicPropertyField> found = new ArrayList<DynamicPropertyField>();
        if (f instanceof ContainerAtom)
        {
            ContainerAtom c = (ContainerAtom)f;
            Collection<DynamicPropertyField> p = c.getContents(DynamicPropertyField.class);
            found.ensureCapacity(p.size());
            for (DynamicPropertyField d : p)
            {
                if (validPrep(d))
                {
                    found.add(d);
                }
                else
                {
                    found.addAll(extractStructuralPreparations(d));
                }
            }
        }
        
        return found;
    }
    
    public static final String PROPERTY_PREPARATION = "preparation";

    public Object getPreparation() {
        return getNucleus().getPreparation();
    }

    public void setPreparation(Object value) {
        Object old = getNucleus().setPreparation(value);
        firePropertyChange(PROPERTY_PREPARATION, old, value);
    }
    
    /**
     * Casts the resolved parameter to GrAtom, and a null resolution passes through as null.
     */
    public GrAtom getPreparationBean()
    {
        return (GrAtom)getPreparationAsAsam3dParameter();
    }
    
    public ICAsam3dParameter getPreparationAsAsam3dParameter()
    {
        return getRefObject(getPreparation(), ICAsam3dParameter.class);
    }
    
    public static final String PROPERTY_IS_SLIDER = "isSlider";
    
    public boolean getIsSlider() {
        return getNucleus().getIsSlider();
    }

    public void setIsSlider(boolean value) {
        boolean old = getNucleus().setIsSlider(value);
        firePropertyChange(PROPERTY_IS_SLIDER, old, value);
    }
    
    public static final String PROPERTY_INCREMENT = "increment";
    
    public double getIncrement() {
        return getNucleus().getIncrement();
    }

    public void setIncrement(double value) {
        // The previous increment comes back from the nucleus and is used as the event's old value.
        double old = getNucleus().setIncrement(value);
        firePropertyChange(PROPERTY_INCREMENT, old, value);
    }
    
    @Override
    public DynamicPropertyField[] getDynamicPropertyFields() {
        return propertiesSupport.getDynamicPropertyFields();
    }
    
    @Override
    public void check()
    {
        
    }
    
    /**
     * Both accessors return the same single support instance, and getPropertiesSupport ignores its
     * identifier.
     */
    public NewDynamicPropertiesSupport getRequestParameterContainerSupport() 
    {
        return propertiesSupport;
    }

    public NewDynamicPropertiesSupport getPropertiesSupport(String identifier) {
        return propertiesSupport;
    }
    
    /**
     * Binds the dynamic properties to this item's actuator. getTarget resolves it fresh on each
     * call through getActuatorBean, so a null actuator bean gives a null target.
     */
    private static class MyDynamicPropertiesSupport extends NewDynamicPropertiesSupport 
    {
        public MyDynamicPropertiesSupport(PresenterValueActuationItem container) {
            super(container);
        }
        public Object getTarget() {
            return ((PresenterValueActuationItem)container).getActuatorBean();
        }
    }
}
