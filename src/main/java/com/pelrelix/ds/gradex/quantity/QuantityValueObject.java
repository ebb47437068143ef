package com.pelrelix.ds.gradex.quantity;

import com.pelrelix.ds.gradex.value.Value;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.quantity.QuantityType;

/**
 * A model object whose value is a quantity; listeners hear its "quantityValue" property change.
 */
public interface QuantityValueObject extends Value {

	/** The current quantity; null if there is none. */
	Quantity getQuantityValue();

	/** The current quantity converted into the preferred unit of the given quantity type. */
	Quantity getQuantityValueAsType(QuantityType quantityType);

	/** The quantity type of the values. */
	QuantityType getQuantityType();
}
