package com.pelrelix.ds.gradex.exception;

/**
 * Communication with a device or server failed.
 */
public class CommunicationException extends ApplicationException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so it is lost on serialization, and getExceptionData then falls back to the
	 * message.
	 */
	private final transient Object exceptionData;

	public CommunicationException()
	{
		this(null, null, null);
	}

	public CommunicationException(String message)
	{
		this(message, null, null);
	}

	public CommunicationException(Throwable cause)
	{
		// With only a cause, the message is the cause's toString.
		super(cause);
		exceptionData = null;
	}

	public CommunicationException(String message, Throwable cause)
	{
		this(message, cause, null);
	}

	/** With the data the device or server answered (an error response, a negative response code...). */
	public CommunicationException(String message, Throwable cause, Object exceptionData)
	{
		super(message, cause);
		this.exceptionData = exceptionData;
	}

	/** The data of the failed communication; the message where there is none. */
	public Object getExceptionData()
	{
		// Never null: with neither data nor a message it returns the text "null".
		return exceptionData != null ? exceptionData : String.valueOf(getMessage());
	}
}
