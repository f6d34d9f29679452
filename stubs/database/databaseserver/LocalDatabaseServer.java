/* Stand-in for the Realtime Database server (none here): serves a JSON file over the REST read API on 127.0.0.1. */
package databaseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Answers GET /<path>.json with the subtree of the file's JSON at that path, or null when there
 * is none, as the database emulator does. Start it with start(port, file); stop() ends it.
 */
public final class LocalDatabaseServer {
    private final HttpServer server;

    private LocalDatabaseServer(HttpServer server) {
        this.server = server;
    }

    public static LocalDatabaseServer start(int port, File jsonFile) throws IOException {
        final JSONObject root;
        try {
            root = new JSONObject(new String(Files.readAllBytes(jsonFile.toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("Not a JSON object: " + jsonFile, e);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // getPath drops the query string, so REST parameters such as shallow or orderBy
                // are ignored here.
                String path = exchange.getRequestURI().getPath();
                int status = 200;
                String body;
                // Writes, which the database's REST API takes as PUT, POST, PATCH and DELETE, get
                // 405 here.
                if (!"GET".equals(exchange.getRequestMethod())) {
                    status = 405;
                    body = "{\"error\":\"only GET is served\"}";
                } else if (!path.endsWith(".json")) {
                    status = 404;
                    body = "{\"error\":\"paths end in .json\"}";
                } else {
                    Object node = root;
                    for (String key : path.substring(0, path.length() - 5).split("/")) {
                        if (!key.isEmpty()) {
                            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
                        }
                    }
                    body = node == null || node == JSONObject.NULL ? "null"
                            : node instanceof String ? JSONObject.quote((String) node) : node.toString();
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        return new LocalDatabaseServer(server);
    }

    public void stop() {
        server.stop(0);
    }
}
