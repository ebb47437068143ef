package com.beltefen.indiaes.iframe;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A kernel configuration directory for tests: the registry with the start's six services (and extra entries), the
 * settings files, a free socket port; named to the program by the JVM property gradex.configuration.dir.
 */
public final class TestKernel {

    public static final String[] SERVICES = { "GlobalSettingsService", "StarModeSettingsService",
            "UserMessageNotificationService", "SocketServerService", "LoginService", "UserInformationService" };

    public final Path dir;

    public final int port;

    /** Writes the configuration into dir; extraSettings are added to the system settings, extraServices to the registry. */
    public TestKernel(Path dir, String extraSettings, String extraServices) throws IOException {
        this.dir = dir;
        // Port 0 lets the system pick a free port; the socket closes right away so the kernel can
        // bind it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The app name is what WHO answers; multipleinst.allowed=false is what K4 relies on.
        write("system.properties", "system.kernel.appname=TestKernel\nsystem.socketServerService.serverPort=" + port
                + "\nsystem.kernel.multipleinst.allowed=false\nsystem.kernel.multipleinst.errormsg=1\n" + extraSettings);
        write("system-local.rw.properties", "");
        write("user.properties", "");
        write("language.properties", "");
        // File 1 (.rw) is listed before file 2: earlier files win and setSystemSetting writes the
        // .rw file, as K5 checks.
        String gss = "system.property.file.1.rw='" + file("system-local.rw.properties") + "' system.property.file.2='"
                + file("system.properties") + "' user.property.file='" + file("user.properties")
                + "' language.property.file='" + file("language.properties") + "' log.property.file='"
                + file("log.properties") + "'";
        // Entries follow the order of SERVICES.
        write("XentryServices.xml", "<services>\n"
                + service(SERVICES[0], "globalsettings.GlobalSettingsService", "globalsettings.GlobalSettingsServiceImpl", gss)
                + service(SERVICES[1], "globalsettings.StarModeSettingsService", "globalsettings.NetworkSettingsService", "")
                + service(SERVICES[2], "usernotification.UserMessageNotificationService",
                        "usernotification.UserMessageNotificationServiceImpl", "")
                + service(SERVICES[3], "socketServer.SocketServerService", "socketServer.SocketServerServiceImpl", "")
                + service(SERVICES[4], "login.LoginService", "login.LoginServiceImpl", "")
                + service(SERVICES[5], "userinfo.UserInformationService", "userinfo.UserInformationServiceImpl", "")
                + extraServices + "</services>\n");
        // Set last, after every file exists, so a kernel started afterwards finds a complete
        // directory.
        System.setProperty("gradex.configuration.dir", dir.toString());
    }

    /** A registry entry; interface and implementor are named below com.beltefen.indiaes.service(.interfaces). */
    public static String service(String name, String iface, String impl, String attrs) {
        // Values go unescaped into single-quoted attributes; arguments must not contain a single
        // quote.
        return "<service name='" + name + "' interface='com.beltefen.indiaes.service.interfaces." + iface
                + "' implementor='com.beltefen.indiaes.service." + impl + "' " + attrs + "/>\n";
    }

    public String file(String name) {
        return dir.resolve(name).toString();
    }

    public void write(String name, String content) throws IOException {
        Files.writeString(dir.resolve(name), content);
    }

    /** Sends a request to the kernel's socket server and returns the answer. */
    public String call(String request) throws IOException {
        try (Socket s = new Socket("127.0.0.1", port)) {
            // A 10 s read timeout keeps a silent kernel from blocking the test.
            s.setSoTimeout(10000);
            OutputStream out = s.getOutputStream();
            out.write((request + "\n").getBytes(StandardCharsets.UTF_8));
            // Half-closing marks the end of the request; readAllBytes then waits for the server to
            // close.
            s.shutdownOutput();
            // Trimming drops the answer's line end.
            return new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    /** Shuts a running kernel down and forgets the configuration directory. */
    public static void stop() {
        try {
            // Only a kernel that was initialized and still runs is shut down.
            if (IntegrationFrameManager.isInitialized() && !IntegrationFrameManager.getInstance().isStopped()) {
                IntegrationFrameManager.getInstance().shutdown();
            }
        } catch (UnsupportedOperationException e) {
            // no registry: nothing runs
        }
        // Cleared so the next test starts without a configuration directory.
        System.clearProperty("gradex.configuration.dir");
    }
}
