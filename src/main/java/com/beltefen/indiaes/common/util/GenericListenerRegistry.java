package com.beltefen.indiaes.common.util;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;

/**
 * Abstract class to easy register extensions. To do this you need to register all your listeners by calling
 * {@link #add(EventListener)} and override the abstract method {@link #forEach(EventListener, EventObject)} to do some
 * work for each listener. If one of this listener can help, you can return true to break off the work within the
 * registered listener. For an observer pattern, always return false.
 */
public abstract class GenericListenerRegistry
{
	/**
	 * Keeps registration order; publish calls listeners in the order they were added.
	 */
	private ArrayList listeners = new ArrayList();

	/**
	 * add a listener to the registry. If it already exists it can not added.
	 *
	 * @param l
	 *            The listener to add.
	 */
	public void add(EventListener l)
	{
		// no double registration!!!
		if (!listeners.contains(l))
		{
			listeners.add(l);
		}
	}

	/**
	 * remove a listener
	 *
	 * @param l
	 *            The listener to remove
	 */
	public void remove(EventListener l)
	{
		listeners.remove(l);
	}

	@SuppressWarnings("unchecked")
	public void publish(EventObject event)
	{
		// for concurrent modification
		Iterator i = ((ArrayList) listeners.clone()).iterator();

		EventListener l;
		boolean breakOff = false;
		// Stops at the first listener whose forEach returns true; the rest are skipped.
		while (i.hasNext() && !breakOff)
		{
			l = (EventListener) i.next();
			breakOff = forEach(l, event);
		}
	}

	/**
	 * this method was called, when registry trigged by {@link #publish}. You have to override it and implement what you
	 * will do each listener. This so called visitor pattern separate iteration from the procedure related to listener.
	 *
	 * @param l
	 *            The current EventListener
	 * @param event
	 *            The EventObject you received.
	 * @return returns true to break off the loop. If it's a pure observer pattern just return false.
	 */
	protected abstract boolean forEach(EventListener l, EventObject event);

}
