package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.gradex.base.Base;

/**
 * An operation on an atom (loading, cloning, changing the structure) failed.
 */
public class AtomException extends Exception
{
	private static final long serialVersionUID = 1L;

	public AtomException(String message)
	{
		super(message);
	}

	public AtomException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public AtomException(Throwable cause)
	{
		super(cause);
	}

	/** "class 'path'" of a model object, for messages. */
	public static String getAtomInfoString(Object object)
	{
		if (object == null)
		{
			return "null";
		}
		// The result is the full class name, a space, and then the design path in single quotes.
		return object.getClass().getName() + " '" + Base.getDesignPath(object) + "'";
	}
}
