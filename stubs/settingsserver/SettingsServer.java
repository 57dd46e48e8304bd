/*
 * Stand-in for the app's remote settings server: see README. It serves, on this machine, the
 * files of one folder (stubs/: settings.json and the images it names), or a variant of the
 * settings handed to it.
 */
package settingsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class SettingsServer {
    private static HttpServer server;
    private static Path folder;
    private static String settingsPath;
    private static volatile String settings;

    private SettingsServer() {
    }

    /** Serves folder's files at the host and port of settingsUrl; started once per process. */
    public static synchronized void start(String settingsUrl, Path folder) throws IOException {
        URL url = new URL(settingsUrl);
        SettingsServer.folder = folder;
        SettingsServer.settingsPath = url.getPath();
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = SettingsServer.folder.resolve(path.substring(1)).normalize();
            byte[] body = null;
            if (path.equals(settingsPath) && settings != null) {
                body = settings.getBytes(StandardCharsets.UTF_8);
            } else if (file.startsWith(SettingsServer.folder) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type",
                        path.endsWith(".png") ? "image/png" : "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** Serves json as the settings from now on; null serves the folder's settings.json again. */
    public static void serve(String json) {
        settings = json;
    }
}
