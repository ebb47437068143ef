package com.pelrelix.ds.beans;

/**
 * A property descriptor with extra hints for the property sheet.
 */
public interface ExtendedPropertyDescriptor {

	/**
	 * True when the value (or the choices) are slow to get and must be loaded off the event thread.
	 */
	boolean loadInWorkThread();
}
