package com.pelrelix.ds.quantity;

/**
 * Converts quantities (for example from one unit to another).
 */
public interface Converter {
}
