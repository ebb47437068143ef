package com.pelrelix.ds.gradex.component;

/**
 * An element of information (a view) that can be navigated to.
 */
public interface InformationElement extends ComponentView {
}
