/*
 * Stand-in for the wallpaper server (stubs/, not the real service). It answers the app's search
 * from catalogue.txt (id|title|tags|picture), serves the pictures in pictures/ and counts the
 * stats the app posts. From the project's root: java stubs/server/WallpaperServer.java [port]
 */
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class WallpaperServer {
    static final Path DIR = Path.of("stubs", "server");
    /** How many times each wallpaper was posted with each code, keyed "id code". */
    public final Map<String, Integer> stats = new ConcurrentHashMap<>();
    private final HttpServer http;

    public WallpaperServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/search", this::search);
        http.createContext("/stats", this::stats);
        http.createContext("/pictures/", this::picture);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The named value in a query or form, decoded; "" when absent. */
    static String param(String text, String name) {
        Matcher m = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(text == null ? "" : text);
        return m.find() ? URLDecoder.decode(m.group(1), UTF_8) : "";
    }

    static List<String> words(String text) {
        return Arrays.stream(text.toLowerCase().split("\\W+")).filter(w -> !w.isEmpty()).collect(Collectors.toList());
    }

    /** One category holding the wallpapers whose title and tags hold every word of the query. */
    void search(HttpExchange exchange) throws IOException {
        String query = param(exchange.getRequestURI().getRawQuery(), "q");
        String pictures = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/pictures/";
        String wallpapers = Files.readAllLines(DIR.resolve("catalogue.txt")).stream()
                .map(line -> line.split("\\|"))
                .filter(w -> words(w[1] + " " + w[2]).containsAll(words(query)))
                .map(w -> String.format("{\"id\":\"%s\",\"title\":\"%s\",\"link\":\"%s%s\"}", w[0], w[1], pictures, w[3]))
                .collect(Collectors.joining(","));
        send(exchange, 200, String.format("{\"id\":\"search\",\"title\":\"%s\",\"wallpapersLis\":[%s]}",
                query.replaceAll("[\"\\\\]", ""), wallpapers).getBytes(UTF_8));
    }

    /** POST id and code: counted. The answer lists the counts, a line "id code count" each. */
    void stats(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("POST")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            stats.merge(param(form, "id") + " " + param(form, "code"), 1, Integer::sum);
        }
        send(exchange, 200, stats.entrySet().stream().map(e -> e.getKey() + " " + e.getValue() + "\n")
                .collect(Collectors.joining()).getBytes(UTF_8));
    }

    void picture(HttpExchange exchange) throws IOException {
        Path file = DIR.resolve("pictures").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
        if (Files.isRegularFile(file)) send(exchange, 200, Files.readAllBytes(file));
        else send(exchange, 404, new byte[0]);
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new WallpaperServer(port);
        System.out.println("Wallpaper server stand-in on http://127.0.0.1:" + port + "/");
    }
}
