// Stand-in for the supplier's portal API (AccessRequest/...) and customer data API (/CustomerApi/...), which can't be had: one loopback HTTP server answering from data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Serves portal and customer data endpoints from one in-memory JSON document on a loopback
 * HttpServer, where handle routes by path prefix to photo files, the portal switch or the
 * Basic-auth-checked customer switch. A portal login stores a random token for the user, which
 * token-checked portal calls look up from the token header and a logout removes. Order times in
 * the data are a day offset from today plus a clock time, resolved when read and written as
 * /Date(ms±hhmm)/. Hit counting and both API handlers run under the object's lock, which the
 * synchronized accessors tests call also take.
 */
public class StubServer {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("M/d/yyyy");
    private static final DateTimeFormatter DASH_DAY = DateTimeFormatter.ofPattern("yyyy-M-d");
    private static final String[] STAGES = {"OrderDate", "ReqDate", "TripTimeOut", "ETA", "ArrivalTime", "DepartureTime"};
    private static final String NO_RECORDS = "No Records Found.";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final JsonObject data;
    private final Path photoDir;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final List<JsonObject> signUps = new ArrayList<>();
    private final List<String> passwordMails = new ArrayList<>();
    private final Map<String, Integer> hits = new HashMap<>();
    private JsonObject lastDeviceLogin;
    private JsonObject lastUserLogin;

    private static class Unauthorized extends RuntimeException {
    }

    private StubServer(int port, String json, Path photoDir) throws IOException {
        this.data = JsonParser.parseString(json).getAsJsonObject();
        this.photoDir = photoDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/stubserver/data.json");
        StubServer stub;
        if (Files.exists(file)) {
            Path dir = file.toAbsolutePath().getParent();
            stub = new StubServer(port, new String(Files.readAllBytes(file), StandardCharsets.UTF_8), dir.resolve("photos"));
        } else if (args.length > 1) {
            throw new IOException("No data file " + file);
        } else {
            stub = start(port);
        }
        System.out.println("Stand-in server on " + stub.url() + " (customer data API at " + stub.url() + "CustomerApi/)");
    }

