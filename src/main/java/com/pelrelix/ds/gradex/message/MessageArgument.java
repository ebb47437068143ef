package com.pelrelix.ds.gradex.message;

import com.pelrelix.ds.gradex.value.StringValue;

/**
 * An object that may stand as an argument ({0}, {1}, ...) of a message.
 */
public interface MessageArgument extends StringValue
{
}
