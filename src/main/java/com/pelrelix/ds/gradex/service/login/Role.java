package com.pelrelix.ds.gradex.service.login;

/**
 * The role a user works in: which entitlements ("edit", "view", "admin"...) it grants, optionally
 * only for some classes, and the values it sets for them.
 */
public interface Role {

	/**
	 * Identifies the role; getRoleName is asked for separately, so the two need not be equal.
	 */
	String getIdentifier();

	String getRoleName();

	/** Whether the role grants the entitlement at all. */
	boolean isEntitled(String entitlement);

	/** Whether the entitlement is granted by class (rather than for everything). */
	boolean isEntitledByClass(String entitlement);

	/** Whether the entitlement is granted for the class. */
	boolean isEntitled(String entitlement, Class adapterClass);

	/** Whether the entitlement is limited to some classes. */
	boolean isQualified(String entitlement);

	/** The value the role sets for a property of the entitlement; null when none. */
	String getEntitlementValue(String entitlement, String propertyName);
}
