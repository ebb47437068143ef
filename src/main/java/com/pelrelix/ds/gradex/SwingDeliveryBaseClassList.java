/*
 * Has one deprecated static method whose body is empty, so calling it does nothing.
 */
package com.pelrelix.ds.gradex;

public class SwingDeliveryBaseClassList {

	/**
	 * Does nothing.
	 */
	@Deprecated
	static public void registerClasses() {
	}
	
}
