package com.beltefen.indiaes.iframe;

import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.XentryServiceException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.beltefen.indiaes.service.interfaces.usernotification.UserMessageNotificationService;
import com.beltefen.indiaes.service.socketServer.selfTest.SSSClient;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.IOException;
import java.net.ConnectException;

/**
 * Class for checking multiple application instances. First application instance can be normally started and every parallel instance has to handle this. Can terminate an instance and automatically show
 * a popup window.
 */
class MultipleAppInstantChecker {

    /**
     * This constant defines the logger for this class.
     */
    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(MultipleAppInstantChecker.class);

    /**
     * This variable stores the used application name.
     */
    private String appName;

    /**
     * This variable stores a String (TRUE or FALSE) : TRUE means multiple application are allowed.
     */
    private String multipleAppInst;

    /**
     * ID for the error number.
     */
    private String errId;

    /**
     * Read from the socket server setting. It must parse as an integer when multiple instances are
     * disallowed.
     */
    private String portNo;

    /**
     * Constructor for class MultipleAppInstantChecker. Reads the properties from the system settings.
     * 
     * @param gss GlobalSettingsService has to be started before
     */
    public MultipleAppInstantChecker(final GlobalSettingsService gss) {
        // With a null GSS every field stays null, and checkForStop then always returns false.
        if (gss != null) {
            appName = gss.getSystemSetting("system.kernel.appname");//$NON-NLS-1$
            multipleAppInst = gss.getSystemSetting("system.kernel.multipleinst.allowed");//$NON-NLS-1$
            errId = gss.getSystemSetting("system.kernel.multipleinst.errormsg");//$NON-NLS-1$
            portNo = gss.getSystemSetting("system.socketServerService.serverPort");//$NON-NLS-1$
        }
    }

    /**
     * Main method for executing the check. If multiple instances are not allowed, queries the socket server port for a running instance.
     * 
     * @return TRUE, if parallel instance is running; otherwise FALSE is returned
     * @throws XentryServiceException if exception occured
     */
    public boolean checkForStop() throws XentryServiceException {
        boolean result = false;
        try {
            // The check runs only when the setting is present and not "true", ignoring case. An
            // empty or missing value allows multiple instances.
            if (multipleAppInst != null && multipleAppInst.length() > 0 && !Boolean.valueOf(multipleAppInst)) {
                // Integer.valueOf throws NumberFormatException on a missing or non-numeric port,
                // and that is not converted to XentryServiceException.
                final String response = performCall(Integer.valueOf(portNo));
                if (response != null) {
                    showUserMessage(response);
                    result = true;
                }
            }
        }
        catch (final IOException e) {
            throw new XentryServiceException(null, "Error during checking multiple application instantiation.", e);
        }
        catch (final ServiceNotFoundException exp) {
            throw new XentryServiceException(null, "Failed to retrieve Service: UserMessageNotificationService", exp);
        }
        return result;
    }

    /**
     * Shows an user message informing the user about additiolan application instance.
     * 
     * @param remoteAppName the name of the remote application that already running.
     * @throws ServiceNotFoundException This exception is thrown in case the Service with the serviceName was not found.
     */
    private void showUserMessage(final String remoteAppName) throws ServiceNotFoundException {

        // This calls getInstance while startUp is running. initState is still SERVICES, so
        // getInstance starts the services again recursively.
        final UserMessageNotificationService userNotification = (UserMessageNotificationService) IntegrationFrameManager.getInstance().getService("UserMessageNotificationService");
        // errId must be a numeric message id. The placeholders are the remote app name, then the
        // local app name.
        userNotification.infoModal(Integer.parseInt(errId), new Object[] { remoteAppName, appName });
    }

    /**
     * Performs the check call against the socket server on the given port.
     * 
     * @param port port number to call
     * @return result of query
     * @throws IOException communication error
     */
    private String performCall(final int port) throws IOException {
        // null means nothing is listening on the port. Any answer, even an empty one, means
        // another instance is running.
        String result = null;

        final SSSClient theSSSClient = new SSSClient(port);
        try {
            final String command = "WHO::"; //$NON-NLS-1$
            result = theSSSClient.sendTestTransparent(command);

            if (result == null) {
                // The peer answered with no payload, so it still counts as running, under a
                // placeholder name.
                result = "unknown"; //$NON-NLS-1$
            }
            else {
                final int pos = result.lastIndexOf(":"); //$NON-NLS-1$
                // Keeps the text after the last colon, as long as the colon is neither the first
                // nor the last character. For "WHO::App", that gives "App".
                if (pos > 0 && pos + 1 < result.length()) {
                    result = result.substring(pos + 1);
                }
            }

        }
        catch (final ConnectException ex) {
            LOGGER.debug("No parallel XentryKernel instance running");
        }
        return result;
    }
}
