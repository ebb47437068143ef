package com.pelrelix.ds.gradex.dataCollection;

import com.pelrelix.ds.gradex.component.Component;
import com.pelrelix.ds.gradex.message.MessageModel;

/**
 * A function (symptom) in a log record: its name, identifier and URL.
 */
public class SymptomLogElement
{
	private final MessageModel name;
	private final String identifier;
	private final String url;

	public SymptomLogElement(MessageModel name, String identifier, String url)
	{
		this.name = name;
		this.identifier = identifier;
		this.url = url;
	}

	/** The identifier of the function for logs. */
	public static String getSymptomId(Component function)
	{
		// A missing function yields a null id rather than an exception.
		return function == null ? null : function.getIdentifier();
	}

	public String getIdentifier()
	{
		return identifier;
	}

	public String getUrl()
	{
		return url;
	}

	public String toString()
	{
		// Same layout as DisturbedFunctionLogElement without the reasons, e.g. "Name [id] url".
		return (name == null ? "" : name.getLocalisedString()) + " [" + identifier + "] " + url;
	}
}
