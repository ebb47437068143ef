package com.pelrelix.ds.quantity;

/**
 * A quantity holding a byte array.
 */
public class ByteArrayQuantity extends QuantitySupport {

	private static final long serialVersionUID = 1L;

	public ByteArrayQuantity(ByteArrayUnitType unitType, byte[] value) {
		// No limits, format or tolerance type; the unit type copies the array.
		super(unitType, unitType.createByteArray(value), null, null, false, null, null);
	}
}
