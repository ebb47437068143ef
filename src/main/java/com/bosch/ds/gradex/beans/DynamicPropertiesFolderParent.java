package com.bosch.ds.gradex.beans;

/**
 * An atom whose dynamic-properties folders (children) take their target from the atom's support.
 */
public interface DynamicPropertiesFolderParent {

	/** The support serving the folder of the given identifier. */
	NewDynamicPropertiesSupport getPropertiesSupport(String identifier);

	/** The dynamic properties the parent offers (for example the parameters of its service). */
	com.pelrelix.ds.beans.DynamicPropertyField[] getDynamicPropertyFields();

	/** Checks the parent's authored data. */
	void check();
}
