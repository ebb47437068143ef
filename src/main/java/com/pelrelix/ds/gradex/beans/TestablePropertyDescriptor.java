package com.pelrelix.ds.gradex.beans;

/**
 * A property descriptor that the bean tests can drive: it fills a bean's property with a test
 * value and compares the property of two beans.
 */
public interface TestablePropertyDescriptor
{
	/**
	 * True when both beans hold equal values for this property.
	 */
	boolean checkEquals(Object bean1, Object bean2) throws Exception;

	void populate(Object original, int seed, int counter, int maxCounter) throws Exception;
}
