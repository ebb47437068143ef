package com.pelrelix.ds.gradex.diagTree;

import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;

/**
 * A diagnosis tree: the root node, run like any node (see TacticNode). A failure to start it goes to
 * the listener, as failures of its nodes do.
 */
public class Tree extends TacticNode {

	/**
	 * Declares no checked exception; a failure to start is reported as tacticException, so callers
	 * need no try block.
	 */
	public void execute(final TacticContext context, final TacticListener listener) {
		try {
			super.execute(context, listener);
		} catch (Exception e) {
			listener.tacticException(new ExceptionEvent(this, e));
		}
	}
}
