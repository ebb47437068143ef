package com.beltefen.indiaes.service.socketServer;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.service.interfaces.consumer.XentryConsumerException;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * <b>Socket Server Service - Server-side: Single connection from a Client.</b><br>
 * 
 */

public class SocketServerServiceClientConnection extends Thread {

	private static final ApplicationLogger LOGGER = ApplicationLogger
			.getLogger(SocketServerServiceClientConnection.class);


	/* Data members */
	private Socket clientConnectionSocket;
	private int connectionId;
	private final String applicationName;
	
	/** A connection has this TIMEOUT on the attached port awaiting data. */
	private static final int READ_SOCKET_TIMEOUT = 100;
	
	/**
	 * Constructor. Invoked by the Socket-Server class at arrival of a new
	 * connection request on the attached port.
	 * 
	 * @see #run()
	 * @param connectionId
	 *            Id (number) of this connection.
	 * @param socket
	 *            The socket instance of this connection.
	 * @param applicationName APPNAME, comes from Global Settings. see system.kernel.appname
	 */
	public SocketServerServiceClientConnection(int connectionId, Socket socket, String applicationName) {
		this.connectionId = connectionId;
		this.clientConnectionSocket = socket;
		this.applicationName = applicationName;
		/* Set the socket's timeout. */
		try {
			// With a 100 ms read timeout, the read loop stops once the client pauses that long
			// without closing its output.
			this.clientConnectionSocket.setSoTimeout(READ_SOCKET_TIMEOUT);
		} catch (SocketException e) {
			LOGGER.error("XENTRY.IFMCORE.0120",
					"Setting socket SO_TIMEOUT failed!", e);
		}
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		try {
			LOGGER.debug("Connection ("+connectionId+") from "+clientConnectionSocket.getRemoteSocketAddress()+" to "+clientConnectionSocket.getLocalSocketAddress());
			handleRequestInternally();
		} catch (IOException e) {
			LOGGER.error("XENTRY.IFMCORE.0056",
					"SocketServerServiceClientConnection thread failed!", e);
		} finally {
			// Close socket
			try {
				// Closed in every case, including self-termination and empty requests.
				clientConnectionSocket.close();
			} catch (IOException e) {
				LOGGER.error("XENTRY.IFMCORE.0057",
						"Socket close failed!", e);
			}
		}
	}

	// ----- ADMINISTRATION -----

