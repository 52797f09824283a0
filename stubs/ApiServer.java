// Stands in for the app's backend API, which can't be had here. Run: java stubs/ApiServer.java
// It listens on 127.0.0.1:8080, the app's api_url setting, and keeps its users, games and results
// in memory, seeded below.
import com.sun.net.httpserver.HttpServer;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.net.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class ApiServer {
    // mobile -> {password, secret key, wallet}
    static final Map<String, String[]> USERS = new HashMap<>(Map.of(
            "9000000001", new String[]{"pass1", "key1", "500"},
            "9000000002", new String[]{"pass2", "key2", "120"}));
    // {id, name, time, result oid}
    static final String[][] GAMES = {{"1", "Kalyan", "10:00", "7"}, {"2", "Milan", "21:00", "8"}};
    static final String[][] STARLINE = {{"3", "Star 11", "11:00", "9"}, {"4", "Star 23", "23:00", "10"}};
    // oid -> {date, result}
    static final Map<String, String[][]> RESULTS = Map.of(
            "7", new String[][]{{"10-12-2026", "123-60-578"}, {"11-12-2026", "340-71-128"}},
            "8", new String[][]{{"11-12-2026", "229-33-157"}},
            "9", new String[][]{{"11-12-2026", "470-1"}},
            "10", new String[][]{});

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", exchange -> {
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
            String reply = answer(exchange.getRequestURI().getPath().substring(1), params);
            byte[] bytes = (reply == null ? "Not found" : reply).getBytes(UTF_8);
            exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    static Map<String, String> params(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
        }
        return params;
    }

    static synchronized String answer(String path, Map<String, String> p) {
        String[] user = USERS.get(p.get("mobile"));
        boolean keyOk = user != null && user[1].equals(p.get("key"));
        switch (path) {
            case "login":
                return user != null && user[0].equals(p.get("pass")) ? json("status", "true", "message", "Welcome", "wallet", user[2])
                        : json("status", "false", "message", "Wrong mobile or password");
            case "wallet":
                return user != null ? json("status", "true", "wallet", user[2]) : json("status", "false", "message", "Unknown mobile");
            case "userdata":
                String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
                return json("status", String.valueOf(today.equals(p.get("date"))));
            case "games":
                return games(GAMES);
            case "stargames":
                return games(STARLINE);
            case "ksstatus":
                return json("status", "true", "starstatus", Arrays.stream(STARLINE).anyMatch(g -> ahead(g[2])) ? "1" : "0");
            case "results":
                String[][] rows = RESULTS.get(p.get("oid"));
                if (rows == null) return null;
                StringJoiner list = new StringJoiner(",", "[", "]");
                for (String[] row : rows) list.add(json("date", row[0], "result", row[1]));
                return list.toString();
            case "verifykey":
                return keyOk ? json("status", "true") : json("status", "false", "message", "Wrong secret key");
            case "changepassword":
                if (!keyOk) return json("status", "false", "message", "Wrong secret key");
                user[0] = p.get("pass");
                return json("status", "true", "message", "Password changed");
            case "demo":
                return "Demo";
            default:
                return null;
        }
    }

    static boolean ahead(String time) {
        return LocalTime.parse(time).isAfter(LocalTime.now());
    }

    static String games(String[][] games) {
        StringJoiner list = new StringJoiner(",", "[", "]");
        for (String[] g : games) list.add(json("id", g[0], "gmnm", g[1], "gtym", g[2], "oid", g[3], "tymstatus", ahead(g[2]) ? "1" : "0"));
        return list.toString();
    }

    static String json(String... kv) {
        StringJoiner obj = new StringJoiner(",", "{", "}");
        for (int i = 0; i < kv.length; i += 2) obj.add("\"" + kv[i] + "\":\"" + kv[i + 1] + "\"");
        return obj.toString();
    }
}
