package com.pelrelix.ds.gradex.component;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.service.login.Role;

/**
 * A role of the entitlement policy: a container of the entitlements (EntitlementAtom) it grants.
 */
public class RoleAtom extends ContainerAtom implements Role {
	public static final String XML_TAG = "ROLE";

	@Override
	public String getXmlTag() {
		return XML_TAG;
	}


	/**
	 * Only enabled entitlements count; a null name or no match gives null, which every query below
	 * reads as not entitled.
	 */
	private EntitlementAtom find(String entitlement) {
		for (EntitlementAtom e : getEnabledContents(EntitlementAtom.class)) {
			if (entitlement != null && entitlement.equals(e.getIdentifier())) {
				return e;
			}
		}
		return null;
	}

	@Override
	public String getRoleName() {
		return getIdentifier();
	}

	@Override
	public boolean isEntitled(String entitlement) {
		return find(entitlement) != null;
	}

	@Override
	public boolean isEntitledByClass(String entitlement) {
		EntitlementAtom e = find(entitlement);
		return e != null && e.isByClass();
	}

	/**
	 * An entitlement without a class list covers every adapter class.
	 */
	@Override
	public boolean isEntitled(String entitlement, Class adapterClass) {
		EntitlementAtom e = find(entitlement);
		return e != null && e.covers(adapterClass);
	}

	@Override
	public boolean isQualified(String entitlement) {
		EntitlementAtom e = find(entitlement);
		return e != null && e.isQualified();
	}

	@Override
	public String getEntitlementValue(String entitlement, String propertyName) {
		EntitlementAtom e = find(entitlement);
		return e == null ? null : e.getValue(propertyName);
	}
}
