package com.beltefen.indiaes.service.login;

import com.beltefen.indiaes.service.interfaces.browser.HTTPRequest;
import com.beltefen.indiaes.service.interfaces.browser.HTTPRequestParameter;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.cookie.Cookie;

/**
 * The current approach to implement the external browser login is as follows:
 * We start a Server at port 9999 that expects the login code as part of a GET message
 *
 */

public class RuntimeLoginHandlerExternal extends RuntimeLoginHandlerOIDC {

    private static final String GSS_SERVER_PORT = "auth.login.external.port";
    private static final int GSS_SERVER_PORT_DEFAULT = 9999;
    private static final String GSS_ADDITIONAL_PARAMETERS = "auth.login.external.params.";
    private static final String GSS_END_PAGE = "auth.login.external.endpage";
    private static final String END_PAGE_DEFAULT = "closeExternalLogin.html";
    private static final String GSS_EXT_CLIENT_ID = "auth.login.external.clientid";
    private static final String GSS_EXT_CLIENT_ID_DEFAULT = "00000000-0000-0000-0000-000000000000"; // local client id as fallback

    private static int CLSID = 7409;
    private static int RES_EXTERNAL_TITLE = 0;
    private static int RES_EXTERNAL_MESSAGE = 1;
    private static int RES_EXTERNAL_SUBMIT = 2;

    private static final String START_PAGE = "/startXentryExternalLogin";
    private static final String RECEIVE_PAGE = "/receiveXentryCode";

    private static final String LOCAL_SERVER_URI_PART = "http://127.0.0.1:";

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(RuntimeLoginHandlerExternal.class);

    private LoginServer lServer;
    private RuntimeLoginHandlerOIDC.Listener listener;

    private List<Integer> serverPortRange;
    private Properties additionalParameters;
    private String endPageFileName;
    private String extClientId;


    @Override
    protected void startLoginDialog(RuntimeLoginHandlerOIDC.Listener aListener, HTTPRequest postRequest) {
        listener = aListener;

        // prepare the server and start it, the authorization endpoint has to be determined on login server
        // for redirect uri and startpage we can use information from postRequest
        try {
            // Binds the first free port in the configured range; if none is free the BindException
            // cancels the login below.
            lServer = new LoginServer(serverPortRange);
            //redirectUri looks like : "http://127.0.0.1:9999" +RECEIVE_PAGE
            redirectUri = buildExternalRedirectUri();
            // Built once per dialog start; the login button reopens the same page without
            // rebuilding it.
            lServer.startPageContent = buildStartPageContent(postRequest);

            // create a small test page that submit itself to have code as config parameter (also a valid test how systeminternal auth code grant would work)
            // with this test page the login flow will be from start XPage to IDP then to Server then return to browser and finally opening stop page

            openExternalBrowser(LOCAL_SERVER_URI_PART +  lServer.actualPort + START_PAGE);
        } catch (IOException e) {
            LOGGER.error("XENTRY.LOGINCORE.0112", "Problem create embeded login server", e);
            // The listener is cancelled without showing the external login status.
            aListener.onCancel();
            return;
        }

        loginDialog.setStatusMessage("EXTERNAL_LOGIN");

        loginDialog.setLoginDilogListener(new RuntimeLoginDialog.DialogListener() {

            @Override
            public void onTargetNavigation(String lastNavigation, List<Cookie> cookies) {
                // won't be called
            }

            @Override
            public void onNavigationError() {
                // will not be called
            }

            @Override
            public void onLoginButton() {
                openExternalBrowser(LOCAL_SERVER_URI_PART +  lServer.actualPort + START_PAGE);
            }

            @Override
            public void onCancelButton() {
                // Closing the socket makes accept fail in the server thread, which ends its loop.
                lServer.terminate();
                listener.onCancel();
            }
        });
    }


