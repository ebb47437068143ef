package com.pelrelix.ds.gradex.dcFlash;

/**
 * This interface defines callbacks for the DCFlashTactic to succeed or fail the tactic.
 * 
 */
public interface DCFlashExecuteAsyncListener
{
	/**
	 * Notifies the tactic that the flash execution is done
	 */
	public void notifyDone();

	/**
	 * Notifies the tactic that the flash execution lead to an exception.
	 * 
	 * @param e
	 *            the exception
	 */
	public void notifyException(Exception e);
}
