package com.pelrelix.ds.gradex.dtcReader2.reader;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.DtcReadingTool;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener;
import com.pelrelix.ds.gradex.tactic.TacticContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

/**
 * Reads the DTCs of every ECU of a DTC reading tool, one after the other, in its own thread. Each
 * ECU gives a DtcContainer (readComplete); an ECU that does not answer gives a container holding its
 * exception. cancel() stops after the current ECU; readException() ends the read with an error. The
 * listeners are called on the work thread.
 */
public class ReadEcuRunner implements IReadEcuRunner
{
	private final DtcReadingTool tool;
	private final TacticContext context;
	private final List<EcuReadTaskListener> listeners = new ArrayList<>();
	private volatile boolean cancelled;
	/**
	 * Set from another thread by readException. Both fields are volatile, and fatalItem is written
	 * first, so once fatal reads non-null, fatalItem holds the value written with it.
	 */
	private volatile Exception fatal;
	private volatile DtcItem fatalItem;

	public ReadEcuRunner(DtcReadingTool tool, TacticContext context)
	{
		this.tool = tool;
		this.context = context;
	}

	public TacticContext getContext()
	{
		return context;
	}

	public synchronized void addEcuReadTaskListener(EcuReadTaskListener l)
	{
		if (l != null && !listeners.contains(l))
		{
			listeners.add(l);
		}
	}

	public synchronized void removeEcuReadTaskListener(EcuReadTaskListener l)
	{
		listeners.remove(l);
	}

	private synchronized EcuReadTaskListener[] listeners()
	{
		return listeners.toArray(new EcuReadTaskListener[0]);
	}

	/** Calls the listeners on the work thread (they show and close screens, run tactics) and waits for them. */
	private void fire(Consumer<EcuReadTaskListener> call)
	{
		onWorkThread(() -> {
			for (EcuReadTaskListener l : listeners())
			{
				call.accept(l);
			}
		});
	}

	/** Runs the calls on the work thread and waits for them (at once if this is the work thread). */
	public static void onWorkThread(Runnable calls)
	{
		// On the work thread the calls run directly. Queuing them there and waiting would block
		// the very thread that has to run them.
		if (WorkUtilities.isWorkThread())
		{
			calls.run();
			return;
		}
		// The latch holds this thread until the listeners have run, so events stay in step with
		// the reading.
		CountDownLatch done = new CountDownLatch(1);
		WorkUtilities.runLater(() -> {
			try
			{
				calls.run();
			}
			finally
			{
				// In finally so that a listener that throws still releases the waiting thread.
				done.countDown();
			}
		});
		try
		{
			done.await();
		}
		catch (InterruptedException e)
		{
			// On interrupt the wait ends without knowing whether the calls ran. The flag is
			// restored for the caller.
			Thread.currentThread().interrupt();
		}
	}

	public void cancel()
	{
		cancelled = true;
	}

	public void readException(DtcItem item, Exception e)
	{
		fatalItem = item;
		fatal = e;
	}

	public void run()
	{
		List<DtcItem> ecus = tool.getDtcItemsToRead();
		fire(l -> l.ecuReadTaskStarted(ecus.size()));
		// Containers by ECU, so that an ECU read later can find the container of its LIN master.
		Map<DtcItem, DtcContainer> read = new HashMap<>();
		for (DtcItem ecu : ecus)
		{
			// Checked before each ECU; the ECU being read always finishes.
			if (endedEarly())
			{
				return;
			}
			fire(l -> {
				l.readStarted(ecu);
				l.readDtcsStarted(ecu);
			});
			DtcContainer container = new DtcContainer(ecu);
			// Null when the ECU has no LIN master or its master comes later in the list, so the
			// order of getDtcItemsToRead matters.
			container.setLinMaster(read.get(ecu.getLinMasterItem()));
			try
			{
				ecu.readDtcs(container, context);
			}
			catch (Exception e)
			{
				container.setException(e);
				fire(l -> l.readException(ecu, e));
			}
			// Stored even on failure, so a LIN slave gets a container that holds its master's
			// exception.
			read.put(ecu, container);
			fire(l -> l.readDtcsCompleted(container.getException() == null, container));
			fire(l -> l.readComplete(new DtcContainer[] { container }, 1));
		}
		// Checked again so that an error or cancel arriving during the last ECU is reported
		// instead of ecuReadTaskComplete.
		if (endedEarly())
		{
			return;
		}
		fire(l -> l.ecuReadTaskComplete());
	}

	/** Tells the listeners of an error or a cancel, if one came. */
	private boolean endedEarly()
	{
		// An error takes precedence over a cancel when both have come.
		if (fatal != null)
		{
			fire(l -> l.ecuReadTaskError(fatalItem, fatal));
			return true;
		}
		if (cancelled)
		{
			fire(l -> l.ecuReadTaskCancelled());
			return true;
		}
		return false;
	}
}
