package com.pelrelix.ds.gradex.component;

/**
 * A component of the structure that navigation moves through.
 */
public interface ComponentModel {
}
