/*
 * Stand-in for the more-apps server, which cannot be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver, serving data files kept beside it (stubs/moreappserver/data).
 *   GET  /apps?package=P&id=N   the more-apps data of that app: data/P_N.json (flag, apps, top,
 *                               special, tags); 404 for an app it does not know
 *   GET  /images/NAME           data/images/NAME
 *   POST /click                 records a click (form body package=..&id=..&link=..)
 * Start: java -cp target/classes moreappserver.MoreAppServer [port, default 8765] [data folder]
 */
package moreappserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MoreAppServer {

    /** The clicks recorded so far, each as its form fields (package, id, link). */
    public final List<Map<String, String>> clicks = new CopyOnWriteArrayList<>();

    final HttpServer server;
    final File dataDir;

    public MoreAppServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/apps", exchange -> {
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            sendFile(exchange, new File(dataDir, new File(query.get("package") + "_" + query.get("id") + ".json").getName()), "application/json");
        });
        server.createContext("/images/", exchange -> sendFile(exchange,
                new File(dataDir, "images/" + new File(exchange.getRequestURI().getPath()).getName()), "image/png"));
        server.createContext("/click", exchange -> {
            Map<String, String> click = parse(new String(readAll(exchange.getRequestBody()), "UTF-8"));
            clicks.add(click);
            System.out.println("click " + click);
            send(exchange, 200, "ok".getBytes("UTF-8"), "text/plain");
        });
    }

    public MoreAppServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        MoreAppServer server = new MoreAppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                new File(args.length > 1 ? args[1] : "stubs/moreappserver/data")).start();
        System.out.println("more-apps server on http://localhost:" + server.getPort() + "/");
    }

    static Map<String, String> parse(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return fields;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void sendFile(HttpExchange exchange, File file, String type) throws IOException {
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()), type);
        } else {
            send(exchange, 404, "not found".getBytes("UTF-8"), "text/plain");
        }
    }

    static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
