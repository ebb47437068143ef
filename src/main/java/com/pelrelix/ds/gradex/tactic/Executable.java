package com.pelrelix.ds.gradex.tactic;

/**
 * Something the tactic engine runs: it reports its end to the listener, with a result
 * (tacticComplete) or an exception (tacticException).
 */
public interface Executable
{
	/**
	 * A thrown exception is apart from tacticException; callers handle both.
	 */
	void execute(TacticContext context, TacticListener listener) throws Exception;
}
