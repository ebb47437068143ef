package com.pelrelix.ds.gradex.statusbar;

import com.pelrelix.ds.gradex.atom.Nucleus;

/**
 * Persistent state of a StatusBar item.
 */
public class StatusBarNucleus extends Nucleus {
}
