package com.pelrelix.ds.gradex.base.customizers;

/**
 * A viewer that may change the object it shows.
 */
public interface Editor extends Viewer {
}