    /** Starts the server in-process with data.json from the classpath (stubserver/data.json), else from stubs/stubserver/. */
    public static StubServer start(int port) {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubserver/data.json")) {
            Path dir = Paths.get("stubs", "stubserver");
            String json = in != null ? new String(readAll(in), StandardCharsets.UTF_8)
                    : new String(Files.readAllBytes(dir.resolve("data.json")), StandardCharsets.UTF_8);
            return new StubServer(port, json, dir.resolve("photos"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL of the portal API, e.g. http://127.0.0.1:8089/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---- state read back by tests ----

    public synchronized String password(String email) {
        JsonObject user = userByEmail(email);
        return user == null ? null : str(user, "Password");
    }

    public synchronized String jobIds(String email) {
        JsonObject user = userByEmail(email);
        return user == null ? null : str(user, "JobIDs");
    }

    public synchronized JsonObject notificationFlags(String email) {
        JsonObject user = userByEmail(email);
        return user == null || !user.has("Notification") ? null : user.getAsJsonObject("Notification").deepCopy();
    }

    /** The last SaveUserDeviceLoginInfo body received. */
    public synchronized JsonObject lastDeviceLogin() {
        return lastDeviceLogin;
    }

    /** The last SaveUserLoginInfo body received (logout sends IsLogIn "false"). */
    public synchronized JsonObject lastUserLogin() {
        return lastUserLogin;
    }

    public synchronized List<JsonObject> signUps() {
        return new ArrayList<>(signUps);
    }

    /** Emails SendPasswordOnEmail sent a password to. */
    public synchronized List<String> passwordMails() {
        return new ArrayList<>(passwordMails);
    }

    /** How many requests reached a path, e.g. /CustomerApi/GetOrders. */
    public synchronized int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                hits.merge(path, 1, Integer::sum);
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject json = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            Headers headers = exchange.getRequestHeaders();
            JsonElement answer;
            if (path.startsWith("/photos/")) {
                out = photo(path.substring("/photos/".length()));
                if (out == null) {
                    code = 404;
                    out = message("No such photo.");
                } else {
                    type = "image/png";
                }
                send(exchange, code, type, out);
                return;
            }
            synchronized (this) {
                if (path.startsWith("/AccessRequest/")) {
                    answer = portal(path.substring("/AccessRequest/".length()), query, headers, json);
                } else if (path.startsWith("/CustomerApi/")) {
                    if (!basicAuthOk(headers.getFirst("Authorization"))) {
                        exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"CustomerApi\"");
                        throw new Unauthorized();
                    }
                    answer = customerApi(path.substring("/CustomerApi/".length()), query);
                } else {
                    answer = null;
                }
            }
            if (answer == null) {
                code = 404;
                out = message("No HTTP resource was found that matches the request URI.");
            } else {
                out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Unauthorized e) {
            code = 401;
            out = message("Authorization has been denied for this request.");
        } catch (RuntimeException e) {
            code = 500;
            out = message("An error has occurred: " + e);
        }
        send(exchange, code, type, out);
    }

    private void send(HttpExchange exchange, int code, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private byte[] message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", text);
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private byte[] photo(String name) throws IOException {
        if (!name.matches("[A-Za-z0-9_-]+\\.png")) {
            return null;
        }
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubserver/photos/" + name)) {
            if (in != null) {
                return readAll(in);
            }
        }
        Path file = photoDir.resolve(name);
        return Files.exists(file) ? Files.readAllBytes(file) : null;
    }

    private boolean basicAuthOk(String header) {
        JsonObject api = data.getAsJsonObject("CustomerApi");
        String pair = str(api, "UserName") + ":" + str(api, "Password");
        String expected = "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
        return header != null && header.trim().equals(expected);
    }

    // ---- portal API ----

    private JsonElement portal(String name, Map<String, String> q, Headers h, JsonObject b) {
        switch (name) {
            case "GetCustomerLoginWithEmployee":
                return login(b);
            case "SendPasswordOnEmail": {
                JsonObject user = userByEmail(str(b, "Email"));
                if (user == null) {
                    return envelope(false, "Email id is not registered.");
                }
                passwordMails.add(str(user, "Email"));
                return envelope(true, "Your password has been sent to " + str(user, "Email") + ".");
            }
            case "SaveAccessRequest": {
                String email = str(b, "Email");
                if (email.isEmpty() || str(b, "CompanyName").isEmpty()) {
                    return envelope(false, "Name and email are required.");
                }
                boolean known = userByEmail(email) != null;
                for (JsonObject s : signUps) {
                    known |= str(s, "Email").equalsIgnoreCase(email);
                }
                if (known) {
                    return envelope(false, "An account or request already exists for this email.");
                }
                signUps.add(b);
                return envelope(true, "Your request has been submitted. You will get an email once it is approved.");
            }
            case "ChangePassword": {
                JsonObject user = tokenUser(h);
                if (!str(user, "Email").equalsIgnoreCase(str(b, "Email")) || !str(user, "Password").equals(str(b, "OldPassword"))) {
                    return envelope(false, "Old password is incorrect.");
                }
                if (str(b, "NewPassword").isEmpty()) {
                    return envelope(false, "New password is required.");
                }
                user.addProperty("Password", str(b, "NewPassword"));
                return envelope(true, "Password changed successfully.");
            }
            case "GetNotificationInfo": {
                tokenUser(h);
                JsonObject user = userByAccessReq(integer(q.get("AccessReqID")));
                JsonArray list = new JsonArray();
                if (user != null && user.has("Notification")) {
                    JsonObject info = user.getAsJsonObject("Notification").deepCopy();
                    info.addProperty("AccessReqID", user.get("AccessReqID").getAsInt());
                    list.add(info);
                }
                JsonObject r = envelope(true, list.size() == 0 ? NO_RECORDS : "Notification settings found.");
                r.add("NotificationInfo", list);
                return r;
            }
            case "UpdateNotificationInfo": {
                tokenUser(h);
                JsonObject user = userByAccessReq(integer(str(b, "AccessReqID")));
                if (user == null) {
                    return envelope(false, "Unknown access request.");
                }
                JsonObject info = new JsonObject();
                for (String key : new String[]{"NewOrder_Notification", "Enroute_Notification", "Delivered_Notification"}) {
                    info.addProperty(key, b.has(key) && b.get(key).getAsBoolean());
                }
                user.add("Notification", info);
                return envelope(true, "Notification settings updated.");
            }
            case "SaveCustomerJobsInfo": {
                tokenUser(h);
                JsonObject user = userByAccessReq(integer(str(b, "AccessReqID")));
                if (user == null) {
                    return envelope(false, "Unknown access request.");
                }
                user.addProperty("JobIDs", String.join(",", ids(str(b, "JobID"))));
                return envelope(true, "Jobs saved successfully.");
            }
            case "SaveUserDeviceLoginInfo":
            case "SaveUserLoginInfo": {
                JsonObject user = userByAccessReq(integer(str(b, "AccessReqID")));
                if (user == null) {
                    return envelope(false, "Unknown access request.");
                }
                boolean logout = "false".equalsIgnoreCase(str(b, "IsLogIn"));
                if (logout) {
                    tokens.values().removeIf(u -> u == user);
                }
                if (name.equals("SaveUserDeviceLoginInfo")) {
                    lastDeviceLogin = b;
                } else {
                    lastUserLogin = b;
                }
                return envelope(true, logout ? "Logged out successfully." : "Login info saved.");
            }
            case "GetAllImagesofCustOrder": {
                tokenUser(h);
                JsonObject order = order(integer(q.get("OrderID")));
                JsonArray list = new JsonArray();
                if (order != null && str(data, "DistributorId").equals(q.get("CustID")) && order.has("Photos")) {
                    for (JsonElement p : order.getAsJsonArray("Photos")) {
                        JsonObject image = new JsonObject();
                        image.addProperty("OrderID", order.get("OrderId").getAsInt());
                        image.addProperty("PicturePath", url() + "photos/" + p.getAsString());
                        list.add(image);
                    }
                }
                JsonObject r = envelope(true, list.size() == 0 ? NO_RECORDS : list.size() + " images found.");
                r.add("OrderImageList", list);
                return r;
            }
            case "GetGroupsLocations": {
                JsonObject user = null;
                for (JsonElement u : data.getAsJsonArray("Users")) {
                    if (str(u.getAsJsonObject(), "UserID").equals(q.get("userId"))) {
                        user = u.getAsJsonObject();
                    }
                }
                JsonArray list = new JsonArray();
                if (user != null && user.has("LocationIds")) {
                    for (JsonElement id : user.getAsJsonArray("LocationIds")) {
                        for (JsonElement l : data.getAsJsonArray("Locations")) {
                            if (l.getAsJsonObject().get("LocationId").getAsInt() == id.getAsInt()) {
                                list.add(l.deepCopy());
                            }
                        }
                    }
                }
                JsonObject r = envelope(true, list.size() == 0 ? NO_RECORDS : "Locations found.");
                r.add("Locations", list);
                return r;
            }
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject b) {
        JsonObject user = userByEmail(str(b, "Username"));
        JsonArray details = new JsonArray();
        JsonObject r;
        if (user == null || !str(user, "Password").equals(str(b, "Password"))) {
            r = envelope(false, "Invalid username or password.");
        } else if (!str(b, "DQCustID").isEmpty() && !str(b, "DQCustID").equals(str(data, "DistributorId"))) {
            r = envelope(false, "This user is not registered with this distributor.");
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, user);
            JsonObject d = new JsonObject();
            for (String key : new String[]{"UserID", "UserType", "CompanyName", "MobileNo", "JobIDs", "DefaultJobIds"}) {
                d.addProperty(key, str(user, key));
            }
            d.addProperty("AccessReqID", user.get("AccessReqID").getAsInt());
            d.addProperty("CustomersCustID", user.get("CustomersCustID").getAsInt());
            d.addProperty("DistributorId", data.get("DistributorId").getAsInt());
            d.addProperty("Token", token);
            d.addProperty("CustomerAppURL", url() + "CustomerApi");
            d.addProperty("CustAppUrl_UserName", str(data.getAsJsonObject("CustomerApi"), "UserName"));
            d.addProperty("CustAppUrl_Password", str(data.getAsJsonObject("CustomerApi"), "Password"));
            details.add(d);
            r = envelope(true, "Login successful.");
        }
        r.add("UserDetail", details);
        return r;
    }

    private JsonObject tokenUser(Headers h) {
        JsonObject user = tokens.get(h.getFirst("token"));
        if (user == null) {
            throw new Unauthorized();
        }
        return user;
    }

    private static JsonObject envelope(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", ok ? "Success" : "Failure");
        o.addProperty("Message", message);
        return o;
    }

    // ---- customer data API ----

    private JsonElement customerApi(String name, Map<String, String> q) {
        JsonArray list = new JsonArray();
        switch (name) {
            case "GetOrders": {
                if (q.containsKey("OrderId")) {
                    JsonObject order = order(integer(q.get("OrderId")));
                    if (order != null) {
                        list.add(orderJson(order, true, true, bool(q.get("IncludePictureCount"))));
                    }
                    return list;
                }
                Set<String> customers = ids(q.get("CustomerId"));
                Set<String> jobs = ids(q.get("JobIdList"));
                String range = q.getOrDefault("OrderDateRange", "All");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject o : orders()) {
                    if ((customers.isEmpty() || customers.contains(str(o, "CustomerId")))
                            && (jobs.isEmpty() || jobs.contains(str(o, "JobId"))) && inRange(dayOffset(o), range)) {
                        found.add(o);
                    }
                }
                Comparator<JsonObject> byReqDate = Comparator.comparing(o -> at(str(o, "ReqDate")));
                found.sort(range.equalsIgnoreCase("Past") || range.equalsIgnoreCase("All") ? byReqDate.reversed() : byReqDate);
                for (JsonObject o : found) {
                    list.add(orderJson(o, bool(q.get("IncludeLineItemCount")), bool(q.get("IncludeDeviceLastLatLong")), false));
                }
                return list;
            }
            case "GetOrderDetail": {
                JsonObject order = order(integer(q.get("OrderId")));
                JsonObject r = new JsonObject();
                r.add("Orderlines", order != null && order.has("Lines") ? order.getAsJsonArray("Lines").deepCopy() : new JsonArray());
                if (order != null && bool(q.get("IncludeOrderHeader"))) {
                    r.add("OrderHeader", orderJson(order, true, false, true));
                }
                return r;
            }
            case "GetOrderSignatures": {
                JsonObject order = order(integer(q.get("OrderId")));
                if (order != null && order.has("Signatures")) {
                    for (JsonElement s : order.getAsJsonArray("Signatures")) {
                        JsonObject sig = s.getAsJsonObject().deepCopy();
                        sig.addProperty("SignedTime", netDate(at(str(sig, "SignedTime"))));
                        list.add(sig);
                    }
                }
                return list;
            }
            case "GetCustomerShipTo": {
                Set<String> customers = ids(q.get("CustomerId"));
                Set<String> jobs = ids(q.get("JobIdList"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("ShipTo")) {
                    JsonObject s = e.getAsJsonObject();
                    if ((customers.isEmpty() || customers.contains(str(s, "CustomerId"))) && (jobs.isEmpty() || jobs.contains(str(s, "JobId")))) {
                        JsonObject row = s.deepCopy();
                        JsonObject customer = customer(s.get("CustomerId").getAsInt());
                        row.addProperty("CustomerCode", str(customer, "CustomerCode"));
                        row.addProperty("CustomerName", str(customer, "CustomerName"));
                        found.add(row);
                    }
                }
                found.sort(Comparator.comparing(s -> str(s, "JobName")));
                found.forEach(list::add);
                return list;
            }
            case "GetOrdersByLocation": {
                Set<String> locations = ids(q.get("GPSLocationIdList"));
                LocalDate day = parseDay(q.get("TripDate"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject o : orders()) {
                    if (locations.contains(str(o, "LocationId")) && LocalDate.now().plusDays(dayOffset(o)).equals(day)) {
                        found.add(o);
                    }
                }
                found.sort(Comparator.comparing(o -> at(str(o, "ReqDate"))));
                for (JsonObject o : found) {
                    list.add(orderJson(o, true, false, false));
                }
                return list;
            }
            case "GetVehicleSchedules": {
                LocalDate begin = parseDay(q.get("BeginDay"));
                LocalDate end = parseDay(q.get("EndDay"));
                int loc = integer(q.get("LocId"));
                if (begin == null || end == null) {
                    return list;
                }
                List<JsonObject> trucks = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("Equipment")) {
                    if (e.getAsJsonObject().get("LocationId").getAsInt() == loc) {
                        trucks.add(e.getAsJsonObject());
                    }
                }
                if (trucks.isEmpty()) {
                    return list;
                }
                trucks.sort(Comparator.comparing(t -> str(t, "EquipNum")));
                for (LocalDate d = begin; !d.isAfter(end) && !d.isAfter(begin.plusDays(31)); d = d.plusDays(1)) {
                    for (JsonObject t : trucks) {
                        list.add(scheduleRow(d, loc, t));
                    }
                    list.add(scheduleRow(d, loc, null));
                }
                return list;
            }
            case "GetVehicleOrders": {
                LocalDate begin = parseDay(q.get("BeginDay"));
                LocalDate end = parseDay(q.get("EndDay"));
                if (begin != null && end != null) {
                    for (JsonObject o : vehicleOrders(begin, end, integer(q.get("EquipId")), integer(q.get("LocId")))) {
                        list.add(orderJson(o, true, false, false));
                    }
                }
                return list;
            }
            default:
                return null;
        }
    }

    private JsonObject scheduleRow(LocalDate day, int loc, JsonObject truck) {
        int equipId = truck == null ? 0 : truck.get("EquipId").getAsInt();
        List<JsonObject> orders = vehicleOrders(day, day, equipId, loc);
        int load = 0;
        for (JsonObject o : orders) {
            for (JsonElement line : o.getAsJsonArray("Lines")) {
                load += line.getAsJsonObject().get("Qty").getAsInt();
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("Day", DAY.format(day));
        r.addProperty("EquipId", equipId);
        r.addProperty("EquipNum", truck == null ? "Unscheduled" : str(truck, "EquipNum"));
        r.addProperty("EquipType", truck == null ? "" : str(truck, "EquipType"));
        r.addProperty("HasService", truck != null && truck.get("HasService").getAsBoolean());
        r.addProperty("CapacityPct", truck == null ? 0f
                : Math.min(100f, Math.round(1000f * load / truck.get("CapacityQty").getAsInt()) / 10f));
        r.addProperty("OrderCount", orders.size());
        r.addProperty("LocId", loc);
        r.addProperty("LocationId", loc);
        return r;
    }

    private List<JsonObject> vehicleOrders(LocalDate begin, LocalDate end, int equipId, int loc) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : orders()) {
            LocalDate day = LocalDate.now().plusDays(dayOffset(o));
            if (o.get("EquipId").getAsInt() == equipId && o.get("LocationId").getAsInt() == loc
                    && !day.isBefore(begin) && !day.isAfter(end)) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparing(o -> at(str(o, "ReqDate"))));
        return found;
    }

    private JsonObject orderJson(JsonObject o, boolean lineCount, boolean latLong, boolean pictureCount) {
        JsonObject job = shipTo(o.get("JobId").getAsInt());
        JsonObject r = new JsonObject();
        r.addProperty("OrderId", o.get("OrderId").getAsInt());
        r.addProperty("OrderNumber", str(o, "OrderNumber"));
        r.addProperty("PONumber", str(o, "PONumber"));
        r.addProperty("CustomerName", str(customer(o.get("CustomerId").getAsInt()), "CustomerName"));
        r.addProperty("JobName", str(job, "JobName"));
        r.addProperty("Status", status(o));
        for (String key : new String[]{"Address", "Address2", "City", "State", "Zip"}) {
            r.addProperty(key, str(job, key));
        }
        for (String stage : STAGES) {
            if (o.has(stage)) {
                r.addProperty(stage, netDate(at(str(o, stage))));
            }
        }
        if (lineCount) {
            r.addProperty("LineItemCount", o.has("Lines") ? o.getAsJsonArray("Lines").size() : 0);
        }
        r.addProperty("SignatureCount", o.has("Signatures") ? o.getAsJsonArray("Signatures").size() : 0);
        if (pictureCount) {
            r.addProperty("PictureCount", o.has("Photos") ? o.getAsJsonArray("Photos").size() : 0);
        }
        if (latLong && o.has("DeviceLastLatitude")) {
            r.addProperty("DeviceLastLatitude", o.get("DeviceLastLatitude").getAsDouble());
            r.addProperty("DeviceLastLongitude", o.get("DeviceLastLongitude").getAsDouble());
        }
        return r;
    }

    private static String status(JsonObject o) {
        if (o.has("DepartureTime")) {
            return "Delivered";
        } else if (o.has("ArrivalTime")) {
            return "Arrived";
        } else if (o.has("TripTimeOut")) {
            return "Enroute";
        }
        return o.get("EquipId").getAsInt() != 0 ? "Scheduled" : "Ordered";
    }

    private static boolean inRange(int day, String range) {
        switch (range.toLowerCase()) {
            case "today":
                return day == 0;
            case "yesterday":
                return day == -1;
            case "past":
                return day < -1;
            case "future":
                return day > 0;
            case "all":
                return true;
            default:
                return false;
        }
    }

    // ---- data and dates ----

    private List<JsonObject> orders() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("Orders")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject order(int id) {
        for (JsonObject o : orders()) {
            if (o.get("OrderId").getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    private JsonObject shipTo(int jobId) {
        return find("ShipTo", "JobId", jobId);
    }

    private JsonObject customer(int customerId) {
        return find("Customers", "CustomerId", customerId);
    }

    private JsonObject userByAccessReq(int accessReqId) {
        return find("Users", "AccessReqID", accessReqId);
    }

    private JsonObject find(String array, String key, int id) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userByEmail(String email) {
        for (JsonElement e : data.getAsJsonArray("Users")) {
            if (str(e.getAsJsonObject(), "Email").equalsIgnoreCase(email.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** "-2 14:05" = two days before today at 14:05, local time. */
    private static LocalDateTime at(String relative) {
        String[] parts = relative.trim().split("\\s+");
        return LocalDate.now().plusDays(Long.parseLong(parts[0])).atTime(LocalTime.parse(parts[1]));
    }

    private static int dayOffset(JsonObject order) {
        return Integer.parseInt(str(order, "ReqDate").trim().split("\\s+")[0]);
    }

    /** /Date(ms-hhmm)/ with the local zone's offset; a zero offset is written -0000. */
    static String netDate(LocalDateTime time) {
        ZonedDateTime zoned = time.atZone(ZoneId.systemDefault());
        int minutes = zoned.getOffset().getTotalSeconds() / 60;
        String sign = minutes > 0 ? "+" : "-";
        minutes = Math.abs(minutes);
        return String.format("/Date(%d%s%02d%02d)/", zoned.toInstant().toEpochMilli(), sign, minutes / 60, minutes % 60);
    }

    /** M/d/yyyy (also MM/dd/yyyy) or yyyy-M-d. */
    private static LocalDate parseDay(String text) {
        if (text == null) {
            return null;
        }
        for (DateTimeFormatter f : new DateTimeFormatter[]{DAY, DASH_DAY}) {
            try {
                return LocalDate.parse(text.trim(), f);
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }

    // ---- small helpers ----

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int integer(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static boolean bool(String text) {
        return "true".equalsIgnoreCase(text);
    }

    private static Set<String> ids(String csv) {
        Set<String> set = new LinkedHashSet<>();
        if (csv != null) {
            for (String part : csv.split(",")) {
                if (!part.trim().isEmpty()) {
                    set.add(part.trim());
                }
            }
        }
        return set;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