	/**
	 * Internal (class-WIDE) handling of a request/response communication on
	 * socket level. Including read-out of the socket data and <br>
	 * translation into String.
	 * 
	 * @throws IOException
	 *             Wrapped passing of any IOException from the socket stuff.
	 */
	private void handleRequestInternally() throws IOException {

		BufferedReader in = null;
		PrintWriter out = null;

		try {
			in = new BufferedReader(new InputStreamReader(clientConnectionSocket
					.getInputStream()));
			out = new PrintWriter(clientConnectionSocket.getOutputStream(), true);
			String requestInternal = null;
			// Null means the client closed without sending a line; nothing is answered.
			requestInternal = in.readLine();
			if (requestInternal == null) {
				/** No input; Whatever this is; End handling. */
				return;
			}
			LOGGER.debug("handleRequestInternally(): "
					+ requestInternal);
			/** Special message: Self-termination. */
			if (requestInternal
					.equalsIgnoreCase(SocketServerServiceConstants.REQUEST_KEY_SELF_TERMINATION)) {
				// This connection exists only to wake the listener from accept(); no response is
				// sent.
				return;
			}
			StringBuffer request = new StringBuffer(requestInternal);
			try {
				// Loop: Read all socket data.
				while (!clientConnectionSocket.isInputShutdown()) {
					String nextData = in.readLine();
					if (nextData == null) {
						break;
					}
					// Line breaks are restored as "\n", whatever the client sent.
					request.append("\n").append(nextData);
				}
			} catch (SocketTimeoutException e) {
				LOGGER.warn(
						"XENTRY.IFMCORE.0121",
						"Socket reading timeout!");
			}

			// Formulate the response upon the request read from the socket.
			StringBuffer response = handleRequestExternally(request);

			// Send the response data through the socket.
			out.println(response.toString());
			out.flush();
			// Half-closing tells the client the response is complete while the socket stays open
			// until close.
			clientConnectionSocket.shutdownOutput();
		} catch (IOException e) {
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Answers PING and WHO requests directly and passes any other request to
	 * the IntegrationFrameManager, forming a String response from the result.
	 * 
	 * @param request
	 *            The complete meta data read from the socket.
	 * @return Response From Socket Server to the Client through the socket
	 */
	private StringBuffer handleRequestExternally(StringBuffer request) {
		StringBuffer response = null;
		// Cannot be empty once a first line was read, but an empty first line gives length 0 here.
		if ((request != null) && (request.length() >= 1)) {

			// Scan the first part (before the SSS_META_DATA_SEPARATOR) for the
			// type. Format: <TYPE>:<RECIPIENT>:<meta data>
			int iSep1 = request
					.indexOf(SocketServerServiceConstants.SSS_META_DATA_SEPARATOR, 0);
			// A request needs at least two separators; for "SEND:app:a:b" the type is "SEND", the
			// recipient "app" and the data "a:b".
			if (iSep1 < 0) {
				response = generateResponse(1, "Denied - type invalid!");
				return response;
			}
			String requestType = request.substring(0, iSep1);
			// Scan the second part (before the SSS_META_DATA_SEPARATOR) for the
			// recipient.
			int iSep2 = request
					.indexOf(SocketServerServiceConstants.SSS_META_DATA_SEPARATOR,
							iSep1 + 1);
			if (iSep2 < 0) {
				response = generateResponse(1, "Denied - recipient invalid!");
				return response;
			}
			String requestRecipient = request.substring(iSep1 + 1, iSep2);
			// The data keeps any further separators unchanged.
			String requestData = request.substring(iSep2 + 1);
			String kernelResponse = "";
			// EXECUTE the request content (meta data)
			if (requestType
					.equalsIgnoreCase(SocketServerServiceConstants.REQUEST_KEY_PING)) {
				// PING and WHO are answered here and never reach the IntegrationFrameManager;
				// their recipient and data are ignored.
				response = generateResponse(0,
						SocketServerServiceConstants.RESPONSE_KEY_PING);
			} else if (requestType
					.equalsIgnoreCase(SocketServerServiceConstants.REQUEST_KEY_WHO)) {
				response = generateResponse(0, this.applicationName);
			} else {
				try {
					LOGGER.debug("###Measurement### Begin of IntegrationFrameManager.getInstance().handleSocketServerRequest(" + requestType + ":" + requestRecipient + ":...)");
					kernelResponse = IntegrationFrameManager.getInstance()
							.handleSocketServerRequest(requestType,
									requestRecipient, requestData);
					LOGGER.debug("###Measurement### End   of IntegrationFrameManager.getInstance().handleSocketServerRequest(...)");
				} catch (XentryConsumerException e) {
					// A consumer failure becomes return code 1 with the exception message; other
					// runtime exceptions escape the thread and no response is sent.
					response = generateResponse(1, e.getMessage());
					return response;
				} 
				response = generateResponse(0, kernelResponse);
			}
		} else {
			response = generateResponse(1, "Denied - empty!");
		}
		return response;
	}

	/**
	 * @param returnCode, where: <br>0 means "OK" <br>1 means "Denied"
	 * @param data (meta data, for example)
	 * @return Response From Socket Server to the Client through the socket
	 */
	private StringBuffer generateResponse(int returnCode, String data) {
		// Example: generateResponse(0, "PONG") yields "RETURN:0:PONG".
		StringBuffer buf = new StringBuffer(
				SocketServerServiceConstants.RESPONSE_KEY_RETURN);
		buf.append(SocketServerServiceConstants.SSS_META_DATA_SEPARATOR);
		buf.append(String.valueOf(returnCode));
		buf.append(SocketServerServiceConstants.SSS_META_DATA_SEPARATOR);
		buf.append(data);
		return buf;
	}
}
