/*
 * Stand-in for the maker's ad server (Constants.MainUrl), which can't be had: it answers
 * Application/GetApplication with the settings of the posted package_name from a settings file, and
 * counts Impression/impression_view credits per device. Listens on 127.0.0.1 only.
 * Run: java stubs/adserver/AdServer.java PORT [SETTINGS_FILE]
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class AdServer {

    private static final String[] NUMBERS = {"min_ad_second", "max_ad_second", "impression_second"};
    private static final String[] TEXTS = {"userstatus", "key1", "key2", "key3", "key4"};

    private final HttpServer server;
    private final Properties settings;
    private final Map<String, Integer> credits = new ConcurrentHashMap<>();

    public AdServer(int port, Properties settings) throws IOException {
        this.settings = settings;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Application/GetApplication", exchange -> answer(exchange, getApplication(form(exchange))));
        server.createContext("/Impression/impression_view", exchange -> answer(exchange, impressionView(form(exchange))));
        server.start();
    }

    public static Properties load(String file) throws IOException {
        Properties settings = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        return settings;
    }

    public static void main(String[] args) throws IOException {
        AdServer adServer = new AdServer(Integer.parseInt(args[0]),
                load(args.length > 1 ? args[1] : "stubs/adserver/settings.properties"));
        System.out.println("ad server stand-in on " + adServer.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The credits counted for a device: its advertising_id, mob_imei and mob_imei2 joined by '/'. */
    public int credits(String device) {
        return credits.getOrDefault(device, 0);
    }

    private String getApplication(Map<String, String> form) {
        String prefix = form.get("package_name") + ".";
        if (settings.getProperty(prefix + "userstatus") == null) {
            return "{\"flag\":0,\"message\":\"unknown package\"}";
        }
        StringBuilder data = new StringBuilder("{");
        data.append("\"banner\":").append(list(settings.getProperty(prefix + "banner", "")));
        data.append(",\"fullscreen\":").append(list(settings.getProperty(prefix + "fullscreen", "")));
        for (String name : NUMBERS) {
            data.append(",\"").append(name).append("\":").append(Long.parseLong(settings.getProperty(prefix + name, "0")));
        }
        for (String name : TEXTS) {
            data.append(",\"").append(name).append("\":").append(quote(settings.getProperty(prefix + name, "")));
        }
        return "{\"flag\":1,\"message\":\"ok\",\"data\":" + data + "}}";
    }

    private String impressionView(Map<String, String> form) {
        String device = form.get("advertising_id") + "/" + form.get("mob_imei") + "/" + form.get("mob_imei2");
        int count = credits.merge(device, 1, Integer::sum);
        System.out.println("impression credit: " + form.get("package_name") + " device " + device
                + ", " + form.get("second") + " s, credits " + count);
        return "{\"flag\":1,\"message\":\"credited\",\"data\":{\"count\":" + count + "}}";
    }

    private static String list(String values) {
        StringBuilder list = new StringBuilder("[");
        for (String value : values.split(",")) {
            if (!value.trim().isEmpty()) {
                list.append(list.length() > 1 ? "," : "").append(quote(value.trim()));
            }
        }
        return list.append("]").toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
