package com.pelrelix.ds.gradex.tactic;

/**
 * A result that is just its type.
 */
public class SimpleTacticResult implements TacticResult
{
	private final TacticResultType type;

	public SimpleTacticResult(TacticResultType type)
	{
		this.type = type;
	}

	public TacticResultType getTacticResultType()
	{
		return type;
	}

	public String toString()
	{
		// With the pass type this prints TacticResult[Pass], a type's toString being its
		// identifier.
		return "TacticResult[" + type + "]";
	}
}
