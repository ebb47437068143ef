package com.pelrelix.ds.gradex.ecuIdentDisplay;

import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.quantity.QuantityValueWithID;

/**
 * Helpers for the identification values of ECUs.
 */
public final class EcuIdentUtils {

	private EcuIdentUtils() {
	}

	/** Whether the value carries an identifier that is logged in place of the value. */
	public static boolean hasQuantityIdToLog(Object value, Quantity quantity) {
		// A value whose ID is null counts as having no identifier.
		return value instanceof QuantityValueWithID && ((QuantityValueWithID) value).getID() != null;
	}
}
