package com.pelrelix.ds.xml.sax;

import com.pelrelix.ds.xml.XmlLoadContext;

/**
 * An atom that reads child elements of its own (not atoms) from a model file.
 */
public interface SaxChildHandler
{
	/** Whether the atom reads elements with the tag itself. */
	boolean handleTag(String tag);

	/**
	 * Reads one child element; meant for tags that handleTag accepts.
	 */
	void loadSaxChild(XmlLoadContext context, SaxElement child);
}
