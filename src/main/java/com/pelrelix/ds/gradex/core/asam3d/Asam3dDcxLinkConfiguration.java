/*
 * Resolves the access key and default logical link name by a fixed precedence: a non-template base
 * configuration wins, then an enabled logical link selector found among this configuration's
 * content, then the inherited or own value. The enabled selector is looked up lazily and cached.
 * resetAsam3dConfigurationSelector clears that cache, so the next call looks the selector up
 * again.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.base.Base;

public class Asam3dDcxLinkConfiguration extends Asam3dLinkConfiguration implements Asam3dLogicalLinkProvider
{
	@Override
	public boolean isLeaf()
	{
		return false;
	}

	@Override
	public String getAccessKeyForEcuShortName(String ecuShortName)
	{
		// A non-template base takes precedence, and the whole lookup is delegated to it.
		Asam3dLinkConfiguration asam3dLinkConfiguration = getBase(Asam3dLinkConfiguration.class);
		if (asam3dLinkConfiguration != null && !Base.isTemplate(asam3dLinkConfiguration))
		{
			return asam3dLinkConfiguration.getAccessKeyForEcuShortName(ecuShortName);
		}

		Asam3dLogicalLinkSelector enableSelector = getEnableSelector();
		if (enableSelector != null)
		{
			return enableSelector.getAccessKey();
		}

		// Reached only without a usable base and without an enabled selector.
		return super.getAccessKeyForEcuShortName(ecuShortName);
	}

	/**
	 * returns the DefaultLogicalLinkName
	 * retrieves DefaultLogicalLinkName value from the base Asam3dLinkConfiguration (if it is not a template)
	 * else from the Asam3dLogicalLinkSelector of this Asam3dLinkConfiguration
	 * else from own DefaultLogicalLinkName property
	 * 
	 * @return String DefaultLogicalLinkName
	 */
	@Override
	public String getDefaultLogicalLinkNameValue()
	{
		Asam3dLinkConfiguration asam3dLinkConfiguration = getBase(Asam3dLinkConfiguration.class);
		if (asam3dLinkConfiguration != null && !Base.isTemplate(asam3dLinkConfiguration))
		{
			return asam3dLinkConfiguration.getDefaultLogicalLinkNameValue();
		}

		Asam3dLogicalLinkSelector enableSelector = getEnableSelector();
		if (enableSelector != null)
		{
			return enableSelector.getDefaultLogicalLinkName();
		}

		return getDefaultLogicalLinkName();
	}

	/**
	 * Cached selector lookup result, which stays null when no enabled selector exists.
	 */
	private Asam3dLogicalLinkSelector enabledSelector;
	/**
	 * Marks that a lookup has already run, so a null result is not looked up again on every call
	 * until reset.
	 */
	private boolean evaluationOfSelector;

	private Asam3dLogicalLinkSelector getEnableSelector()
	{
		// No selector is consulted at publication time, so callers fall through to the inherited
		// or own value.
		if (Base.isPublicationTime())
		{
			return null;
		}

		if (enabledSelector == null && !evaluationOfSelector)
		{
			evaluationOfSelector = true;
			enabledSelector = getEnabledContentItem(Asam3dLogicalLinkSelector.class);
		}

		return enabledSelector;
	}

	public void resetAsam3dConfigurationSelector()
	{
		enabledSelector = null;
		evaluationOfSelector = false;
	}
}
