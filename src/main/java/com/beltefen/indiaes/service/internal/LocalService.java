package com.beltefen.indiaes.service.internal;

import com.beltefen.indiaes.service.interfaces.XentryService;
import com.pelrelix.ds.util.ApplicationLogger;

import java.lang.reflect.InvocationTargetException;

import org.xml.sax.Attributes;

public final class LocalService extends AbstractRegisteredService {

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(LocalService.class);
	
	/**
	 * The class must have a public no-arg constructor and implement XentryService, or the first
	 * lookup fails.
	 */
	private final Class implementor;
	
	private volatile boolean initialized = false;
	
	private XentryService instance;
	
	public LocalService(Class implementor, Attributes attributes) {
		super(attributes);
		this.implementor = implementor;
	}
	
	/**
	 * Returns the service instance, creating and initializing it on first use.
	 * 
	 * @return the initialized local service instance.
	 * @throws Throwable if instantiation fails; initialization failures are
	 *             wrapped into an InvocationTargetException
	 * 
	 * @see com.beltefen.indiaes.service.internal.AbstractRegisteredService#getImplementorInstance()
	 */
	public synchronized Object getImplementorInstance() throws Throwable {
		// The instance is kept even when initialize throws, so a later call returns it without
		// retrying initialization and isInitialized stays false.
		if (instance == null) {
			if (LOGGER.isDebugEnabled())
				LOGGER.debug("IMPL " + implementor + ", cl: "
						+ implementor.getClassLoader());
			instance = (XentryService) implementor.newInstance();			
			
			try {
				instance.initialize(getAttributes());
				// Set only after initialize returns normally; invoke uses this to skip stop,
				// logout and onExit.
				initialized = true;
			} catch (Exception e) {
				// Wrapping makes the handler rethrow the original initialization exception to the
				// caller.
				throw new InvocationTargetException(e);
			} finally {
				if (LOGGER.isDebugEnabled())
					LOGGER.debug("Initialization " + implementor + " finished.");
			}
		}
		
        return instance;
	}
	
	/**
	 * @see com.beltefen.indiaes.service.internal.AbstractRegisteredService#isInitialized()
	 */
	public boolean isInitialized() {
		return initialized;
	}

}
