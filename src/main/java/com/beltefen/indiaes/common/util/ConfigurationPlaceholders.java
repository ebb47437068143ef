package com.beltefen.indiaes.common.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * This util class helps to replace placeholders in a configured value
 * in generally or for urls containing or in the value itselfs being encoded.
 */
public final class ConfigurationPlaceholders
{
	/**
	 * Placeholder {@value} for the current vehicle identification number
	 * e.g. ability to pass fin to a url for an external program to pickup
	 */
	public static final String VEHICLE_ID = "vehicleid";

	/**
	 * Placeholder {@value} for the current psk
	 * e.g. ability to pass psk to a url for an external program to pickup
	 */
	public static final String PSK_PART = "pskpart";

	/**
	 * Placeholder {@value} for the current language or the language from configured locale
	 * e.g. ability to pass the language to a url for an external program to pickup
	 */
	public static final String LANG = "lang";

	/**
	 * Magic word "base64" for a placeholder that in particular provide a changed value
	 */
	private static final String BASE_ENCODED = "base64";

	private static final Base64.Encoder base64Encoder = Base64.getEncoder();

	private ConfigurationPlaceholders()
	{
		// hide utility class constructor
	}

	/**
	 * Get the fixed or dynamic value having simple placeholder support
	 *
	 * @param configuredValue may contain placeholder for the provided value by valueSupplier
	 * @param placeholder  name of the placeholder to check
	 * @param valueSupplier to pick up the value of the provided value of the placeholder
	 * @return String with the replaced content or null if configuredValue was null
	 */
	public static String getPlaceholderValue(String configuredValue, String placeholder,
			Supplier<String> valueSupplier)
	{
		if (configuredValue != null)
		{
			// For placeholder "lang" this checks "{lang}" and "{langbase64}".
			final String plainPlaceholder = "{" + placeholder + "}";
			final String base64Placeholder = "{" + placeholder + BASE_ENCODED + "}";


			// The supplier is called even when no placeholder is present.
			final String value = valueSupplier.get();
			// first plain
			if (configuredValue.contains(plainPlaceholder))
			{
				// Returns the bare value, not the configured text with the value substituted.
				return value;
			}
			// then we check base64 encoded version
			else if (configuredValue.contains(base64Placeholder))
			{
				// The plain form wins when both forms appear, because it is checked first.
				return getBase64Encoded(valueSupplier.get());
			}
		}

		// Returned unchanged when null or when neither placeholder form occurs.
		return configuredValue;
	}

	/**
	 * Replace any simple placeholder occurences in a configured value
	 *
	 * @param configuredValue may contain placeholder for the provided value by valueSupplier, must not be null
	 * @param placeholder  name of the placeholder to check
	 * @param valueSupplier to pick up the value of the provided value of the placeholder
	 * @return String with the replaced content
	 */
	public static String replacePlaceholder(String configuredValue, String placeholder,
			Supplier<String> valueSupplier)
	{
		final String plainPlaceholder = "{" + placeholder + "}";
		final String base64Placeholder = "{" + placeholder + BASE_ENCODED + "}";

		String work = configuredValue;
		boolean foundPlacehodler = false;

		// Repeats while a pass made a replacement, so a supplied value that itself contains a
		// placeholder is expanded again; a value containing its own placeholder never stops.
		do
		{
			foundPlacehodler = false;

			if (work.contains(plainPlaceholder))
			{
				// replace substitutes every occurrence in one pass, and the supplier is called
				// once per pass and form.
				work = work.replace(plainPlaceholder, Objects.toString(valueSupplier.get(), ""));
				foundPlacehodler = true;
			}
			if (work.contains(base64Placeholder))
			{
				// A null supplied value encodes to null and is replaced by an empty text.
				work = work.replace(base64Placeholder, Objects.toString(getBase64Encoded(valueSupplier.get()), ""));
				foundPlacehodler = true;
			}
		}
		while (foundPlacehodler);

		return work;
	}

	/**
	 * Replace any simple placeholder occurences in a configured value and encoded for safe use in an url
	 *
	 * @param condifuredValue may contain placeholder for the provided value by valueSupplier, must not be null
	 * @param placeholder  name of the placeholder to check
	 * @param valueSupplier to pick up the value of the provided value of the placeholder
	 * @return String with the replaced content
	 */
	public static String replacePlaceholderForUrl(String condifuredValue, String placeholder,
			Supplier<String> valueSupplier)
	{
		final String plainPlaceholder = "{" + placeholder + "}";
		final String base64Placeholder = "{" + placeholder + BASE_ENCODED + "}";

		String work = condifuredValue;
		boolean foundPlacehodler = false;

		do
		{
			foundPlacehodler = false;

			if (work.contains(plainPlaceholder))
			{
				// The plain value is form-encoded with UTF-8, so a space becomes "+".
				work = work.replace(plainPlaceholder, URLEncoder.encode(Objects.toString(valueSupplier.get(), ""), StandardCharsets.UTF_8));
				foundPlacehodler = true;
			}
			if (work.contains(base64Placeholder))
			{
				// The Base64 text is URL-encoded as well, because '+', '/' and '=' are not safe in
				// a URL.
				work = work.replace(base64Placeholder,
						URLEncoder.encode(Objects.toString(getBase64Encoded(valueSupplier.get()), ""), StandardCharsets.UTF_8));
				foundPlacehodler = true;
			}
		}
		while (foundPlacehodler);

		return work;
	}

	private static String getBase64Encoded(final String value)
	{
		// Standard Base64 of the UTF-8 bytes; for example "ab" becomes "YWI=". Null stays null.
		return value != null ? base64Encoder.encodeToString(value.getBytes(StandardCharsets.UTF_8)) : null;
	}
}
