package com.pelrelix.ds.gradex.service.help;

import java.awt.Component;
import java.awt.Window;

/**
 * Session help service: shows topics and attaches help to components.
 */
public interface Help {

	void showTopic(Object topic);

	void showTopic(Object topic, Window window);

	void showTopicInBrowser(Object topic);

	void enableHelpKey(Component component, Object topic);

	void enableHelp(Component component, Object topic);

	void enableHelpOnButton(Component component, Object topic);

	boolean isTopicInToc(Object topicId);
}
