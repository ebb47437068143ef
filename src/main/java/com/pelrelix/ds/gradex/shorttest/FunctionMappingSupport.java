package com.pelrelix.ds.gradex.shorttest;

import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptomModel;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The function index of the symptom tree, authored beside the tree's root: file functionIndex.properties
 * maps an ECU short id, or an ECU short id directly followed by a DTC identifier, to the comma separated
 * identifiers of the functions it affects; file dtcFunctionValidities.properties maps ECU short id + DTC
 * identifier + function identifier to the comma separated paths (relative to the session root) of the
 * Boolean values under which that mapping holds.
 */
public final class FunctionMappingSupport
{
	public static final String INDEX_FILE = "functionIndex.properties";
	public static final String VALIDITIES_FILE = "dtcFunctionValidities.properties";

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(FunctionMappingSupport.class);

	/**
	 * Replaced as a whole by loadFunctionIndex, never merged. It stays empty until an index has
	 * been loaded.
	 */
	private static volatile HashMap<String, Collection<String>> validities = new HashMap<>();

	private FunctionMappingSupport()
	{
	}

	/** The index of the tree of the root, or null when the tree has none. */
	public static Map<String, Collection<String>> loadFunctionIndex(HierarchicalSymptomModel root)
	{
		URL base = root == null ? null : root.getUrl();
		if (base == null)
		{
			return null;
		}
		HashMap<String, Collection<String>> index = load(base, INDEX_FILE);
		// Validities are reloaded only when an index was found. A tree without an index leaves the
		// previous validities in place.
		if (index != null)
		{
			HashMap<String, Collection<String>> v = load(base, VALIDITIES_FILE);
			// A missing validities file gives an empty map, so callers never get null.
			validities = v == null ? new HashMap<>() : v;
		}
		return index;
	}

	/** The validities loaded with the last index. */
	public static HashMap<String, Collection<String>> getDtcFunctionValidities()
	{
		return validities;
	}

	private static HashMap<String, Collection<String>> load(URL base, String file)
	{
		Properties p = new Properties();
		// The name is resolved against the root's URL. It replaces the URL's last path segment, or
		// goes inside the directory when the URL ends with a slash.
		try (InputStream in = new URL(base, file).openStream())
		{
			p.load(in);
		}
		catch (Exception e)
		{
			// Any failure, whether the file is missing or its content is unreadable, is treated as
			// no file.
			LOGGER.debug("no " + file + " beside " + base);
			return null;
		}
		HashMap<String, Collection<String>> map = new HashMap<>();
		for (String key : p.stringPropertyNames())
		{
			Collection<String> values = new ArrayList<>();
			// Entries are trimmed and blank ones dropped: "a, ,b," gives [a, b]. A blank value
			// gives an empty list rather than no key.
			for (String v : p.getProperty(key).split(","))
			{
				if (!v.trim().isEmpty())
				{
					values.add(v.trim());
				}
			}
			map.put(key, values);
		}
		return map;
	}
}
