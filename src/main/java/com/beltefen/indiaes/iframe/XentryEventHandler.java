package com.beltefen.indiaes.iframe;

import com.beltefen.indiaes.iframe.event.XentryEventListener;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class provides the events management: registering and unregistering
 * listeners and firing events.
 */
public final class XentryEventHandler implements Runnable {
   /**
    * One delivery thread per handler, so each handler's listeners are called one at a time, in
    * queue order.
    */
   private Thread eventThread = new Thread(this, "SHEventThread"); //$NON-NLS-1$

   private LinkedList<XentryEvent> queue = new LinkedList<>();

   private Map<String, List<XentryEventListener>> listeners = new HashMap<>();

   /**
    * Default constructor. Starts the daemon thread delivering the events.
    */
   public XentryEventHandler() {
      // Daemon, so a thread blocked waiting on an empty queue does not keep the JVM alive.
      eventThread.setDaemon(true);
      eventThread.start();
   }

   public synchronized void registerListener(String eventName, XentryEventListener listener) {
      List<XentryEventListener> l = listeners.get(eventName);
      if (l == null) {
         // The first listener for a name gets a fresh list.
         l = new ArrayList<>(1);
      } else {
         // copy old list and add listener to copied list
         // maybe fired event is still using the list and removing has no
         // effect on the event
         List<XentryEventListener> newList = new ArrayList<>(l.size());
         newList.addAll(l);
         l = newList;
      }
      l.add(listener);
      listeners.put(eventName, l);
   }

   public synchronized void unregisterListener(String eventName, XentryEventListener listener) {
      List<XentryEventListener> l = listeners.get(eventName);
      if (l != null) {
         // copy old list and remove listener to copied list
         // maybe fired event is still using the list and removing has no
         // effect on the event
         List<XentryEventListener> newList = new ArrayList<>(l.size());
         newList.addAll(l);
         // Removes only the first equal entry, so a listener registered twice stays registered
         // once.
         newList.remove(listener);
         listeners.put(eventName, newList);
      }
   }

   public void fireEvent(XentryEvent e) {
      synchronized (queue) {
         queue.addLast(e);
         // Wakes the delivery thread if it is waiting on an empty queue.
         queue.notifyAll();
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Runnable#run()
    */
   @Override
   public void run() {
      while (true) {
         XentryEvent e = null;
         synchronized (queue) {
            while (queue.isEmpty()) {
               try {
                  // A loop, not a single if: a spurious wakeup leaves the queue empty and the
                  // thread waits again.
                  queue.wait();
               } catch (InterruptedException ex) {
                  // Interrupt is the only way out of the loop; events still queued are dropped.
                  return;
               }
            }
            e = queue.removeFirst();
         }
         List<XentryEventListener> l = null;
         synchronized (this) {
            // Only the reference to the list is read under the lock; listeners run outside it, so
            // they may register or unregister without deadlock.
            l = listeners.get(e.getName());
         }
         if (l != null) {
            // fire event
            Iterator<XentryEventListener> i = l.iterator();
            while (i.hasNext()) {
               XentryEventListener listener = i.next();
               try {
                  listener.handleEvent(e);
               } catch (RuntimeException ex) {
                  ApplicationLogger.getLogger(XentryEventHandler.class).error("XENTRY.IFMCORE.0119", //$NON-NLS-1$
                        "Error while handling event", ex); //$NON-NLS-1$
               }
            }
         }
      }
   }
}
