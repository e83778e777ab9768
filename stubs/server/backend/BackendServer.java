/*
 * Backend stand-in: a small working replacement of the app's PHP backend, which can't be had.
 * A com.sun.net.httpserver server on 127.0.0.1 keeps its data in memory (loaded from seed.json) and
 * serves the app's roots under their own path prefixes:
 *   /central/  AppConfig.baseUrl (version check, sign-in)
 *   /api/      userBaseUrl (admin and member API; the shop under /api/cart/)
 *   /gym/      userGymUrl (chat, trainers, reviews, images)
 *   /web/      webBaseUrl (website API under /web/api/)
 * Each endpoint reads the parameters the app sends and answers with the fields the app reads,
 * computed from the stored rows.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    /** One request: its path and its parameters (query string and form body together). */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> p = new HashMap<>();
        Req(String method, String path) { this.method = method; this.path = path; }
        public String get(String key) { return p.getOrDefault(key, ""); }
    }

    private final HttpServer http;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, List<Map<String, String>>> db = new ConcurrentHashMap<>();
    public final List<String> log = new ArrayList<>();
    private final Gson gson = new Gson();

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, Path.of(System.getProperty("backend.seed", "stubs/server/seed.json")));
    }

    private final Path seed;

    private BackendServer(int port, Path seed) throws IOException {
        this.seed = seed;
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Puts the stored data back to the seed, and each endpoint back to its own handler. */
    public synchronized void reset() throws IOException {
        Map<String, List<Map<String, String>>> data = gson.fromJson(Files.readString(seed),
                new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
        db.clear();
        for (Map.Entry<String, List<Map<String, String>>> e : data.entrySet()) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : e.getValue()) {
                Map<String, String> r = new LinkedHashMap<>();
                row.forEach((k, v) -> r.put(k, dates(v)));
                rows.add(r);
            }
            db.put(e.getKey(), rows);
        }
        Endpoints.register(this);
    }

    /**
     * Seed values may name a day relative to today: "today", "today+30", "today-5", with a time ("today-1 08:00:00")
     * or as a range ("today~today+30"). The word inside other text stays.
     */
    private static String dates(String v) {
        if (v == null || !v.matches("today([+-]\\d+)?( [\\d:]+)?(~today([+-]\\d+)?)?")) return v == null ? "" : v;
        Matcher m = Pattern.compile("\\btoday([+-]\\d+)?\\b").matcher(v);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
            m.appendReplacement(sb, LocalDate.now().plusDays(days).toString());
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public int port() { return http.getAddress().getPort(); }
    public String url(String root) { return "http://127.0.0.1:" + port() + "/" + root; }
    public void stop() { http.stop(0); }

    /** Registers a handler for a path such as "api/dashboard.php". */
    public void on(String path, Function<Req, Object> handler) { routes.put("/" + path, handler); }

    public List<Map<String, String>> table(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        Req req = new Req(ex.getRequestMethod(), path);
        parse(ex.getRequestURI().getRawQuery(), req.p);
        try (InputStream in = ex.getRequestBody()) {
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] bytes = in.readAllBytes();
            if (ct != null && ct.startsWith("multipart/form-data")) multipart(new String(bytes, StandardCharsets.ISO_8859_1),
                    ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), req.p);
            else if (ct == null || ct.startsWith("application/x-www-form-urlencoded")) parse(new String(bytes, StandardCharsets.UTF_8), req.p);
        }
        Function<Req, Object> handler = routes.get(path);
        Object answer;
        int status = 200;
        synchronized (this) {
            log.add(req.method + " " + path + " " + req.p.keySet());
            if (handler == null) {
                status = 404;
                answer = Map.of("error", "true", "msg", "No such endpoint: " + path, "error_msg", "No such endpoint: " + path);
            } else {
                answer = handler.apply(req);
            }
        }
        byte[] out = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        // When the stand-in last answered (the start's driver waits for the app's requests to go quiet).
        System.setProperty("backend.answered", Long.toString(System.nanoTime()));
    }

    /** multipart/form-data: text parts become parameters; a file part gives its file name as the parameter's value. */
    private static void multipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String value = part.substring(end + 4).replaceAll("\r\n$", "");
            into.put(name.group(1), file.find() ? file.group(1) : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }
}
