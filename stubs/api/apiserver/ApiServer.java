/*
 * Stand-in for the vendor's API server, which can't be had here: an HTTP server on 127.0.0.1 that
 * answers GET {base}ValidQRCode/ValidateQRCode/{code} from a data file of codes and their issued
 * state (stubs/api/codes.properties). Any other path gets 404.
 */
package apiserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ApiServer {

    public static final String BASE = "/api/";
    public static final File CODES = new File("stubs/api/codes.properties");
    private static final String VALIDATE = BASE + "ValidQRCode/ValidateQRCode/";

    public final HttpServer server;

    /** Starts serving on the given port of 127.0.0.1 (0 picks a free one). */
    public ApiServer(int port, File codes) throws IOException {
        final Properties issued = new Properties();
        try (Reader in = new FileReader(codes)) {
            issued.load(in);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(VALIDATE, exchange -> {
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            String state = issued.getProperty(exchange.getRequestURI().getPath().substring(VALIDATE.length()));
            byte[] body = ("{\"success\":true,\"response\":["
                    + (state == null ? "" : "{\"issued\":\"" + state + "\"}") + "]}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    public void stop() {
        server.stop(0);
    }
}
