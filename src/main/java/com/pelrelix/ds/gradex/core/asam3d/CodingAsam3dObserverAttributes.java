/*
 * Extends the default observer attributes, built from the passed ObserverAttributes, with a map of
 * coded values keyed by short name.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

import java.util.HashMap;
import java.util.Map;

public class CodingAsam3dObserverAttributes extends DefaultAsam3dObserverAttributes implements CodingObserverAttributes
{
	private Map<String, CodedValue> codedValues = null;
	
	public CodingAsam3dObserverAttributes(ObserverAttributes observerAttributes)
	{
		super(observerAttributes);
		codedValues = new HashMap<String, CodedValue>();
	}

	/**
	 * @See CodingObserverAttributes#storeCodedValue(String,CodedValue)
	 */
	public void storeCodedValue(String shortName, CodedValue mcdValue)
	{
		// Storing under a short name that is already present replaces the earlier coded value.
		codedValues.put(shortName, mcdValue);
	}

	/**
	 * @See CodingObserverAttributes#getCodedValues()
	 */
	public Map<String, CodedValue> getCodedValues()
	{
		// Returns the field itself, so later stores are visible to callers.
		return codedValues;
	}
}
