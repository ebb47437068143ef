package com.pelrelix.ds.util;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lets you indicate that the actionPerformedDeferred method be placed on the
 * event queue, rather than called synchronously.
 */
public abstract class ActionListenerDeferring implements ActionListener
{

	/** The queue argument is ignored.
	 */
	@Deprecated
	public ActionListenerDeferring(EventQueue queue)
	{
	}

	/**
	 * Kept alongside the deprecated constructor; both do nothing because the system event queue is
	 * always used.
	 */
	public ActionListenerDeferring()
	{
	}

    /**
     * Invoked when an action occurs.
     */
	public abstract void actionPerformedDeferred(ActionEvent anEvent);

    /**
     * Invoked when an action occurs and places the real actionPerformed on
     * the event queue as a runnbable
     */
	public final void actionPerformed(ActionEvent anEvent)
	{
		// Always returns before the deferred handler runs, even when called on the event thread,
		// so the handler sees the state after the current event finishes.
		EventQueue.invokeLater(new ActionPerformedEvent(anEvent));
	}

	class ActionPerformedEvent implements Runnable
	{
		ActionEvent event;

		/**
		 * Holds the original event so the deferred call gets the same event object.
		 */
		public ActionPerformedEvent(ActionEvent anEvent)
		{
			event = anEvent;
		}

		public void run()
		{
			actionPerformedDeferred(event);
		}
	}
}
