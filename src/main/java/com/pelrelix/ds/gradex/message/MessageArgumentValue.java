package com.pelrelix.ds.gradex.message;

/**
 * A value that gives its own text when it stands as a message argument.
 */
public interface MessageArgumentValue
{
	/** The argument as plain text. */
	String getMessageArgumentString();

	/** The argument as HTML. */
	String getMessageArgumentHtml();
}
