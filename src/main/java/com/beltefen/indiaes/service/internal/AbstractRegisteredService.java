package com.beltefen.indiaes.service.internal;

import com.pelrelix.ds.util.ApplicationLogger;

import java.lang.reflect.Method;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public abstract class AbstractRegisteredService {

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(AbstractRegisteredService.class);
	
	/**
	 * Invokes the method on the particular implementor object. The implementor
	 * object is obtained via the getImplementorInstance() method.
	 * <p><i>NOTE: Calls to stop, logout and onExit on a service that has not been
	 * initialized are skipped with a trace log entry and return null.</i></p>
	 * 
	 * @param method
	 *            the method to invoke
	 * @param args
	 *            method parameters
	 * @return object return value of the method if any or null
	 * @throws Throwable
	 * 
	 * @see #getImplementorInstance
	 * @see #isInitialized
	 */
    public Object invoke(Method method, Object[] args) throws Throwable {
    	String name = method.getName();
    	
    	// Only these three shutdown calls are short-circuited; every other call goes through and
    	// may create the implementor on first use.
    	if ("stop".equals(name) || "logout".equals(name) || "onExit".equals(name)) {
    		if (!isInitialized()) {
    			LOGGER.trace("Service not stopped because it was not initialized.");
    			return null;
    		}
    		LOGGER.trace("Service stopped.");
    	}
    			
        // The target is looked up by name and parameter types on the implementor's runtime class,
        // so it must expose a public method with the same signature.
        Class[] parameterTypes = method.getParameterTypes();

        Object implementor = getImplementorInstance();
        
        Method targetMethod = implementor.getClass().getMethod(name, parameterTypes);

        Object result = null;

        // Failures inside the target arrive wrapped in an InvocationTargetException; the handler
        // unwraps them.
        result = targetMethod.invoke(implementor, args);
        
        return result;
    }
	
	/**
	 * This method has to return the implementing object instance. For
	 * the local and the remote implementing objects, this method has different
	 * implementation.
	 * 
	 * @return implementing object, the real implementor
	 * @throws Throwable
	 */
	public abstract Object getImplementorInstance() throws Throwable;
	
	/**
	 * Returns true if this service has been initialized properly. 
	 * During services initialization, the initialized flag is set.
	 * 
	 * @return true if the service has been initialized and ready to use
	 */
	public abstract boolean isInitialized();
	
	/**
	 * May be null when the service was registered without attributes.
	 */
	private final Attributes attributes;
	
	/**
	 * Constructs a AbstractRegisteredService implementor with the given attributes.
	 * 
	 * @param attributes service attributes
	 */
	public AbstractRegisteredService(Attributes attributes) {
		// A copy is taken so later changes to the caller's attributes do not reach this service;
		// null stays null.
		this.attributes = attributes == null ? null : new AttributesImpl(attributes);
	}
	
    protected Attributes getAttributes() {
		return attributes;
	}
}
