// Stand-in for Vimeo's player server (not to be had here): an HTTP server on 127.0.0.1 that serves,
// from a folder of files named <id>-<quality>.mp4, each video's player config and its files.
package player;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves on a loopback port: /video/<id>/config returns JSON whose request.files.progressive
 * lists, for each folder file <id>-<quality>.mp4, its quality and a /files/<name> URL here;
 * /files/<name> returns that file's bytes; anything else, including a config with no files, gets
 * 404.
 */
public class PlayerServer {
    private static final Pattern CONFIG = Pattern.compile("/video/(\\d+)/config");
    private final HttpServer server;
    private final File folder;

    /** Starts serving the folder on a free port. */
    public PlayerServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher config = CONFIG.matcher(path);
        byte[] body = null;
        if (config.matches()) {
            StringBuilder files = new StringBuilder();
            File[] all = folder.listFiles();
            for (File file : all == null ? new File[0] : all) {
                String name = file.getName();
                if (name.startsWith(config.group(1) + "-") && name.endsWith(".mp4")) {
                    String quality = name.substring(name.indexOf('-') + 1, name.length() - 4);
                    files.append(files.length() == 0 ? "" : ",").append("{\"quality\":\"").append(quality)
                            .append("\",\"url\":\"").append(url()).append("/files/").append(name).append("\"}");
                }
            }
            if (files.length() > 0) {
                body = ("{\"request\":{\"files\":{\"progressive\":[" + files + "]}}}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        } else if (path.startsWith("/files/")) {
            File file = new File(folder, new File(path).getName());
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream output = exchange.getResponseBody()) {
                output.write(body);
            }
        }
        exchange.close();
    }
}
