/*
 * Stand-in for the shop's HTTP API (shop.example, api.example, images.example), which can't be
 * had here. JDK only. It serves the catalogue from stubs/catalogue.txt to the app's start-up sync,
 * keeps the orders that Order.php takes and lists them again through getOrder.php. It serves no
 * images. Run it alone with `java stubs/ShopServer.java` (port 80), or start it from a test.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

    /** One order as Order.php took it: the posted fields and the lines posted in Mydata. */
    public static class Order {
        public final String orderId;
        public final Map<String, String> fields;
        public final List<Map<String, String>> lines;
        public String status = "1";

        Order(String orderId, Map<String, String> fields, List<Map<String, String>> lines) {
            this.orderId = orderId;
            this.fields = fields;
            this.lines = lines;
        }
    }

    private static final Map<String, String> SECTIONS = Map.of(
            "/api/MainCategory.php", "MainCategory",
            "/api/SubCategory.php", "SubCategory",
            "/api/Items.php", "Items",
            "/api/FlipperImage.php", "Flipper",
            "/api/Delivery.php", "Delivery",
            "/api/Packagetype.php", "Package");
    private static final Pattern OBJECT = Pattern.compile("\\{([^{}]*)\\}");
    private static final Pattern PAIR = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final HttpServer server;
    private final Map<String, List<Map<String, String>>> catalogue;
    private final List<Order> orders = new ArrayList<>();

    private ShopServer(int port, Path catalogueFile) throws IOException {
        catalogue = readCatalogue(catalogueFile);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static ShopServer start(int port, Path catalogueFile) throws IOException {
        ShopServer shop = new ShopServer(port, catalogueFile);
        shop.server.start();
        return shop;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    /** Reads the sections of the catalogue file: "[Name] field|field" lines, each followed by its rows. */
    static Map<String, List<Map<String, String>>> readCatalogue(Path file) throws IOException {
        Map<String, List<Map<String, String>>> sections = new LinkedHashMap<>();
        List<Map<String, String>> rows = null;
        String[] fields = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[")) {
                int end = line.indexOf(']');
                rows = new ArrayList<>();
                sections.put(line.substring(1, end), rows);
                fields = line.substring(end + 1).trim().split("\\|");
                continue;
            }
            String[] values = line.split("\\|", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < fields.length; i++) {
                row.put(fields[i], i < values.length ? values[i] : "");
            }
            rows.add(row);
        }
        return sections;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(exchange.getRequestBody());
        String section = SECTIONS.get(path);
        if (section != null && "view".equals(form.get("operation"))) {
            answer(exchange, 200, "{\"" + section + "\":" + toJson(catalogue.get(section)) + "}");
        } else if (path.equals("/Jeddha/Order.php")) {
            answer(exchange, 200, placeOrder(form) + ". Sucesss");
        } else if (path.equals("/Jeddha/getOrder.php")) {
            List<Map<String, String>> found = ordersOf(form.get("mobileNo"));
            answer(exchange, 200, found.isEmpty() ? "NoProfile" : toJson(found));
        } else {
            answer(exchange, 404, "Not found");
        }
    }

    private synchronized String placeOrder(Map<String, String> form) {
        List<Map<String, String>> lines = new ArrayList<>();
        Matcher object = OBJECT.matcher(form.getOrDefault("Mydata", ""));
        while (object.find()) {
            Map<String, String> line = new LinkedHashMap<>();
            Matcher pair = PAIR.matcher(object.group(1));
            while (pair.find()) {
                line.put(unescape(pair.group(1)), unescape(pair.group(2)));
            }
            lines.add(line);
        }
        String orderId = String.valueOf(orders.size() + 1);
        orders.add(new Order(orderId, form, lines));
        return orderId;
    }

    private synchronized List<Map<String, String>> ordersOf(String mobile) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Order order : orders) {
            if (order.fields.get("mobileNo") != null && order.fields.get("mobileNo").equals(mobile)) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("OrderId", order.orderId);
                row.put("Qty", order.fields.getOrDefault("Qty", ""));
                row.put("TotalAmount", order.fields.getOrDefault("TotalAmount", ""));
                row.put("OrderedDate", order.fields.getOrDefault("OrderedDate", ""));
                row.put("OrderTime", order.fields.getOrDefault("OrderTime", ""));
                row.put("Status", order.status);
                found.add(row);
            }
        }
        return found;
    }

    private static Map<String, String> parseForm(InputStream body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String toJson(List<Map<String, String>> rows) {
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            json.append(json.length() > 1 ? ",{" : "{");
            boolean first = true;
            for (Map.Entry<String, String> entry : row.entrySet()) {
                json.append(first ? "" : ",").append(quote(entry.getKey())).append(':').append(quote(entry.getValue()));
                first = false;
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20) {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    private static String unescape(String text) {
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(++i);
                if (next == 'u' && i + 4 < text.length()) {
                    plain.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    plain.append(next == 'n' ? '\n' : next == 't' ? '\t' : next == 'r' ? '\r' : next);
                }
            } else {
                plain.append(c);
            }
        }
        return plain.toString();
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start(80, Paths.get("stubs", "catalogue.txt"));
        System.out.println("ShopServer: the shop API stand-in listens on 127.0.0.1:80");
    }
}
