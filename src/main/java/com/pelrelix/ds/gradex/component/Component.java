package com.pelrelix.ds.gradex.component;

import com.pelrelix.ds.gradex.atom.ContainerAtom;

/**
 * A part of the diagnosis structure (a function, a system, an ECU) that the navigation can move to;
 * its contents are the tools and tactics that diagnose it.
 */
public class Component extends ContainerAtom {
}
