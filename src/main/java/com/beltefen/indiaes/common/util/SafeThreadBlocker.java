package com.beltefen.indiaes.common.util;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.util.workmanager.ModalLock;
import com.pelrelix.ds.gradex.util.workmanager.WorkManager;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Blocks different kind of threads until {@link #unblockCallingThread()} is called. Work threads and the event
 * dispatching thread are blocked in a way that lets them keep processing their queued work.
 */
public class SafeThreadBlocker
{
	/**
	 * Set only while a work thread is blocked; unblock hands it back to the work manager.
	 */
	private ModalLock workModalLock;

	private SecondaryLoop secLoop;

	/** true if the thread is in a blocking state otherwise false */
	protected boolean blocking = true;

	/**
	 * Let's the current thread block. Dependent from the calling thread it chooses a specific strategy for this
	 * blocking.
	 */
	public void blockCallingThread()
	{
		// The check is under the lock, but the blocking below is not, so an unblock arriving in
		// between is handled by each strategy separately.
		synchronized (this)
		{
			if (!blocking)
			{
				return;
			}
		}

		// The work-thread check comes first; only a non-work thread is tested for being the event
		// dispatch thread.
		if (WorkUtilities.isWorkThread())
		{
			blockWorkThread();
		}
		else if (SwingUtilities.isEventDispatchThread())
		{
			blockSwingThread();
		}
		else
		{
			blockOtherThread();
		}
	}

	/**
	 * Let's wake up the blocking thread.
	 */
	public synchronized void unblockCallingThread()
	{
		blocking = false;
		// The lock is cleared before completion is scheduled, so a second unblock cannot complete
		// it twice.
		if (workModalLock != null)
		{
			ModalLock finalLock = workModalLock;
			workModalLock = null;

			// Completion is posted with runLater instead of being done on the calling thread.
			WorkUtilities.runLater(() -> WorkUtilities.getInstance().modalComplete(finalLock));

		}
		if (secLoop != null)
		{
			secLoop.exit();
			secLoop = null;
		}
		// Wakes threads waiting in blockOtherThread; after this the blocker stays unblocked, so
		// later block calls return at once.
		notifyAll();
	}

	private void blockWorkThread()
	{
		WorkManager wm = WorkUtilities.getInstance();

		// The lock is taken before runModal so unblock can complete exactly the modal call that
		// follows.
		synchronized (this)
		{
			if (!blocking)
			{
				return;
			}
			workModalLock = wm.getPeekLock();
		}
		try
		{
			/*
			 * Runs an empty modal task so this thread waits until the lock is completed, while other work keeps
			 * being processed.
			 */
			wm.runModal(() ->
			{
			});
		}
		catch (InvocationTargetException | InterruptedException e)
		{
			ApplicationLogger.getLogger(SafeThreadBlocker.class).error("XENTRY.IFMCORE.0154", "Error while blocking thread", e);
		}
	}

	private void blockSwingThread()
	{
		EventQueue eq = Toolkit.getDefaultToolkit().getSystemEventQueue();
		// A secondary loop keeps dispatching events, so the UI stays responsive while this call
		// waits. It is set under the monitor, so an unblock that comes first is not missed.
		SecondaryLoop loop;
		synchronized (this)
		{
			if (!blocking)
			{
				return;
			}
			secLoop = loop = eq.createSecondaryLoop();
		}
		/*
		 * enter() returns false if the loop could not be started, e.g. because exit() was already called.
		 */
		if (!loop.enter())
		{
			secLoop = null;
		}
	}

	private synchronized void blockOtherThread()
	{
		// Checked again under the monitor, so an unblock that came before this point is not
		// missed.
		if (!blocking)
		{
			return;
		}

		try
		{
			// A single wait with no loop; a spurious wakeup also returns early.
			wait();
		}
		catch (InterruptedException e)
		{
			ApplicationLogger.getLogger(SafeThreadBlocker.class).error("XENTRY.IFMCORE.0155", "Error while blocking thread", e);
			// set interrupted status
			Thread.currentThread().interrupt();
		}
	}

}
