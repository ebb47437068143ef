package com.pelrelix.ds.gradex.base;

/**
 * A reference that may be resolved to an existing object (a candidate).
 */
public interface CandidateReference {
	/**
	 * Whether the reference resolves to an existing object of the required class.
	 */
	boolean hasValidCandidate(Class<?> requiredClass);
}
