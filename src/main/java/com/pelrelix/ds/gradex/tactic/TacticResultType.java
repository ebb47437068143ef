package com.pelrelix.ds.gradex.tactic;

import com.pelrelix.ds.gradex.message.MessageModel;

/**
 * The kind of a tactic result (default, yes, pass, a hardware type, ...). Each kind is one shared
 * instance, so kinds are compared by identity.
 */
public interface TacticResultType {

	/** The fixed identifier of this kind. */
	String getIdentifier();

	/** The name shown to the user. */
	MessageModel getName();

	/** The value a script sees for a result of this kind. */
	Object getScriptValue();
}
