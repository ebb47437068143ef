package com.pelrelix.ds.gradex.component;

/**
 * Marks an atom that may be placed in a component (a screen's structure).
 */
public interface ComponentChild
{
}
