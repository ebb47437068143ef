package com.pelrelix.ds.quantity;

import com.pelrelix.ds.properties.PropertyManager;

/**
 * Options of the quantity editor, from the application properties.
 */
public final class QuantityOptions {
	private QuantityOptions() {
	}

	/** Property "quantityPreferredUnitsDisabled": the "show in preferred units" choice is not offered. */
	public static boolean isPreferredUnitsDisabled() {
		// False unless the property is set.
		return PropertyManager.getBooleanProperty("quantityPreferredUnitsDisabled", false);
	}

	/** Property "quantityNominalWithAbsLimitsHidden": no nominal value is asked for with absolute limits. */
	public static boolean isNominalWithAbsLimitsHidden() {
		return PropertyManager.getBooleanProperty("quantityNominalWithAbsLimitsHidden", false);
	}
}
