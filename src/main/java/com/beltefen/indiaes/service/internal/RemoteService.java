/*
 * Supplies the base class's invoke with a remote target: the constructor looks up a locator method
 * taking a URL, and each getImplementorInstance call creates a new locator and calls that method
 * with the stored URL.
 */
package com.beltefen.indiaes.service.internal;

import java.lang.reflect.Method;
import java.net.URL;

import org.xml.sax.Attributes;

public final class RemoteService extends AbstractRegisteredService {

	private static final Class[] LOCATOR_TYPE = new Class[] { URL.class };
	
	private final Class serviceLocatorClass;
	
	private final URL url;
	
	private Method method;
	
	private volatile boolean initialized = false;
	
	public RemoteService(Class serviceLocatorClass, String nameOfSOAPService,
	        URL url, Attributes attributes) throws NoSuchMethodException {
		super(attributes);
		this.serviceLocatorClass = serviceLocatorClass;
		// For name "Foo" this needs getFoo(URL); if the locator lacks it, construction throws
		// NoSuchMethodException.
		this.method = serviceLocatorClass.getMethod("get" + nameOfSOAPService, LOCATOR_TYPE);
		this.url = url;
	}

	/**
	 * @see com.beltefen.indiaes.service.internal.AbstractRegisteredService#getImplementorInstance()
	 */
	public synchronized Object getImplementorInstance() throws Throwable {
		// Set before the call, so it stays true even if the locator call fails.
		initialized = true;
		return method.invoke(serviceLocatorClass.newInstance(), url);
	}
	
	/**
	 * @see com.beltefen.indiaes.service.internal.AbstractRegisteredService#isInitialized()
	 */
	public boolean isInitialized() {
		return initialized;
	}
}
