/*
 * Merged link that uses the link support above and adds a var-coding folder as an extra root child
 * whenever a database location is present. It reports stay-connected only from an ECU that
 * provides it. It maps the unknown-variant name to the first link configuration's identifier, and
 * it can reset the selector caches of all its link configurations of this type.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbLocation;

import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxLink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class Asam3dDcxMergedLink extends Asam3dMergedLink implements ICAsam3dDcxLink, Asam3dDcxLinkCore
{
	protected Asam3dLinkSupport createAsam3dLinkSupport()
	{
		return new Asam3dDcxLinkSupport(this);
	}

	@Override
	public String[] getRootChildIdentifiers()
	{
		String[] parentChildIdentifiers = super.getRootChildIdentifiers();
		MCDDbLocation mcdDbLocation = getMCDDbLocation();
		if (mcdDbLocation == null)
		{
			// Without a database location the folder is not offered as a child.
			return parentChildIdentifiers;
		}

		// Sized for the inherited identifiers plus the folder; for example, two parent identifiers
		// give a three-element array with the folder identifier last.
		List<String> allChildIdentifiers = new ArrayList<String>(parentChildIdentifiers.length + 1);
		allChildIdentifiers.addAll(Arrays.asList(parentChildIdentifiers));
		allChildIdentifiers.add(Asam3dDcxVarCodingFolder.getMyIdentifier());

		return allChildIdentifiers.toArray(new String[0]);
	}

	@Override
	protected Object loadRootChild(String identifier)
	{
		// The folder is created from its tag and registered under the requested identifier before
		// it is returned.
		if (identifier.equals(Asam3dDcxVarCodingFolder.getMyIdentifier()))
		{
			Asam3dObject folder = Asam3dMCDContainerSupport.getAsam3dObjectForTag("ASAM3D-VAR-CODING-FOLDER");
			Asam3dMCDContainerSupport.add(this, folder, identifier);
			return folder;
		}

		return super.loadRootChild(identifier);
	}

	@Override
	public boolean isStayConnected()
	{
		Asam3dEcu asam3dEcu = getAsam3dEcu();
		// An ECU that is not a StayConnectedProvider, or a null ECU, counts as not staying
		// connected.
		if (asam3dEcu instanceof StayConnectedProvider)
		{
			return ((StayConnectedProvider) asam3dEcu).isStayConnected();
		}

		return false;
	}

	@Override
	public String findDiogenesNameForVariant(String diognesVariantName)
	{
		if (diognesVariantName != null)
		{
			// A compareTo result of zero means an exact match with UNKNOWN_VARIANT; a null name
			// skips this and goes to the inherited lookup.
			int result = Asam3dDcxMergedLink.PING_UNKOWN_VARIANT.compareTo(diognesVariantName);
			if (result == 0)
			{
				Collection<Asam3dLinkConfiguration> asam3dLinkConfigurations = getAsam3dLinkConfigurations();
				// With no configurations the unknown variant falls through to the inherited
				// lookup; otherwise the first configuration in iteration order is used.
				if (!asam3dLinkConfigurations.isEmpty())
				{
					return asam3dLinkConfigurations.iterator().next().getIdentifier();
				}
			}
		}

		return super.findDiogenesNameForVariant(diognesVariantName);
	}

	/**
	 * @see com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxLinkCore#resetAsam3dConfigurationSelector()
	 */
	public void resetAsam3dConfigurationSelector()
	{
		Collection<Asam3dDcxLinkConfiguration> linkConfigurations = getContents(Asam3dDcxLinkConfiguration.class);
		for (Asam3dDcxLinkConfiguration asam3dDcxLinkConfiguration : linkConfigurations)
		{
			asam3dDcxLinkConfiguration.resetAsam3dConfigurationSelector();
		}
	}

	public Asam3dDcxVarCodingFolder getAsam3dDcxVarCodingFolder()
	{
		// Finds the folder child by its fixed identifier and casts it.
		return (Asam3dDcxVarCodingFolder) findChild(Asam3dDcxVarCodingFolder.getMyIdentifier());
	}

	private static final String PING_UNKOWN_VARIANT = "UNKNOWN_VARIANT";
}
