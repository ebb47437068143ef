package com.pelrelix.ds.gradex.asam3d.paramtype;

import com.pelrelix.ds.gradex.quantity.QuantityValueObject;

/**
 * A parameter of a DTC's environment data: its value at the first and at the last occurrence.
 */
public interface EnvDataQuantitySource
{
	/** The value at the first occurrence, null if the data has only a last value. */
	QuantityValueObject getFirstAsQuantityValueObject();

	/**
	 * The value at the last occurrence of the DTC, resolved from the group's last reference.
	 */
	QuantityValueObject getLastAsQuantityValueObject();

	/** Whether the value is printed with the DTC. */
	boolean getPrintout();
}
