package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.ContainerAtom;

/**
 * A folder that groups the items of a menu tree (or a screen) under a name.
 */
public class GroupingFolder extends ContainerAtom {
}
