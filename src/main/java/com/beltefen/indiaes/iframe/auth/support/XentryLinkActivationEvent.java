package com.beltefen.indiaes.iframe.auth.support;

import com.beltefen.indiaes.service.interfaces.browser.BrowserService;

import java.util.EventObject;

/**
 * Event used by the XentryLinkActivationListener.
 */
public final class XentryLinkActivationEvent extends EventObject 
{

	private String location; 
	/**
	 * Starts true; listeners can only clear it through blockLinkActivation, and nothing sets it
	 * back.
	 */
	private boolean doit; 
	
	/**
	 * Constructor
	 * 
	 * @param browser The browser
	 * @param location The location
	 */
	public XentryLinkActivationEvent(BrowserService browser, String location)
	{
		// The browser becomes the event source, and EventObject rejects a null source with
		// IllegalArgumentException.
		super(browser);
		this.location = location;
		this.doit = true;
	}
	
	/**
	 * Getter for the location
	 * @return The location
	 */
	public String getLocation()
	{
		return this.location;
	}
	
	/**
	 * Check if the link activation is allowed
	 * 
	 * @return True, if the link activation is allowed
	 */
	public boolean isAllowed()
	{
		return this.doit;
	}
	
	/**
	 * Disable the link activation
	 */
	public void blockLinkActivation() 
	{
		// Blocking is one-way for this event instance.
		this.doit = false; 
	}

}
