package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDValue;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

import java.util.Map;

/**
 * Observer attributes of a coding read: the response parameters store the coded values they read.
 */
public interface CodingObserverAttributes extends ObserverAttributes
{
	/** A value as coded in the ECU. */
	class CodedValue
	{
		private final MCDValue value;

		/**
		 * The value is held as the reference passed in, and it may be null.
		 */
		public CodedValue(MCDValue value)
		{
			this.value = value;
		}

		public MCDValue getValue()
		{
			return value;
		}
	}

	/**
	 * Values are keyed by short name; what a second store under the same name does is up to the
	 * implementation.
	 */
	void storeCodedValue(String shortName, CodedValue value);

	Map<String, CodedValue> getCodedValues();
}
