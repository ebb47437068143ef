package com.pelrelix.ds.gradex.service.checking;

/**
 * One finding of the model check: what is wrong, where, and how bad (severity, 1 = error).
 */
public interface CheckError
{
	String getId();

	Object getSource();

	String getText();

	/**
	 * After clamping to 0..3, this indexes AbstractCheckError's severity colours.
	 */
	int getSeverity();
}
