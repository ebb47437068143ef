package com.pelrelix.ds.gradex.component;

import com.pelrelix.ds.gradex.message.MessageModel;

/**
 * An element of information (a view) that can be navigated to.
 */
public interface InformationElement extends ComponentView {

	MessageModel getName();

	MessageModel getDescription();
}
