package com.pelrelix.ds.gradex.dtcReader2.reader;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.DtcReadingTool;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener;
import com.pelrelix.ds.gradex.tactic.TacticContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the DTCs of every ECU of a DTC reading tool, one after the other, in its own thread. Each
 * ECU gives a DtcContainer (readComplete); an ECU that does not answer gives a container holding its
 * exception. cancel() stops after the current ECU; readException() ends the read with an error.
 */
public class ReadEcuRunner implements IReadEcuRunner
{
	private final DtcReadingTool tool;
	private final TacticContext context;
	private final List<EcuReadTaskListener> listeners = new ArrayList<>();
	private volatile boolean cancelled;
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
		for (EcuReadTaskListener l : listeners())
		{
			l.ecuReadTaskStarted(ecus.size());
		}
		Map<DtcItem, DtcContainer> read = new HashMap<>();
		for (DtcItem ecu : ecus)
		{
			if (endedEarly())
			{
				return;
			}
			for (EcuReadTaskListener l : listeners())
			{
				l.readStarted(ecu);
				l.readDtcsStarted(ecu);
			}
			DtcContainer container = new DtcContainer(ecu);
			container.setLinMaster(read.get(ecu.getLinMasterItem()));
			try
			{
				ecu.readDtcs(container, context);
			}
			catch (Exception e)
			{
				container.setException(e);
				for (EcuReadTaskListener l : listeners())
				{
					l.readException(ecu, e);
				}
			}
			read.put(ecu, container);
			for (EcuReadTaskListener l : listeners())
			{
				l.readDtcsCompleted(container.getException() == null, container);
			}
			for (EcuReadTaskListener l : listeners())
			{
				l.readComplete(new DtcContainer[] { container }, 1);
			}
		}
		if (endedEarly())
		{
			return;
		}
		for (EcuReadTaskListener l : listeners())
		{
			l.ecuReadTaskComplete();
		}
	}

	/** Tells the listeners of an error or a cancel, if one came. */
	private boolean endedEarly()
	{
		if (fatal != null)
		{
			for (EcuReadTaskListener l : listeners())
			{
				l.ecuReadTaskError(fatalItem, fatal);
			}
			return true;
		}
		if (cancelled)
		{
			for (EcuReadTaskListener l : listeners())
			{
				l.ecuReadTaskCancelled();
			}
			return true;
		}
		return false;
	}
}
