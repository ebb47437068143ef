package com.pelrelix.ds.gradex.base;

import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.util.workmanager.MbosUnifiedWorkManager;
import com.pelrelix.ds.gradex.util.workmanager.WorkManager;
import com.pelrelix.ds.gradex.util.workmanager.WorkManagerTimedTask;
import com.pelrelix.ds.gradex.util.workmanager.WorkRunner;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * Hands out the work manager (the work threads that run tactics and model actions, one task after the
 * other): by default the one work manager of the "SERVER" client (where the MbosWorkManager of a server
 * would send every thread of this program, after logging each non-client thread as unmatched). A server
 * with clients sets an MbosWorkManager. The static helpers are short forms of its calls.
 */
public final class WorkUtilities
{
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(WorkUtilities.class);

	/** Priority of tasks run with runLater(task). */
	public static final int DEFAULT_PRIORITY = 5;

	/**
	 * Guarded by the class lock, through getInstance and setInstance.
	 */
	private static WorkManager instance;

	private WorkUtilities()
	{
	}

	public static synchronized WorkManager getInstance()
	{
		if (instance == null)
		{
			// Created lazily on first use. A later setInstance replaces it for all following
			// calls; tasks already handed to it stay with it.
			instance = new MbosUnifiedWorkManager("SERVER");
		}
		return instance;
	}

	public static synchronized void setInstance(WorkManager workManager)
	{
		instance = workManager;
	}

	public static void runLater(Runnable task)
	{
		getInstance().runLater(task, false);
	}

	public static void runLater(Runnable task, boolean modal)
	{
		getInstance().runLater(task, modal);
	}

	public static void runLater(Runnable task, int priority)
	{
		getInstance().runLater(task, priority, false);
	}

	public static void runLater(Object context, Runnable task, int priority, boolean modal)
	{
		getInstance().runLater(context, task, priority, modal);
	}

	/** Runs a background task (loading a value, drawing a shape) once, at the given priority. */
	public static void runDaemon(Runnable task, int priority, WorkRunner.DaemonListener listener)
	{
		getInstance().runLater(null, task, priority, false);
	}

	public static void removeAllTasks(Object context)
	{
		getInstance().removeAllTasks(context);
	}

	public static boolean isBusy()
	{
		return getInstance().isBusy();
	}

	public static boolean isBusy(int priority)
	{
		return getInstance().isBusy(priority);
	}

	public static WorkManagerTimedTask scheduleTimedTask(Runnable task, long delay, boolean runInWorkTask)
	{
		return getInstance().scheduleTimedTask(task, delay, runInWorkTask);
	}

	/** Whether the calling thread is a work thread. */
	public static boolean isWorkThread()
	{
		return getInstance().isInWorkManager();
	}

	/** Logs (with the caller's stack) where code that must run on a work thread runs elsewhere. */
	public static void checkWorkThread()
	{
		if (!isWorkThread())
		{
			// The exception is only built to carry the caller's stack into the log; it is never
			// thrown.
			LOGGER.warn("GRADEX.WORK.0001", "Not on a work thread: " + Thread.currentThread().getName(), new IllegalStateException());
		}
	}

	/** Forgets the tactic context of the work threads if it is the given one. */
	public static void clearTacticContext(TacticContext context)
	{
		WorkManager wm = getInstance();
		// Compared by identity, so a different context that has been set in the meantime is left
		// in place.
		if (wm.getCurrentTacticContext() == context)
		{
			wm.setTacticContext(null);
		}
	}
}
