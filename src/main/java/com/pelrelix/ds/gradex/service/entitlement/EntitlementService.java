package com.pelrelix.ds.gradex.service.entitlement;

import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

import java.util.Collection;
import java.util.Set;

/**
 * A session service that says what the current role is entitled to ("edit", "view", "admin", ...).
 */
public interface EntitlementService
{
	/**
	 * Looks up the EntitlementService in a session through this selector.
	 */
	ServiceSelector serviceSelector = new SimpleServiceSelector(EntitlementService.class);

	/**
	 * Whether the current role holds the entitlement, with no class given.
	 */
	boolean isEntitled(String entitlement);

	/** Whether the entitlement holds for the class. */
	boolean isEntitled(String entitlement, Class c);

	boolean isEntitledByClass(String entitlement);

	/** The classes of the collection for which the entitlement holds. */
	Collection getEntitledClasses(String entitlement, Collection classes);

	Set<String> getEntitlementValue(String entitlement, String propertyName);

	String[] getAllEntitlements();

	/**
	 * The listener's policyChanged is called when the policy or the role changes.
	 */
	void addPolicyListener(PolicyListener listener);

	void removePolicyListener(PolicyListener listener);
}
