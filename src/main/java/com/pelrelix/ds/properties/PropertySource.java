package com.pelrelix.ds.properties;

/**
 * Something that gives named property values.
 */
public interface PropertySource {
	/**
	 * XmlProperties answers through Properties.getProperty, which gives null for unknown names.
	 */
	String getProperty(String name);
}
