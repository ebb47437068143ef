package com.pelrelix.ds.gradex.diagTree;

import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.exception.StepbackException;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.runtimehelp.TopicId;
import com.pelrelix.ds.gradex.tactic.ContainerTacticSupport;
import com.pelrelix.ds.gradex.tactic.DefaultResultType;
import com.pelrelix.ds.gradex.tactic.ExceptionHandler;
import com.pelrelix.ds.gradex.tactic.Executable;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * A node of a diagnosis tree: it runs its tactic (its first enabled child tactic that is no node, else
 * its first enabled child the engine runs, e.g. a symptom to ask) and then goes on with the child node
 * whose identifier is the identifier of the result's type (e.g. "pass", "fail"), else with its node for
 * the default result; where there is neither, the result is the node's result. A node without a tactic
 * ends with the default result. A step back to the node's tactic shows it again (handleException).
 */
public class TacticNode extends ContainerTacticSupport implements PresenterModel, ExceptionHandler {

	/** The tactic the node runs (not its help tactic); null if it has none. */
	public TacticModel getTactic() {
		for (TacticModel t : getEnabledContents(TacticModel.class)) {
			// Child nodes are branches and TopicId is help, so neither of them counts as the
			// tactic.
			if (!(t instanceof TacticNode) && !(t instanceof TopicId)) {
				return t;
			}
		}
		return null;
	}

	/** The results of the node's tactic. */
	public TacticResult[] getResults() {
		TacticModel t = getTactic();
		// A node without a tactic answers the container's own results.
		return t != null ? t.getResults() : super.getResults();
	}

	/** The child node that follows the result; null if none does. */
	public TacticNode getNextNode(TacticResult result) {
		// With no result or no result type there is nothing to match, so the node ends there.
		if (result == null || result.getTacticResultType() == null) {
			return null;
		}
		String id = result.getTacticResultType().getIdentifier();
		for (TacticNode node : getEnabledContents(TacticNode.class)) {
			// A type without an identifier never matches a child, so it falls through to the
			// default.
			if (id != null && id.equals(node.getIdentifier())) {
				return node;
			}
		}
		// Tries once more with defaultResult. Once the type is the default type, the search ends
		// with null instead of recursing again.
		return result.getTacticResultType() != DefaultResultType.defaultResultType ? getNextNode(defaultResult) : null;
	}

	public void execute(final TacticContext context, final TacticListener listener) throws Exception {
		final Executable tactic = getTactic() != null ? getTactic()
				: getEnabledContents(Executable.class).stream().filter(e -> !(e instanceof TacticModel)).findFirst().orElse(null);
		if (tactic == null) {
			// Ends at once with the default result; no child node is tried.
			listener.tacticComplete(defaultResult);
			return;
		}
		tactic.execute(context, new TacticListener() {
			public void tacticComplete(final TacticResult result) {
				TacticNode next = getNextNode(result);
				if (next == null) {
					listener.tacticComplete(result);
					return;
				}
				try {
					next.execute(context, new TacticListener() {
						public void tacticComplete(TacticResult nextResult) {
							listener.tacticComplete(nextResult);
						}

						public void tacticException(ExceptionEvent event) {
							// The next node's exceptions come back here with this node's result,
							// so a step back without a target from a later screen runs this node
							// again.
							exception(context, listener, result, event);
						}
					});
				} catch (Exception e) {
					// A failure while starting the next node goes straight to the listener and
					// bypasses this node's handler.
					listener.tacticException(new ExceptionEvent(TacticNode.this, e));
				}
			}

			public void tacticException(ExceptionEvent event) {
				try {
					// the tactic (e.g. a full-screen tactic) handles it first, in its own run
					if (tactic instanceof ExceptionHandler && ((ExceptionHandler) tactic).handleException(context, this, null, event)) {
						return;
					}
				} catch (Exception e) {
					// An exception thrown by the handler replaces the original event.
					event = new ExceptionEvent(TacticNode.this, e);
				}
				exception(context, listener, null, event);
			}
		});
	}

	private void exception(TacticContext context, TacticListener listener, TacticResult result, ExceptionEvent event) {
		try {
			if (handleException(context, listener, result, event)) {
				return;
			}
		} catch (Exception e) {
			event = new ExceptionEvent(this, e);
		}
		listener.tacticException(event);
	}

	/**
	 * A step back aimed at the node's tactic, or one without a target from a screen after it (result is the
	 * tactic's result then, null for the tactic's own exceptions), runs the node again in the same context: the
	 * earlier screen is shown again and the diagnosis goes on from there.
	 */
	public boolean handleException(TacticContext context, TacticListener listener, TacticResult result, ExceptionEvent event) throws Exception {
		TacticModel tactic = getTactic();
		if (!(event.getException() instanceof StepbackException) || tactic == null || context == null) {
			return false;
		}
		PresenterModel to = ((StepbackException) event.getException()).getStepbackTo();
		// A step back without a target counts only when it came from after the tactic, that is,
		// when result is non-null.
		if (to == null ? result == null : !to.equals(tactic)) {
			return false;
		}
		ApplicationLogger.getLogger(getClass()).trace("TacticNode>handleException> StepBack to " + to);
		if (tactic instanceof PresenterModel && context.getPresentation() != null) {
			// Drops the step-backs from the tactic onward before it is shown again.
			context.getPresentation().removeStepbacksIncluding((PresenterModel) tactic);
		}
		execute(context, listener);
		return true;
	}
}
