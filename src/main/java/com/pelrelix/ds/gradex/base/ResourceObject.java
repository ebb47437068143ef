package com.pelrelix.ds.gradex.base;

/**
 * A model object that stands for a resource outside the model (for example a database), shown as a
 * document of its own.
 */
public interface ResourceObject
{
	/** Whether the object shows no children in the model tree. */
	boolean isLeaf();

	/** Whether the object may be written to a model file. */
	boolean allowSerialization();
}
