/*
 * Stand-in for the IPTV portal: a small local replacement of the portal REST API that the app
 * calls (paths under /stalker_portal/), written from the app's own Retrofit interfaces, RestService
 * and model classes. It serves everything from stubs/portal/portal.json (accounts, genres,
 * channels, programme lists, video categories, movies) plus the placeholder images logo.png and
 * cover.png next to it. Tokens and favourite changes live in memory only; reset() reloads the file.
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public final class PortalServer {

    private static final Map<Integer, PortalServer> RUNNING = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String PREFIX = "stalker_portal/";

    private final HttpServer http;
    private final Path dir;
    private final int port;
    private boolean verbose;
    private JsonObject data;
    private final Map<String, JsonObject> accounts = new HashMap<>();          // user id -> account
    private final Map<String, Set<String>> tvFavorites = new HashMap<>();      // user id -> channel ids
    private final Map<String, Set<String>> videoFavorites = new HashMap<>();   // user id -> movie ids
    private final Map<String, String> tokens = new ConcurrentHashMap<>();      // access token -> user id
    private final Map<String, Reply> fixed = new ConcurrentHashMap<>();        // path -> reply set by a test
    private final Map<String, Integer> fixedHits = new ConcurrentHashMap<>();  // path -> requests it answered
    private volatile boolean gzip;                                              // compress when the request accepts it

    /** Starts the portal on 127.0.0.1:port, or returns the one this JVM already runs there. */
    public static synchronized PortalServer start(int port) {
        PortalServer running = RUNNING.get(port);
        if (running != null) return running;
        try {
            PortalServer server = new PortalServer(port);
            RUNNING.put(server.port, server);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        PortalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        server.verbose = true;
        System.out.println("Portal stand-in listening on http://127.0.0.1:" + server.port + "/ (data " + server.dir.resolve("portal.json") + ")");
        new CountDownLatch(1).await();
    }

    private PortalServer(int port) throws IOException {
        dir = findDataDir();
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "portal-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
        this.port = http.getAddress().getPort();
    }

    /** Reloads the data file: accounts and favourites go back to it. Issued tokens stay valid. */
    public synchronized void reset() {
        try (Reader in = Files.newBufferedReader(dir.resolve("portal.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        accounts.clear(); tvFavorites.clear(); videoFavorites.clear(); fixed.clear(); fixedHits.clear(); gzip = false;
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            String id = a.get("id").getAsString();
            accounts.put(id, a);
            tvFavorites.put(id, strings(a.getAsJsonArray("tv_favorites")));
            videoFavorites.put(id, strings(a.getAsJsonArray("video_favorites")));
        }
    }

    /** Forgets every issued token, so the next authorised call answers 401 (an ended session). */
    public void revokeTokens() { tokens.clear(); }

    /** Until reset(), the path (no leading slash, no query) answers with this status and text. */
    public void answer(String path, int code, String text) {
        fixed.put(path, new Reply(code, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null));
    }

    /** How many requests the path set by answer() has had. */
    public int hits(String path) { return fixedHits.getOrDefault(path, 0); }

    /** Until reset(), replies to requests that accept gzip come compressed, as many servers send them. */
    public void gzip() { gzip = true; }

    private static Path findDataDir() {
        String prop = System.getProperty("portal.dir");
        if (prop != null) return Paths.get(prop);
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            if (Files.exists(p.resolve("stubs/portal/portal.json"))) return p.resolve("stubs/portal");
        }
        throw new IllegalStateException("stubs/portal/portal.json not found from " + Paths.get("").toAbsolutePath());
    }

    private static Set<String> strings(JsonArray array) {
        Set<String> set = new LinkedHashSet<>();
        if (array != null) for (JsonElement e : array) set.add(e.getAsString());
        return set;
    }

    // ---- HTTP plumbing ----

    private static final class Reply extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code; final String type; final byte[] body; final String location;
        Reply(int code, String type, byte[] body, String location) {
            super(null, null, false, false);
            this.code = code; this.type = type; this.body = body; this.location = location;
        }
    }

    private static Reply json(int code, Object body) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8), null);
    }

    private static Reply error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ERROR");
        o.addProperty("error", message);
        return json(code, o);
    }

    private static JsonObject ok(JsonElement results) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        o.add("results", results);
        return o;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            reply = route(ex, body);
        } catch (Reply r) {
            reply = r;
        } catch (NumberFormatException e) {
            reply = error(400, "Bad number: " + e.getMessage());
        } catch (RuntimeException e) {
            reply = error(500, String.valueOf(e));
        }
        if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.code);
        if (reply.type != null) ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.location != null) ex.getResponseHeaders().set("Location", reply.location);
        if (reply.code == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Bearer realm=\"portal\"");
        byte[] body = reply.body;
        String accepted = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (gzip && body.length > 0 && accepted != null && accepted.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(zipped)) { out.write(body); }
            body = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        boolean noBody = body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.code, noBody ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!noBody) out.write(body);
        }
    }

    /** Matches a path against a pattern with "*" segments; returns the captured segments or null. */
    private static String[] match(List<String> path, String pattern) {
        String[] pat = pattern.split("/");
        if (pat.length != path.size()) return null;
        List<String> captured = new ArrayList<>();
        for (int i = 0; i < pat.length; i++) {
            if (pat[i].equals("*")) captured.add(path.get(i));
            else if (!pat[i].equals(path.get(i))) return null;
        }
        return captured.toArray(new String[0]);
    }

    private Reply route(HttpExchange ex, String body) {
        String method = ex.getRequestMethod();
        String raw = ex.getRequestURI().getRawPath().replaceAll("/+$", "").replaceAll("^/+", "");
        if (fixed.containsKey(raw)) { fixedHits.merge(raw, 1, Integer::sum); return fixed.get(raw); }
        List<String> p = new ArrayList<>();
        for (String s : raw.split("/")) p.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        // A form body; RestService's PUT sends one without any Content-Type.
        Map<String, String> fields = contentType == null || contentType.startsWith("application/x-www-form-urlencoded") ? form(body) : Map.of();
        String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + port) + "/";

        // Media and images: no token (the app's image loader and the movie link request send none).
        if (!p.isEmpty() && (p.get(0).equals("live") || p.get(0).equals("radio") || p.get(0).equals("media"))) {
            String last = p.get(p.size() - 1);
            // Any HLS path gets an empty, ended playlist and any other media path sixteen zero
            // bytes, whatever channel, radio or movie it names, so nothing served here ever holds
            // real audio or video.
            if (last.endsWith(".m3u8")) return new Reply(200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8), null);
            return new Reply(200, last.endsWith(".mp3") ? "audio/mpeg" : last.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", new byte[16], null);
        }
        if (!raw.startsWith(PREFIX)) throw error(404, "Not found");
        p = p.subList(1, p.size());
        String[] m;
        if (raw.startsWith(PREFIX + "misc/logos/") || raw.startsWith(PREFIX + "screenshots/")) {
            // Every channel logo is the same logo.png and every movie cover the same cover.png;
            // the id in the path is never read.
            return image(raw.startsWith(PREFIX + "misc/") ? "logo.png" : "cover.png");
        }
        if (match(p, "c/version.js") != null) {
            String js = "var ver = '" + data.get("version").getAsString() + "';\n";
            return new Reply(200, "application/javascript", js.getBytes(StandardCharsets.UTF_8), null);
        }
        if (match(p, "auth/token") != null) {
            if (!method.equals("POST")) throw error(405, "Use POST");
            return token(fields);
        }
        if ((m = match(p, "vod/*/play")) != null) {
            JsonObject movie = movie(m[0]);
            String file = movie.get("file").getAsString();
            if (file.isEmpty()) throw error(404, "No file for this movie");
            return new Reply(302, null, new byte[0], base + "media/movies/" + file);
        }

        String userId = authorise(ex);
        if ((m = match(p, "api/v2/users/*")) != null) return userStatus(own(userId, m[0]));
        if ((m = match(p, "api/v2/users/*/ping")) != null) { own(userId, m[0]); return json(200, ok(GSON.toJsonTree(true))); }
        if ((m = match(p, "api/v2/users/*/tv-genres")) != null) { own(userId, m[0]); return json(200, ok(data.get("tv_genres"))); }
        if ((m = match(p, "api/v2/users/*/tv-channels")) != null) return channels(own(userId, m[0]));
        if ((m = match(p, "api/v2/users/*/tv-channels/*/link")) != null) { own(userId, m[0]); return link(channel(m[1]), base); }
        if ((m = match(p, "api/v2/users/*/tv-channels/*/epg")) != null) { own(userId, m[0]); return epg(channel(m[1]), query); }
        if ((m = match(p, "api/v2/users/*/tv-favorites")) != null && method.equals("POST")) {
            return favorite(tvFavorites, own(userId, m[0]), channel(required(fields, "ch_id")).get("id").getAsString(), true);
        }
        if ((m = match(p, "api/v2/users/*/tv-favorites/*")) != null && method.equals("DELETE")) {
            return favorite(tvFavorites, own(userId, m[0]), channel(m[1]).get("id").getAsString(), false);
        }
        if ((m = match(p, "api/v3/users/*/tv-channels/*")) != null && method.equals("PUT")) {
            String flag = required(fields, "favorite").toLowerCase(Locale.ROOT);
            if (!flag.matches("true|false|1|0")) throw error(400, "favorite must be true or false, got " + flag);
            return favorite(tvFavorites, own(userId, m[0]), channel(m[1]).get("id").getAsString(), flag.equals("true") || flag.equals("1"));
        }
        if ((m = match(p, "api/v2/users/*/video-categories")) != null) { own(userId, m[0]); return json(200, ok(data.get("video_categories"))); }
        if ((m = match(p, "api/v2/users/*/movie-categories")) != null) {
            own(userId, m[0]);
            JsonArray genres = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("video_categories")) {
                JsonObject g = new JsonObject();
                g.addProperty("id", e.getAsJsonObject().get("id").getAsInt());
                g.addProperty("name", e.getAsJsonObject().get("title").getAsString());
                genres.add(g);
            }
            JsonObject o = new JsonObject();
            o.add("data", genres);
            return json(200, o);
        }
        if ((m = match(p, "api/v2/users/*/video")) != null) return movies(own(userId, m[0]), query.get("category"), query, base);
        if ((m = match(p, "api/v2/video-categories/*/video")) != null) return movies(userId, m[0], query, base);
        if ((m = match(p, "api/v2/users/*/video-favorites")) != null && method.equals("POST")) {
            return favorite(videoFavorites, own(userId, m[0]), movie(required(fields, "video_id")).get("id").getAsString(), true);
        }
        if ((m = match(p, "api/v2/users/*/video-favorites/*")) != null && method.equals("DELETE")) {
            return favorite(videoFavorites, own(userId, m[0]), movie(m[1]).get("id").getAsString(), false);
        }
        throw error(404, "Not found");
    }

    private Reply image(String file) {
        try {
            return new Reply(200, "image/png", Files.readAllBytes(dir.resolve(file)), null);
        } catch (IOException e) {
            throw error(404, "No image");
        }
    }

    private static String required(Map<String, String> fields, String name) {
        String v = fields.get(name);
        if (v == null || v.isEmpty()) throw error(400, "Missing field " + name);
        return v;
    }

    // ---- accounts and tokens ----

    private synchronized Reply token(Map<String, String> f) {
        if (!"password".equals(f.get("grant_type"))) throw error(400, "unsupported_grant_type");
        JsonObject account = null;
        for (JsonObject a : accounts.values()) {
            if (a.get("username").getAsString().equals(f.get("username")) && a.get("password").getAsString().equals(f.get("password"))) account = a;
        }
        if (account == null) {
            JsonObject o = new JsonObject();
            o.addProperty("error", "invalid_grant");
            o.addProperty("error_description", "Wrong username or password");
            throw json(401, o);
        }
        JsonObject o = new JsonObject();
        String access = UUID.randomUUID().toString().replace("-", "");
        o.addProperty("access_token", access);
        o.addProperty("token_type", "bearer");
        // The token is said to last 86400 seconds, but nothing here ever expires it; only
        // revokeTokens() or a new JVM ends it. The refresh token is never stored and only the
        // password grant is accepted, so redeeming it here always gets 400 unsupported_grant_type.
        o.addProperty("expires_in", 86400);
        o.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        if (!"expired".equals(account.get("state").getAsString())) {   // an expired account gets no user id
            o.addProperty("user_id", account.get("id").getAsInt());
            tokens.put(access, account.get("id").getAsString());
        }
        return json(200, o);
    }

    private String authorise(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        String user = header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7).trim()) : null;
        if (user == null) throw error(401, "Unauthorized");
        return user;
    }

    /** The user in the path must be the token's user. */
    private static String own(String tokenUser, String pathUser) {
        if (!tokenUser.equals(pathUser)) throw error(401, "Token does not belong to user " + pathUser);
        return tokenUser;
    }

    private synchronized Reply userStatus(String userId) {
        JsonObject a = accounts.get(userId);
        if (!"enabled".equals(a.get("state").getAsString())) throw error(403, "Account is " + a.get("state").getAsString());
        JsonObject r = new JsonObject();
        r.addProperty("id", a.get("id").getAsInt());
        for (String k : new String[]{"account", "fname", "mac", "phone"}) r.add(k, a.get(k));
        // Logo and background are always empty strings here, whatever the account holds.
        r.addProperty("logo", "");
        r.addProperty("background", "");
        return json(200, ok(r));
    }

    // ---- live TV ----

    private JsonObject channel(String id) {
        for (JsonElement e : data.getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw error(404, "No channel " + id);
    }

    private synchronized Reply channels(String userId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject();
            String id = c.get("id").getAsString();
            o.addProperty("id", c.get("id").getAsInt());
            o.addProperty("number", c.get("number").getAsInt());
            o.addProperty("name", c.get("name").getAsString());
            o.addProperty("logo", PREFIX + "misc/logos/" + id + ".png");
            o.addProperty("genre_id", c.get("genre_id").getAsString());
            o.addProperty("censored", c.has("censored") ? c.get("censored").getAsInt() : 0);
            o.addProperty("favorite", tvFavorites.get(userId).contains(id) ? 1 : 0);
            o.addProperty("archive", c.get("archive").getAsInt());
            list.add(o);
        }
        return json(200, ok(list));
    }

    private static Reply link(JsonObject c, String base) {
        String stream = c.has("stream") ? c.get("stream").getAsString() : "live/" + c.get("id").getAsString() + "/index.m3u8";
        return json(200, ok(GSON.toJsonTree(base + stream)));
    }

    /** Programmes in seconds: the channel's list repeated from yesterday's midnight (UTC) for three days. */
    private List<JsonObject> schedule(JsonObject c, long now) {
        JsonArray shows = data.getAsJsonObject("schedules").getAsJsonArray(c.get("schedule").getAsString());
        List<JsonObject> list = new ArrayList<>();
        long t = now / 86400 * 86400 - 86400, end = t + 3 * 86400;
        for (int i = 0; t < end; i++) {
            JsonArray show = shows.get(i % shows.size()).getAsJsonArray();
            long stop = t + show.get(1).getAsLong() * 60;
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(c.get("id").getAsLong() * 100000 + i));
            o.addProperty("name", show.get(0).getAsString());
            o.addProperty("start", t);
            o.addProperty("end", stop);
            o.addProperty("in_archive", c.get("archive").getAsInt() == 1 && stop <= now ? 1 : 0);
            // No programme is ever downloadable here.
            o.addProperty("downloadable", 0);
            list.add(o);
            t = stop;
        }
        return list;
    }

    private static long seconds(String v, long fallback) {
        if (v == null || v.isEmpty()) return fallback;
        long n = Long.parseLong(v);
        return n > 100_000_000_000L ? n / 1000 : n;   // milliseconds are accepted too
    }

    private Reply epg(JsonObject c, Map<String, String> q) {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> all = schedule(c, now);
        JsonArray out = new JsonArray();
        if (q.containsKey("next")) {   // the show on now, then the next n
            int next = Integer.parseInt(q.get("next"));
            for (JsonObject o : all) {
                if (o.get("end").getAsLong() > now && out.size() <= next) out.add(o);
            }
        } else {
            long from = seconds(q.get("from"), 0), to = seconds(q.get("to"), Long.MAX_VALUE);
            for (JsonObject o : all) {
                if (o.get("start").getAsLong() < to && o.get("end").getAsLong() > from) out.add(o);
            }
        }
        return json(200, ok(out));
    }

    private synchronized Reply favorite(Map<String, Set<String>> favorites, String userId, String id, boolean add) {
        if (add) favorites.get(userId).add(id); else favorites.get(userId).remove(id);
        return json(200, ok(GSON.toJsonTree(true)));
    }

    // ---- movies ----

    private JsonObject movie(String id) {
        for (JsonElement e : data.getAsJsonArray("movies")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw error(404, "No movie " + id);
    }

    private String categoryTitle(String id) {
        for (JsonElement e : data.getAsJsonArray("video_categories")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject().get("title").getAsString();
        }
        return "";
    }

    /** A category is named by its id or (as the app sends it) its title. */
    private String categoryId(String idOrTitle) {
        for (JsonElement e : data.getAsJsonArray("video_categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(idOrTitle) || c.get("title").getAsString().equalsIgnoreCase(idOrTitle)) return c.get("id").getAsString();
        }
        throw error(404, "No video category " + idOrTitle);
    }

    private synchronized Reply movies(String userId, String category, Map<String, String> q, String base) {
        String cat = category == null || category.isEmpty() ? null : categoryId(category);
        String search = q.get("q") == null ? null : q.get("q").toLowerCase(Locale.ROOT);
        boolean onlyFavorites = "favorite".equals(q.get("mark"));
        Set<String> favorites = videoFavorites.get(userId);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("movies")) {
            JsonObject m = e.getAsJsonObject();
            if (cat != null && !m.get("category").getAsString().equals(cat)) continue;
            if (onlyFavorites && !favorites.contains(m.get("id").getAsString())) continue;
            if (search != null && !m.get("name").getAsString().toLowerCase(Locale.ROOT).contains(search)) continue;
            found.add(m);
        }
        if ("added".equals(q.get("sortby_desc"))) found.sort(Comparator.comparingLong((JsonObject m) -> m.get("added").getAsLong()).reversed());
        int offset = q.containsKey("offset") ? Integer.parseInt(q.get("offset")) : 0;
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 50;
        JsonArray page = new JsonArray();
        for (int i = Math.max(offset, 0); i < found.size() && page.size() < limit; i++) {
            JsonObject m = found.get(i), o = new JsonObject();
            String id = m.get("id").getAsString(), file = m.get("file").getAsString();
            o.addProperty("id", id);
            for (String k : new String[]{"name", "year", "director", "actors", "description"}) o.add(k, m.get(k));
            o.addProperty("original_name", m.get("name").getAsString());
            o.addProperty("rating_imdb", m.get("rating_imdb").getAsFloat());
            o.addProperty("hd", m.get("hd").getAsInt());
            o.addProperty("genres", categoryTitle(m.get("category").getAsString()));
            o.addProperty("censored", String.valueOf(m.get("censored").getAsInt()));
            o.addProperty("favorite", favorites.contains(id) ? 1 : 0);
            o.addProperty("added", m.get("added").getAsLong());
            o.addProperty("cover", PREFIX + "screenshots/" + id + ".png");
            o.addProperty("url", file.isEmpty() ? ""
                    : m.has("direct") && m.get("direct").getAsBoolean() ? base + "media/movies/" + file + "?mimeType=5"
                    : base + PREFIX + "vod/" + id + "/play");
            page.add(o);
        }
        return json(200, ok(page));
    }
}
