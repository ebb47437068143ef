package com.pelrelix.ds.gradex.runtimehelp;

/**
 * A help tactic that names the help topic to show.
 */
public interface TopicId {
	/**
	 * The help topic to show; HelpTopicTactic returns its stored topicId.
	 */
	String getTopicId();
}
