package com.pelrelix.ds.gradex.service.help;

import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

/**
 * Help at run time: follows the context help of the presenter on top.
 */
public interface RuntimeHelp extends Help {
	ServiceSelector serviceSelector = new SimpleServiceSelector(RuntimeHelp.class);

	/**
	 * Called as the presenter on top changes, so the help shown follows its context help.
	 */
	void setCurrentHelpTopic(ContextHelp help);
}
