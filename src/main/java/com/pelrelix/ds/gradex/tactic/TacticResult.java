package com.pelrelix.ds.gradex.tactic;

/**
 * The outcome of a tactic, of a result type (pass, fail, default, ...).
 */
public interface TacticResult
{
	/**
	 * Compared by identity with shared instances such as PassResultType.passResultType.
	 */
	TacticResultType getTacticResultType();
}
