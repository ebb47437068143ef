package com.pelrelix.ds.gradex.beans;

import java.util.Collection;

/**
 * A bean whose set of properties depends on the value of some of them (the leading ones).
 */
public interface DynamicNrOfPropertiesBean {
	/**
	 * Ids of the properties whose value changes the set of properties the bean has.
	 */
	Collection<String> getLeadingPropertyIds();
}
