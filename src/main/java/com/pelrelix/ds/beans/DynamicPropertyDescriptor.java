package com.pelrelix.ds.beans;

/**
 * A property descriptor whose value is read and written through a controller.
 */
public interface DynamicPropertyDescriptor {
	/**
	 * The controller for the given bean; EditProperty keeps it only when canControl returns true.
	 */
	DynamicPropertyController getController(Object bean);
}
