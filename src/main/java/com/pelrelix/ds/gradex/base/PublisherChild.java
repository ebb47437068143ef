package com.pelrelix.ds.gradex.base;

/**
 * Marks an atom that may be placed in a publisher (an exported part of a model).
 */
public interface PublisherChild {
}
