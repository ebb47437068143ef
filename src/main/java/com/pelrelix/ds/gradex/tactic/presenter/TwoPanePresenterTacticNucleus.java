package com.pelrelix.ds.gradex.tactic.presenter;

import com.pelrelix.ds.gradex.tactic.ContainerTacticSupportNucleus;

/**
 * Persistent state of a TwoPanePresenterTactic: the left presenter tactic and the right contents.
 */
public class TwoPanePresenterTacticNucleus extends ContainerTacticSupportNucleus {
}
