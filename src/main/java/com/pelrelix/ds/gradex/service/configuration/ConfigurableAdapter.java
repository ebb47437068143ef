package com.pelrelix.ds.gradex.service.configuration;

import com.pelrelix.ds.xml.XmlLoadContext;
import com.pelrelix.ds.xml.XmlSaveContext;

import org.w3c.dom.Element;

/**
 * A {@link Configurable} adapter with empty implementations.
 */
public class ConfigurableAdapter implements Configurable {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadConfiguration(XmlLoadContext loadContext, Element root) throws Exception {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void saveConfiguration(XmlSaveContext saveContext, Element root) throws Exception {

	}
}
