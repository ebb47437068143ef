package com.pelrelix.ds.gradex.dtcReader2.clearer;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.DtcReadingTool;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuClearListener;
import com.pelrelix.ds.gradex.dtcReader2.reader.ReadEcuRunner;
import com.pelrelix.ds.gradex.tactic.TacticContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Clears the DTCs of every ECU of a DTC reading tool, one after the other, in its own thread. An ECU
 * whose clear fails is reported (clearException, clearEcuComplete false); the others go on. The
 * listeners are called on the work thread.
 */
public class ClearDtcRunner implements Runnable
{
	private final DtcReadingTool tool;
	private final TacticContext context;
	/**
	 * Guarded by this; fire iterates a copy from listeners(), so a listener may add or remove
	 * listeners while it is being called.
	 */
	private final List<EcuClearListener> listeners = new ArrayList<>();
	/**
	 * Volatile so that a cancel() from another thread is seen by the loop in run.
	 */
	private volatile boolean cancelled;

	public ClearDtcRunner(DtcReadingTool tool, TacticContext context)
	{
		this.tool = tool;
		this.context = context;
	}

	public TacticContext getContext()
	{
		return context;
	}

	public synchronized void addEcuClearListener(EcuClearListener l)
	{
		if (l != null && !listeners.contains(l))
		{
			listeners.add(l);
		}
	}

	public synchronized void removeEcuClearListener(EcuClearListener l)
	{
		listeners.remove(l);
	}

	private synchronized EcuClearListener[] listeners()
	{
		return listeners.toArray(new EcuClearListener[0]);
	}

	/** Calls the listeners on the work thread (they close screens, run the post-clear tactic) and waits for them. */
	private void fire(Consumer<EcuClearListener> call)
	{
		ReadEcuRunner.onWorkThread(() -> {
			for (EcuClearListener l : listeners())
			{
				call.accept(l);
			}
		});
	}

	public void cancel()
	{
		cancelled = true;
	}

	public void run()
	{
		try
		{
			List<DtcItem> ecus = tool.getDtcItemsToClear();
			fire(l -> l.clearStart(ecus.size()));
			for (DtcItem ecu : ecus)
			{
				// Checked only before each ECU, so an ECU whose clear has started always finishes
				// and gets its clearEcuComplete.
				if (cancelled)
				{
					fire(l -> l.clearCancelled());
					return;
				}
				// An ECU without a name is reported with an empty name.
				String name = ecu.getName() == null ? "" : ecu.getName().getLocalisedString();
				fire(l -> l.clearEcuStarted(name));
				// The container carries the ECU to clearEcuComplete and, on failure, its
				// exception.
				DtcContainer container = new DtcContainer(ecu);
				boolean success = true;
				try
				{
					ecu.clearDtcs(context);
				}
				catch (Exception e)
				{
					success = false;
					container.setException(e);
					fire(l -> l.clearException(ecu, e));
				}
				// A final copy of success, because the lambda cannot capture a variable that is
				// assigned twice.
				boolean ok = success;
				fire(l -> l.clearEcuComplete(ok, container));
			}
			fire(l -> l.clearComplete());
		}
		catch (RuntimeException e)
		{
			// A failure of clearDtcs is handled per ECU above. This catches a RuntimeException
			// from the rest of the run, such as getDtcItemsToClear, and reports clearError instead
			// of clearComplete.
			fire(l -> l.clearError(e));
		}
	}
}
