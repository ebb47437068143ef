package com.pelrelix.ds.gradex.service.configuration;

import com.pelrelix.ds.xml.XmlLoadContext;
import com.pelrelix.ds.xml.XmlSaveContext;

import org.w3c.dom.Element;

/**
 * An object that keeps values in the session's Configuration (it is their owner key), and can save
 * and load them as XML (by default it saves and loads nothing).
 */
public interface Configurable
{
	/**
	 * Both default to no-ops, so an implementation overrides only the direction it needs.
	 */
	default void loadConfiguration(XmlLoadContext loadContext, Element root) throws Exception
	{
	}

	default void saveConfiguration(XmlSaveContext saveContext, Element root) throws Exception
	{
	}
}
