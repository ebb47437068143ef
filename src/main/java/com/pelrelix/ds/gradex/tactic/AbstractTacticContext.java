package com.pelrelix.ds.gradex.tactic;

/**
 * Base of tactic contexts.
 */
public abstract class AbstractTacticContext implements TacticContext {
}
