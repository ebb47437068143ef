package com.pelrelix.ds.gradex.exception;

/**
 * Marks a presenter model as a node that stepback points are tied to.
 */
public interface StepbackNode {
}
