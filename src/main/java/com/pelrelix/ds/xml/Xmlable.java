package com.pelrelix.ds.xml;

import org.w3c.dom.Element;

/**
 * An object (typically a session service) that saves its settings as an XML element and loads them
 * back.
 */
public interface Xmlable {

	/** The tag of the element the object is saved under. */
	String getXmlTag();

	/**
	 * Reads the settings back from an element with the tag of getXmlTag.
	 */
	void loadXml(XmlLoadContext context, Element element) throws Exception;

	/** The element holding the settings; null when there is nothing to save. */
	Element saveXml(XmlSaveContext context) throws Exception;
}
