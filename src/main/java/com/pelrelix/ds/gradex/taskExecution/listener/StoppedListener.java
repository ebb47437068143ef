package com.pelrelix.ds.gradex.taskExecution.listener;

/**
 * Told when an executor has stopped.
 */
public interface StoppedListener
{
	/**
	 * Implementations are told once an executor has stopped running.
	 */
	void executorStopped();
}
