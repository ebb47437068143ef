package com.pelrelix.ds.gradex.runtimehelp;

import com.pelrelix.ds.gradex.service.help.Help;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticSupport;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * A help tactic naming a topic of the runtime help set. As a child of a tactic it is that tactic's context help
 * (getContextHelpAsTacticModel): F1 on the tactic's screen shows the topic. Run, it shows the topic.
 */
public class HelpTopicTactic extends TacticSupport implements TopicId {

	private String topicId;

	public String getXmlTag() {
		return "HELP-TOPIC-TACTIC";
	}

	public String getTopicId() {
		return topicId;
	}

	public void execute(TacticContext context, TacticListener listener) {
		Help help = context.getSession().getService(Help.class);
		// Without a Help service in the session nothing is shown, but the tactic still completes
		// with defaultResult.
		if (help != null) {
			help.showTopic(topicId);
		}
		listener.tacticComplete(defaultResult);
	}

	/**
	 * Superclass data is written first, then topicId; readObject must read them in this same
	 * order.
	 */
	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		out.writeString(topicId);
	}

	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		topicId = in.readString();
	}
}
