package com.pelrelix.ds.gradex.service.entitlement;

/**
 * Told when the entitlement policy (or the role) changes, so cached answers are asked again.
 */
public interface PolicyListener {
	/**
	 * Called after the change, so any answer cached before it should be asked again.
	 */
	void policyChanged();
}
