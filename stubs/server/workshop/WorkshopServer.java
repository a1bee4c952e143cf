/*
 * Stand-in for the workshop's server, which can't be had here. It answers the calls that the app
 * makes (see the README), with state in memory: what seed.json beside it holds at start, and what
 * the app sends after that. JSON, form and multipart bodies are read; uploaded images are kept
 * under uploads/, next to the seeded working order PDF. It runs in-process on 127.0.0.1.
 */
package workshop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkshopServer {

    private static final String[] PLATE_KEYS = {"id", "user_id", "car_number", "brand", "model", "milage", "status", "delivery", "working_order", "call_centres"};

    private final HttpServer http;
    private JSONObject data;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId;

    /** An answer that ends a call early: a status with {"error": message}. */
    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One call: its path parts, body fields, uploaded files and the account of its token. */
    private static class Call {
        String[] path;
        JSONObject body = new JSONObject();
        Map<String, byte[]> files = new HashMap<>();
        JSONObject account;
    }

    private WorkshopServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free one. */
    public static WorkshopServer start(int port) throws IOException {
        return new WorkshopServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String host() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets all that was sent and loads the seed again. */
    public synchronized void reset() {
        try {
            data = new JSONObject(new String(resource("seed.json"), StandardCharsets.UTF_8));
            tokens.clear();
            uploads.clear();
            uploads.put("order-1.pdf", resource("uploads/order-1.pdf"));
            nextId = 100;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The seed can't be read", e);
        }
    }

    /** The stored record of the given collection ("accounts", "suppliers", "cars") and id. */
    public synchronized JSONObject find(String collection, int id) {
        JSONArray items = data.optJSONArray(collection);
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optInt("id") == id) {
                return items.optJSONObject(i);
            }
        }
        return null;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = WorkshopServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException(name + " is missing");
            }
            return in.readAllBytes();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        String type = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                if (path.startsWith("uploads/")) {
                    answer = uploads.get(path.substring("uploads/".length()));
                    if (answer == null) {
                        throw new Fail(404, "No such file");
                    }
                    type = path.endsWith(".pdf") ? "application/pdf" : "image/jpeg";
                } else {
                    Call call = new Call();
                    call.path = path.split("/");
                    readBody(call, exchange.getRequestHeaders().getFirst("Content-Type"), body);
                    answer = route(exchange.getRequestMethod() + " " + path, call, exchange.getRequestHeaders().getFirst("Authorization"));
                }
            }
        } catch (Fail f) {
            status = f.status;
            answer = new JSONObject(Map.of("error", f.getMessage()));
        } catch (Exception e) {
            status = 400;
            answer = new JSONObject(Map.of("error", String.valueOf(e.getMessage())));
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String call, Call c, String authorization) throws JSONException {
        if (call.equals("POST api/register")) {
            return register(c.body);
        }
        if (call.equals("POST api/login") || call.equals("POST api/staff/login")) {
            return login(c.body, call.contains("staff"));
        }
        Integer accountId = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (accountId == null) {
            throw new Fail(401, "Unauthenticated");
        }
        c.account = find("accounts", accountId);
        String[] p = c.path;
        if (call.equals("GET api/admins")) {
            JSONArray admins = new JSONArray();
            for (JSONObject account : each(data.getJSONArray("accounts"))) {
                if (account.optBoolean("staff")) {
                    admins.put(new JSONObject().put("id", account.getInt("id")).put("name", account.optString("name")).put("email", account.optString("email")));
                }
            }
            return admins;
        }
        if (call.equals("GET api/staff/suppliers")) {
            return data.getJSONArray("suppliers");
        }
        if (call.matches("POST api/customer/\\d+")) {
            return new JSONObject().put("id", newCar(Integer.parseInt(p[2]), c.body).getInt("id"));
        }
        if (call.matches("GET api/plates/\\d+/.+")) {
            return plates(Integer.valueOf(p[2]), p[3]);
        }
        if (call.matches("GET api/staff/plates/.+")) {
            return plates(null, p[3]);
        }
        if (call.matches("GET api/plates/details/\\d+")) {
            return plate(car(p[3]));
        }
        if (call.matches("POST api/service-reparation/\\d+(/.*)?")) {
            JSONObject car = p.length > 3 ? car(p[3]) : newCar(Integer.parseInt(p[2]), c.body);
            JSONObject booking = new JSONObject().put("id", nextId++).put("car_id", car.getInt("id"))
                    .put("service_type", c.body.opt("service_type")).put("text", c.body.opt("text")).put("rent", c.body.opt("rent"));
            append(car, "bookings", booking);
            car.put("status", "booked");
            return booking;
        }
        if (call.matches("POST api/(insurance|staff/insurance)/\\d+")) {
            return insurance(car(p[p.length - 1]), c);
        }
        if (call.matches("POST api/glass-damage/\\d+")) {
            JSONObject car = car(p[2]);
            JSONObject damage = new JSONObject().put("id", nextId++).put("customer_id", String.valueOf(car.getInt("id")))
                    .put("damage_type", c.body.optString("damage_type")).put("glass_type", c.body.optString("glass_type"))
                    .put("is_insurance", c.body.optString("is_insurance", "0")).put("control_in", 0).put("control_out", 0);
            damage.put("images", keepImages(c, "glass", damage.getInt("id")));
            append(car, "glass_damages", damage);
            return damage;
        }
        if (call.matches("GET api/staff/damages/\\d+")) {
            JSONObject car = car(p[3]);
            JSONObject damages = new JSONObject();
            for (String kind : new String[]{"insurance_damages", "glass_damages", "private_damages", "other_damages"}) {
                damages.put(kind, car.optJSONArray(kind) == null ? new JSONArray() : car.getJSONArray(kind));
            }
            return damages;
        }
        if (call.matches("POST api/staff/production/\\d+")) {
            JSONObject car = car(p[3]);
            if (c.body.has("next_status")) {
                car.put("status", c.body.getString("next_status"));
            }
            JSONObject entry = new JSONObject().put("car_id", car.getInt("id")).put("activity", c.body.optString("activity"))
                    .put("admin_id", c.body.opt("admin_id")).put("status", car.getString("status"));
            append(car, "production", entry);
            return entry;
        }
        if (call.equals("POST api/staff/parts/order")) {
            return orderPart(c);
        }
        if (call.matches("GET api/staff/parts/delivered/\\d+")) {
            JSONObject delivered = new JSONObject();
            int n = 1;
            for (JSONObject part : each(car(p[4]).optJSONArray("parts"))) {
                delivered.put(String.valueOf(n++), part);
            }
            return delivered;
        }
        if (call.matches("POST api/staff/parts/defect/\\d+")) {
            for (JSONObject car : each(data.getJSONArray("cars"))) {
                for (JSONObject part : each(car.optJSONArray("parts"))) {
                    if (part.getInt("id") == Integer.parseInt(p[4])) {
                        part.put("defect", c.body.optInt("defect"));
                        return part;
                    }
                }
            }
            throw new Fail(404, "No such part");
        }
        if (call.matches("POST api/feedback/\\d+")) {
            JSONObject feedback = new JSONObject();
            for (String key : new String[]{"q1", "q2", "q3", "q4", "q5", "q6", "comment"}) {
                if (c.body.has(key)) {
                    feedback.put(key, c.body.get(key));
                }
            }
            car(p[2]).put("feedback", feedback);
            return feedback;
        }
        if (call.matches("POST api/message/\\d+")) {
            JSONObject message = new JSONObject().put("id", nextId++).put("message", c.body.optString("message"))
                    .put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            append(car(p[2]), "messages", message);
            return message;
        }
        if (call.matches("GET api/message/\\d+")) {
            JSONArray messages = car(p[2]).optJSONArray("messages");
            return messages == null ? new JSONArray() : messages;
        }
        throw new Fail(404, "No such call: " + call);
    }

    private JSONObject register(JSONObject body) throws JSONException {
        for (String key : new String[]{"username", "email", "company", "password"}) {
            if (body.optString(key).isEmpty()) {
                throw new Fail(422, "The " + key + " field is required.");
            }
        }
        for (JSONObject account : each(data.getJSONArray("accounts"))) {
            if (account.optString("email").equalsIgnoreCase(body.getString("email"))) {
                throw new Fail(422, "The email has already been taken.");
            }
        }
        JSONObject account = new JSONObject().put("id", nextId++).put("staff", false);
        for (String key : new String[]{"username", "email", "company", "password"}) {
            account.put(key, body.getString(key));
        }
        data.getJSONArray("accounts").put(account);
        String token = issueToken(account);
        return new JSONObject().put("id", account.getInt("id")).put("api_token", token).put("username", account.get("username"))
                .put("email", account.get("email")).put("company", account.get("company"));
    }

    private JSONObject login(JSONObject body, boolean staff) throws JSONException {
        for (JSONObject account : each(data.getJSONArray("accounts"))) {
            if (account.optBoolean("staff") == staff && account.optString("email").equalsIgnoreCase(body.optString("email"))
                    && account.optString("password").equals(body.optString("password"))) {
                return new JSONObject().put("id", account.getInt("id")).put("api_token", issueToken(account));
            }
        }
        throw new Fail(401, "These credentials do not match our records.");
    }

    private String issueToken(JSONObject account) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.getInt("id"));
        return token;
    }

    /** A draft car of the user, from the form's fields. */
    private JSONObject newCar(int userId, JSONObject body) throws JSONException {
        if (body.optString("car_number").isEmpty()) {
            throw new Fail(422, "The car number field is required.");
        }
        JSONObject car = new JSONObject(body.toString()).put("id", nextId++).put("user_id", userId).put("status", "draft")
                .put("call_centres", new JSONArray()).put("working_order", JSONObject.NULL);
        data.getJSONArray("cars").put(car);
        return car;
    }

    /** The cars whose number holds the query, ignoring case: the user's own, or all for null; {} for none. */
    private Object plates(Integer userId, String query) throws JSONException {
        JSONArray found = new JSONArray();
        for (JSONObject car : each(data.getJSONArray("cars"))) {
            if ((userId == null || car.optInt("user_id") == userId) && car.optString("car_number").toLowerCase().contains(query.toLowerCase())) {
                found.put(plate(car));
            }
        }
        return found.length() == 0 ? new JSONObject() : found;
    }

    private JSONObject plate(JSONObject car) throws JSONException {
        JSONObject plate = new JSONObject();
        for (String key : PLATE_KEYS) {
            plate.put(key, car.has(key) ? car.get(key) : JSONObject.NULL);
        }
        return plate;
    }

    private JSONObject car(String id) {
        JSONObject car = id.matches("\\d+") ? find("cars", Integer.parseInt(id)) : null;
        if (car == null) {
            throw new Fail(404, "No such car");
        }
        return car;
    }

    private JSONObject insurance(JSONObject car, Call c) throws JSONException {
        if (c.body.optString("location").isEmpty()) {
            throw new Fail(422, "The location field is required.");
        }
        JSONObject damage = new JSONObject().put("id", nextId++).put("location", c.body.getString("location"))
                .put("is_insurance", c.body.optString("is_insurance", "0")).put("company", c.body.optString("company"))
                .put("number", c.body.optString("claim")).put("control_in", 0).put("control_out", 0);
        damage.put("images", keepImages(c, "insurance", damage.getInt("id")));
        append(car, "insurance_damages", damage);
        return damage;
    }

    private JSONObject orderPart(Call c) throws JSONException {
        JSONObject car = find("cars", c.body.optInt("car_id", -1));
        JSONObject supplier = find("suppliers", c.body.optInt("supplier_id", -1));
        if (car == null || supplier == null) {
            throw new Fail(422, car == null ? "No such car" : "No such supplier");
        }
        JSONObject part = new JSONObject().put("id", nextId++).put("name", c.body.optString("part")).put("supplier_id", supplier.getInt("id"))
                .put("car_id", car.getInt("id")).put("defect", 0).put("supervisor", c.body.optInt("supervisor"));
        if (c.body.has("car_number")) {
            part.put("car_number", c.body.getString("car_number"));
        }
        part.put("images", keepImages(c, "part", part.getInt("id")));
        append(car, "parts", part);
        return part;
    }

    /** Keeps each uploaded images[i] under uploads/ and gives their file names. */
    private JSONArray keepImages(Call c, String kind, int id) {
        JSONArray names = new JSONArray();
        for (int i = 0; c.files.containsKey("images[" + i + "]"); i++) {
            String name = kind + "-" + id + "-" + i + ".jpg";
            uploads.put(name, c.files.get("images[" + i + "]"));
            names.put(name);
        }
        return names;
    }

    private static void append(JSONObject record, String key, JSONObject item) throws JSONException {
        if (record.optJSONArray(key) == null) {
            record.put(key, new JSONArray());
        }
        record.getJSONArray(key).put(item);
    }

    private static Iterable<JSONObject> each(JSONArray array) {
        JSONArray items = array == null ? new JSONArray() : array;
        return () -> new Iterator<JSONObject>() {
            int i = 0;

            public boolean hasNext() {
                return i < items.length();
            }

            public JSONObject next() {
                return items.optJSONObject(i++);
            }
        };
    }

    /** Reads a JSON, form or multipart body into the call's fields and files. */
    private static void readBody(Call call, String contentType, byte[] body) throws Exception {
        if (body.length == 0 || contentType == null) {
            return;
        }
        if (contentType.startsWith("application/json")) {
            call.body = new JSONObject(new String(body, StandardCharsets.UTF_8));
        } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                call.body.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        } else if (contentType.startsWith("multipart/form-data")) {
            byte[] delimiter = ("--" + contentType.replaceFirst(".*boundary=", "")).getBytes(StandardCharsets.UTF_8);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0 && body[at + delimiter.length] != '-') {
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), at);
                int next = indexOf(body, delimiter, headersEnd);
                String headers = new String(body, at, headersEnd - at, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    if (headers.contains("filename=")) {
                        call.files.put(name.group(1), content);
                    } else {
                        call.body.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                at = next;
            }
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
