package com.pelrelix.ds.gradex.diagTree;

/**
 * A diagnosis tree: the root node, run like any node (see TacticNode).
 */
public class Tree extends TacticNode {
}
