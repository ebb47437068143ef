package com.pelrelix.ds.gradex.atom.customizer;

/**
 * The palette groups ("BeanGroup1") of the BeanInfos of customizers and services.
 */
public final class CustomizerBeanInfoSupport
{
	/** The group of the settings of the working environment (options, services). */
	public static final String CATEGORY_ENVIRONMENT = "Environment";

	/**
	 * Holds only constants, so it is never instantiated.
	 */
	private CustomizerBeanInfoSupport()
	{
	}
}
