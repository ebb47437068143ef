package com.pelrelix.ds.gradex.util.workmanager;

/**
 * The lock of a modal work task: the task's thread waits on it until modalComplete marks it complete
 * (with the throwable the task ended with, if any).
 */
public class ModalLock
{
	private boolean complete;
	private Throwable throwable;

	public synchronized void complete(Throwable t)
	{
		complete = true;
		throwable = t;
		// Both fields are set before the wake-up, so every thread woken from waiting on this lock
		// sees them.
		notifyAll();
	}

	public synchronized boolean isComplete()
	{
		return complete;
	}

	public synchronized Throwable getThrowable()
	{
		return throwable;
	}
}
