/*
 * Stand-in for the school's server, which can't be had here: a small HTTP server that answers the app's
 * service calls (AppURL.HTTP_LOGIN) from the accounts in accounts.txt beside it.
 *   SID=1  (login): UserId, Password -> {"Status":"100","Students":[...]} or {"Status":"102","Message":...}
 *   SID=16 (device registration): LoginId (comma separated), RegId, DeviceId -> recorded, printed, "100"
 * Start: java stubs/school/SchoolServer.java [port] [accounts file]; the app reaches it as a proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=port), so the URLs in AppURL stay as they are.
 */
package school;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SchoolServer {
    /** Each registration recorded: "loginId token deviceId". */
    public final List<String> registrations = new CopyOnWriteArrayList<>();
    private final List<String[]> accounts = new ArrayList<>();
    private final HttpServer server;

    public SchoolServer(int port, Path accountsFile) throws IOException {
        for (String line : Files.readAllLines(accountsFile)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                accounts.add(line.split("\\|"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String sid = query.getOrDefault("SID", "");
            byte[] body = (sid.equals("1") ? login(query.get("UserId"), query.get("Password"))
                    : sid.equals("16") ? register(query) : failure("Unknown service")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String login(String userId, String password) {
        List<String> students = new ArrayList<>();
        for (String[] account : accounts) {
            if (account[0].equals(userId) && account[1].equals(password)) {
                students.add("{\"LoginId\":" + quote(account[2]) + ",\"StudentId\":" + quote(account[3])
                        + ",\"StudentName\":" + quote(account[4]) + ",\"ClassName\":" + quote(account[5])
                        + ",\"SectionName\":" + quote(account[6]) + ",\"InstitutionName\":" + quote(account[7]) + "}");
            }
        }
        if (students.isEmpty()) {
            return failure("Invalid user id or password");
        }
        return "{\"Status\":\"100\",\"Students\":[" + String.join(",", students) + "]}";
    }

    private String register(Map<String, String> query) {
        for (String loginId : query.getOrDefault("LoginId", "").split(",")) {
            String registration = loginId + " " + query.get("RegId") + " " + query.get("DeviceId");
            registrations.add(registration);
            System.out.println("Registered " + registration);
        }
        return "{\"Status\":\"100\",\"Message\":\"Registered\"}";
    }

    private static String failure(String message) {
        return "{\"Status\":\"102\",\"Message\":" + quote(message) + "}";
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    public static void main(String[] args) throws IOException {
        SchoolServer server = new SchoolServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Path.of(args.length > 1 ? args[1] : "stubs/school/accounts.txt"));
        System.out.println("School server stand-in on 127.0.0.1:" + server.port());
    }
}
