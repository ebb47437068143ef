// Stands in for the customer-complaint portal (prediagnosis REST service), an outside server that cannot be had.
// A small HTTP server on 127.0.0.1: GET <path>?vin=<FIN> answers with the JSON file <dir>/<FIN>.json that a run or a
// test writes (a prediagnosis response with the job's customer concerns); 404 when there is no such file.
package standin.xentryportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class XentryPortalStandIn {

    public static final String PATH = "/prediagnosis";

    private final HttpServer server;
    private final File dir;

    private XentryPortalStandIn(HttpServer server, File dir) {
        this.server = server;
        this.dir = dir;
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free port. */
    public static XentryPortalStandIn start(int port, File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        XentryPortalStandIn standIn = new XentryPortalStandIn(server, dir);
        server.createContext(PATH, standIn::answer);
        server.start();
        return standIn;
    }

    /** @return the URL the setting service.customercomplaint.asdi.url points at */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String vin = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("vin=")) {
                    vin = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
                }
            }
        }
        File file = vin == null ? null : new File(dir, vin + ".json");
        byte[] body = file != null && file.isFile() ? Files.readAllBytes(file.toPath())
                : ("no prediagnosis for " + vin).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(file != null && file.isFile() ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in: args port and directory of the JSON files. */
    public static void main(String[] args) throws IOException {
        XentryPortalStandIn standIn = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println(standIn.getUrl());
    }
}
