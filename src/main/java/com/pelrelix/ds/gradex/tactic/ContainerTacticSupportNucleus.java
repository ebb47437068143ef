package com.pelrelix.ds.gradex.tactic;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;

/**
 * Persistent state of a ContainerTacticSupport: its contents, plus what the subclasses add.
 */
public class ContainerTacticSupportNucleus extends ContainerNucleus {
}
