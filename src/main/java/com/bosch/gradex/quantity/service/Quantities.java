package com.bosch.gradex.quantity.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.pelrelix.ds.quantity.DecimalUnitType;
import com.pelrelix.ds.quantity.DefaultByteArrayUnitType;
import com.pelrelix.ds.quantity.DefaultIntUnitType;
import com.pelrelix.ds.quantity.DefaultLongUnitType;
import com.pelrelix.ds.quantity.DefaultStringUnitType;
import com.pelrelix.ds.quantity.QuantityType;
import com.pelrelix.ds.quantity.UnitType;

/**
 * The quantity types and their units, looked up as "QuantityType-unit" (e.g. "Strings-Error", "Voltage-mV").
 */
public final class Quantities {

	/**
	 * LinkedHashMap keeps registration order, so quantityTypes() lists types in the order of the
	 * static block. Keys are the xml value, and a later type with the same xml value replaces the
	 * earlier one.
	 */
	private static final Map<String, QuantityType> TYPES = new LinkedHashMap<String, QuantityType>();

	private static final QuantityService SERVICE = new QuantityService() {
		public Collection<QuantityType> quantityTypes() {
			// A snapshot in registration order, wrapped so callers cannot change the registry
			// through it.
			return Collections.unmodifiableCollection(new ArrayList<QuantityType>(TYPES.values()));
		}
	};

	static {
		register(new QuantityType("Dimensionless", "Dimensionless")
				.add(new DecimalUnitType("noUnits", "", 1.0, 0.0))
				.add(new DecimalUnitType("percent", "%", 0.01, 0.0))
				.add(new DefaultIntUnitType("int", "", 10))
				.add(new DefaultIntUnitType("hex", "", 16))
				.add(new DefaultIntUnitType("binary", "", 2))
				.add(new DefaultLongUnitType("long", ""))
				.add(new DefaultByteArrayUnitType("defaultByteArray", "")));
		register(new QuantityType("Voltage", "Voltage")
				.add(new DecimalUnitType("V", "V", 1.0, 0.0))
				.add(new DecimalUnitType("mV", "mV", 0.001, 0.0))
				.add(new DecimalUnitType("V-ENG_NOTATION", "V", 1.0, 0.0)));
		register(new QuantityType("Temperature", "Temperature")
				.add(new DecimalUnitType("degC", "\u00b0C", 1.0, 0.0))
				.add(new DecimalUnitType("degF", "\u00b0F", 5.0 / 9.0, -32.0 * 5.0 / 9.0)));
		register(new QuantityType("Distance", "Distance")
				.add(new DecimalUnitType("km", "km", 1.0, 0.0))
				.add(new DecimalUnitType("mile", "mi", 1.609344, 0.0)));
		register(new QuantityType("Strings", "Strings")
				.add(new DefaultStringUnitType("STRING", ""))
				.add(new DefaultStringUnitType("Error", "")));
	}

	private Quantities() {
	}

	private static void register(QuantityType type) {
		// Keyed by the xml value, which get() matches against the part of the id before the first
		// '-'.
		TYPES.put(type.getXmlValue(), type);
	}

	public static QuantityService getService() {
		return SERVICE;
	}

	public static QuantityType[] quantityTypes() {
		// A new array on every call, so callers may change it freely.
		return TYPES.values().toArray(new QuantityType[0]);
	}

	/**
	 * The unit of the given id "QuantityType-unit"; the quantity type ends at the first '-'.
	 * @throws IllegalArgumentException for an id that names no unit
	 */
	@SuppressWarnings("unchecked")
	public static <T extends UnitType> T get(String id) {
		// The type ends at the first '-', so a unit name may contain '-': "Voltage-V-ENG_NOTATION"
		// gives type "Voltage" and unit "V-ENG_NOTATION". A type whose xml value contains '-' can
		// never be found. A null id throws NullPointerException here.
		int i = id.indexOf('-');
		QuantityType type = i < 0 ? null : TYPES.get(id.substring(0, i));
		UnitType unit = type == null ? null : type.findUnitType(id.substring(i + 1));
		// An id without '-', an unknown type and an unknown unit all end here.
		if (unit == null) {
			throw new IllegalArgumentException("Unknown unit: " + id);
		}
		// Unchecked: asking for the wrong UnitType subclass fails with ClassCastException at the
		// caller's assignment, not here.
		return (T) unit;
	}
}
