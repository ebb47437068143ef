package com.pelrelix.ds.gradex.quantity;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.beans.ExtendedPropertyEditorSupport;
import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.quantity.QuantityType;

import java.beans.PropertyDescriptor;
import java.util.Collections;
import java.util.Map;

/**
 * Provides Quantity related method for property editors
 * and also provides access to quantity related property descriptor attributes.
 */
public class QuantityPropertyEditorSupport extends ExtendedPropertyEditorSupport
{

	public Quantity getInitialValue()
	{
		PropertyDescriptor pd = getPropertyDescriptor();
		if (pd instanceof QuantityObjectPropertyDescriptor)
		{
			// Quantity descriptors supply their own initial value; otherwise the current property
			// value is used.
			return ((QuantityObjectPropertyDescriptor)pd).getInitialValue();
		}
		else
		{
			return (Quantity)getValue();
		}
	}

	public boolean getNominalOnly() {
		PropertyDescriptor pd = getPropertyDescriptor();
		if (pd instanceof QuantityObjectPropertyDescriptor)
		{
			return ((QuantityObjectPropertyDescriptor)pd).getNominalOnly();
		}
		else
		{
			// Without a quantity descriptor, limits are never restricted to nominal only.
			return false;
		}
	}

	public boolean getLimitsEntry() {
		// The descriptor attribute wins over the bean's attribute map; if neither is set, limits
		// entry defaults to true.
		Boolean limitsEntry =
			(Boolean)getPropertyDescriptor().getValue(QuantityPropertyDescriptor.ATTRIBUTE_LIMITS_ENTRY);
		if(limitsEntry == null) {
			limitsEntry = (Boolean)getAttributes().get(QuantityPropertyDescriptor.ATTRIBUTE_LIMITS_ENTRY);
		}
		if(limitsEntry == null) {
			return true;
		} else {
			return limitsEntry.booleanValue();
		} 
	}		
	/**
	 * Get attribute map from property descriptor if the latter supports access to the attributes.
	 * @return The attribute map or an empty map if the attributes are not accessible.
	 */
	public Map getAttributes()
	{
		PropertyDescriptor pd = getPropertyDescriptor();
		if(pd instanceof AbstractPropertyDescriptor) {
			AbstractPropertyDescriptor apd = (AbstractPropertyDescriptor)pd;
			try
			{
				// Any failure while invoking the attributes method is ignored and an empty map is
				// returned.
				return (Map)apd.getAttributesMethod().invoke(getBean());
			} catch (Exception e)
			{
			}
		}
		return Collections.emptyMap();
	}	
	
	public QuantityType[] getValidQuantityTypes()
	{
		QuantityType[] types = null;
		PropertyDescriptor pd = getPropertyDescriptor();
		if (pd instanceof QuantityObjectPropertyDescriptor)
		{
			types = ((QuantityObjectPropertyDescriptor)pd).getValidQuantityTypes();
		}
		// A descriptor with no types, or a non-quantity descriptor, falls back to every quantity
		// type the service knows.
		if(types == null) {
			// No valid quantity types found. Use all quantity types provided by the Quantity service
			types = Quantities.quantityTypes();
		}
		return types;
	}
}
