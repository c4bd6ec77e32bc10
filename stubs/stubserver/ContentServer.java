/*
 * A plain stand-in of the content SDK's server, for runs and tests on this machine: it listens on 127.0.0.1 on a
 * free port and serves, from its data folder, the configuration (GET /config = config.json), the content list of
 * each widget type (GET /content/{type} = content/{type}.json) and the asset files (GET /assets/{name}).
 * "{server}" in the JSON files becomes its base URL. It keeps the bodies POSTed to /events.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ContentServer {
    private final File mDataFolder;
    private final List<String> mReceivedEvents = new ArrayList<String>();
    private HttpServer mServer;
    private String mBaseUrl;

    public ContentServer(File dataFolder) {
        mDataFolder = dataFolder;
    }

    /** Starts listening and sets the system property dorlebex.server.url to the base URL. */
    public void start() {
        try {
            mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in server could not start", e);
        }
        mServer.createContext("/", this::handle);
        mServer.start();
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        System.setProperty("dorlebex.server.url", mBaseUrl);
    }

    public List<String> getReceivedEvents() {
        synchronized (mReceivedEvents) {
            return new ArrayList<String>(mReceivedEvents);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        File file = null;
        byte[] body = null;
        if (method.equals("POST") && path.equals("/events")) {
            String event = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (mReceivedEvents) {
                mReceivedEvents.add(event);
            }
            body = "{}".getBytes(StandardCharsets.UTF_8);
        } else if (method.equals("GET") && path.equals("/config")) {
            file = new File(mDataFolder, "config.json");
        } else if (method.equals("GET") && path.startsWith("/content/")) {
            file = new File(mDataFolder, "content/" + path.substring("/content/".length()) + ".json");
        } else if (method.equals("GET") && path.startsWith("/assets/")) {
            file = new File(mDataFolder, "assets/" + path.substring("/assets/".length()));
        }
        if (file != null && !path.contains("..") && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            if (file.getName().endsWith(".json")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{server}", mBaseUrl)
                        .getBytes(StandardCharsets.UTF_8);
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
