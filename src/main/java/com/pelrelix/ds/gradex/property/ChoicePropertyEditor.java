package com.pelrelix.ds.gradex.property;

import com.pelrelix.ds.beans.ExtendedPropertyEditorSupport;

import java.awt.Component;
import java.beans.PropertyDescriptor;

/**
 * Property editor for choice properties. Only really 
 * useful in combination with ChoiceCustomEditor.
 */

@Deprecated
public class ChoicePropertyEditor extends ExtendedPropertyEditorSupport
{
	/**
	 * Attribute key for choice values.
	 */
	public static final String CHOICE_VALUES_KEY = "ChoiceValuesKey";

	public boolean supportsCustomEditor()
	{
		return true;
	}
	
	public Component getCustomEditor()
	{
		// A bean that provides its own choice values wins over the values stored in the
		// ChoicePropertyDescriptor.
		Object bean = getBean();
		if (bean instanceof ChoiceValuesProvider)
		{
			PropertyDescriptor descriptor = getPropertyDescriptor();
			// The key comes from the descriptor attribute and may be null if the attribute was
			// never set.
			Object key = descriptor.getValue(CHOICE_VALUES_KEY);
			Object[] values = ((ChoiceValuesProvider)bean).getChoiceValues(key);
			return new ChoiceCustomEditor(this, values);
		}
		// Falls back to the descriptor's choice values, which requires a ChoicePropertyDescriptor.
		return new ChoiceCustomEditor(this);
	}
}
