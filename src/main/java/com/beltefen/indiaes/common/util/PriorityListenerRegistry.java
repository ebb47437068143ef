package com.beltefen.indiaes.common.util;

import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Abstract class to easy register extensions. To do this you need to register all your listeners by calling
 * {@link #add(EventListener)} and override the abstract method {@link #forEach(EventListener, EventObject)} to do some
 * work for each listener. If one of this listener can help, you can return true to break off the work within the
 * registered listener. For an observer pattern, always return false.
 * 
 * @param <TL>
 *            Listener which has to be registered.
 * @param <TO>
 *            Event Object which has to be pushed down to listeners.
 */
public abstract class PriorityListenerRegistry<TL extends EventListener, TO extends EventObject>
{
	/**
	 * Kept sorted by ascending priority; add maintains this by inserting in place.
	 */
	private List<OrderedListItem<TL>> listeners = new LinkedList<OrderedListItem<TL>>();
	private int defaultPriority;

	/**
	 * Constructor
	 */
	public PriorityListenerRegistry()
	{
		// With this constructor every listener added without a priority gets 100.
		this(100);
	}

	/**
	 * Constructor
	 * 
	 * @param defaultPriority
	 *            The default priority if not set explicitly
	 */
	public PriorityListenerRegistry(int defaultPriority)
	{
		this.defaultPriority = defaultPriority;
	}

	/**
	 * adds a listener to the registry, which were priorised in default manner
	 * 
	 * @param l
	 *            The listener to add.
	 */
	public void add(TL l)
	{
		add(l, defaultPriority);
	}

	/**
	 * adds a listener to the registry, which were priorised by priority
	 * 
	 * @param l
	 *            The listener to add
	 * @param priority
	 *            The priority of the listener as int. A smaller number executes firstly.
	 */
	public void add(TL l, int priority)
	{
		// Duplicates are found by reference identity, not equals; a second add of the same object
		// is ignored and keeps its first priority.
		if (getItem(l) == null)
		{
			OrderedListItem<TL> item = new OrderedListItem<TL>(l, priority);

			for (int i = 0; i < listeners.size(); i++)
			{
				// Strictly greater, so a listener with equal priority goes after those already
				// present, keeping registration order within a priority.
				if (listeners.get(i).priority > priority)
				{
					listeners.add(i, item);
					return;
				}
			}

			listeners.add(item);
		}
	}

	/**
	 * remove a listener
	 * 
	 * @param l
	 *            The listener to remove
	 */
	public void remove(TL l)
	{
		// An unregistered listener gives null here, and removing null changes nothing.
		listeners.remove(getItem(l));
	}

	private OrderedListItem<TL> getItem(TL l)
	{
		for (OrderedListItem<TL> item : listeners)
		{
			if (item.listener == l)
			{
				return item;
			}
		}
		return null;
	}

	/**
	 * Pushes the event object down to each listener. Each listener does some work in
	 * {@link PriorityListenerRegistry#forEach(EventListener, EventObject)}.
	 */
	public void publish(TO event)
	{
		// Iterates a copy of the list, so listeners added or removed from forEach during publish
		// take effect from the next publish.
		Iterator<OrderedListItem<TL>> i = new LinkedList<OrderedListItem<TL>>(listeners).iterator();

		OrderedListItem<TL> l;
		boolean breakOff = false;
		while (i.hasNext() && !breakOff)
		{
			l = i.next();
			// Lowest priority number runs first; returning true stops the remaining listeners.
			breakOff = forEach(l.listener, event);
		}
	}

	/**
	 * this method was called, when registry trigged by {@link #publish}. You have to override it and implement what you
	 * will do each listener. This so called visitor pattern separate iteration from the procedure related to listener.
	 * 
	 * @param l
	 *            The current EventListener with TL type
	 * @param event
	 *            The EventObject with TO type you received.
	 * @return returns true to break off the loop. If it's a pure observer pattern just return false.
	 */
	protected abstract boolean forEach(TL l, TO event);

	private static class OrderedListItem<T>
	{
		private int priority;
		private T listener;

		private OrderedListItem(T listener, int priority)
		{
			this.listener = listener;
			this.priority = priority;
		}
	}
}
