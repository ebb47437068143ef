package com.pelrelix.ds.gradex.tactic;

import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.SimpleMessage;

/**
 * Base of the result types that a tactic completes with, named by an identifier and by the value a
 * script sees.
 */
public abstract class AbstractTacticResultType implements TacticResultType {

    private final String identifier;
    private final Object scriptValue;

    /**
     * Subclasses keep one shared instance each; the identifier is also the shown name and
     * toString.
     */
    protected AbstractTacticResultType(String identifier, Object scriptValue) {
        this.identifier = identifier;
        this.scriptValue = scriptValue;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Object getScriptValue() {
        return scriptValue;
    }

    /**
     * A new message on each call, with the identifier as its text.
     */
    public MessageModel getName() {
        return new SimpleMessage(identifier);
    }

    public String toString() {
        return identifier;
    }
}
