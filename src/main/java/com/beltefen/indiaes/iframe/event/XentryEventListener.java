package com.beltefen.indiaes.iframe.event;

import com.beltefen.indiaes.iframe.XentryEvent;

/**
 * A <code>XentryEventListener</code> is informed, if a <code>XentryEvent</code> is fired by the
 * Application.
 *
 * @see XentryEvent
 */
public interface XentryEventListener {

    /**
     * Informs the Listener, that an event occured.
     * 
     * @param event
     *            The <code>Event</code>.
     */
    void handleEvent(XentryEvent event);
}
