package com.pelrelix.ds.gradex.stateMachine;

import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;

/**
 * The way into a state: the tactic (for example a dialog asking to switch the ignition on) that is
 * run when the state is not current.
 */
public class TransitionPath
{
	private final TacticModel tactic;

	public TransitionPath(TacticModel tactic)
	{
		this.tactic = tactic;
	}

	public void execute(TacticContext context, TacticListener listener) throws Exception
	{
		// Runs the tactic whether or not the state is current, and exceptions from the tactic
		// propagate. Checking the state is up to the caller.
		tactic.execute(context, listener);
	}
}
