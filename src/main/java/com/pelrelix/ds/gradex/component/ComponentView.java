package com.pelrelix.ds.gradex.component;

/**
 * A view of a component, of one information type.
 */
public interface ComponentView {
	InformationType getInformationType();
}
