package com.beltefen.indiaes.common.util.locale;

import com.beltefen.indiaes.common.util.PropertiesToolkit;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

public final class SystemLocaleMapping {

	private static final String SERVER_CONFIGURATION_PREFIX = "system.locale.mapping.server";

	/**
	 * This method looks whether a given original locale displays contents in
	 * one of its supported (mapped) locales and returns it.<br>
	 * Example:<br>
	 * Given input locale fr-BE must be mapped to fr-FR, because fr-BE is not
	 * supported as receiving locale<br>
	 * <br>
	 * Algorithm:<br>
	 * Mapped locales are configured externally: the server reads the configuration<br>
	 * for mapped locales from its global properties.<br>
	 * Each property key names one target locale, its value holds the<br>
	 * comma-separated locales mapped to it.<br>
	 * In example 'system.locale.mapping.server.de-DE=de-CH,de-AT' maps de-CH
	 * and de-AT to de-DE.
	 * 
	 * @param original
	 *            Originally requested locale for caller
	 * @return If the original locale can be expressed by any of the defined
	 *         entries, internal mapped locale is returned, original otherwise
	 */
	public static Locale getServerMappedLocale(Locale original) {

		try {
			Properties fitProps = IntegrationFrameManager.getSettingsService()
					.getSystemPropertiesFilteredOnPrefix(SystemLocaleMapping.SERVER_CONFIGURATION_PREFIX);

			Properties mapping = PropertiesToolkit.removePrefixFromKeys(
					fitProps, SystemLocaleMapping.SERVER_CONFIGURATION_PREFIX);
			return mapLocale(mapping, original);

		} catch (ServiceNotFoundException e) {
			// not able to evaluate mapping, set original locale as
			// non-mapped
			ApplicationLogger.getLogger(SystemLocaleMapping.class).error("",
					"Missing service", e);
			return original;
		}
	}

	/**
	 * Goal of this method is to map an incoming locale to a target locale
	 * according to a list of mapping configurations. A list entry must hold a
	 * target locale as key and a comma-separated list of locales to be mapped
	 * to the target locale.<br>
	 * This process of mapping is designed to deal with several requested locales
	 * inside of one target locale.
	 * 
	 * @param aProperties
	 *            Properties object holding configuration strings in keys
	 *            (properties are expected to have no leading prefixes in keys,
	 *            keys and values are language tags;<br>
	 *            division between several locales is expected to be a
	 *            comma;<br>
	 *            mapping entries are expected to hold content, one at least of
	 *            each
	 * @param aOriginalLocale
	 *            Currently requested locale
	 * @return Mapping of requested locale or requested locale itself, if no
	 *         mapping can be applied; you cannot expect the returned locale to
	 *         differ
	 */
	private static Locale mapLocale(Properties aProperties,
			Locale aOriginalLocale) {

		// The map is rebuilt from the given properties on every call; nothing is cached.
		Map<Locale, Locale> targetMap = prepareLocaleMap(aProperties);

		// first match full original locale
		Locale match = targetMap.get(aOriginalLocale);
		if (match != null)
			return match;

		String oLan = aOriginalLocale.getLanguage();
		String oCoun = aOriginalLocale.getCountry();
		Locale eLoc = null;

		// second match entries with same language and country
		for (Map.Entry<Locale, Locale> e : targetMap.entrySet()) {
			eLoc = e.getKey();
			if (oLan.equals(eLoc.getLanguage())
					&& oCoun.equals(eLoc.getCountry())) {
				return e.getValue();
			}
		}

		// third match predefined, generic entries
		for (Map.Entry<Locale, Locale> e : targetMap.entrySet()) {
			eLoc = e.getKey();
			if (oLan.equals(eLoc.getLanguage()) && eLoc.getCountry().isEmpty()) {
				return e.getValue();
			}
		}

		// no mapping given, return original parameter
		return aOriginalLocale;
	}

	/**
	 * Helper method to transform the given configuration to more handy
	 * structure.
	 * 
	 * @param aProperties
	 *            The given, external configuration entries (prefixes must be
	 *            omitted)
	 * @return Map from current locale to target locale to be used
	 */
	private static Map<Locale, Locale> prepareLocaleMap(
			Properties aProperties) {

		Map<Locale, Locale> result = new HashMap<Locale, Locale>();
		String target, token;
		StringTokenizer tok;
		Locale tLoc;
		for (Object o : aProperties.keySet()) {
			// A key is the target locale and its value lists the source locales, so the map is
			// inverted: each source token points to the key's locale.
			target = aProperties.getProperty((String) o);
			tLoc = Locale.forLanguageTag((String) o);
			tok = new StringTokenizer(target, ",");
			while (tok.hasMoreElements()) {
				// Tokens are not trimmed; "de-CH, de-AT" gives " de-AT", which forLanguageTag does
				// not parse as de-AT, so that entry is lost.
				token = tok.nextToken();
				// A source listed under two targets keeps whichever target is iterated last.
				result.put(Locale.forLanguageTag(token), tLoc);
			}
		}
		return result;
	}

	/**
	 * Prevent instantiation.
	 */
	private SystemLocaleMapping() {
	}
}
