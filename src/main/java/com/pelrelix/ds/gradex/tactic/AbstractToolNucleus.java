package com.pelrelix.ds.gradex.tactic;

/**
 * Persistent state of an AbstractTool.
 */
public class AbstractToolNucleus extends TacticSupportNucleus {
}
