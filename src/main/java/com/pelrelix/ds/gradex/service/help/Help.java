package com.pelrelix.ds.gradex.service.help;

import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

import java.awt.Component;
import java.awt.Window;

/**
 * Session help service: shows topics and attaches help to components.
 */
public interface Help {
	ServiceSelector serviceSelector = new SimpleServiceSelector(Help.class);

	/**
	 * Shows the topic in the help window.
	 */
	void showTopic(Object topic);

	void showTopic(Object topic, Window window);

	/**
	 * Opens the topic in an external HTML browser instead of the help window.
	 */
	void showTopicInBrowser(Object topic);

	void enableHelpKey(Component component, Object topic);

	void enableHelp(Component component, Object topic);

	/**
	 * Pressing the button then shows the topic.
	 */
	void enableHelpOnButton(Component component, Object topic);

	boolean isTopicInToc(Object topicId);
}
