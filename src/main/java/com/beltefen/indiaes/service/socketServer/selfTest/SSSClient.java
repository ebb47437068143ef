package com.beltefen.indiaes.service.socketServer.selfTest;

import com.pelrelix.ds.util.ApplicationLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Client class for the socket server service selftest.
 */
public class SSSClient {

    /**
     * logger for class.
     */
    private static final ApplicationLogger LOGGER = ApplicationLogger
            .getLogger(SSSClient.class);

    /**
     * Instance of a socket client.
     */
    private Socket clientSocket = null;

    /**
     * InetAddress of the server.
     */
    private InetAddress hostInetAddress;

    /**
     * Port of the server.
     */
    private int hostPort;

    /**
     * Constructor.
     * 
     * @param serverPort
     *            Port of server to connect to.
     * @throws UnknownHostException
     *             if host is unknown.
     */
    public SSSClient(final int serverPort) throws UnknownHostException {
        // The loopback address is resolved from a literal, so no name lookup takes place and the
        // constructor only connects to this machine.
        hostInetAddress = InetAddress.getByName("127.0.0.1");
        hostPort = serverPort;
    }

    /**
     * Constructor.
     * 
     * @param ip
     *            IP of sever to connect to.
     * @param port
     *            Port to connect to.
     * @throws UnknownHostException
     *             if host is unknown.
     */
    public SSSClient(final String ip, final int port)
            throws UnknownHostException {
        // A host name here triggers a lookup at construction time; an unresolvable name fails now
        // with UnknownHostException rather than at send time.
        hostInetAddress = InetAddress.getByName(ip);
        hostPort = port;
    }

    /**
     * Send a self-termination message to the socket server which will
     * subsequently terminate itself.
     * 
     * @throws IOException
     *             e
     */
    public void sendSelfTerminationMessage() throws IOException {
        // Each send opens a fresh connection and overwrites the field, so one instance should not
        // send from two threads at once.
        clientSocket = new Socket(hostInetAddress, hostPort);

        PrintWriter writer = null;

        try {
            writer = new PrintWriter(clientSocket.getOutputStream(), true);
            writer.println("#self-termination#");
            writer.flush();
            // Shutting down output signals end of stream to the server while the socket stays
            // open; no reply is read for this message.
            clientSocket.shutdownOutput();
        } finally {
            if (writer != null) {
                writer.close();
            }

            // Runs even when writing fails, so the connection is released on every path.
            clientSocket.close();
        }
    }

    /**
     * Set up a DLM1 test request.
     * 
     * @param info
     *            value put into the test XML, "test" if null
     * @throws IOException
     *             e
     */
    public void sendTestRequestDLM1(final String info) throws IOException {
        // A null argument falls back to "test"; the value is inserted into the attribute without
        // escaping, so a quote or angle bracket in it yields malformed XML.
        String infoNew = info;
        if (info == null) {
            infoNew = "test";
        }
        StringBuilder xmlStream = new StringBuilder();
        xmlStream
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<das>\n  <ist ein=\"")
                .append(infoNew).append("\" />\n</das>\n");

        // The connection opens only after the payload is built, so a failure building it leaves no
        // socket behind.
        clientSocket = new Socket(hostInetAddress, hostPort);

        BufferedReader reader = null;
        PrintWriter writer = null;
        String response;

        try {
            reader = new BufferedReader(new InputStreamReader(clientSocket
                    .getInputStream()));
            writer = new PrintWriter(clientSocket.getOutputStream(), true);

            // The wire format is "SEND:COBRA:" followed by the XML; println adds the platform line
            // separator after it.
            writer.println(generateRequest("SEND", "COBRA", xmlStream
                    .toString()));
            writer.flush();
            // Half-closing output lets the server see end of input while its replies can still be
            // read below.
            clientSocket.shutdownOutput();

            // Reads until the server closes its side; a server that never closes blocks this call,
            // since no read timeout is set.
            while ((null != (response = reader.readLine()))) {
                LOGGER.debug("Received response: " + response);
            }

        } finally {
            if (writer != null) {
                writer.close();
            }
            if (reader != null) {
                reader.close();
            }
            clientSocket.close();
        }
    }

    /**
     * Set up a ping-request.
     * 
     * @throws IOException
     *             e
     */
    public void sendTestRequestPing() throws IOException {
        // Fresh connection per ping, as in the other send methods.
        clientSocket = new Socket(hostInetAddress, hostPort);
        BufferedReader reader = null;
        PrintWriter writer = null;
        String response;

        try {
            reader = new BufferedReader(new InputStreamReader(clientSocket
                    .getInputStream()));
            writer = new PrintWriter(clientSocket.getOutputStream(), true);

            // Sends "PING:Xentry IntegrationFrame:" with an empty data part, keeping both colons.
            writer.println(generateRequest("PING", "Xentry IntegrationFrame",
                    ""));
            writer.flush();
            clientSocket.shutdownOutput();

            // Replies are only logged; the caller learns of success solely by the absence of an
            // IOException.
            while ((null != (response = reader.readLine()))) {
                LOGGER.debug("Received ping-response: " + response);
            }

        } finally {
            if (writer != null) {
                writer.close();
            }
            if (reader != null) {
                reader.close();
            }
            clientSocket.close();
        }
    }

    /**
     * Generate a well structured request.
     * 
     * @param key
     *            function to be called
     * @param argument
     *            that is initially requested
     * @param data
     *            further data that is transfered
     * @return the generated request
     */
    private String generateRequest(final String key, final String argument,
            final String data) {
        // Joins the three parts as "key:argument:data", e.g. "PING:X:" for empty data; a colon
        // inside a part is not escaped.
        StringBuffer request = new StringBuffer(key);

        request.append(":");
        request.append(argument);
        request.append(":");
        request.append(data);

        return request.toString();
    }

    /**
     * Set up a test-request.
     * 
     * @param transparentRequest
     *            request to send to server
     * @return the result as a string
     * @throws IOException
     *             e
     */
    public String sendTestTransparent(final String transparentRequest)
            throws IOException {
        // A null request falls back to a fixed probe text.
        String testRequest = transparentRequest;
        if (testRequest == null) {
            testRequest = "Who am I?";
        }

        clientSocket = new Socket(hostInetAddress, hostPort);
        BufferedReader reader = null;
        PrintWriter writer = null;
        String response = null;
        StringBuffer result = new StringBuffer();

        try {
            reader = new BufferedReader(new InputStreamReader(clientSocket
                    .getInputStream()));
            writer = new PrintWriter(clientSocket.getOutputStream(), true);
            // The request is sent as given, with no "key:argument:" framing.
            writer.println(testRequest);
            writer.flush();
            clientSocket.shutdownOutput();

            while ((null != (response = reader.readLine()))) {
                LOGGER.debug("Received transparent-response: " + response);
                // Lines are joined with single spaces, so "a" and "b" become "a b " before
                // trimming.
                result.append(response).append(" ");
            }

        } finally {
            if (writer != null) {
                writer.close();
            }
            if (reader != null) {
                reader.close();
            }
            clientSocket.close();
        }

        // An empty or all-blank reply is reported as the text "null", never a null reference.
        return "".equals(result.toString().trim()) ? "null" : result.toString()
                .trim();
    }
}
