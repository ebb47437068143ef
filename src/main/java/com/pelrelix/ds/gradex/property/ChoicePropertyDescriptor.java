package com.pelrelix.ds.gradex.property;

import com.pelrelix.ds.gradex.beans.AbstractPropertyDescriptor;

import java.beans.IntrospectionException;

/**
 * Descriptor of a property whose value is chosen from a fixed list.
 */
public class ChoicePropertyDescriptor extends AbstractPropertyDescriptor {
	private final Object[] choiceValues;

	public ChoicePropertyDescriptor(String propertyName, Class<?> beanClass, Object[] choiceValues) throws IntrospectionException {
		super(propertyName, beanClass);
		// The array is stored and returned as given, so later changes to it by the caller show in
		// the choices.
		this.choiceValues = choiceValues;
		setPropertyEditorClass(ChoicePropertyEditor.class);
	}

	public Object[] getChoiceValues() {
		return choiceValues;
	}
}
