package com.beltefen.indiaes.service.socketServer;

import com.beltefen.indiaes.service.socketServer.selfTest.SSSClient;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * <b>Socket Server Service - Server-side: background listening thread.</b><br>
 * This server takes connection from clients on one dedicated port.
 * <p>
 * Each accepted connection is handled by its own
 * SocketServerServiceClientConnection thread.
 * 
 */

public final class SocketServerServiceListener extends Thread {

	/**
	 * Logger for this class
	 */
	private static final ApplicationLogger LOGGER = ApplicationLogger
			.getLogger(SocketServerServiceListener.class);

	/** The port on which the server listens. */
	private int serverPort = 0;

	/** If the Listener is running. */
	private boolean running = false;

	/**
	 * This is the internal status of the thread. If opening the server socket
	 * fails, it is false.
	 */
	private boolean ok = false;

	/** APPNAME, see Global Settings: system.kernel.appname */
	private final String applicationName;

	/**
	 * Constructor for use with the socket server service.
	 * 
	 * @param serverPort
	 *            The port on which the server should be listening.
	 * @param appName see Global Settings: system.kernel.appname
	 */
	public SocketServerServiceListener(int serverPort, String appName) { // NOPMD
		// ok starts true so isOK does not report failure before the thread has tried to open the
		// socket.
		this.running = false;
		this.ok = true;
		this.serverPort = serverPort;
		this.applicationName = appName;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Guards against a second run; start itself already refuses a second call on the same
		// thread.
		if (isRunning()) {
			LOGGER.info("XENTRY.IFMCORE.0062", "Already running on port "
					+ serverPort);
			return;
		}
		setRunning(true);
		LOGGER.debug("Running...");
		int callsCount = 0;

		ServerSocket theServerSocket = null;

		try {
			theServerSocket = new ServerSocket(serverPort, 0, InetAddress
					.getByName(SocketServerServiceConstants.SSS_LISTENING_IP));
			// Set after binding, so it has no effect on this bind.
			theServerSocket.setReuseAddress(true);
			setOk(true);
			while (isRunning()) {
				LOGGER.info("XENTRY.IFMCORE.0063", "Listening on "
						+ theServerSocket.getLocalSocketAddress());
				// Blocks here; terminate ends the loop only by sending a connection that wakes
				// this call.
				Socket clientConnectionSocket = theServerSocket.accept();
				// Connection ids start at 1 and only serve to tell connections apart in the log.
				callsCount++;
				SocketServerServiceClientConnection clientConnectionHandler = new SocketServerServiceClientConnection(
						callsCount, clientConnectionSocket, this.applicationName);
				// Each connection gets its own thread, so a slow client does not block accept.
				clientConnectionHandler.start();
			}
			LOGGER.debug("...stopped!");
		} catch (IOException e) {
			setOk(false);
			LOGGER.error("XENTRY.IFMCORE.0064",
					"ERROR: ServerSocket failed! ", e);
		} finally {
			try {
				if (theServerSocket != null) {
					theServerSocket.close();
				}
			} catch (IOException e) {
				LOGGER.error("XENTRY.IFMCORE.0065",
						"ERROR: ServerSocket.close() failed! ", e);
			}
			// Also cleared on failure, so the service no longer counts as running.
			setRunning(false);
		}
	}

	/**
	 * set the object's internal state
	 * 
	 * @param newState
	 *            if the object is in a valid state
	 */
	private synchronized void setOk(boolean newState) {
		this.ok = newState;
	}

	/**
	 * Turns on or off the running flag.
	 * 
	 * @param newState
	 *            True to set running (on), or false to set to off.
	 */
	private synchronized void setRunning(boolean newState) {
		this.running = newState;
	}

	/**
	 * Terminates the Server
	 */
	public synchronized void terminate() {
		if (!isRunning()) {
			LOGGER.info("XENTRY.IFMCORE.0066", "Not running on port "
					+ serverPort);
			return;
		}
		LOGGER.info("XENTRY.IFMCORE.0067",
				"Terminate the socket listener thread on port " + serverPort);
		// Cleared before the wake-up message, so the loop exits after the accept it returns from.
		setRunning(false);
		// Runs while this object's lock is held; the listener thread's lock calls wait until this
		// returns.
		sendSelfTerminationOnListenerPort();
	}

	/**
	 * Sends "#self-termination#" on port, which breaks the "accept()"-loop.
	 * 
	 * @see #terminate()
	 */
	private void sendSelfTerminationOnListenerPort() {
		try {
			SSSClient aSSSClient = new SSSClient(serverPort);
			aSSSClient.sendSelfTerminationMessage();
		} catch (UnknownHostException e) {
			LOGGER.error("XENTRY.IFMCORE.0068",
					"Send a self-termination message failed! ", e);
		} catch (IOException e) {
			LOGGER.error("XENTRY.IFMCORE.0069",
					"Send a self-termination message failed! ", e);
		}
	}

	/**
	 * @return True if started and not terminated.
	 */
	public synchronized boolean isRunning() {
		return running;
	}

	/**
	 * Returns the internal status of this listener.
	 * 
	 * @return true, if this object is in a valid state
	 */
	public synchronized boolean isOK() {
		return ok;
	}

}
