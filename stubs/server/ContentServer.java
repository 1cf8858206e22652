// Stand-in for the content server of the template, background and sticker catalogues (the real
// server cannot be had). Plain JDK HTTP server that serves, from the data folder beside it:
//   GET /templates, /backgrounds, /stickers  -> data/templates.json, data/backgrounds.json, data/stickers/stickers.json
//   GET .../images/<folder>/<file>           -> data/images/<folder>/<file>, else data/stickers/images/<folder>/<file>
//                                               (any host prefix such as /invitation_maker/jb//images/... is accepted)
//   GET /template?id=<id>                     -> data/template/<id>.json (the editor's template by id), else []
// The app reaches it through the string resource content_base_url (http://127.0.0.1:8089/).
// Run: java stubs/server/ContentServer.java [port]   (default port 8089; data folder: the system
// property contentserver.data, else stubs/server/data under the working directory).
// Tests: ContentServer.start(port) / ContentServer.stop(); ContentServer.offline drops requests.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ContentServer {
    public static final int DEFAULT_PORT = 8089;
    private static HttpServer server;
    /** Tests: while true every request is dropped unanswered, as with no network (the port stays held). */
    public static volatile boolean offline;

    private ContentServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Content server on http://127.0.0.1:" + port + "/ serving " + dataDir().toAbsolutePath());
    }

    /**
     * Starts the server on 127.0.0.1:port; a running server is stopped first. While another process
     * (another test run) holds the port, it waits for it, up to five minutes.
     */
    public static synchronized void start(int port) throws IOException {
        stop();
        for (long end = System.currentTimeMillis() + 300_000; server == null; ) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                try { Thread.sleep(250); } catch (InterruptedException i) { throw e; }
            }
        }
        server.createContext("/", ContentServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static Path dataDir() {
        String dir = System.getProperty("contentserver.data");
        return dir != null ? Paths.get(dir) : Paths.get("stubs", "server", "data");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            if (offline) return;
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8.name())
                    .replaceAll("/+", "/");
            Path file = null;
            String type = "application/json; charset=utf-8";
            switch (path) {
                case "/templates":
                case "/backgrounds":
                    file = dataDir().resolve(path.substring(1) + ".json");
                    break;
                case "/stickers":
                    file = dataDir().resolve("stickers/stickers.json");
                    break;
                case "/template":
                    file = dataDir().resolve("template").resolve(templateId(exchange) + ".json");
                    if (!Files.isRegularFile(file)) {
                        // No template with that id: an empty list, which the editor reports as "Nothing found".
                        send(exchange, 200, type, "[]".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    break;
                default:
                    int at = path.indexOf("/images/");
                    if (at >= 0) {
                        for (Path images : new Path[] {dataDir().resolve("images").normalize(),
                                dataDir().resolve("stickers/images").normalize()}) {
                            Path candidate = images.resolve(path.substring(at + "/images/".length())).normalize();
                            if (file == null && candidate.startsWith(images) && Files.isRegularFile(candidate)) {
                                file = candidate;
                            }
                        }
                        type = "image/png";
                    }
            }
            if (!"GET".equals(exchange.getRequestMethod()) || file == null || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, type, Files.readAllBytes(file));
            }
        } finally {
            exchange.close();
        }
    }

    /** The id parameter of the query, if it is a plain name (letters, digits, '_', '-'), else "". */
    private static String templateId(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("id=")) {
                String id = URLDecoder.decode(pair.substring(3), StandardCharsets.UTF_8.name());
                return id.matches("[A-Za-z0-9_-]+") ? id : "";
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
