package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.tactic.ContainerTacticSupportNucleus;

/**
 * Persistent state of a MenuTreeTactic: its child tactics and grouping folders.
 */
public class MenuTreeTacticNucleus extends ContainerTacticSupportNucleus {
}
