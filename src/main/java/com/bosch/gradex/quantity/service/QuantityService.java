package com.bosch.gradex.quantity.service;

import java.util.Collection;

import com.pelrelix.ds.quantity.QuantityType;

/**
 * The registry of quantity types.
 */
public interface QuantityService {

	/**
	 * Every registered quantity type. Quantities gives them unmodifiable, in registration order.
	 */
	Collection<QuantityType> quantityTypes();
}
