package com.pelrelix.ds.gradex.diagTree;

import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.tactic.ContainerTacticSupport;
import com.pelrelix.ds.gradex.tactic.DefaultResultType;
import com.pelrelix.ds.gradex.tactic.Executable;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;

/**
 * A node of a diagnosis tree: it runs its tactic (its first enabled child tactic that is no node, else
 * its first enabled child the engine runs, e.g. a symptom to ask) and then goes on with the child node
 * whose identifier is the identifier of the result's type (e.g. "pass", "fail"), else with its node for
 * the default result; where there is neither, the result is the node's result. A node without a tactic
 * ends with the default result.
 */
public class TacticNode extends ContainerTacticSupport implements PresenterModel {

	/** The tactic the node runs; null if it has none. */
	public TacticModel getTactic() {
		for (TacticModel t : getEnabledContents(TacticModel.class)) {
			if (!(t instanceof TacticNode)) {
				return t;
			}
		}
		return null;
	}

	/** The results of the node's tactic. */
	public TacticResult[] getResults() {
		TacticModel t = getTactic();
		return t != null ? t.getResults() : super.getResults();
	}

	/** The child node that follows the result; null if none does. */
	public TacticNode getNextNode(TacticResult result) {
		if (result == null || result.getTacticResultType() == null) {
			return null;
		}
		String id = result.getTacticResultType().getIdentifier();
		for (TacticNode node : getEnabledContents(TacticNode.class)) {
			if (id != null && id.equals(node.getIdentifier())) {
				return node;
			}
		}
		return result.getTacticResultType() != DefaultResultType.defaultResultType ? getNextNode(defaultResult) : null;
	}

	public void execute(final TacticContext context, final TacticListener listener) throws Exception {
		Executable tactic = getTactic();
		if (tactic == null) {
			tactic = getEnabledContents(Executable.class).stream().filter(e -> !(e instanceof TacticModel)).findFirst().orElse(null);
		}
		if (tactic == null) {
			listener.tacticComplete(defaultResult);
			return;
		}
		tactic.execute(context, new TacticListener() {
			public void tacticComplete(TacticResult result) {
				TacticNode next = getNextNode(result);
				if (next == null) {
					listener.tacticComplete(result);
					return;
				}
				try {
					next.execute(context, listener);
				} catch (Exception e) {
					listener.tacticException(new ExceptionEvent(TacticNode.this, e));
				}
			}

			public void tacticException(ExceptionEvent event) {
				listener.tacticException(event);
			}
		});
	}
}
