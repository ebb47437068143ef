package com.pelrelix.ds.gradex.function;

import java.util.HashMap;
import java.util.Map;

/**
 * The argument values of one call of a function, by argument.
 */
public class FunctionCall {

	private final Map<FunctionArgument, Object> values = new HashMap<FunctionArgument, Object>();

	/** The value given for the argument; null if none is. */
	public Object getArgumentValue(FunctionArgument argument) {
		// Returns null both when no value was set and when null was set.
		return values.get(argument);
	}

	public void setArgumentValue(FunctionArgument argument, Object value) {
		values.put(argument, value);
	}
}
