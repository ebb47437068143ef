package com.pelrelix.ds.gradex.dtcReader2.clearer;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.DtcReadingTool;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuClearListener;
import com.pelrelix.ds.gradex.tactic.TacticContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Clears the DTCs of every ECU of a DTC reading tool, one after the other, in its own thread. An ECU
 * whose clear fails is reported (clearException, clearEcuComplete false); the others go on.
 */
public class ClearDtcRunner implements Runnable
{
	private final DtcReadingTool tool;
	private final TacticContext context;
	private final List<EcuClearListener> listeners = new ArrayList<>();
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

	public void cancel()
	{
		cancelled = true;
	}

	public void run()
	{
		try
		{
			List<DtcItem> ecus = tool.getDtcItemsToClear();
			for (EcuClearListener l : listeners())
			{
				l.clearStart(ecus.size());
			}
			for (DtcItem ecu : ecus)
			{
				if (cancelled)
				{
					for (EcuClearListener l : listeners())
					{
						l.clearCancelled();
					}
					return;
				}
				String name = ecu.getName() == null ? "" : ecu.getName().getLocalisedString();
				for (EcuClearListener l : listeners())
				{
					l.clearEcuStarted(name);
				}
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
					for (EcuClearListener l : listeners())
					{
						l.clearException(ecu, e);
					}
				}
				for (EcuClearListener l : listeners())
				{
					l.clearEcuComplete(success, container);
				}
			}
			for (EcuClearListener l : listeners())
			{
				l.clearComplete();
			}
		}
		catch (RuntimeException e)
		{
			for (EcuClearListener l : listeners())
			{
				l.clearError(e);
			}
		}
	}
}
