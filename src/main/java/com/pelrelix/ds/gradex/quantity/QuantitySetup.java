/*
 * Copies preferred measurement units from the global settings into user preferences, for each
 * quantity type the quantity service lists and for each unit type of that quantity. The
 * no-argument entry looks up the settings service and delegates to the one-argument version. That
 * version builds a key from the prefix, the user-selected unit system and the quantity type's XML
 * value, stores the setting, and compares it with the preferred unit the type reports. setOptions
 * repeats this one level deeper, with the unit type's XML value appended to the key.
 */
package com.pelrelix.ds.gradex.quantity;

import com.bosch.gradex.quantity.service.Quantities;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.properties.UserPreferences;
import com.pelrelix.ds.quantity.QuantityType;
import com.pelrelix.ds.quantity.UnitType;
import com.pelrelix.ds.quantity.UnitTypeSupport;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.Collection;
import java.util.Iterator;

public class QuantitySetup {
	private static ApplicationLogger logger =
		ApplicationLogger.getLogger(QuantitySetup.class);

	public static final String GLOBAL_SETTINGS_KEY_PREFIX = "quantity.unit.preferred";
	
	private QuantitySetup() {
	}

	/**
	 * Configure preferred units using the GlobalSettingsService.
	 */
	public static void configurePreferredUnits() {
		try {
			// The service is looked up by name; if it is not registered, the catch logs a warning
			// and no preferences are written.
			GlobalSettingsService globalSettings = (GlobalSettingsService) IntegrationFrameManager.getInstance().getService("GlobalSettingsService");
			configurePreferredUnits(globalSettings);
		} catch (ServiceNotFoundException e) {
			logger.warn("XENTRY.IFMCORE.0107","GlobalSettingsService not found. Locale specific units not set.",e);
		}
	}
	
	/**
	 * Configure preferred units for the user selected unit system.
	 */
	public static void configurePreferredUnits(GlobalSettingsService globalSettings) {
		Collection<QuantityType> quantityTypes = Quantities.getService().quantityTypes();
		String localeId = globalSettings.getUserSelectedUnitSystem();

		for (QuantityType quantityType : quantityTypes) {
			// Example: unit system "metric" and a quantity type whose XML value is "speed" give
			// the key "quantity.unit.preferred.metric.speed".
			String quantityKey =
				GLOBAL_SETTINGS_KEY_PREFIX	+ "." + localeId + "." + quantityType.getXmlValue();
			String preferredDefaultUnitId = globalSettings.getSystemSetting(quantityKey);
			// The preference is written even when the setting is null, before the check below
			// runs.
			UserPreferences.setOption(null, QuantityType.getPreferredUnitsPropertyName(quantityType), preferredDefaultUnitId);
			UnitType preferredDefaultUnitType = quantityType.getDefinedPreferredUnitType();

			// A warning is logged only when a setting exists and the type reports either no
			// preferred unit or one with a different XML value; a missing setting goes to the
			// debug branch.
			if (preferredDefaultUnitId != null &&
				(preferredDefaultUnitType == null || !preferredDefaultUnitId.equals(preferredDefaultUnitType.getXmlValue()))) {
				logger.warn("XENTRY.IFMCORE.0108",
					"Key: " + quantityKey +
					"; Requested default Preferred units: " + preferredDefaultUnitId +
					"; Set Preferred unit: " + (preferredDefaultUnitType == null ? "null" : preferredDefaultUnitType.getXmlValue()) +
					"; Available: " + getUnitTypeIdsAsString(quantityType));
			} else {
				logger.debug("Key: " + quantityKey + "; Set default Preferred unit: " + preferredDefaultUnitId);
			}
			// Runs for every quantity type, whether or not the check above warned.
			setOptions(quantityType, quantityKey, globalSettings);
		}
	}

	/**
	 * Config specific values.
	 * @param quantityType
	 * @param quantityKey
	 * @param globalSettings
	 */
	private static void setOptions(QuantityType quantityType, String quantityKey,
		GlobalSettingsService globalSettings) {
		
		for (Iterator j = quantityType.getUnitTypesAsVector().iterator(); j.hasNext();) {
			UnitType unitType = (UnitType) j.next();
			// Unit keys extend the quantity key, so the example key above plus a unit XML value
			// "kmh" becomes "quantity.unit.preferred.metric.speed.kmh".
			String unitKey = quantityKey + "." + unitType.getXmlValue();
			String preferredUnitId = globalSettings.getSystemSetting(unitKey);
			UserPreferences.setOption(
				null,
				UnitTypeSupport.getPreferredUnitsPropertyName(unitType),
				preferredUnitId);
			UnitType preferredUnitType = unitType.getPreferredUnitType();
			
			if (preferredUnitId != null &&
				(preferredUnitType == null || !preferredUnitId.equals(preferredUnitType.getXmlValue()))) {
					logger.warn("XENTRY.IFMCORE.0109",
						"Key: " + unitKey +
						"; Requested Preferred units: " + preferredUnitId +
						"; Set Preferred unit: " + (preferredUnitType == null ? "null" : preferredUnitType.getXmlValue()) +
						"; Available: " + getUnitTypeIdsAsString(quantityType));
			} else {
				logger.debug("Key: " + unitKey + "; Set Preferred unit: " + preferredUnitId);
			}
		}
	}
	

	/**
	 * Builds the warning text's list of the type's unit XML values; each value is followed by a
	 * comma, so a non-empty list ends with one and a type without units gives "".
	 */
	protected static String getUnitTypeIdsAsString(QuantityType quantityType) {
		StringBuilder string = new StringBuilder();
		for (Iterator i = quantityType.getUnitTypesAsVector().iterator(); i.hasNext();) {
			UnitType unitType = (UnitType) i.next();
			string.append(unitType.getXmlValue()).append(",");
		}
		return string.toString();
	}

}
