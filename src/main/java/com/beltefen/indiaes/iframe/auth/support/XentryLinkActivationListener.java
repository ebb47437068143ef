package com.beltefen.indiaes.iframe.auth.support;

import java.util.EventListener;

/**
 * Listener for XentryLinkActivation events.
 */
public interface XentryLinkActivationListener extends EventListener
{

	/**
	 * Notification of link activation. 
	 * 
	 * @param event The event
	 */
	public void onLinkClickedEvent(XentryLinkActivationEvent event);
}
