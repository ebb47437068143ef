package com.pelrelix.ds.gradex.util;

import com.beltefen.xentry.XentryConstants;

/**
 * The name of the product, for titles and texts.
 */
public final class ProductUtils
{
	/**
	 * Only static methods; the private constructor prevents instances.
	 */
	private ProductUtils()
	{
	}

	public static String getProductName()
	{
		return XentryConstants.PRODUCT_NAME;
	}

	/** The product a licence is held for: none, since no licence is installed in this build. */
	public static String getLicensedProductName()
	{
		return null;
	}
}
