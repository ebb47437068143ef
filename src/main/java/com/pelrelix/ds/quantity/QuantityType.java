package com.pelrelix.ds.quantity;

import java.io.Serializable;
import java.util.Vector;

import com.pelrelix.ds.properties.UserPreferences;

/**
 * A kind of quantity (e.g. "Voltage") and its units; the first unit is the base unit.
 */
public class QuantityType implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String xmlValue;
	private final String name;
	/**
	 * Order matters: index 0 is the base unit.
	 */
	private final Vector<UnitType> unitTypes = new Vector<UnitType>();

	public QuantityType(String xmlValue, String name) {
		this.xmlValue = xmlValue;
		this.name = name;
	}

	/** The preference key naming the preferred unit of the quantity type. */
	public static String getPreferredUnitsPropertyName(QuantityType quantityType) {
		// The preference is read with a null owner, so this text alone is the key.
		return UnitTypeSupport.PREFERRED_UNITS_PREFIX + "." + quantityType.getXmlValue();
	}

	/** Adds a unit; the first added is the base unit. */
	public QuantityType add(UnitTypeSupport unitType) {
		// Sets the back-reference first, so the unit knows its quantity type once it is listed.
		unitType.setQuantityType(this);
		unitTypes.add(unitType);
		// Returns this so calls can be chained.
		return this;
	}

	public String getXmlValue() {
		return xmlValue;
	}

	public String getName() {
		return name;
	}

	public Vector<UnitType> getUnitTypesAsVector() {
		// A copy; changing it does not change the units held.
		return new Vector<UnitType>(unitTypes);
	}

	public UnitType getBaseUnitType() {
		return unitTypes.isEmpty() ? null : unitTypes.get(0);
	}

	public UnitType findUnitType(String xmlId) {
		for (UnitType u : unitTypes) {
			// The first match wins; null when none matches.
			if (u.getXmlValue().equals(xmlId)) {
				return u;
			}
		}
		return null;
	}

	/** The unit that the preferences name for this quantity type, or null. */
	public UnitType getDefinedPreferredUnitType() {
		String id = UserPreferences.getStringOption(null, getPreferredUnitsPropertyName(this), null);
		// An id that names no unit of this type reads as no preference.
		return id == null ? null : findUnitType(id);
	}

	/** The defined preferred unit, else the base unit. */
	public UnitType getPreferredUnitType() {
		UnitType u = getDefinedPreferredUnitType();
		return u != null ? u : getBaseUnitType();
	}

	@Override
	public String toString() {
		return name;
	}
}
