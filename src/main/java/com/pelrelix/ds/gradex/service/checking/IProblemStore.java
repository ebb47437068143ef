package com.pelrelix.ds.gradex.service.checking;

/**
 * Session service holding the problems found by checking the model.
 */
public interface IProblemStore {
	/** True when a child (at any depth) of the object has an error. */
	boolean hasChildError(Object modelObject);
}
