package com.pelrelix.ds.quantity;

/**
 * The byte-array unit type of the quantity registry ("Dimensionless-defaultByteArray").
 */
public class DefaultByteArrayUnitType extends ByteArrayUnitType {

	private static final long serialVersionUID = 1L;

	public DefaultByteArrayUnitType(String xmlValue, String name) {
		// All behaviour comes from ByteArrayUnitType.
		super(xmlValue, name);
	}
}