    /**
     * called if the login code parameter is communicated from IDP to our internal server
     * @param urlPart basic url part containing the parameter e.g. GET /receiveXentryCode?code=234f0342-0959-4b96-b535-ec2929ca65c2&state=j5mxfit4di36 HTTP/1.1
     */
    private void handleLoginCode( String urlPart) {
        // from the incomed message take out the parameter and finish login
        String query = urlPart;

        // The request line looks like "GET /receiveXentryCode?code=...&state=... HTTP/1.1"; this
        // strips it down to the path and query.
        if (query.startsWith("GET ")) {
            query = query.substring(4);
        }
        // Searches only the last 10 characters, where the protocol suffix sits, so "HTTP/" inside
        // the query is not matched.
        int idx = query.indexOf("HTTP/", query.length() - 10);
        if (idx > 0) {
            query = query.substring(0, idx).trim();
        }

        try {
            // Rebuilds the full redirect address, because the token request needs the same URI the
            // provider redirected to.
            if (retrieveToken(LOCAL_SERVER_URI_PART + lServer.actualPort + query)) {
               listener.onLogin();
            }
        } catch (IOException e) {
            LOGGER.error("XENTRY.LOGINCORE.0109", "Error retrievind token", e);
            listener.onError();
        }
    }

    // build start page in memory based on post parameters from login server and passing code_challenge and uri from external server
    private String buildStartPageContent(HTTPRequest postRequest) {
        StringBuilder sb = new StringBuilder("<html><head><title>");
        sb.append(Res.get(CLSID, RES_EXTERNAL_TITLE));
        // The form submits itself on load, so the browser goes straight to the authorization
        // endpoint; the button is there for when scripts do not run.
        sb.append("</title></head><body onLoad=\"document.form1.submit()\">");
        sb.append(Res.get(CLSID, RES_EXTERNAL_MESSAGE));
        sb.append("<form method=\"POST\" action=\"").append(loginServer ).append(authorizationEndPoint).append("\" name=\"form1\">");

        // transfer the parameters from the incoming post request
        for (HTTPRequestParameter p : postRequest.getParameters()) {
            // The posted redirect_uri is replaced so the provider sends the code back to this
            // local server.
            if ("redirect_uri".equals(p.getName())) {
                appendParameterValue(sb, "redirect_uri", redirectUri);
            } else {
                appendParameterValue(sb, p.getName(), p.getValue());
            }
        }
        // add the additional parameters fro property lists GSS_ADDITIONAL_PARAMETERS
        for (Object key : additionalParameters.keySet()) {
            String name = (String) key;
            String value = additionalParameters.getProperty(name);
            // Property keys keep the prefix; "auth.login.external.params.prompt" becomes the field
            // name "prompt".
            appendParameterValue(sb, name.substring(GSS_ADDITIONAL_PARAMETERS.length()), value);
        }
        sb.append("<input type=\"submit\" value=\"").append(Res.get(CLSID, RES_EXTERNAL_SUBMIT)).append("\"/></form></body></html>");

        return sb.toString();
    }

    protected String buildExternalRedirectUri() {
        return LOCAL_SERVER_URI_PART + lServer.actualPort + RECEIVE_PAGE;
    }

    private void appendParameterValue(StringBuilder sb, String name, String value) {
        sb.append("<input type=\"hidden\" name= \"");
        sb.append(name);
        sb.append("\" value=\"");
        sb.append(value);
        sb.append("\" />");
    }


    private void openExternalBrowser(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (IOException | URISyntaxException | UnsupportedOperationException e) {
            LOGGER.error("XENTRY.LOGINCORE.0086", "Error navigating to target link", e);
        }
    }

    /**
     * configure from GSS the main login settings.
     *
     * @param gss the global settings
     */
    @Override
    public void configure(GlobalSettingsService gss) {

        endPageFileName = RuntimeLoginThreadTask.getSetting(gss, GSS_END_PAGE, END_PAGE_DEFAULT);
        additionalParameters = gss.getSystemPropertiesFilteredOnPrefix(GSS_ADDITIONAL_PARAMETERS);
        serverPortRange = new ArrayList<>();
        try {
            String portValue = RuntimeLoginThreadTask.getSetting(gss, GSS_SERVER_PORT, String.valueOf(GSS_SERVER_PORT_DEFAULT));
            // Accepts one port or a range such as "9999-10001"; the bounds may be given in either
            // order and both are included.
            if (portValue.contains("-")) {
                String[] ports = portValue.split("-");
                int vala = Integer.parseInt(ports[0]);
                int valb = Integer.parseInt(ports[1]);
                for (int p = Math.min(vala, valb); p <= Math.max(vala, valb); p++ ) {
                    serverPortRange.add(p);
                }
            } else {
                serverPortRange.add(Integer.valueOf(portValue));
            }

        } catch (NumberFormatException e) {
            // Any part that is not a number falls back to the single default port. Ports already
            // added before the failure stay in the list.
            serverPortRange.add(GSS_SERVER_PORT_DEFAULT);
            LOGGER.error("", "Error parsing port", e);
        }
        // Runs after the port and parameter settings are read and before the client id is read.
        super.configure(gss);

        extClientId = RuntimeLoginThreadTask.getSetting(gss, GSS_EXT_CLIENT_ID, GSS_EXT_CLIENT_ID_DEFAULT);
    }

