/*
 * Property editor for quantity values that shows them as text with limits and, on request, as an
 * expandable editing panel. getCustomEditor builds that panel; after that, setValue keeps the
 * panel and its read-only text field in step with the stored value.
 */
package com.pelrelix.ds.gradex.quantity;

import com.pelrelix.ds.quantity.FloatQuantity;
import com.pelrelix.ds.quantity.FloatUnitType;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.quantity.QuantityType;

import java.awt.Component;

/**
 * property editor for quantities
 */
public class QuantityEditor extends QuantityPropertyEditorSupport {
	
	QuantityEditorPanel quantityEditorPanel;
		
	public Component getCustomEditor() {
		// The panel is seeded with the descriptor's valid quantity types and its initialValue
		// attribute. The current value is applied afterwards, so the text field shows it from the
		// start.
		QuantityValuePanel3 valuePanel = new QuantityValuePanel3(getValidQuantityTypes(), getInitialValue(), true);
		quantityEditorPanel = new QuantityEditorPanel(valuePanel);
		quantityEditorPanel.setValue((Quantity)getValue());
		updateText();
		return quantityEditorPanel;
	}

	public String getAsText()
	{
		Quantity q = (Quantity)getValue();
		// A null value yields an empty string rather than the text "null".
		return (q == null ? "" : q.toStringWithLimits());
	}

	public Quantity getInitialValue()
	{
		if (propertyDescriptor != null)
		{		
			return (Quantity)propertyDescriptor.getValue("initialValue");
		}
		else
		{
			return null;
		}
	}

	public void setValue(Object o)
	{
		// Null is accepted so the property can be cleared. Any other non-Quantity throws before
		// the stored value changes.
		if (o != null && !(o instanceof Quantity))
			throw new IllegalArgumentException();
		super.setValue(o);
		// Until getCustomEditor has run there is no panel, so only the stored value changes.
		if (quantityEditorPanel != null)
		{
			quantityEditorPanel.setValue((Quantity)o);
			updateText();
		}
	}

	public void updateText() {
		quantityEditorPanel.textField.setText(getAsText());
	}
	
	public void setNewValue(Quantity quantity) {
		super.setValue(quantity);
		updateText();
	}

	public Quantity getDefaultValue()
	{
		QuantityType quantityType = getValidQuantityTypes()[0];
		// The default is built from the first valid quantity type and its first unit type, with
		// magnitude 0.
		return new FloatQuantity((FloatUnitType)quantityType.getUnitTypesAsVector().firstElement(), 0., 0, 0);
	}

	public boolean supportsCustomEditor() {
		return true;
	}
}
