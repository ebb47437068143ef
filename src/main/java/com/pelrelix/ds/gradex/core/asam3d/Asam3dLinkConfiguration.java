package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.Nucleus;

/**
 * The logical link configuration of one variant of a merged link (identifier: the base variant name).
 */
public class Asam3dLinkConfiguration extends Asam3dContainerAtom
{
	public static final String XML_TAG = "ASAM3D-LINK-CONFIGURATION";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	protected Nucleus createNucleus()
	{
		// Uses the link's nucleus type, so it stores the same access key and logical link name.
		return new Asam3dLinkNucleus();
	}

	public Asam3dLinkNucleus getNucleus()
	{
		return (Asam3dLinkNucleus) super.getNucleus();
	}

	public String getAccessKey()
	{
		return getNucleus().getAccessKey();
	}

	public void setAccessKey(String accessKey)
	{
		// Fires under the link's property names, so the same editors apply.
		firePropertyChange(Asam3dLink.PROPERTY_ACCESS_KEY, getNucleus().setAccessKey(accessKey), accessKey);
	}

	public String getDefaultLogicalLinkName()
	{
		return getNucleus().getDefaultLogicalLinkName();
	}

	public void setDefaultLogicalLinkName(String name)
	{
		firePropertyChange(Asam3dLink.PROPERTY_DEFAULT_LOGICAL_LINK_NAME,
				getNucleus().setDefaultLogicalLinkName(name), name);
	}

	public String getDefaultLogicalLinkNameValue()
	{
		return getDefaultLogicalLinkName();
	}

	public String getAccessKeyForEcuShortName(String ecuShortName)
	{
		// One access key for every ECU; the short name is not used.
		return getAccessKey();
	}

	public String[] getAccessKeys()
	{
		// Empty array when no access key is set.
		return getAccessKey() == null ? new String[0] : new String[] { getAccessKey() };
	}

	public String[] getDefaultLogicalLinkNamesForAccessKey(String accessKey)
	{
		return Asam3dLinkSupport.getDefaultLogicalLinkNames(getAsam3dServer(), accessKey);
	}

	public boolean isLeaf()
	{
		// Always reported as a leaf.
		return true;
	}
}
