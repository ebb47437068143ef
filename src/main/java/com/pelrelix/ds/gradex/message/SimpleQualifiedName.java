package com.pelrelix.ds.gradex.message;

/**
 * A name that qualifies a message; the message is the name's text.
 */
public class SimpleQualifiedName
{
	private final MessageModel message;

	public SimpleQualifiedName(MessageModel message)
	{
		// May be null; TextExpressionSupport then writes the unknown text.
		this.message = message;
	}

	public MessageModel getMessage()
	{
		return message;
	}
}
