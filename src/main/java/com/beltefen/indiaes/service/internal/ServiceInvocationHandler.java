package com.beltefen.indiaes.service.internal;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ServiceInvocationHandler implements InvocationHandler {

	private final AbstractRegisteredService service;
	
	public ServiceInvocationHandler(AbstractRegisteredService services) {
		this.service = services;
	}
	
	/**
	 * This will be called in case of method invocation on the service interface.
	 * Delegates to the service's invoke() and unwraps the thrown exception:
	 * an InvocationTargetException is replaced by its cause, any other
	 * exception by its innermost cause.
	 * 
	 * @see com.beltefen.indiaes.service.internal.AbstractRegisteredService#invoke(Method,
	 *      Object[])
	 * @see java.lang.reflect.InvocationHandler#invoke(Object, Method, Object[])
	 * 
	 * @throws Throwable
	 */
	public Object invoke(Object proxy, Method method, Object[] args)
	        throws Throwable {
		try {
			return service.invoke(method, args);
		} catch (Throwable e) {
			Throwable root = e;
			
			// unwrap
			if (!(root instanceof InvocationTargetException)) {
				while (root.getCause() != null) {
					root = root.getCause();
				}				
			} else root = root.getCause();
			throw root;
		}

	}
	
	/**
	 * Returns the service.
	 * 
	 * @return the service
	 */
	public AbstractRegisteredService getService() {
		return service;
	}
}
