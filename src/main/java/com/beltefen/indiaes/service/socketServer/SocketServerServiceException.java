package com.beltefen.indiaes.service.socketServer;

import com.beltefen.indiaes.service.interfaces.XentryServiceException;

/**
 * Exception used by all classes of SocketServerService. Exception lets user
 * track back the source of error
 */

public class SocketServerServiceException extends
		XentryServiceException {

	// ************** error code definitions **************//
	/**
	 * Error code: socket service start problem.
	 */
	public static final String SOKSERV0001 = "XEN.SOKSERV.0001";

	/**
	 * Exception id: socket service is already starting.
	 */
	public static final String SOKSERV0001X = "XEN.SOKSERV.0001X";

	/**
	 * Exception instantiation
	 * 
	 * @param id
	 *            - error id
	 * @param shortMessage
	 *            - error in short message
	 * @param param
	 *            - none or one parameter taking part in exception discovery
	 *            procedure such as variable name or custom message
	 * @param cause
	 *            - Throwable thrown originally
	 */
	public SocketServerServiceException(String id, String shortMessage,
			Object param, Throwable cause) {
		// All constructors pass straight through to XentryServiceException.
		super(id, shortMessage, param, cause);
	}

	public SocketServerServiceException(String id, String shortMessage,
			Object param) {
		super(id, shortMessage, param);
	}

	public SocketServerServiceException(String id, String shortMessage,
			Object[] params, Throwable cause) {
		super(id, shortMessage, params, cause);
	}

	public SocketServerServiceException(String id, String shortMessage,
			Object[] params) {
		super(id, shortMessage, params);
	}

	public SocketServerServiceException(String id, String shortMessage,
			Throwable cause) {
		super(id, shortMessage, cause);
	}

	public SocketServerServiceException(String id, String shortMessage) {
		super(id, shortMessage);
	}

}
