package com.pelrelix.ds.gradex.cost;

/**
 * The cost of running a tactic (time and effort), as a tactic reports it to the engine.
 */
public interface Cost {
}
