package com.beltefen.indiaes.service.socketServer;

/**
 * <b>Socket Server Service - Higher/Global Constants.</b><br>
 * Constants not related only to client or server but valid for both.
 * <p>
 * 
 */
public final class SocketServerServiceConstants {

	/**
	 * LISTENING_IP: Current used fixed IP of the SocketServerService-Listener.
	 * Standard: localhost.
	 */
	public static final String SSS_LISTENING_IP = "127.0.0.1";

	/**
	 * The default PORT on which the SocketServerService listens. It can be
	 * overridden by the system setting
	 * "system.socketServerService.serverPort".
	 */
	public static final int SSS_DEFAULT_LISTENING_PORT = 8215;

	/**
	 * SSS_META_DATA_SEPARATOR: The SSS_META_DATA_SEPARATOR is a (short) string
	 * which separates the three parts (<TYPE>:<RECIPIENT>:<meta data>) of the
	 * meta data stream.
	 */
	public static final String SSS_META_DATA_SEPARATOR = ":";

	// ---------- MAIN REQUESTS -------------- //
	// Remember: <TYPE>:<RECIPIENT>:<meta data>
	public static final String REQUEST_KEY_SELF_TERMINATION = "#self-termination#";
	public static final String REQUEST_KEY_PING = "PING";
	public static final String REQUEST_KEY_WHO = "WHO";

	/**
	 * Not checked in the connection handler; such types go to the IntegrationFrameManager.
	 */
	public static final String REQUEST_KEY_SEND = "SEND";
	public static final String REQUEST_KEY_STOP = "STOP";

	// ---------- MAIN RESPONSES -------------- //
	// Remember: RETURN:<RETURNCODE>:<data>
	public static final String RESPONSE_KEY_PING = "PONG";
	/**
	 * Every response starts with this key, followed by the return code and the data.
	 */
	public static final String RESPONSE_KEY_RETURN = "RETURN";
	public static final String RESPONSE_KEY_STOP = "STOPPING";

	/**
	 * Private constructor.
	 */
	private SocketServerServiceConstants() {
		// Hide constructor because all members are static - just for
		// readability.
	}
}
