package com.pelrelix.ds.gradex.service.backgroundExecution;

/**
 * Told when a command to the background execution (as a pause) has been carried out.
 */
public interface BackgroundExecutionCommandListener
{
	/**
	 * Called when the requested command, such as a pause, has finished.
	 */
	void commandFinished();
}
