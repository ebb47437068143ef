package com.pelrelix.ds.gradex.beans;

/**
 * A descriptor whose list of values comes from a provider that tells of changes.
 */
public interface DynamicallyUpdatedPropertyDescriptor {
	/**
	 * Supplies the values and tells of their changes; this interface does not fix its type.
	 */
	Object getValuesProvider();
}
