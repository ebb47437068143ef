/*
 * Reports whether a quantity value has units: only a with-units value whose unit string is
 * non-null and non-empty counts, and anything else, including null, gives false.
 */
package com.pelrelix.ds.gradex.quantity;

import com.pelrelix.ds.quantity.QuantityValue;
import com.pelrelix.ds.quantity.QuantityValueWithUnits;

public final class QuantityValueSupportIndia {

	private QuantityValueSupportIndia() {
	}

	public static boolean hasValueUnits(QuantityValue quantityValue) {
		if (quantityValue instanceof QuantityValueWithUnits) {
			String units = ((QuantityValueWithUnits) quantityValue).getUnitsAsString();
			if (units != null && units.length() > 0) {
				return true;
			}
		}
		return false;
	}
}
