package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.base.Base;

/**
 * A link whose logical link is configured by an access key and a default logical link name.
 */
public class Asam3dConfigurableLink extends Asam3dLink
{
	public static final String XML_TAG = "ASAM3D-CONFIGURABLE-LINK";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	/** The access keys this link offers: its own. */
	public String[] getAccessKeys()
	{
		// Without an access key the result is an empty array, never an array holding null.
		return getAccessKeyAsKey() == null ? new String[0] : new String[] { getAccessKeyAsKey() };
	}

	/**
	 * Every ECU gets the link's single key; the short name is ignored.
	 */
	public String getAccessKeyForEcuShortName(String ecuShortName)
	{
		return getAccessKeyAsKey();
	}

	/** The link this one is based on, unless that is a template; null if none. */
	public Asam3dLink getNonTemplateBaseLink()
	{
		Object base = getBase();
		return base instanceof Asam3dLink && !Base.isTemplate(base) ? (Asam3dLink) base : null;
	}
}
