// Stand-in for the attendance backend, which can't be had here: a small working replacement of the four calls
// the app makes (login, changepassword, datapresencelog, datapresence), on the JDK's HTTP server and Gson.
// Run: PresenceApiStub [data.json] [port]; the token lifetime in seconds is the system property stub.token.lifetime.
package presence;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PresenceApiStub {

    public static final String BASE_PATH = "/api-mobile-presence/index.php/api/";
    private static final String[] DAY_NAMES = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final LocalTime LATEST_IN = LocalTime.of(7, 30);
    private static final LocalTime EARLIEST_OUT = LocalTime.of(16, 0);
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    static class User {
        String userName, password, empName, empNumber, empPhoto;
    }

    static class Record {
        String userName, time, timezone, gpsckpointName;
    }

    static class Holiday {
        String date, name;
    }

    static class Data {
        List<User> users = new ArrayList<>();
        List<Record> records = new ArrayList<>();
        List<Holiday> holidays = new ArrayList<>();
    }

    static class Session {
        final User user;
        final long issued = System.currentTimeMillis();

        Session(User user) {
            this.user = user;
        }
    }

    static class Reply {
        final int http;
        final Map<String, Object> body = new LinkedHashMap<>();

        Reply(int http, String status, String message, Object data) {
            this.http = http;
            body.put("status", status);
            body.put("message", message);
            body.put("data", data);
        }
    }

    private final Data data;
    private final long tokenLifetimeMillis;
    private final Map<String, Session> sessions = new HashMap<>();

    public PresenceApiStub(Path dataFile, long tokenLifetimeSeconds) throws IOException {
        data = GSON.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), Data.class);
        tokenLifetimeMillis = tokenLifetimeSeconds * 1000;
    }

    /** Serves on the loopback address; port 0 takes a free one. Returns the base URL the app calls. */
    public String start(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext(BASE_PATH, this::handle);
        server.start();
        return "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + BASE_PATH;
    }

    public static void main(String[] args) throws IOException {
        Path file = Paths.get(args.length > 0 ? args[0] : "stubs/data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        long lifetime = Long.parseLong(System.getProperty("stub.token.lifetime", "3600"));
        System.out.println("Presence API stub at " + new PresenceApiStub(file, lifetime).start(port));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Reply reply;
        try {
            JsonObject body = text.isBlank() ? new JsonObject() : GSON.fromJson(text, JsonObject.class);
            synchronized (this) {
                reply = answer(call, body, exchange.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (RuntimeException e) {
            reply = new Reply(400, "400", "Permintaan tidak valid: " + e.getMessage(), Collections.emptyList());
        }
        byte[] out = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.http, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply answer(String call, JsonObject body, String authorization) {
        if (call.equals("login")) {
            return login(string(body, "user_name"), string(body, "user_password"));
        }
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
        Session session = sessions.get(token);
        if (session == null) {
            return new Reply(401, "401", "Token tidak dikenal, silakan login kembali", Collections.emptyList());
        }
        if (System.currentTimeMillis() - session.issued > tokenLifetimeMillis) {
            sessions.remove(token);
            return new Reply(401, "401", "Token kedaluwarsa, silakan login kembali", Collections.emptyList());
        }
        switch (call) {
            case "changepassword":
                return changePassword(session.user, string(body, "old_password"), string(body, "new_password"));
            case "datapresencelog":
                return presenceLog(session.user, date(body, "start_date"), date(body, "end_date"));
            case "datapresence":
                return presenceReport(session.user, date(body, "start_date"), date(body, "end_date"));
            default:
                return new Reply(404, "404", "Layanan " + call + " tidak ada", Collections.emptyList());
        }
    }

    private Reply login(String userName, String password) {
        for (User user : data.users) {
            if (user.userName.equals(userName)) {
                if (!user.password.equals(password)) {
                    return new Reply(400, "400", "Password salah", Collections.emptyList());
                }
                String token = UUID.randomUUID().toString();
                sessions.put(token, new Session(user));
                Map<String, String> item = new LinkedHashMap<>();
                item.put("token", token);
                item.put("emp_name", user.empName);
                item.put("emp_photo", user.empPhoto);
                item.put("emp_number", user.empNumber);
                return new Reply(200, "200", "Login berhasil", Collections.singletonList(item));
            }
        }
        return new Reply(400, "400", "User " + userName + " tidak terdaftar", Collections.emptyList());
    }

    private Reply changePassword(User user, String oldPassword, String newPassword) {
        if (!user.password.equals(oldPassword)) {
            return new Reply(400, "400", "Password lama salah", Collections.emptyList());
        }
        if (newPassword.isEmpty()) {
            return new Reply(400, "400", "Password baru tidak boleh kosong", Collections.emptyList());
        }
        user.password = newPassword;
        return new Reply(200, "201", "Password berhasil diubah", Collections.emptyList());
    }

    private Reply presenceLog(User user, LocalDate start, LocalDate end) {
        List<Map<String, String>> items = new ArrayList<>();
        for (Record record : recordsOf(user)) {
            LocalDate day = LocalDateTime.parse(record.time, TIME).toLocalDate();
            if (!day.isBefore(start) && !day.isAfter(end)) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("day_name", dayName(day));
                item.put("time", record.time);
                item.put("timezone", record.timezone);
                item.put("gpsckpoint_name", record.gpsckpointName);
                items.add(item);
            }
        }
        if (items.isEmpty()) {
            return new Reply(200, "204", "Belum ada data presensi", items);
        }
        return new Reply(200, "200", "Data presensi ditemukan", items);
    }

    private Reply presenceReport(User user, LocalDate start, LocalDate end) {
        List<Record> records = recordsOf(user);
        List<Map<String, Object>> items = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (LocalDate day = start; !day.isAfter(end) && !day.isAfter(today); day = day.plusDays(1)) {
            List<LocalDateTime> times = new ArrayList<>();
            for (Record record : records) {
                LocalDateTime time = LocalDateTime.parse(record.time, TIME);
                if (time.toLocalDate().equals(day)) {
                    times.add(time);
                }
            }
            LocalDateTime in = times.isEmpty() ? null : times.get(0);
            LocalDateTime out = times.size() < 2 ? null : times.get(times.size() - 1);
            String libur = holiday(day);
            List<String> code = new ArrayList<>(), color = new ArrayList<>(), name = new ArrayList<>();
            if (!libur.isEmpty()) {
                addCode(code, color, name, "L", "primary", "Libur");
            } else if (in == null) {
                addCode(code, color, name, "TK", "warning", "Tanpa Keterangan");
            } else {
                if (in.toLocalTime().isAfter(LATEST_IN)) {
                    addCode(code, color, name, "TL", "warning", "Terlambat");
                }
                if (out == null || out.toLocalTime().isBefore(EARLIEST_OUT)) {
                    addCode(code, color, name, "PSW", "warning", "Pulang Sebelum Waktunya");
                }
                if (code.isEmpty()) {
                    addCode(code, color, name, "H", "success", "Hadir");
                }
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("day_name", dayName(day));
            item.put("date", day.toString());
            item.put("date_in", in == null ? "-" : in.format(TIME));
            item.put("date_out", out == null ? "-" : out.format(TIME));
            item.put("libur", libur);
            item.put("code", code);
            item.put("color", color);
            item.put("name", name);
            items.add(item);
        }
        return new Reply(200, "200", "Data presensi ditemukan", items);
    }

    private List<Record> recordsOf(User user) {
        List<Record> list = new ArrayList<>();
        for (Record record : data.records) {
            if (record.userName.equals(user.userName)) {
                list.add(record);
            }
        }
        list.sort((a, b) -> LocalDateTime.parse(a.time, TIME).compareTo(LocalDateTime.parse(b.time, TIME)));
        return list;
    }

    private String holiday(LocalDate day) {
        for (Holiday holiday : data.holidays) {
            if (LocalDate.parse(holiday.date).equals(day)) {
                return holiday.name;
            }
        }
        DayOfWeek dow = day.getDayOfWeek();
        return dow == DayOfWeek.SATURDAY || dow == DayOfWeek.SUNDAY ? "Akhir Pekan" : "";
    }

    private static void addCode(List<String> code, List<String> color, List<String> name,
                                String c, String col, String n) {
        code.add(c);
        color.add(col);
        name.add(n);
    }

    private static String dayName(LocalDate day) {
        return DAY_NAMES[day.getDayOfWeek().getValue() - 1];
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static LocalDate date(JsonObject body, String key) {
        return LocalDate.parse(string(body, key));
    }
}
