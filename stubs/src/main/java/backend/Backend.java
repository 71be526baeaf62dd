// Stand-in for the vehicle backend with its OAuth token server, charging-station, bike, local-search and push servers,
// and for the map tile server (not to be had): HTTPS (key backend.p12) and plain HTTP on 127.0.0.1, one user and one car,
// state kept from requests; plain map tiles.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {

    public static final String USER = "driver@example.com", PASSWORD = "standin", VIN = "WBYSTANDIN0000001";
    public static final int TOKEN_SECONDS = 3600;

    private record Reply(int code, JsonElement body) {
    }

    private final String user, vin;
    private String password, passwordToken; // the token a password reset sends the user (by SMS or mail)
    private final JsonObject state, vehicle, status;
    private final Map<String, Long> tokens = new HashMap<>(); // access token -> expiry (ms)
    private final Set<String> refreshTokens = new HashSet<>();
    private final Map<String, JsonObject> executions = new HashMap<>(); // service type -> its execution status
    private final Map<String, JsonObject> pushes = new LinkedHashMap<>(); // uuid -> push information
    private final Map<String, JsonObject> cars = new LinkedHashMap<>(); // vin -> vehicle: the first car and those added
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    private final HttpsServer https;
    private final HttpServer http;
    private volatile long latency; // ms a request takes to be answered, as over a mobile network

    /** Port 0: an ephemeral port; httpPort < 0: no plain HTTP port. */
    public Backend(int httpsPort, int httpPort, String user, String password, String vin) throws IOException {
        this.user = user;
        this.password = password;
        this.vin = vin;
        try (InputStreamReader in = new InputStreamReader(Backend.class.getResourceAsStream("state.json"), UTF_8)) {
            state = JsonParser.parseReader(in).getAsJsonObject();
        }
        vehicle = state.getAsJsonObject("vehicle");
        status = state.getAsJsonObject("status");
        vehicle.addProperty("vin", vin);
        status.addProperty("vin", vin);
        cars.put(vin, vehicle);
        InetAddress local = InetAddress.getByName("127.0.0.1");
        https = HttpsServer.create(new InetSocketAddress(local, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        http = httpPort < 0 ? null : HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        for (HttpServer s : http == null ? List.of(https) : List.of(https, http)) {
            s.createContext("/", this::handle);
            s.setExecutor(pool);
            s.start();
        }
    }

    /** In-process start on ephemeral ports with the default user, password and VIN. */
    public static Backend start() throws IOException {
        return new Backend(0, 0, USER, PASSWORD, VIN);
    }

    /** Arguments: [httpsPort [httpPort [user [password [vin]]]]] (defaults 8443 8080 and the constants above). */
    public static void main(String[] a) throws IOException {
        Backend b = new Backend(a.length > 0 ? Integer.parseInt(a[0]) : 8443, a.length > 1 ? Integer.parseInt(a[1]) : 8080,
                a.length > 2 ? a[2] : USER, a.length > 3 ? a[3] : PASSWORD, a.length > 4 ? a[4] : VIN);
        System.out.println("Stand-in backend on " + b.getBaseUrl() + " and " + b.getHttpBaseUrl() + " (user " + b.user + ", VIN " + b.vin + ")");
    }

    public int getPort() {
        return https.getAddress().getPort();
    }

    public int getHttpPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "https://127.0.0.1:" + getPort();
    }

    public String getHttpBaseUrl() {
        return "http://127.0.0.1:" + getHttpPort();
    }

    public void stop() {
        https.stop(0);
        if (http != null) {
            http.stop(0);
        }
        pool.shutdownNow();
    }

    /** Another car of the user: a copy of the first with its own VIN, model and body type (it shares the first car's status). */
    public synchronized void addVehicle(String vin, String model, String bodyType) {
        JsonObject v = vehicle.deepCopy();
        v.addProperty("vin", vin);
        v.addProperty("model", model);
        v.addProperty("bodytype", bodyType);
        cars.put(vin, v);
    }

    /** A car as the backend keeps it (JSON), or null. */
    public synchronized String getVehicle(String vin) {
        return cars.containsKey(vin) ? cars.get(vin).toString() : null;
    }

    /** Sets a field of a car as the backend keeps it (e.g. its "hub", the region whose server serves it). */
    public synchronized void setVehicle(String vin, String key, String value) {
        cars.get(vin).addProperty(key, value);
    }

    /** Sets a field of the cars' status as the backend keeps it (e.g. "chargingStatus"). */
    public synchronized void setStatus(String key, String value) {
        status.addProperty(key, value);
    }

    /** Sets a value of the last trip as the backend keeps it (e.g. "efficiencyValue"). */
    public synchronized void setLastTrip(String key, double value) {
        state.getAsJsonObject("lastTrip").addProperty(key, value);
    }

    /** From now on each request takes this long (ms) to be answered, as over a mobile network (0: at once). */
    public void setLatency(long ms) {
        latency = ms;
    }

    /** The push registrations the app keeps on the server (uuid -> pushInformation JSON). */
    public synchronized Map<String, String> getPushRegistrations() {
        Map<String, String> m = new LinkedHashMap<>();
        pushes.forEach((k, v) -> m.put(k, v.toString()));
        return m;
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("backend.p12")) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, "standin".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "standin".toCharArray());
            SSLContext c = SSLContext.getInstance("TLS");
            c.init(kmf.getKeyManagers(), null, null);
            return c;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().endsWith("/provider.png")) { // the routes' data provider logo: 1x1 PNG
            png(ex, java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="), "provider1");
            return;
        }
        if (ex.getRequestURI().getPath().contains("/maptile/")) { // the map tile server: .../{z}/{x}/{y}/256/png8
            List<String> s = Arrays.asList(ex.getRequestURI().getPath().split("/"));
            int z = Integer.parseInt(s.get(s.size() - 5)), x = Integer.parseInt(s.get(s.size() - 4)), y = Integer.parseInt(s.get(s.size() - 3));
            if (x < 0 || y < 0 || x >= 1 << z || y >= 1 << z) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            } else {
                png(ex, tile(), "tile");
            }
            return;
        }
        Reply r;
        try {
            Thread.sleep(latency);
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
            p.put("body", body);
            if (ex.getRequestHeaders().containsKey("X-c2b-mTAN")) {
                p.put("mTAN", ex.getRequestHeaders().getFirst("X-c2b-mTAN"));
            }
            if (body.startsWith("{")) {
                p.put("data", body);
            } else {
                p.putAll(form(body));
            }
            synchronized (this) {
                r = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), p, ex.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (RuntimeException | InterruptedException e) {
            r = error(400, "invalid_request", String.valueOf(e));
        }
        byte[] b = r.body == null ? new byte[0] : r.body.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        if (r.code == 401) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Bearer error=\"invalid_token\"");
        }
        ex.sendResponseHeaders(r.code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static void png(HttpExchange ex, byte[] png, String etag) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        ex.sendResponseHeaders(200, ex.getRequestMethod().equals("HEAD") ? -1 : png.length);
        ex.getResponseBody().write(ex.getRequestMethod().equals("HEAD") ? new byte[0] : png);
        ex.close();
    }

    /** A map tile as the tile server renders it, here a plain one: 256 x 256 pixels of land. */
    public static byte[] tile() throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(256, 256, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0xF2EFE9));
        g.fillRect(0, 0, 256, 256);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Routes by the path's tail, so any base path before "/vehicles", "/chargingstations", "/pois" is taken. */
    private Reply route(String method, String path, Map<String, String> p, String auth) {
        if (path.contains("/oauth/token")) {
            return method.equals("POST") ? token(p) : error(405, "invalid_request", "POST only");
        }
        if (path.contains("/gcdm/")) {
            return gcdm(path, p);
        }
        Long expiry = auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7) ? null : tokens.get(auth.substring(7).trim());
        if (expiry == null || expiry < System.currentTimeMillis()) {
            return error(401, "invalid_token", "The access token is missing, unknown or expired");
        }
        int i = path.indexOf("/vehicles");
        if (i >= 0) {
            List<String> s = new ArrayList<>(Arrays.asList(path.substring(i + 9).split("/")));
            s.removeIf(String::isEmpty);
            return vehicles(method, s, p);
        }
        if (path.endsWith("/pois/search")) {
            return "bikes".equals(p.get("category")) ? ok(obj("pois", near(state.getAsJsonArray("bikes"), p, "maxresults")))
                    : ok(obj("pois", localSearch(p)));
        }
        i = path.indexOf("/chargingstations/");
        return i >= 0 ? chargingStations(path.substring(i + 18), p) : error(404, "not_found", path);
    }

    private Reply token(Map<String, String> p) {
        String grant = String.valueOf(p.get("grant_type"));
        if (grant.equals("password")) {
            if (!user.equalsIgnoreCase(p.get("username")) || !password.equals(p.get("password"))) {
                return error(400, "invalid_grant", "Wrong user name or password");
            }
        } else if (!grant.equals("refresh_token") || !refreshTokens.remove(p.get("refresh_token"))) {
            return error(400, grant.equals("refresh_token") ? "invalid_grant" : "unsupported_grant_type", "Refresh token unknown");
        }
        JsonObject o = new JsonObject();
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        tokens.put(access, System.currentTimeMillis() + TOKEN_SECONDS * 1000L);
        refreshTokens.add(refresh);
        o.addProperty("access_token", access);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", TOKEN_SECONDS);
        o.addProperty("refresh_token", refresh);
        o.addProperty("scope", p.getOrDefault("scope", "remote_services vehicle_data"));
        o.addProperty("gcid", UUID.nameUUIDFromBytes(user.toLowerCase(Locale.ROOT).getBytes(UTF_8)).toString());
        return ok(o);
    }

    /** The customer data manager's public password reset: account check, token sent, new password set with the token. */
    private Reply gcdm(String path, Map<String, String> p) {
        boolean known = user.equalsIgnoreCase(p.get("loginId"));
        if (path.endsWith("/userAccounts")) {
            JsonArray a = new JsonArray();
            if (known) {
                a.add(obj("loginId", new com.google.gson.JsonPrimitive(user)));
            }
            return ok(obj("userAccounts", a));
        }
        if (path.endsWith("/password/reset")) {
            // Nothing is sent to the user here: the six-digit token is only stored, and a test
            // reads it through getPasswordToken.
            passwordToken = known ? String.format(Locale.ROOT, "%06d", new java.util.Random().nextInt(1000000)) : passwordToken;
            return known ? new Reply(204, null) : error(404, "not_found", "Unknown account");
        }
        int i = path.indexOf("/passwordResets/tokens/");
        String token = i >= 0 ? path.substring(i + 23, path.lastIndexOf('/')) : known ? p.get("mTAN") : null;
        if (passwordToken == null || !passwordToken.equals(token)) {
            return error(404, "not_found", "Unknown token");
        }
        if (p.get("body").equals(password)) {
            return error(400, "PASSWORD_HISTORY", "The password was used before");
        }
        password = p.get("body");
        passwordToken = null;
        return new Reply(204, null);
    }

    /** The token the last password reset sent to the user (null when none is pending). */
    public synchronized String getPasswordToken() {
        return passwordToken;
    }

    private Reply vehicles(String method, List<String> s, Map<String, String> p) {
        if (s.isEmpty()) {
            JsonArray a = new JsonArray();
            cars.values().forEach(a::add);
            return ok(obj("vehicles", a));
        }
        JsonObject car = cars.get(s.get(0));
        if (car == null) {
            return error(404, "not_found", "Unknown vehicle " + s.get(0));
        }
        String what = s.size() > 1 ? s.get(1) : "", sub = s.size() > 2 ? s.get(2) : "";
        JsonObject data = p.containsKey("data") ? JsonParser.parseString(p.get("data")).getAsJsonObject() : null;
        switch (what) {
            case "":
                if (method.equals("PUT") && data != null) {
                    data.getAsJsonObject("vehicle").entrySet().forEach(e -> {
                        if (!e.getKey().equals("vin")) {
                            car.add(e.getKey(), e.getValue());
                        }
                    });
                    return ok(obj("vehicle", car));
                }
                return ok(car);
            case "status":
                JsonObject st = status.deepCopy();
                st.addProperty("vin", s.get(0));
                // Every car answers with the one shared status, and cars other than the first get
                // a copy carrying their own VIN; a real car reports its own state.
                return ok(obj("vehicleStatus", car == vehicle ? status : st));
            case "executeService":
                // Remote services change that shared status and are recorded by service type
                // alone, whichever car the path names.
                return execute(String.valueOf(p.get("serviceType")), data);
            case "serviceExecutionStatus":
                JsonObject e = executions.get(p.get("serviceType"));
                return e == null ? error(404, "not_found", "No execution of " + p.get("serviceType")) : ok(obj("executionStatus", e));
            case "chargingprofile":
                return ok(state.get("chargingProfile"));
            case "rangemap":
                return ok(obj("rangemap", rangeMap()));
            case "updatePush":
                JsonObject push = data.getAsJsonObject("pushInformation");
                String uuid = text(push, "uuid");
                if (text(push, "pushType").equals("OFF")) {
                    pushes.remove(uuid);
                } else {
                    pushes.put(uuid, push);
                }
                return ok(data);
            case "sendpoi":
                JsonObject poi = data.getAsJsonObject("poi").deepCopy();
                poi.addProperty("type", "DESTINATION");
                poi.addProperty("createdAt", now());
                JsonArray d = new JsonArray();
                d.add(poi);
                d.addAll(state.getAsJsonArray("destinations"));
                state.add("destinations", d);
                return new Reply(204, null);
            case "destinations":
                return ok(obj("destinations", state.get("destinations")));
            case "statistics":
                if (sub.equals("reset")) {
                    for (String k : List.of("lastTrip", "allTrips")) {
                        zero(state.getAsJsonObject(k));
                    }
                    return new Reply(204, null);
                }
                return sub.equals("lastTrip") || sub.equals("allTrips") ? ok(obj(sub, state.get(sub))) : error(404, "not_found", sub);
            case "routes": // public transport and walks cover the surroundings only
                return km(d(p, "startLat"), d(p, "startLon"), d(p, "destLat"), d(p, "destLon")) > 100 ? error(404, "not_found", "No route")
                        : ok(obj("routes", routes(p)));
            default:
                return error(404, "not_found", what);
        }
    }

    /** The car carries the service out at once; the execution status polled next says so. */
    private Reply execute(String type, JsonObject data) {
        String before = status.toString();
        switch (type) {
            case "DOOR_LOCK" -> status.addProperty("doorLockState", "SECURED");
            case "DOOR_UNLOCK" -> status.addProperty("doorLockState", "UNLOCKED");
            case "CHARGE_NOW" -> {
                if (status.get("connectionStatus").getAsString().equals("CONNECTED")) {
                    status.addProperty("chargingStatus", "CHARGING");
                }
            }
            case "CHARGING_CONTROL" -> state.add("chargingProfile", data.deepCopy());
            case "VEHICLE_FINDER" -> status.getAsJsonObject("position").addProperty("status", "OK");
            case "HORN_BLOW", "LIGHT_FLASH", "CLIMATE_NOW", "CLIMATE_CONTROL" -> {
            }
            default -> {
                return error(400, "invalid_request", "Unknown serviceType " + type);
            }
        }
        // a light flash changes no field of the status, but it is carried out
        boolean changed = type.equals("CHARGING_CONTROL") || type.equals("LIGHT_FLASH") || !before.equals(status.toString());
        status.addProperty("updateTime", now());
        status.addProperty("updateReason", "REMOTE_SERVICE");
        executions.put(type, execution(type, "EXECUTED", changed ? "STATUS_CHANGED" : "STATUS_NOT_CHANGED"));
        return ok(obj("executionStatus", execution(type, "INITIATED", null)));
    }

    private static JsonObject execution(String type, String st, String result) {
        JsonObject o = new JsonObject();
        o.addProperty("serviceType", type);
        o.addProperty("status", st);
        o.addProperty("result", result);
        return o;
    }

    /** Ranges around the car's position from its remaining electric range, one per driving mode: the widest first, then the
     *  one the car's remaining range is for (the app fills the band between the two and reads them in this order). */
    private JsonObject rangeMap() {
        JsonObject pos = status.getAsJsonObject("position"), o = new JsonObject();
        double lat = pos.get("lat").getAsDouble(), lon = pos.get("lon").getAsDouble(), range = status.get("remainingRangeElectric").getAsDouble();
        o.add("center", position(lat, lon));
        o.addProperty("quality", "GOOD");
        JsonArray maps = new JsonArray();
        String[] modes = {"ECO_PRO_PLUS", "COMFORT", "ECO_PRO"};
        double[] factor = {1.2, 1, 1.1};
        for (int m = 0; m < modes.length; m++) {
            double km = range * factor[m] * 0.7; // reachable air-line distance
            JsonObject r = new JsonObject();
            r.addProperty("type", modes[m]);
            r.addProperty("radius", km);
            JsonArray line = new JsonArray();
            for (int i = 0; i <= 16; i++) {
                double b = 2 * Math.PI * i / 16;
                line.add(position(lat + km / 111.2 * Math.cos(b), lon + km / (111.2 * Math.cos(Math.toRadians(lat))) * Math.sin(b)));
            }
            r.add("polyline", line);
            maps.add(r);
        }
        o.add("rangemaps", maps);
        return o;
    }

    /** A walk and a public transport route (walk, ride, walk) between the query's start and destination. */
    private JsonArray routes(Map<String, String> p) {
        double[] a = {d(p, "startLat"), d(p, "startLon")}, b = {d(p, "destLat"), d(p, "destLon")};
        double km = km(a[0], a[1], b[0], b[1]);
        long t0 = p.containsKey("departureTime") ? parse(p.get("departureTime"), "yyyy-MM-dd'T'HH:mm:ss") : System.currentTimeMillis();
        String dest = p.getOrDefault("destStreet", p.getOrDefault("destCity", "Destination"));
        JsonArray routes = new JsonArray();
        double[] s1 = {a[0] + (b[0] - a[0]) * 0.1, a[1] + (b[1] - a[1]) * 0.1}, s2 = {a[0] + (b[0] - a[0]) * 0.9, a[1] + (b[1] - a[1]) * 0.9};
        JsonArray legs = new JsonArray();
        long t = t0;
        // The legs are fixed shapes, not a planned journey: the stations sit at a tenth and at
        // nine tenths of the straight line, walks go at 5 km/h, and the ride on line S1 goes at 30
        // km/h.
        t = leg(legs, "WALK", a, "ADDRESS", "Start", s1, "STATION", "Station 1", t, 5);
        t = leg(legs, "PUBLIC", s1, "STATION", "Station 1", s2, "STATION", "Station 2", t, 30);
        t = leg(legs, "WALK", s2, "STATION", "Station 2", b, "ADDRESS", dest, t, 5);
        routes.add(route("PUBLIC", km, (t - t0) / 1000, legs));
        legs = new JsonArray();
        t = leg(legs, "WALK", a, "ADDRESS", "Start", b, "ADDRESS", dest, t0, 5);
        routes.add(route("WALK", km, (t - t0) / 1000, legs));
        return routes;
    }

    private static long leg(JsonArray legs, String type, double[] a, String aType, String aName, double[] b, String bType, String bName, long t, int kmh) {
        JsonObject leg = new JsonObject();
        long minutes = Math.round(km(a[0], a[1], b[0], b[1]) / kmh * 60);
        leg.addProperty("type", type);
        leg.addProperty("duration", minutes);
        if (type.equals("PUBLIC")) {
            leg.addProperty("line", "S1");
            leg.addProperty("headsign", bName);
        }
        leg.add("start", location(aType, aName, t));
        leg.add("end", location(bType, bName, t + minutes * 60000));
        JsonArray line = new JsonArray();
        line.add(position(a[0], a[1]));
        line.add(position(b[0], b[1]));
        leg.add("polyline", line);
        legs.add(leg);
        return t + minutes * 60000;
    }

    private JsonObject route(String type, double km, long seconds, JsonArray legs) {
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        r.addProperty("duration", seconds);
        r.addProperty("providerIcon", (http == null ? getBaseUrl() : getHttpBaseUrl()) + "/routing/provider.png");
        r.addProperty("distance", Math.round(km * 1000));
        r.add("legs", legs);
        return r;
    }

    private static JsonObject location(String type, String name, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("name", name);
        o.addProperty("time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date(time)));
        return o;
    }

    private JsonArray localSearch(Map<String, String> p) {
        String q = p.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        JsonArray hits = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("pois")) {
            JsonObject o = e.getAsJsonObject();
            if ((o.get("name").getAsString() + " " + o.get("street").getAsString() + " " + o.get("city").getAsString() + " "
                    + o.get("category").getAsString()).toLowerCase(Locale.ROOT).contains(q)) {
                hits.add(o);
            }
        }
        return near(hits, p, "maxresults");
    }

    private Reply chargingStations(String what, Map<String, String> p) {
        JsonArray all = state.getAsJsonArray("chargingstations"), hits = new JsonArray();
        switch (what) {
            case "search", "searchstatic" -> {
                for (JsonElement e : near(all, p, "limit")) {
                    JsonObject o = e.getAsJsonObject();
                    if (matches(o, p)) {
                        if (what.equals("search")) { // this older version names the authentication methods by their ids
                            o = o.deepCopy();
                            o.add("authenticationMethods", values(o.getAsJsonArray("authenticationMethods"), "id"));
                        }
                        hits.add(o);
                    }
                }
                return ok(obj("chargingstations", hits));
            }
            case "dynamicdata" -> {
                List<String> ids = Arrays.asList(p.getOrDefault("ids", "").split(","));
                all.forEach(e -> {
                    if (ids.contains(e.getAsJsonObject().get("id").getAsString())) {
                        hits.add(e);
                    }
                });
                return ok(obj("chargingstations", hits));
            }
            case "filter" -> {
                JsonObject f = new JsonObject();
                JsonArray near = near(all, p, null);
                f.add("operators", items(near, "operator", null));
                f.add("plugTypes", items(near, "connectors", "type"));
                f.add("authenticationMethods", items(near, "authenticationMethods", "id"));
                f.add("paymentMethods", items(near, "paymentMethods", null));
                return ok(obj("chargingstationFilter", f));
            }
            default -> {
                for (JsonElement e : all) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(what)) {
                        return ok(obj("chargingstation", e));
                    }
                }
                return error(404, "not_found", "Unknown charging station " + what);
            }
        }
    }

    /** The query's filters: a boolean one holds when "true" is asked, a list one when the station has any asked value. */
    private static boolean matches(JsonObject o, Map<String, String> p) {
        for (String k : List.of("freeCharge", "open24h", "preferredPartner")) {
            if ("true".equals(p.get(k)) && !o.get(k).getAsBoolean()) {
                return false;
            }
        }
        String[][] lists = {{"location", "location", null}, {"access", "access", null}, {"operator", "operator", null},
                {"plugType", "connectors", "type"}, {"authenticationMethod", "authenticationMethods", "id"}, {"paymentMethod", "paymentMethods", null}};
        for (String[] k : lists) {
            String asked = p.get(k[0]);
            if (asked != null && !asked.isEmpty()) {
                JsonElement v = o.get(k[1]);
                List<String> has = new ArrayList<>();
                (v.isJsonArray() ? values(v.getAsJsonArray(), k[2]) : single(v)).forEach(x -> has.add(x.getAsString()));
                if (Collections.disjoint(has, Arrays.asList(asked.split(",")))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Items within the query's radius (km) of lat/lon, nearest first, with their distance (m), cut to the limit. */
    private static JsonArray near(JsonArray items, Map<String, String> p, String limitKey) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (p.containsKey("lat") && p.containsKey("lon")) {
                double km = km(d(p, "lat"), d(p, "lon"), o.get("lat").getAsDouble(), o.get("lon").getAsDouble());
                if (p.containsKey("radius") && km > d(p, "radius")) {
                    continue;
                }
                o.addProperty("distance", Math.round(km * 1000));
            }
            l.add(o);
        }
        l.sort(Comparator.comparingDouble(o -> o.has("distance") ? o.get("distance").getAsDouble() : 0));
        int limit = limitKey != null && p.containsKey(limitKey) ? Integer.parseInt(p.get(limitKey)) : l.size();
        JsonArray a = new JsonArray();
        l.stream().limit(limit).forEach(a::add);
        return a;
    }

    private static JsonArray items(JsonArray stations, String key, String field) {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonElement e : stations) {
            JsonElement v = e.getAsJsonObject().get(key);
            for (JsonElement x : v.isJsonArray() ? v.getAsJsonArray() : single(v)) {
                JsonObject item = new JsonObject();
                String id = (field == null ? x : x.getAsJsonObject().get(field)).getAsString();
                item.addProperty("id", id);
                item.addProperty("label", x.isJsonObject() && x.getAsJsonObject().has("label") ? x.getAsJsonObject().get("label").getAsString() : id);
                m.putIfAbsent(id, item);
            }
        }
        JsonArray a = new JsonArray();
        m.values().forEach(a::add);
        return a;
    }

    private static JsonArray values(JsonArray a, String field) {
        JsonArray r = new JsonArray();
        a.forEach(x -> r.add(field == null ? x : x.getAsJsonObject().get(field)));
        return r;
    }

    private static JsonArray single(JsonElement v) {
        JsonArray a = new JsonArray();
        a.add(v);
        return a;
    }

    private static void zero(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonObject()) {
                zero(e.getValue().getAsJsonObject());
            } else if (e.getValue().getAsJsonPrimitive().isNumber()) {
                e.setValue(new com.google.gson.JsonPrimitive(0.0));
            } else if (e.getKey().equals("date")) {
                e.setValue(new com.google.gson.JsonPrimitive(""));
            }
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject position(double lat, double lon) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lon", lon);
        return o;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static double d(Map<String, String> p, String k) {
        return Double.parseDouble(p.get(k));
    }

    private static long parse(String s, String format) {
        try {
            return new SimpleDateFormat(format, Locale.ROOT).parse(s).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT).format(new Date());
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        return m;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    private static Reply error(int code, String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return new Reply(code, o);
    }
}
