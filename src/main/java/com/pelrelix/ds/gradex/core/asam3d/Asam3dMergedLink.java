package com.pelrelix.ds.gradex.core.asam3d;

import java.util.Collection;

/**
 * A link that covers several variants of an ECU, each by a link configuration child (identifier: the
 * variant's base name) that names its logical link.
 */
public class Asam3dMergedLink extends Asam3dLink
{
	public static final String XML_TAG = "ASAM3D-MERGED-LINK";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	public Collection<Asam3dLinkConfiguration> getAsam3dLinkConfigurations()
	{
		return getEnabledContents(Asam3dLinkConfiguration.class);
	}

	public Asam3dLinkConfiguration getAsam3dLinkConfiguration(String baseVariantName)
	{
		for (Asam3dLinkConfiguration c : getAsam3dLinkConfigurations())
		{
			// Exact, case-sensitive match over enabled configurations only; the first match wins,
			// and none gives null.
			if (c.getIdentifier().equals(baseVariantName))
			{
				return c;
			}
		}
		return null;
	}

	/** The first configuration's logical link unless the link names one itself. */
	public String getDefaultLogicalLinkNameValue()
	{
		String name = super.getDefaultLogicalLinkNameValue();
		// Falls back only when the link names no logical link itself; takes the first enabled
		// configuration in collection order.
		if (name == null && !getAsam3dLinkConfigurations().isEmpty())
		{
			name = getAsam3dLinkConfigurations().iterator().next().getDefaultLogicalLinkNameValue();
		}
		return name;
	}
}
