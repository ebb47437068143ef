package com.pelrelix.ds.gradex.service.checking;

/**
 * Collects the findings of a model check.
 */
public interface CheckContext
{
	/**
	 * Records the error against the given source object while checking.
	 */
	void addError(Object source, CheckError error);
}
