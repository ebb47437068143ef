/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps observers and callbacks by type. */
public class Observable {
    private final Map<Class<?>, List<Observer<?>>> observers = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> callbacks = new ConcurrentHashMap<>();

    /**
     * Returns no Subscription here, unlike JxBrowser, so an observer cannot be removed.
     */
    public <E> void on(Class<E> type, Observer<E> observer) {
        observers.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(observer);
    }

    @SuppressWarnings("unchecked")
    public <E> void fire(Class<E> type, E event) {
        for (Observer<?> o : observers.getOrDefault(type, List.of())) {
            ((Observer<E>) o).on(event);
        }
    }

    public <C> void set(Class<C> type, C callback) {
        callbacks.put(type, callback);
    }

    public void remove(Class<?> type) {
        callbacks.remove(type);
    }

    public <C> C callback(Class<C> type) {
        return type.cast(callbacks.get(type));
    }
}
