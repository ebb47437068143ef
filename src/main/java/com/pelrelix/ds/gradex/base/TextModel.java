package com.pelrelix.ds.gradex.base;

/**
 * A model that is plain text.
 */
public interface TextModel {
	/**
	 * The whole content of the model as text.
	 */
	String getText();
}
