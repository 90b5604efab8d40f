/*
 * A stand-in for the app's API server, which can't be had. It speaks the app's network contract
 * (every call an HTTP POST with form fields, replies {"meta":{...},"data":...}) and computes each
 * reply from the request and the data file (default stubs/server/data.json, or the path in the
 * system property "apistub.data"). It also serves the images (GET /img/ID/WxH.png), the audio
 * (GET /audio/stream/CHANNEL/QUALITY.wav, /audio/episode/ID.wav) and small pages (GET /pages/NAME)
 * that its replies point at. Tests start it in-process and read what the app sent through
 * requests(path), streamRequests(), fetched() and activationCodeFor(email), and hold a reply back
 * with hold(path).
 */
package com.evmetor.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiStubServer {
    public static final String DATA_PROPERTY = "apistub.data";
    public static final String DEFAULT_DATA = "stubs/server/data.json";
    public static final List<String> DEFAULT_PARAMS =
            List.of("client", "deviceType", "devicePlatform", "deviceID", "token", "bundleID", "lang", "version");
    private static final String ROUTE = "v2/Route/get?url=";
    private static final List<ApiStubServer> RUNNING = new CopyOnWriteArrayList<>();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject data;
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<Integer, Integer> songIndex = new HashMap<>();
    private final List<Map.Entry<String, Map<String, String>>> log = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> streams = new CopyOnWriteArrayList<>();
    private final List<String> fetched = new CopyOnWriteArrayList<>();
    private final Random random = new Random();
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();

    /** A reply with meta.status other than 200; field errors carry an object as errorMessage. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status, httpStatus;
        final JsonElement message;
        ApiError(int status, JsonElement message, int httpStatus) {
            super(message.toString());
            this.status = status; this.message = message; this.httpStatus = httpStatus;
        }
        static ApiError of(int status, String text) { return new ApiError(status, new JsonPrimitive(text), 200); }
    }

    // ---------------------------------------------------------------- life cycle and test API

    public static ApiStubServer start(int port) {
        return start(port, Path.of(System.getProperty(DATA_PROPERTY, DEFAULT_DATA)));
    }

    public static ApiStubServer start(int port, Path dataFile) {
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            ApiStubServer s = new ApiStubServer(JsonParser.parseReader(r).getAsJsonObject(), port);
            RUNNING.add(s);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException("stub server: cannot start with " + dataFile.toAbsolutePath(), e);
        }
    }

    private ApiStubServer(JsonObject data, int port) throws IOException {
        this.data = data;
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject().deepCopy();
            users.add(user);
            if (user.has("token")) tokens.put(user.get("token").getAsString(), user);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "api-stub"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        RUNNING.remove(this);
        http.stop(0);
        pool.shutdownNow();
    }

    /** Params of each POST to path ("v2/Feed/init"); "v2/Route/get?url=/radyolar" also matches the query. */
    public List<Map<String, String>> requests(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : log) {
            if (matches(path, e.getKey(), e.getValue())) out.add(e.getValue());
        }
        return out;
    }

    /** Whether a POST to path with params p is one of pathAndQuery's, as requests(pathAndQuery) counts them. */
    private static boolean matches(String pathAndQuery, String path, Map<String, String> p) {
        String[] parts = pathAndQuery.replaceFirst("^/+", "").split("\\?", 2);
        Map<String, String> query = new LinkedHashMap<>();
        if (parts.length > 1) parseForm(parts[1], query);
        return path.equalsIgnoreCase(parts[0]) && p.entrySet().containsAll(query.entrySet());
    }

    /** Paths of all POSTs, in order. */
    public List<String> requestPaths() {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : log) out.add(e.getKey());
        return out;
    }

    /** One entry per stream-URL request: channelID, URL (slug as sent), qualityIndex (as sent). */
    public List<Map<String, String>> streamRequests() { return List.copyOf(streams); }

    /** The updateStats calls (ownerID, itemID, itemType plus the default params). */
    public List<Map<String, String>> statsRequests() { return requests("v2/Tools/updateStats"); }

    /** Paths of GET requests (images, audio, pages), in order. */
    public List<String> fetched() { return List.copyOf(fetched); }

    public void clearRequests() { log.clear(); streams.clear(); fetched.clear(); }

    /** Holds the replies to the POSTs that requests(path) counts until the returned gate opens. */
    public CountDownLatch hold(String path) { return held.computeIfAbsent(path, k -> new CountDownLatch(1)); }

    /** The activation code of a user of any running server, or null. */
    public static String activationCodeFor(String email) {
        for (ApiStubServer s : RUNNING) {
            synchronized (s) {
                JsonObject u = s.userByEmail(email);
                if (u != null && u.has("activationCode")) return u.get("activationCode").getAsString();
            }
        }
        return null;
    }

    public static void main(String[] args) {
        ApiStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host == null ? baseUrl() : "http://" + host + "/";
        try {
            String method = ex.getRequestMethod();
            if (method.equals("GET") || method.equals("HEAD")) { serveFile(ex, path, base); return; }
            if (!method.equals("POST")) throw new ApiError(405, new JsonPrimitive("Use POST"), 405);
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            log.add(Map.entry(path, Collections.unmodifiableMap(p)));
            for (Map.Entry<String, CountDownLatch> h : held.entrySet()) {
                if (matches(h.getKey(), path, p)) try { h.getValue().await(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            }
            for (String d : DEFAULT_PARAMS) {
                if (!p.containsKey(d)) System.err.println("stub server: POST /" + path + " lacks default param " + d);
            }
            JsonElement reply;
            synchronized (this) { reply = dispatch(path, p); }
            sendJson(ex, 200, fill(reply, base));
        } catch (ApiError e) {
            sendJson(ex, e.httpStatus, obj("meta", obj("status", e.status, "errorMessage", e.message)));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, obj("meta", obj("status", 500, "errorMessage", "stub server error: " + e)));
        }
    }

    private JsonElement dispatch(String path, Map<String, String> p) {
        String key = path.toLowerCase(Locale.ROOT);
        switch (key) {
            case "v2/feed/init": return feed(p);
            case "v2/feed/initcarplay": return envelope(meta(0, "CarPlay", str(data.getAsJsonObject("carplay"), "title")),
                    modules(data.getAsJsonObject("carplay").getAsJsonArray("modules")));
            case "v2/route/get": return route(p);
            case "v2/user/login": return login(p);
            case "v2/user/register": return register(p);
            case "v2/user/activationbycode": return activate(p);
            case "v2/user/forgetpassword": return forgetPassword(p);
            case "v2/user/profile": return profile(p);
            case "v2/user/changepass": return changePassword(p);
            case "v2/tools/updatestats": return envelope(meta(null, null, null), new JsonObject());
            default:
                if (key.startsWith("v2/radio/stream/")) return stream(path.substring("v2/radio/stream/".length()), p);
                throw new ApiError(404, new JsonPrimitive("Unknown path: /" + path), 404);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
        ex.close();
    }

    /** GET: images, audio and pages that replies point at. */
    private void serveFile(HttpExchange ex, String path, String base) throws IOException {
        fetched.add(path);
        String[] s = path.split("/");
        if (s.length == 3 && s[0].equals("img") && s[2].matches("\\d+x\\d+\\.png")) {
            String[] wh = s[2].replace(".png", "").split("x");
            send(ex, 200, "image/png", png(s[1], Integer.parseInt(wh[0]), Integer.parseInt(wh[1])));
        } else if (s.length == 4 && path.matches("audio/stream/\\d+/[01]\\.wav") && radio(Integer.parseInt(s[2])) != null
                && radio(Integer.parseInt(s[2])).has("toneHz")) {   // a channel without a tone has no audio
            double hz = radio(Integer.parseInt(s[2])).get("toneHz").getAsDouble() * (s[3].startsWith("1") ? 1.5 : 1);
            send(ex, 200, "audio/wav", wav(hz));
        } else if (path.matches("audio/episode/\\d+\\.wav") && episode(Integer.parseInt(s[2].replace(".wav", ""))) != null) {
            send(ex, 200, "audio/wav", wav(300 + (Integer.parseInt(s[2].replace(".wav", "")) % 10) * 40));
        } else if (s.length == 2 && s[0].equals("pages") && data.getAsJsonObject("pages").has(s[1])) {
            String html = data.getAsJsonObject("pages").get(s[1]).getAsString().replace("{base}", base);
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            throw new ApiError(404, new JsonPrimitive("Not found: /" + path), 404);
        }
    }

    /** A solid PNG whose colour follows the image ID, at most 512x512. */
    private static byte[] png(String id, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(Math.max(1, Math.min(w, 512)), Math.max(1, Math.min(h, 512)), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((id.hashCode() & 0xffff) / 65535f, 0.6f, 0.85f)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A sine tone as a WAV file: 8 kHz, mono, 16-bit PCM, audioSeconds long. */
    private byte[] wav(double hz) {
        int rate = 8000, samples = rate * (data.has("audioSeconds") ? data.get("audioSeconds").getAsInt() : 2);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 9000));
        return b.array();
    }

    // ---------------------------------------------------------------- reply building

    /** A JSON object from name/value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], kv[i + 1] instanceof JsonElement j ? j : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static JsonObject meta(Integer screenType, String appClass, String title) {
        return obj("status", 200, "screenType", screenType, "appClass", appClass, "title", title);
    }

    private static JsonObject envelope(JsonObject meta, JsonElement data) { return obj("meta", meta, "data", data); }

    /** Expands the data file's short forms: image "ID" → Image, route → serviceURL, {base} → http://HOST/. */
    private static JsonElement fill(JsonElement e, String base) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(fill(x, base));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                boolean text = v.isJsonPrimitive() && v.getAsJsonPrimitive().isString();
                if (en.getKey().equals("image") && text) {
                    o.add("image", obj("ID", v.getAsString(), "prefix", base + "img/" + v.getAsString() + "/", "suffix", ".png"));
                } else if (en.getKey().equals("route") && text) {
                    o.addProperty("serviceURL", ROUTE + v.getAsString());
                } else {
                    o.add(en.getKey(), fill(v, base));
                }
            }
            return o;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("{base}")) {
            return new JsonPrimitive(e.getAsString().replace("{base}", base));
        }
        return e;
    }

    private static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }

    private static int num(JsonObject o, String k, int dflt) { return o.has(k) ? o.get(k).getAsInt() : dflt; }

    private static int intParam(Map<String, String> p, String k, int dflt) {
        try { return Integer.parseInt(p.getOrDefault(k, "").trim()); } catch (NumberFormatException e) { return dflt; }
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (o.has(k)) r.add(k, o.get(k).deepCopy());
        return r;
    }

    // ---------------------------------------------------------------- feed and radios

    private JsonElement feed(Map<String, String> p) {
        JsonObject user = tokens.get(p.getOrDefault("token", ""));
        return envelope(meta(0, "Feed", ""), obj("menu", data.get("menu").deepCopy(), "radios", radios(false),
                "config", data.get("config").deepCopy(), "session", user == null ? null : session(user, p.get("token")),
                "pre-roll", data.get("preRoll").deepCopy(), "social", data.get("social").deepCopy()));
    }

    private JsonObject radio(int id) {
        for (JsonElement r : data.getAsJsonArray("radios")) if (r.getAsJsonObject().get("ID").getAsInt() == id) return r.getAsJsonObject();
        return null;
    }

    /** The channels with their now-playing entry; advance moves each to the next song of its playlist. */
    private JsonArray radios(boolean advance) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("radios")) {
            JsonObject r = e.getAsJsonObject();
            int id = r.get("ID").getAsInt();
            JsonArray songs = r.getAsJsonArray("playlist");
            int i = songIndex.getOrDefault(id, 0);
            if (advance && !songs.isEmpty()) songIndex.put(id, i = (i + 1) % songs.size());
            JsonObject c = r.deepCopy();
            c.remove("playlist");
            c.remove("toneHz");
            c.addProperty("media", "v2/Radio/stream/" + id);
            JsonArray timeline = new JsonArray();   // one entry; [] for a channel whose playlist is empty
            if (!songs.isEmpty()) {
                JsonObject song = songs.get(i).getAsJsonObject().deepCopy();
                song.addProperty("remainingSeconds", num(song, "duration", 60));
                song.addProperty("hide_counter", false);
                timeline.add(song);
            }
            c.add("timeline", timeline);
            out.add(c);
        }
        return out;
    }

    private JsonElement stream(String id, Map<String, String> p) {
        JsonObject r = id.matches("\\d+") ? radio(Integer.parseInt(id)) : null;
        if (r == null) throw new ApiError(404, new JsonPrimitive("Unknown channel: " + id), 404);
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("channelID", id);
        rec.put("URL", p.get("URL"));
        rec.put("qualityIndex", p.get("qualityIndex"));
        streams.add(Collections.unmodifiableMap(rec));
        int q = intParam(p, "qualityIndex", 0) == 1 ? 1 : 0;
        return envelope(meta(null, null, null), obj("URL", "{base}audio/stream/" + id + "/" + q + ".wav", "type", "wav"));
    }

    // ---------------------------------------------------------------- routes

    private JsonElement route(Map<String, String> p) {
        String url = "/" + p.getOrDefault("url", "").trim().replaceAll("^/+|/+$", "");
        JsonObject routes = data.getAsJsonObject("routes");
        JsonObject r = routes.has(url) ? routes.getAsJsonObject(url) : null;
        if (r == null) {   // "/list/ID": the view of one item of a list route
            int slash = url.lastIndexOf('/');
            JsonObject parent = slash > 0 && routes.has(url.substring(0, slash)) ? routes.getAsJsonObject(url.substring(0, slash)) : null;
            JsonObject item = parent == null ? null : item(parent, url.substring(slash + 1));
            if (item == null) throw new ApiError(404, new JsonPrimitive("No route " + url), 404);
            return "AudioCast".equals(str(parent, "appClass")) ? audiocast(parent, item, url, p) : content(parent, item);
        }
        String title = str(r, "title");
        switch (str(r, "kind")) {
            case "channels": return envelope(meta(1, "Channels", title), obj("appClass", "Channels", "screenType", 1, "route", url,
                    "showArtwork", true, "playingSongInfo", true, "userSortable", false, "list", radios(true)));
            case "category": return envelope(meta(0, "Category", title), modules(r.getAsJsonArray("modules")));
            case "freqs": return envelope(meta(1, "Freqs", title), obj("list", r.get("items").deepCopy()));
            case "list": {
                JsonObject d = obj("appClass", str(r, "appClass"), "screenType", 1, "name", title, "route", url);
                page(listItems(url), num(r, "perPage", 10), p, d);
                return envelope(meta(1, str(r, "appClass"), title), d);
            }
            case "members": {
                if (!tokens.containsKey(p.getOrDefault("token", ""))) throw ApiError.of(403, str(r, "loginMessage"));
                return content(r, r.getAsJsonObject("content"));
            }
            default: throw new ApiError(404, new JsonPrimitive("No route " + url), 404);
        }
    }

    private static JsonObject item(JsonObject listRoute, String id) {
        if (!listRoute.has("items")) return null;
        for (JsonElement e : listRoute.getAsJsonArray("items")) if (e.getAsJsonObject().get("ID").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** The rows of a route as list or module items; each item leads to its own view route. */
    private JsonArray listItems(String url) {
        JsonObject r = data.getAsJsonObject("routes").getAsJsonObject(url);
        JsonArray out = new JsonArray();
        if ("channels".equals(str(r, "kind"))) return radios(false);
        if (!"list".equals(str(r, "kind"))) return out;
        for (JsonElement e : r.getAsJsonArray("items")) {
            JsonObject i = pick(e.getAsJsonObject(), "ID", "name", "niceDate", "description", "image", "URL", "baseURL");
            i.addProperty("appClass", str(r, "appClass"));
            i.addProperty("screenType", 2);
            i.addProperty("route", url + "/" + i.get("ID").getAsString());
            out.add(i);
        }
        return out;
    }

    /** Slices all by the posted page (from 1) and adds list and pager to into. */
    private static void page(JsonArray all, int perPage, Map<String, String> p, JsonObject into) {
        int pages = Math.max(1, (all.size() + perPage - 1) / perPage), page = Math.max(1, intParam(p, "page", 1));
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) slice.add(all.get(i));
        into.add("list", slice);
        into.add("pager", obj("recordCount", all.size(), "pageCount", pages, "recPerPage", perPage, "currentPage", page));
    }

    /** Modules {ID,name,appClass,serviceURL,isClickableModuleHeader,list} from specs naming a route. */
    private JsonArray modules(JsonArray specs) {
        JsonArray out = new JsonArray();
        for (JsonElement e : specs) {
            JsonObject s = e.getAsJsonObject(), m = pick(s, "ID", "name", "appClass", "route", "image");
            String target = str(s, "route");
            m.addProperty("screenType", 1);
            m.addProperty("isClickableModuleHeader", !s.has("clickable") || s.get("clickable").getAsBoolean());
            JsonArray all = listItems(target), list = new JsonArray();
            int from = num(s, "offset", 0);
            for (int i = from; i < Math.min(all.size(), from + num(s, "limit", 10)); i++) list.add(all.get(i));
            m.add("list", list);
            out.add(m);
        }
        return out;
    }

    private static JsonElement content(JsonObject route, JsonObject item) {
        JsonObject d = route.has("itemDefaults") ? route.getAsJsonObject("itemDefaults").deepCopy() : new JsonObject();
        for (Map.Entry<String, JsonElement> e : item.entrySet()) d.add(e.getKey(), e.getValue().deepCopy());
        return envelope(meta(2, "ContentCategories", str(d, "name")),
                pick(d, "ID", "name", "subTitle", "niceDate", "description", "text", "image"));
    }

    private JsonElement audiocast(JsonObject route, JsonObject owner, String url, Map<String, String> p) {
        JsonObject o = pick(owner, "ID", "name", "description", "image", "URL", "baseURL");
        o.addProperty("screenType", 2);
        o.addProperty("route", url);
        JsonArray all = new JsonArray();
        for (JsonElement e : owner.getAsJsonArray("episodes")) {
            JsonObject ep = e.getAsJsonObject().deepCopy();
            int id = ep.get("ID").getAsInt();
            ep.addProperty("media", "{base}audio/episode/" + id + ".wav");
            ep.addProperty("ownerID", owner.get("ID").getAsInt());
            ep.addProperty("baseURL", str(owner, "baseURL") + "/" + id);
            ep.addProperty("image", str(owner, "image"));
            ep.addProperty("favID", 0);
            all.add(ep);
        }
        JsonObject d = obj("owner", o);
        page(all, num(route, "episodesPerPage", 5), p, d);
        return envelope(meta(2, "AudioCast", str(owner, "name")), d);
    }

    private JsonObject episode(int id) {
        for (Map.Entry<String, JsonElement> r : data.getAsJsonObject("routes").entrySet()) {
            JsonObject route = r.getValue().getAsJsonObject();
            if (!route.has("items")) continue;
            for (JsonElement i : route.getAsJsonArray("items")) {
                if (!i.getAsJsonObject().has("episodes")) continue;
                for (JsonElement ep : i.getAsJsonObject().getAsJsonArray("episodes")) if (ep.getAsJsonObject().get("ID").getAsInt() == id) return ep.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- members

    private JsonObject userByEmail(String email) {
        for (JsonObject u : users) if (u.get("email").getAsString().equalsIgnoreCase(email == null ? "" : email.trim())) return u;
        return null;
    }

    private JsonObject loggedIn(Map<String, String> p) {
        JsonObject u = tokens.get(p.getOrDefault("token", ""));
        if (u == null) throw ApiError.of(403, "Please log in first.");
        return u;
    }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    private String newToken(JsonObject user) {
        String t = "tok-" + user.get("ID").getAsInt() + "-" + hex(8);
        tokens.put(t, user);
        return t;
    }

    /** {ID, name} of the entry with that ID in a country/city list; name "" when unknown. */
    private static JsonObject named(JsonArray list, int id) {
        JsonObject r = obj("ID", id, "name", "");
        if (list != null) for (JsonElement e : list) if (e.getAsJsonObject().get("ID").getAsInt() == id) r.add("name", e.getAsJsonObject().get("name"));
        return r;
    }

    private JsonObject findCountry(int id) {
        for (JsonElement c : data.getAsJsonObject("config").getAsJsonArray("countryList")) if (c.getAsJsonObject().get("ID").getAsInt() == id) return c.getAsJsonObject();
        return null;
    }

    private JsonObject session(JsonObject u, String token) {
        JsonObject country = findCountry(num(u, "countryID", 0)), sub = u.getAsJsonObject("subscription");
        JsonObject location = obj("country", named(data.getAsJsonObject("config").getAsJsonArray("countryList"), num(u, "countryID", 0)),
                "city", named(country == null ? null : country.getAsJsonArray("list"), num(u, "cityID", 0)));
        String expire = str(sub, "expireDate");
        JsonObject info = obj("ID", num(sub, "ID", 0), "startDate", str(sub, "startDate"), "expireDate", expire,
                "expired", expire != null && !expire.isEmpty() && LocalDate.parse(expire).isBefore(LocalDate.now()) ? "y" : "n");
        for (JsonElement pk : data.getAsJsonArray("packages")) {
            if (pk.getAsJsonObject().get("packageID").getAsInt() == num(sub, "packageID", 0)) info.add("packageDetail", pk.deepCopy());
        }
        return obj("token", token, "ID", u.get("ID").getAsInt(), "landingURL", str(data, "landingURL"), "memberIDToken", "",
                "message", "Welcome, " + str(u, "fullName") + ".", "fullName", str(u, "fullName"), "birthdate", str(u, "birthdate"),
                "isActiveNewsletter", str(u, "newsletter"), "location", location, "subscriptionInfo", info);
    }

    private static JsonObject message(String text, String memberIDToken) { return obj("message", text, "memberIDToken", memberIDToken); }

    private static void failIfAny(Map<String, String> errors) {
        if (!errors.isEmpty()) throw new ApiError(400, GSON.toJsonTree(errors), 200);
    }

    private static boolean validDate(String s) {
        try { LocalDate.parse(s); return true; } catch (RuntimeException e) { return false; }
    }

    /** Checks country/city ids (0 = none) into errors. */
    private void checkPlace(Map<String, String> p, Map<String, String> errors) {
        int country = intParam(p, "country_id", 0), city = intParam(p, "city_id", 0);
        JsonObject c = findCountry(country);
        if (country != 0 && c == null) errors.put("country_id", "Unknown country.");
        if (city != 0 && (c == null || named(c.getAsJsonArray("list"), city).get("name").getAsString().isEmpty())) errors.put("city_id", "Unknown city.");
    }

    private JsonElement login(Map<String, String> p) {
        String email = p.getOrDefault("mmb_email", "").trim(), password = p.getOrDefault("mmb_password", "").trim();
        Map<String, String> errors = new LinkedHashMap<>();
        if (email.isEmpty()) errors.put("mmb_email", "E-mail is required.");
        if (password.isEmpty()) errors.put("mmb_password", "Password is required.");
        failIfAny(errors);
        JsonObject u = userByEmail(email);
        if (u == null || !password.equals(str(u, "password"))) throw ApiError.of(400, "Wrong e-mail or password.");
        if (!u.get("active").getAsBoolean()) {
            return envelope(meta(null, null, null), message("Your account is not active yet. Enter the code sent to " + email + ".", str(u, "memberIDToken")));
        }
        return envelope(meta(2, "User", "Login"), session(u, newToken(u)));
    }

    private JsonElement register(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim(), password = p.getOrDefault("password", "");
        Map<String, String> errors = new LinkedHashMap<>();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.put("email", "Enter a valid e-mail address.");
        else if (userByEmail(email) != null) errors.put("email", "This e-mail address is already registered.");
        if (password.length() < 6) errors.put("password", "The password needs at least 6 characters.");
        if (!"1".equals(p.get("termsRead"))) errors.put("termsRead", "Please accept the terms of use.");
        if (!validDate(p.getOrDefault("birthdate", ""))) errors.put("birthdate", "Enter the birth date as yyyy-MM-dd.");
        if (!List.of("y", "n").contains(p.getOrDefault("mmb_newsletter", ""))) errors.put("mmb_newsletter", "Choose y or n.");
        checkPlace(p, errors);
        failIfAny(errors);
        int id = 1;
        for (JsonObject u : users) id = Math.max(id, u.get("ID").getAsInt() + 1);
        JsonObject u = obj("ID", id, "email", email, "password", password, "fullName", email.substring(0, email.indexOf('@')),
                "birthdate", p.get("birthdate"), "newsletter", p.get("mmb_newsletter"), "countryID", intParam(p, "country_id", 0),
                "cityID", intParam(p, "city_id", 0), "active", false, "memberIDToken", "mid-" + id + "-" + hex(6),
                "activationCode", String.format("%06d", random.nextInt(1_000_000)),
                "subscription", obj("ID", 0, "packageID", 0, "startDate", "", "expireDate", ""));
        users.add(u);
        return envelope(meta(null, null, null), message("We sent an activation code to " + email + ".", str(u, "memberIDToken")));
    }

    private JsonElement activate(Map<String, String> p) {
        String code = p.getOrDefault("activationCode", "").trim(), memberToken = p.getOrDefault("mmb_id_token", "");
        JsonObject user = null;
        for (JsonObject u : users) if (!memberToken.isEmpty() && memberToken.equals(str(u, "memberIDToken"))) user = u;
        if (user == null) throw ApiError.of(400, "Unknown activation request.");
        if (!code.equals(str(user, "activationCode"))) failIfAny(Map.of("activationCode", "The activation code is wrong."));
        user.addProperty("active", true);
        JsonObject s = session(user, newToken(user));
        s.addProperty("message", "Your account is active. Welcome!");
        return envelope(meta(2, "User", "Activation"), s);
    }

    private JsonElement forgetPassword(Map<String, String> p) {
        String email = p.getOrDefault("mmb_email", "").trim();
        if (email.isEmpty()) failIfAny(Map.of("mmb_email", "E-mail is required."));
        if (userByEmail(email) == null) throw ApiError.of(400, "No member is registered with " + email + ".");
        return envelope(meta(null, null, null), message("We sent a password reset link to " + email + ".", null));
    }

    private JsonElement profile(Map<String, String> p) {
        JsonObject u = loggedIn(p);
        if (!"1".equals(p.get("save"))) return envelope(meta(2, "User", "My account"), session(u, p.get("token")));
        Map<String, String> errors = new LinkedHashMap<>();
        if (p.containsKey("mmb_name") && p.get("mmb_name").trim().isEmpty()) errors.put("mmb_name", "Name is required.");
        if (p.containsKey("mmb_birthdate") && !validDate(p.get("mmb_birthdate"))) errors.put("mmb_birthdate", "Enter the birth date as yyyy-MM-dd.");
        if (p.containsKey("mmb_newsletter") && !List.of("y", "n").contains(p.get("mmb_newsletter"))) errors.put("mmb_newsletter", "Choose y or n.");
        checkPlace(p, errors);
        failIfAny(errors);
        if (p.containsKey("mmb_name")) u.addProperty("fullName", p.get("mmb_name").trim());
        if (p.containsKey("mmb_birthdate")) u.addProperty("birthdate", p.get("mmb_birthdate"));
        if (p.containsKey("mmb_newsletter")) u.addProperty("newsletter", p.get("mmb_newsletter"));
        if (p.containsKey("country_id")) u.addProperty("countryID", intParam(p, "country_id", 0));
        if (p.containsKey("city_id")) u.addProperty("cityID", intParam(p, "city_id", 0));
        return envelope(meta(null, null, null), message("Your profile was saved.", null));
    }

    private JsonElement changePassword(Map<String, String> p) {
        JsonObject u = loggedIn(p);
        String old = p.getOrDefault("mmb_old_pass", ""), nw = p.getOrDefault("mmb_new_pass", ""), again = p.getOrDefault("mmb_new_pass2", "");
        Map<String, String> errors = new LinkedHashMap<>();
        if (!old.equals(str(u, "password"))) errors.put("mmb_old_pass", "The current password is wrong.");
        if (nw.length() < 6) errors.put("mmb_new_pass", "The new password needs at least 6 characters.");
        if (!nw.equals(again)) errors.put("mmb_new_pass2", "The new passwords differ.");
        failIfAny(errors);
        u.addProperty("password", nw);
        return envelope(meta(null, null, null), message("Your password was changed.", null));
    }
}
