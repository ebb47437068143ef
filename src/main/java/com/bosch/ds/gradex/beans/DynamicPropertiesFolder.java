package com.bosch.ds.gradex.beans;

import com.pelrelix.ds.beans.DynamicPropertyField;

import java.util.List;

/**
 * A folder whose children are the dynamic properties of an object (fields that depend on another object,
 * e.g. the request parameters of a referenced service).
 */
public interface DynamicPropertiesFolder
{
	/**
	 * Set by NewDynamicPropertiesSupport before each rebuild, to the support that rebuilds the
	 * folder.
	 */
	void setDynamicPropertySupport(NewDynamicPropertiesSupport support);

	/** Rebuilds the fields for the referenced object; with clearExisting, fields it no longer has go. */
	void updateDynamicProperties(Object ref, boolean clearExisting);

	List<DynamicPropertyField> getDynamicPropertyFields();
}
