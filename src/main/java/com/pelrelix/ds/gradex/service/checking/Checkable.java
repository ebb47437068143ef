package com.pelrelix.ds.gradex.service.checking;

/**
 * A model object that checks its own authored data and keeps the errors found.
 */
public interface Checkable
{
	void check(CheckContext context);

	void addError(CheckError error);

	void clearErrors();

	/**
	 * The index runs from 0 to getNumErrors() - 1.
	 */
	CheckError getError(int index);

	int getNumErrors();
}
