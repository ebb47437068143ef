package com.pelrelix.ds.gradex.property;

/**
 * A bean that gives the choices of a property itself.
 */
public interface ChoiceValuesProvider {
	/**
	 * Implemented by the bean itself, so the choices returned may depend on the bean's state at
	 * the time of the call.
	 */
	Object[] getChoiceValues(Object key);
}