    @Override
    String getClientId() {
        return extClientId;
    }


    private class LoginServer {
        private ServerSocket myServerSocket;
        private Thread myThread;
        private String startPageContent;
        private Integer actualPort;

        private LoginServer(List<Integer> portRange) throws IOException {
            // Binding only to the loopback address keeps the server unreachable from other hosts.
            InetAddress localAddress = InetAddress.getByName("127.0.0.1");
            for (Integer p:portRange) {
                try {
                    // port available and reserved as new server
                    myServerSocket = new ServerSocket(p, 0, localAddress);
                    actualPort = p;
                    break;
                } catch (BindException e) {
                    LOGGER.warn("XENTRY.LOGINCORE.0116", "Port " + p + " is used");
                }
            }
            if (actualPort == null) {
                throw new BindException("All ports are in use");
            }

            initThread();
        }


        void terminate() {
            try {
                myServerSocket.close();
            } catch (IOException e) {
                LOGGER.error("XENTRY.LOGINCORE.0110", "Problem terminate embeded login server", e);
            }
        }

        private void initThread() {
            myThread = new Thread(new Task());
            // Daemon thread, so a login that never gets a code does not keep the JVM alive.
            myThread.setDaemon(true);
            myThread.start();
        }

        /**
         * handle the incoming request assuming that the browser is sending the request in one package and it is the right browser
         * so that no protection against write and read parallelism is required
         *
         * @param socket the socket to handle during the request
         * @return false if the login code was received and the server can stop listening
         */
        private boolean handleRequest(Socket socket) throws IOException {

            try {
                InputStream is = socket.getInputStream();
                // Returning true keeps the server listening for the next request.
                if (is == null) {
                    return true;
                }

                try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
                    String line = br.readLine();

                    if (line == null) {
                        LOGGER.warn("XENTRY.LOGINCORE.0115", "Nothing read from socket request");
                    } else if (line.contains(START_PAGE)) {
                        sendStartPageResponse(socket.getOutputStream());
                    } else if (line.contains(RECEIVE_PAGE)) {
                        // The end page is sent before the token exchange, so the browser shows it
                        // even if the exchange fails.
                        sendFileContent(socket.getOutputStream(), endPageFileName);
                        handleLoginCode(line);
                        // Returning false ends the accept loop after the first received code.
                        return false;
                    }
                }
            } finally {
                socket.close();
            }
            return true;
        }

        private void sendFileContent(OutputStream outputStream, String fileLocation) throws IOException {
            try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(outputStream))) {
                // output
                bw.write("HTTP/1.0 200 Ok\n");
                bw.write("Content-Type: text/html\n");
                // An extra blank line after the header ends; browsers ignore it as leading
                // whitespace in the body.
                bw.write("\n\n");


                try (FileReader fr = new FileReader(fileLocation)) {

                    char[] buffer = new char[1024];
                    int read = 0;

                    // send file to buffer stream
                    while (fr.ready() && read > -1) {
                        read = fr.read(buffer, 0, 1024);
                        if (read > 0) {
                            bw.write(buffer, 0, read);
                        }
                    }
                }
            }
        }

        // create a simple response on start page
        private void sendStartPageResponse(OutputStream outputStream) throws IOException {
            try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(outputStream))) {
                // output
                bw.write("HTTP/1.0 200 Ok\n");
                bw.write("Content-Type: text/html\n");
                bw.write("\n");
                bw.write(startPageContent);
            }
        }

        private final class Task implements Runnable {

            @Override
            public void run() {


                try {
                    boolean listen = true;
                    while (listen) {
                        // Serves one connection at a time; the loop ends on the first code or on
                        // any socket error, including the close from terminate.
                        listen = handleRequest(myServerSocket.accept());
                    }
                } catch (IOException e) {
                    LOGGER.error("XENTRY.LOGINCORE.0111", "Problem with embeded login server", e);
                } finally {
                    // Always closes the server socket, so the port is freed after the first code
                    // or an error.
                    terminate();
                }
            }
        }
    }
}
