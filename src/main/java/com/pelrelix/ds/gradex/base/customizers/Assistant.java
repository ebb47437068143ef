package com.pelrelix.ds.gradex.base.customizers;

/**
 * An editor that leads the user step by step through setting up an object.
 */
public interface Assistant extends Editor {
}
