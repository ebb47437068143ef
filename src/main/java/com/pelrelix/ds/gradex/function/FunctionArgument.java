package com.pelrelix.ds.gradex.function;

import java.io.Serializable;

/**
 * A declared argument of a function (e.g. a script tactic): its name, the class of the values it
 * takes and its kind (argument types 0 and 2 take a value given at the call, others a fixed one).
 */
public class FunctionArgument implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * FunctionArgument does not override equals or hashCode, so FunctionCall looks up values by
	 * this exact instance, not by an equal identifier.
	 */
	private final String identifier;
	private final Class<?> type;
	private final int argumentType;

	public FunctionArgument(String identifier, Class<?> type, int argumentType) {
		this.identifier = identifier;
		this.type = type;
		this.argumentType = argumentType;
	}

	/** The name the function knows the argument by. */
	public String getIdentifier() {
		return identifier;
	}

	/** The class of the values the argument takes; null for any. */
	public Class<?> getType() {
		return type;
	}

	public int getArgumentType() {
		return argumentType;
	}

	@Override
	public String toString() {
		// Only the identifier, so arguments of different types can print alike.
		return identifier;
	}
}
