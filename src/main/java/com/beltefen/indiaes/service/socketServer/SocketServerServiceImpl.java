package com.beltefen.indiaes.service.socketServer;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.XentryServiceException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.beltefen.indiaes.service.interfaces.socketServer.SocketServerService;
import com.beltefen.indiaes.service.interfaces.support.XentryServiceSupport;
import com.pelrelix.ds.util.ApplicationLogger;

import org.xml.sax.Attributes;

/**
 * API of the Socket Server Service (SSS).<br>
 * The listener uses a fixed IP: localhost.<br>
 * 
 */
public class SocketServerServiceImpl extends XentryServiceSupport implements
		SocketServerService {

	private static final ApplicationLogger LOGGER = ApplicationLogger
			.getLogger(SocketServerServiceImpl.class);

	private static final String DEFAULT_APPLICATION_NAME = "unknown";

	private final GlobalSettingsService globalSettingsService;

	/** The instance of the SocketServerServiceListener class. */
	private SocketServerServiceListener theSocketServerServiceListener = null;

	/** Needed for startup guard. */
	private boolean starting;

	/**
	 * The port which the listener is listening on.
	 */
	private int serverPort = 0;

	/** default constructor, for servicemanager */
	public SocketServerServiceImpl() {
		try {
			globalSettingsService = (GlobalSettingsService) IntegrationFrameManager
					.getInstance().getService(
							"GlobalSettingsService");
		} catch (ServiceNotFoundException e) {
			throw new RuntimeException(
					"SocketServerService didn't find GlobalSettingsService!", e);
		}

		// A missing or non-numeric setting falls back to the default port and logs a warning.
		serverPort = defineServerPort(SocketServerServiceConstants.SSS_DEFAULT_LISTENING_PORT);

		// get "system.kernel.appname" for module info
		String applicationName = globalSettingsService
				.getSystemSetting("system.kernel.appname");
		// The name is fixed here; later changes to the setting do not reach the listener.
		if (applicationName == null) {
			applicationName = DEFAULT_APPLICATION_NAME;
		}
		// One listener thread per service object; a Thread can be started only once, so after
		// onExit this service cannot listen again.
		theSocketServerServiceListener = new SocketServerServiceListener(
				serverPort, applicationName);
	}

	/**
	 * Define the serverPort from the system settings, falling back to the
	 * given default.
	 * 
	 * @param defaultServerPort
	 * @return the port to listen on
	 */
	private int defineServerPort(int defaultServerPort) {
		int port = 0;
		String thePort = null;

		try {
			thePort = globalSettingsService
					.getSystemSetting("system.socketServerService.serverPort");
			port = Integer.parseInt(thePort);
		} catch (Exception e) {
			port = defaultServerPort;
			LOGGER
					.warn(
							"XENTRY.IFMCORE.0058",
							".getSystemSetting(\"system.socketServerService.serverPort\")",
							e);
		}

		return port;
	}

	/**
	 * @see com.beltefen.indiaes.service.interfaces.support.XentryServiceSupport#initialize(Attributes)
	 */
	public void initialize(Attributes attributes) { // NOPMD
		// intentionally empty
	}

	/**
	 * Starts this service by listening with a socket through a port.
	 */
	public void start() throws XentryServiceException {
		// The parent start runs first, even when this call is then rejected as concurrent.
		super.start();

		// The check and the set are separate synchronized calls, so two threads can both pass
		// here.
		if (isStarting()) {
			LOGGER.error("XENTRY.IFMCORE.0059",
					SocketServerServiceException.SOKSERV0001
							+ ": An attempt was made to start the socket service when it was already starting up");
			throw new SocketServerServiceException(
					SocketServerServiceException.SOKSERV0001X,
					"Socket service is already starting");
		}

		setStarting(true);
		try {
			// Only a running listener is treated as already started; a listener that has finished
			// would throw IllegalThreadStateException on start().
			if (theSocketServerServiceListener.isRunning()) {
				LOGGER.info("XENTRY.IFMCORE.0060",
						"Sorry, but already started!");
				return;
			}
			theSocketServerServiceListener
					.setName("SocketServerService" + serverPort);
			// Daemon, so the listener does not keep the JVM alive.
			theSocketServerServiceListener.setDaemon(true);
			theSocketServerServiceListener.start();
		} finally {
			setStarting(false);
		}
	}

	/**
	 * @see com.beltefen.indiaes.service.interfaces.support.XentryServiceSupport#logout()
	 */
	public void logout() { // NOPMD
		// intentionally empty
	}

	/** Normal (explicit) Stop: Terminates the Listener. */
	public void onExit() {
		if (theSocketServerServiceListener.isRunning()) {
			theSocketServerServiceListener.terminate();
		} else {
			LOGGER.info("XENTRY.IFMCORE.0061",
					"Cannot shut down when not running");
		}
	}

	/**
	 * Signals whether the socket listener is running and has opened its
	 * listening socket without error.
	 * 
	 * @return true, if the object is in a valid state.
	 */
	public boolean isOK() {
		// Running alone is not enough; the listener must also have opened its server socket.
		if (theSocketServerServiceListener != null
				&& theSocketServerServiceListener.isRunning()
				&& theSocketServerServiceListener.isOK()) {
			return true;
		}
		return false;
	}

	/**
	 * Allows to check on which port the server is listening on.
	 * 
	 * @return The port which the listener is listening on, defined when the
	 *         service is constructed.
	 */
	public int getServerPort() {
		return serverPort;
	}

	private synchronized boolean isStarting() {
		return starting;
	}

	private synchronized void setStarting(boolean starting) {
		this.starting = starting;
	}

	/**
	 * @return "SocketServerService"
	 */
	public String getServiceId() {
		return "SocketServerService";
	}

}
