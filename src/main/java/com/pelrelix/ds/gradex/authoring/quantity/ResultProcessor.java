package com.pelrelix.ds.gradex.authoring.quantity;

/**
 * Marks an atom that processes the quantity its parent observes into a result of its own.
 */
public interface ResultProcessor {
}
