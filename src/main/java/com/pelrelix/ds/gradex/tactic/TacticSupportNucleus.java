package com.pelrelix.ds.gradex.tactic;

import com.pelrelix.ds.gradex.atom.Nucleus;

/**
 * Persistent state of a TacticSupport; the subclasses add their own properties.
 */
public class TacticSupportNucleus extends Nucleus {
}
