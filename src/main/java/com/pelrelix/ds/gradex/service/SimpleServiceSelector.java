package com.pelrelix.ds.gradex.service;

/**
 * Selects the service that implements the given interface or class.
 */
public class SimpleServiceSelector implements ServiceSelector
{
	private final Class<?> serviceClass;

	public SimpleServiceSelector(Class<?> serviceClass)
	{
		this.serviceClass = serviceClass;
	}

	public Class<?> getServiceClass()
	{
		return serviceClass;
	}

	public boolean accepts(Object service)
	{
		// Subclasses and implementations of serviceClass are accepted as well.
		return serviceClass.isInstance(service);
	}

	public boolean equals(Object o)
	{
		// Any SimpleServiceSelector subclass with the same class is equal, so a descriptor and a
		// selector hash and compare alike.
		return o instanceof SimpleServiceSelector && ((SimpleServiceSelector) o).serviceClass == serviceClass;
	}

	public int hashCode()
	{
		return serviceClass.hashCode();
	}

	public String toString()
	{
		return "ServiceSelector[" + serviceClass.getName() + "]";
	}
}
