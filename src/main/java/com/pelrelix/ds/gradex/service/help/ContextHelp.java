package com.pelrelix.ds.gradex.service.help;

import com.pelrelix.ds.gradex.tactic.TacticModel;

/**
 * A model that carries its own context help (a tactic that shows it).
 */
public interface ContextHelp {
	/**
	 * May return null; JavaHelpService then uses the model's toString as the topic key.
	 */
	TacticModel getContextHelpAsTacticModel();
}
