/*
 * Sends every request on the loopback server through one handler: parse turns the exchange into a
 * Req holding path segments, query, form fields, multipart parts or JSON, route picks the API,
 * media, upload, short-link or website branch, and handle writes the resulting Res. A Fail thrown
 * anywhere becomes its JSON error body with its own status, and any other runtime exception
 * becomes a 500. The four pool threads share the in-memory Store, so each branch that reads or
 * changes it locks on the store object. Generated media bytes are cached per key outside that
 * lock.
 */
package stand.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the design service's HTTP API, for running the app on this machine: a JDK HTTP
 * server on the loopback address with data in memory, seeded from stand/api/seed.json. Point the
 * app's Custom environment at http://127.0.0.1:PORT; the API answers under /i1/ (and the old /v1/),
 * the website at the root, short links under /s/, uploads under /s3/ and media under /media/.
 */
public final class ApiStandIn {

    private final HttpServer server;
    private final ExecutorService pool;
    final Store store = Store.load();
    private final Api api = new Api(store);
    private final Map<String, byte[]> mediaCache = new ConcurrentHashMap<>();
    /** Test switch: while true, the API (/i1/, /v1/) answers every call 503, as a server that is down. */
    public static volatile boolean unavailable;

    private ApiStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a stand-in on the loopback address; port 0 takes any free port. */
    public static ApiStandIn start(int port) {
        try {
            return new ApiStandIn(port);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the API stand-in on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The push subscription held for a device token (JSON), or null: the app never reads it back. */
    public String subscription(String deviceToken) {
        synchronized (store) {
            Object o = store.subscriptions.get(deviceToken);
            return o == null ? null : o.toString();
        }
    }

    public static void main(String[] args) {
        ApiStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API stand-in on http://127.0.0.1:" + s.port() + "/ (API root /i1/)");
    }

    // ---- requests and answers ----

    /** Thrown by a route to answer with the JSON error body ErrorWrapper reads. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final String attribute, detail;

        Fail(int code, String message, String attribute, String detail) {
            super(message);
            this.code = code;
            this.attribute = attribute;
            this.detail = detail;
        }
    }

    /** One part of a multipart body. */
    static final class Part {
        String name, filename, type;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** A parsed request: query, form fields, multipart parts and JSON body. */
    static final class Req {
        String method, path, base;
        List<String> seg = new ArrayList<>();
        Map<String, List<String>> query = new HashMap<>(), form = new HashMap<>();
        Map<String, Part> parts = new HashMap<>();
        JsonElement json;
        byte[] body;
        HttpExchange ex;

        String p(String name) {
            List<String> v = form.containsKey(name) ? form.get(name) : query.get(name);
            if (v != null && !v.isEmpty()) return v.get(0);
            Part part = parts.get(name);
            return part == null || part.filename != null ? null : part.text();
        }

        List<String> all(String name) {
            List<String> v = new ArrayList<>(query.getOrDefault(name, List.of()));
            v.addAll(form.getOrDefault(name, List.of()));
            return v;
        }
    }

    /** An answer ready to send. */
    static final class Res {
        int code;
        String type;
        byte[] body;
        Map<String, String> headers = new LinkedHashMap<>();

        static Res json(int code, JsonElement json) {
            Res r = new Res();
            r.code = code;
            r.type = "application/json; charset=utf-8";
            r.body = json.toString().getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Res of(int code, String type, byte[] body) {
            Res r = new Res();
            r.code = code;
            r.type = type;
            r.body = body;
            return r;
        }

        static Res empty(int code) {
            return of(code, null, new byte[0]);
        }

        Res header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    static JsonObject error(String message, String attribute, String detail) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        JsonArray errors = new JsonArray();
        JsonObject e = new JsonObject();
        e.addProperty("attribute", attribute);
        e.addProperty("message", detail);
        errors.add(e);
        o.add("errors", errors);
        return o;
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req req = parse(ex);
            res = route(req);
        } catch (Fail f) {
            res = Res.json(f.code, error(f.getMessage(), f.attribute, f.detail));
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = Res.json(500, error("Internal error in the stand-in.", "server", String.valueOf(e)));
        }
        if (res.type != null) ex.getResponseHeaders().set("Content-Type", res.type);
        res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean noBody = res.body.length == 0 || res.code == 204 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(res.code, noBody ? -1 : res.body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
        }
        ex.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        for (String s : r.path.split("/")) if (!s.isEmpty()) r.seg.add(decode(s));
        fields(ex.getRequestURI().getRawQuery(), r.query);
        r.body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            fields(new String(r.body, StandardCharsets.UTF_8), r.form);
        } else if (type.startsWith("multipart/form-data")) {
            multipart(r, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (type.startsWith("application/json") && r.body.length > 0) {
            try {
                r.json = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw new Fail(400, "Problems parsing JSON.", "body", "is not valid JSON");
            }
        }
        return r;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static void fields(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static void multipart(Req r, String contentType) {
        int b = contentType.toLowerCase().indexOf("boundary=");
        if (b < 0) throw new Fail(400, "Malformed multipart body.", "body", "has no boundary");
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String chunk : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Part part = new Part();
            for (String line : chunk.substring(0, split).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attr(line, "name");
                    part.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.type = line.substring(13).trim();
                }
            }
            String data = chunk.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            part.data = data.getBytes(StandardCharsets.ISO_8859_1);
            if (part.name != null) r.parts.put(part.name, part);
        }
    }

    private static String attr(String header, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    // ---- routing ----

    private Res route(Req r) {
        String host = r.ex.getRequestHeaders().getFirst("Host");
        if (host != null && host.startsWith("drbl.in")) return shortLink(r, r.seg.isEmpty() ? "" : r.seg.get(r.seg.size() - 1));
        String first = r.seg.isEmpty() ? "" : r.seg.get(0);
        switch (first) {
            case "i1":
            case "v1":
                if (unavailable) return Res.json(503, error("Service unavailable.", "server", "is down"));
                r.seg.remove(0);
                synchronized (store) {
                    return api.handle(r);
                }
            case "media":
                return media(r);
            case "s3":
                synchronized (store) {
                    return s3(r);
                }
            case "s":
                return shortLink(r, r.seg.size() > 1 ? r.seg.get(1) : "");
            default:
                synchronized (store) {
                    return website(r);
                }
        }
    }

    /** drbl.in-style short link: base-36 shot id, or "id-slug"; answers with a redirect to the shot page. */
    private Res shortLink(Req r, String code) {
        Store.Shot s;
        synchronized (store) {
            int id;
            try {
                id = code.indexOf('-') >= 0 ? Integer.parseInt(code.substring(0, code.indexOf('-'))) : Integer.parseInt(code, 36);
            } catch (NumberFormatException e) {
                id = -1;
            }
            s = store.shot(id);
            if (s == null || s.published_at == null) return page(404, "Not found", "No shot has this short link.");
        }
        return Res.empty(301).header("Location", r.base + "/shots/" + s.id + "-" + Store.slug(s.title));
    }

    private static Res page(int code, String title, String text) {
        String html = "<!DOCTYPE html><html><head><title>" + Store.esc(title) + "</title></head><body><h1>"
                + Store.esc(title) + "</h1><p>" + Store.esc(text) + "</p></body></html>";
        return Res.of(code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static final List<String> PAGES = List.of("", "signup/new", "password_resets/new", "jobs", "pro",
            "designers/prospects", "stories", "about", "explore");

    /** The website paths the app opens or reads: shot pages, profiles, the sign-up pages and oauth/token. */
    private Res website(Req r) {
        String path = String.join("/", r.seg);
        if (r.method.equals("POST") && path.equals("oauth/token")) {
            String code = r.p("code");
            for (Store.User u : store.users) {
                // Only the code and the presence of some client_id are checked here, with
                // client_secret and redirect_uri ignored and the code usable again, whereas an
                // OAuth 2 token endpoint authenticates the client and accepts an authorization
                // code once.
                if (code != null && code.equals(u.oauth_code) && r.p("client_id") != null) return Api.token(store, u, "public");
            }
            throw new Fail(401, "The authorization code is not valid.", "code", "is invalid");
        }
        if (!r.method.equals("GET") && !r.method.equals("HEAD")) return page(405, "Not allowed", path);
        if (r.seg.size() == 2 && r.seg.get(0).equals("shots")) {
            String seg = r.seg.get(1);
            Store.Shot s;
            try {
                s = store.shot(Integer.parseInt(seg.split("-")[0]));
            } catch (NumberFormatException e) {
                s = null;
            }
            if (s == null || s.published_at == null) return page(404, "Not found", "No such shot.");
            if (seg.indexOf('-') < 0) return Res.empty(301).header("Location", r.base + "/shots/" + s.id + "-" + Store.slug(s.title));
            return page(200, s.title, "by " + store.user(s.user).name);
        }
        if (PAGES.contains(path)) return page(200, path.isEmpty() ? "Home" : path, "A page of the website stand-in.");
        if (r.seg.size() == 1) {
            for (Store.User u : store.users) if (u.username.equalsIgnoreCase(path)) return page(200, u.name, u.bio);
        }
        return page(404, "Not found", path);
    }

    /** S3-style upload: PUT to the signed URL from direct_upload_url stores the file; GET reads it back. */
    private Res s3(Req r) {
        String key = String.join("/", r.seg.subList(1, r.seg.size()));
        String sig = r.query.containsKey("X-Amz-Signature") ? r.query.get("X-Amz-Signature").get(0) : null;
        if (r.method.equals("PUT")) {
            // Here the signature must equal the one stored for the key and is dropped after one
            // successful PUT, whereas S3 computes the signature from the request and the secret
            // key and accepts a presigned URL again until it expires.
            if (sig == null || !sig.equals(api.signatures.get(key))) {
                return s3Error(403, "SignatureDoesNotMatch", "The request signature does not match.");
            }
            store.uploads.put(key, r.body);
            api.signatures.remove(key);
            // The ETag here is the hex of Java's array hash, where S3 gives the MD5 of the body
            // for a plain single-part upload, so a client that checks the ETag against its own MD5
            // would see a mismatch.
            return Res.empty(200).header("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(r.body)) + "\"");
        }
        byte[] data = store.uploads.get(key);
        if (data == null) return s3Error(404, "NoSuchKey", "The specified key does not exist.");
        return Res.of(200, key.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", data);
    }

    private static Res s3Error(int code, String name, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + name + "</Code><Message>" + message
                + "</Message></Error>";
        return Res.of(code, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    // ---- media ----

    private Res media(Req r) {
        List<String> s = r.seg;
        try {
            if (s.size() == 3 && s.get(1).equals("avatars")) {
                int id = Integer.parseInt(s.get(2).replace(".png", ""));
                return Res.of(200, "image/png", cached("a" + id, () -> Media.png(96, 96, Media.color(id + 3))));
            }
            if (s.size() == 4 && s.get(1).equals("shots")) {
                int id = Integer.parseInt(s.get(2));
                byte[] file;
                String kind;
                synchronized (store) {
                    Store.Shot shot = store.shot(id);
                    if (shot == null) return Res.empty(404);
                    file = "video".equals(shot.kind) ? null : shot.file;
                    kind = shot.kind;
                }
                if (file != null) return Res.of(200, Media.imageType(file), file);
                String name = s.get(3);
                int w = name.startsWith("hidpi") ? 800 : name.startsWith("normal") ? 400 : 200;
                if (name.endsWith(".gif") && "gif".equals(kind)) {
                    return Res.of(200, "image/gif", cached("g" + id + w, () -> Media.gif(w / 10, w * 3 / 40,
                            Media.color(id), Media.color(id + 1))));
                }
                return Res.of(200, "image/png", cached("s" + id + w, () -> Media.png(w, w * 3 / 4, Media.color(id))));
            }
            if (s.size() == 3 && s.get(1).equals("videos")) {
                int id = Integer.parseInt(s.get(2).replace(".mp4", ""));
                byte[] file;
                synchronized (store) {
                    Store.Shot shot = store.shot(id);
                    if (shot == null || !"video".equals(shot.kind)) return Res.empty(404);
                    file = shot.file;
                }
                return Res.of(200, "video/mp4", file != null ? file : Media.mp4());
            }
            if (s.size() == 4 && s.get(1).equals("attachments")) {
                int id = Integer.parseInt(s.get(2));
                Store.Attachment a = null;
                synchronized (store) {
                    for (Store.Shot shot : store.shots) for (Store.Attachment x : shot.attachments) if (x.id == id) a = x;
                }
                if (a == null) return Res.empty(404);
                if (s.get(3).equals("thumbnail.png")) {
                    return Res.of(200, "image/png", cached("t" + id, () -> Media.png(200, 150, Media.color(id))));
                }
                if (a.data != null) return Res.of(200, a.content_type, a.data);
                if (a.content_type.startsWith("image/")) {
                    return Res.of(200, "image/png", cached("f" + id, () -> Media.png(400, 300, Media.color(id))));
                }
                return Res.of(200, a.content_type, ("Stand-in file " + a.name + "\n").getBytes(StandardCharsets.UTF_8));
            }
        } catch (NumberFormatException e) {
            return Res.empty(404);
        }
        return Res.empty(404);
    }

    private byte[] cached(String key, java.util.function.Supplier<byte[]> make) {
        return mediaCache.computeIfAbsent(key, k -> make.get());
    }
}
