package com.pelrelix.ds.gradex.component;

/**
 * The kind of information a view shows.
 */
public interface InformationType {
}
