package com.pelrelix.ds.gradex.base;

/**
 * A customizer the session keeps for its object (one per object), so it can be asked again.
 */
public interface RetainedCustomizer extends Customizer2 {
	/**
	 * The object this customizer was created for.
	 */
	Object getObject();
}
