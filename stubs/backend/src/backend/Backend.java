/*
 * Stand-in of the chain's server (backend stand-in): a JDK HTTP server on 127.0.0.1 answering the
 * app's calls with JSON computed from data.json. Routes on the last path segment (any prefix, any
 * case), GET query or POST form parameters (missing = ""); /files/<name> serves files of the
 * "files" folder beside data.json (update APK, floor pictures).
 * Run: java -cp <classes>:gson-2.8.5.jar backend.Backend <port> [data.json path]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

public class Backend {
    static final Map<String, Route> ROUTES = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    static {
        Core.register(ROUTES);
        Live.register(ROUTES);
        Reports.register(ROUTES);
    }

    public static HttpServer start(int port, String dataPath) throws Exception {
        Data data = new Data(dataPath);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                String path = ex.getRequestURI().getPath();
                String host = ex.getRequestHeaders().getFirst("Host");
                String baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort());
                if (path.startsWith("/files/")) {
                    File f = new File(data.filesDir, path.substring(7));
                    if (f.isFile() && f.getParentFile().equals(data.filesDir)) {
                        send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                    } else {
                        send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                    }
                    return;
                }
                String name = path.substring(path.lastIndexOf('/') + 1);
                Route route = ROUTES.get(name);
                if (route == null) {
                    send(ex, 404, "text/plain", ("unknown method " + name).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Map<String, String> p = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER) {
                    @Override
                    public String get(Object key) {
                        String v = super.get(key);
                        return v == null ? "" : v;
                    }
                };
                parse(ex.getRequestURI().getRawQuery(), p);
                if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                    java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
                    parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
                }
                String json = gson.toJson(route.answer(data, p, baseUrl));
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static void parse(String s, Map<String, String> p) throws java.io.IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        String path = args.length > 1 ? args[1] : "stubs/backend/data.json";
        HttpServer s = start(Integer.parseInt(args[0]), path);
        System.out.println("backend stand-in on http://127.0.0.1:" + s.getAddress().getPort() + "/ with " + path);
    }
}
