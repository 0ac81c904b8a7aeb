/*
 * Answers the API calls routed to it. handle finds the caller from an access_token parameter or a
 * Bearer header and stores it in viewer. It answers 401 to an anonymous caller on every
 * non-sign-in call that writes or that reads the caller's own data. route then tries each
 * method-and-path pattern in turn: is fills ids from numeric segments, or from usernames where a
 * segment follows users or following, and the first pattern that matches builds the reply from the
 * shared store. Errors are thrown as Fail with an HTTP status. list filters, sorts and pages every
 * collection, with per_page held between 1 and 100 (30 by default). The fields r, base, viewer and
 * ids hold the request being answered, so calls on one instance must not overlap.
 */
package stand.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import stand.api.ApiStandIn.Fail;
import stand.api.ApiStandIn.Req;
import stand.api.ApiStandIn.Res;
import stand.api.Store.Bucket;
import stand.api.Store.Comment;
import stand.api.Store.Entry;
import stand.api.Store.Follow;
import stand.api.Store.Like;
import stand.api.Store.Shot;
import stand.api.Store.User;

/**
 * The API calls of the stand-in, under /i1/ (and the old /v1/). Paths and parameters are the ones
 * the app's Retrofit services send; callers hold the store's lock.
 */
final class Api {

    /** The placeholder client token the older code sends; it reads like no token. */
    static final String CLIENT_TOKEN = "YOUR_CLIENT_ACCESS_TOKEN";

    private final Store store;
    /** Pending S3-style uploads: object key to the signature its PUT must carry. */
    final Map<String, String> signatures = new HashMap<>();

    private Req r;
    private String base;
    private Integer viewer;
    private final int[] ids = new int[3];

    Api(Store store) {
        this.store = store;
    }

    Res handle(Req req) {
        r = req;
        base = req.base;
        viewer = null;
        String token = req.p("access_token");
        String auth = req.ex.getRequestHeaders().getFirst("Authorization");
        if (token == null && auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) token = auth.substring(7).trim();
        if (token != null && !token.isEmpty() && !token.equals(CLIENT_TOKEN)) {
            viewer = store.tokens.get(token);
            if (viewer == null) throw new Fail(401, "Invalid access token.", "access_token", "is not valid");
        }
        String path = String.join("/", req.seg);
        if (!path.startsWith("auth/") && (!req.method.equals("GET") && !req.method.equals("HEAD")
                || path.equals("user") || path.startsWith("user/") && !path.equals("user/shot_annotations") || path.startsWith("activity")
                || path.equals("direct_upload_url"))) {
            if (viewer == null) throw new Fail(401, "You must be signed in to do this.", "access_token", "is missing");
        }
        return route();
    }

    private boolean is(String method, String pattern) {
        if (!r.method.equals(method) && !(method.equals("GET") && r.method.equals("HEAD"))) return false;
        String[] p = pattern.split("/");
        if (p.length != r.seg.size()) return false;
        int n = 0;
        for (int i = 0; i < p.length; i++) {
            String s = r.seg.get(i);
            if (p[i].equals("#")) {
                Integer id = number(s);
                if (id == null) {
                    User u = byName(s);
                    if (u == null || i == 0 || !p[i - 1].matches("users|following")) return false;
                    id = u.id;
                }
                ids[n++] = id;
            } else if (!p[i].equals(s)) {
                return false;
            }
        }
        return true;
    }

    private static Integer number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private User byName(String name) {
        for (User u : store.users) if (u.username.equalsIgnoreCase(name)) return u;
        return null;
    }

    private Res route() {
        // Sign-in
        if (is("POST", "auth/login")) return login();
        if (is("POST", "auth/google")) return google();
        if (is("POST", "auth/twitter")) return twitter();
        if (is("POST", "auth/facebook")) {
            need("client_id");
            throw new Fail(401, "No account is linked to this Facebook user.", "uid", "is not linked");
        }
        // Users
        if (is("GET", "user")) return Res.json(200, store.user(store.user(me()), base));
        if (is("GET", "users/#")) return Res.json(200, store.user(user(ids[0]), base));
        if (is("GET", "users/#/followers")) {
            User u = user(ids[0]);
            return list(store.follows, f -> f.followee == u.id, byTime(f -> f.created_at),
                    f -> container(f.id, f.created_at, "follower", store.user(store.user(f.follower), base)));
        }
        if (is("GET", "users/#/following")) {
            User u = user(ids[0]);
            return list(store.follows, f -> f.follower == u.id, byTime(f -> f.created_at),
                    f -> container(f.id, f.created_at, "followee", store.user(store.user(f.followee), base)));
        }
        if (is("GET", "users/#/shots")) {
            User u = user(ids[0]);
            return shots(s -> s.published_at != null && (s.user == u.id || (s.team != null && s.team == u.id)), recent());
        }
        if (is("GET", "users/#/likes")) {
            User u = user(ids[0]);
            return list(store.likes, l -> l.user == u.id && store.visible(store.shot(l.shot), viewer), byTime(l -> l.created_at),
                    l -> container(l.id, l.created_at, "shot", store.shot(store.shot(l.shot), base, viewer)));
        }
        if (is("GET", "users/#/projects")) {
            User u = user(ids[0]);
            return list(store.projects, p -> p.user == u.id, byTime(p -> p.updated_at), p -> store.project(p, base));
        }
        if (is("GET", "users/#/teams")) {
            User u = user(ids[0]);
            return list(store.users, t -> t.members.contains(u.id), Comparator.comparing(t -> t.name), t -> store.user(t, base));
        }
        if (is("GET", "users/#/buckets")) {
            User u = user(ids[0]);
            return list(store.buckets, b -> b.user == u.id, byTime(b -> b.updated_at), b -> store.bucket(b, base));
        }
        if (is("GET", "user/buckets")) {
            return list(store.buckets, b -> b.user == me(), byTime(b -> b.updated_at), b -> store.bucket(b, base));
        }
        if (is("GET", "user/following/shots")) {
            int me = me();
            return shots(s -> s.published_at != null && (store.follow(me, s.user) != null
                    || (s.team != null && store.follow(me, s.team) != null)), recent());
        }
        if (is("GET", "user/following/#")) {
            user(ids[0]);
            if (store.follow(me(), ids[0]) == null) throw new Fail(404, "Not following this user.", "user", "is not followed");
            return Res.empty(204);
        }
        if (is("GET", "teams/#/members")) {
            User t = user(ids[0]);
            return list(store.users, u -> t.members.contains(u.id), Comparator.comparing(u -> u.id), u -> store.user(u, base));
        }
        if (is("GET", "teams/#/shots")) {
            User t = user(ids[0]);
            return shots(s -> s.published_at != null && s.team != null && s.team == t.id, recent());
        }
        if (is("GET", "projects/#/shots")) {
            if (store.project(ids[0]) == null) throw notFound("project");
            int p = ids[0];
            return shots(s -> store.visible(s, viewer) && s.projects.contains(p), recent());
        }
        // Shots
        if (is("GET", "shots")) return explore();
        if (is("GET", "shots/search")) return search();
        if (is("GET", "shots/#")) return Res.json(200, store.shot(shot(ids[0]), base, viewer));
        if (is("GET", "user/shot_annotations")) return annotations();
        if (is("GET", "user/scheduled_shots")) {
            int me = me();
            return shots(s -> s.user == me && s.scheduled_for != null, Comparator.comparing(s -> s.scheduled_for));
        }
        if (is("PUT", "shots/#")) return updateShot(own(shot(ids[0])));
        if (is("DELETE", "shots/#")) return deleteShot(own(shot(ids[0])));
        if (is("POST", "shots")) return upload();
        if (is("POST", "videos")) return uploadVideo();
        if (is("GET", "direct_upload_url")) return directUploadUrl();
        // Shot parts
        if (is("GET", "shots/#/attachments")) {
            Shot s = shot(ids[0]);
            return list(s.attachments, a -> true, Comparator.comparing(a -> a.id), a -> store.attachment(a, base));
        }
        if (is("POST", "shots/#/attachments")) return addAttachment(own(shot(ids[0])));
        if (is("DELETE", "shots/#/attachments/#")) {
            Shot s = own(shot(ids[0]));
            if (!s.attachments.removeIf(a -> a.id == ids[1])) throw notFound("attachment");
            return Res.empty(204);
        }
        if (is("GET", "shots/#/projects")) {
            Shot s = shot(ids[0]);
            return list(s.projects, p -> store.project(p) != null, Comparator.comparing(p -> p), p -> store.project(store.project(p), base));
        }
        if (is("POST", "shots/#/projects")) return setProjects(own(shot(ids[0])));
        if (is("GET", "shots/#/comments")) {
            int s = shot(ids[0]).id;
            return list(store.comments, c -> c.shot == s, Comparator.comparing((Comment c) -> c.created_at).thenComparing(c -> c.id),
                    c -> store.comment(c, base, viewer));
        }
        if (is("POST", "shots/#/comments")) return postComment(shot(ids[0]));
        if (is("PUT", "shots/#/comments/#")) {
            Comment c = comment(shot(ids[0]), ids[1]);
            if (c.user != me()) throw forbidden("Only the author can edit this comment.");
            if (r.p("body") != null) c.body = notBlank("body");
            return Res.json(200, simple(c.id, c.created_at));
        }
        if (is("DELETE", "shots/#/comments/#")) {
            Shot s = shot(ids[0]);
            Comment c = comment(s, ids[1]);
            if (c.user != me() && s.user != me()) throw forbidden("Only the author or the shot's owner can delete this comment.");
            store.comments.remove(c);
            store.activity.removeIf(e -> ("comment:" + c.id).equals(e.subject) || ("comment:" + c.id).equals(e.secondary));
            return Res.empty(204);
        }
        if (is("POST", "shots/#/comments/#/like")) {
            Comment c = comment(shot(ids[0]), ids[1]);
            if (c.likes.add(me())) store.addEntry(c.user, me(), "created", "CommentLike", c.shot, null, "comment:" + c.id, "Comment");
            return Res.json(201, simple(c.id, Store.now()));
        }
        if (is("DELETE", "shots/#/comments/#/like")) {
            Comment c = comment(shot(ids[0]), ids[1]);
            if (!c.likes.remove(me())) throw new Fail(404, "You have not liked this comment.", "comment", "is not liked");
            return Res.empty(204);
        }
        if (is("GET", "shots/#/buckets")) {
            int s = shot(ids[0]).id;
            return list(store.buckets, b -> b.shots.contains(s), byTime(b -> b.updated_at), b -> store.bucket(b, base));
        }
        if (is("GET", "shots/#/likes")) {
            int s = shot(ids[0]).id;
            return list(store.likes, l -> l.shot == s, byTime(l -> l.created_at),
                    l -> container(l.id, l.created_at, "user", store.user(store.user(l.user), base)));
        }
        if (is("GET", "shots/#/rebounds")) {
            int s = shot(ids[0]).id;
            return shots(x -> x.published_at != null && x.rebound_of != null && x.rebound_of == s, recent());
        }
        if (is("GET", "shots/#/like")) {
            Like l = store.like(me(), shot(ids[0]).id);
            if (l == null) throw new Fail(404, "You have not liked this shot.", "shot", "is not liked");
            return Res.json(200, simple(l.id, l.created_at));
        }
        if (is("POST", "shots/#/like")) {
            Shot s = shot(ids[0]);
            Like l = store.like(me(), s.id);
            if (l == null) {
                l = new Like();
                l.id = store.newId();
                l.user = me();
                l.shot = s.id;
                l.created_at = Store.now();
                store.likes.add(l);
                store.addEntry(s.user, me(), "created", "Like", s.id, null, "user:" + me(), "User");
            }
            return Res.json(201, simple(l.id, l.created_at));
        }
        if (is("DELETE", "shots/#/like")) {
            Like l = store.like(me(), shot(ids[0]).id);
            if (l == null) throw new Fail(404, "You have not liked this shot.", "shot", "is not liked");
            store.likes.remove(l);
            return Res.empty(204);
        }
        // Buckets
        if (is("GET", "buckets/#")) return Res.json(200, store.bucket(bucket(ids[0]), base));
        if (is("GET", "buckets/#/shots")) {
            Bucket b = bucket(ids[0]);
            List<Integer> order = new ArrayList<>(b.shots);
            return shots(s -> store.visible(s, viewer) && b.shots.contains(s.id), Comparator.comparing(s -> -order.indexOf(s.id)));
        }
        if (is("POST", "buckets")) {
            Bucket b = new Bucket();
            b.id = store.newId();
            b.user = me();
            b.name = notBlank("name");
            b.description = r.p("description") == null ? "" : r.p("description");
            b.created_at = b.updated_at = Store.now();
            store.buckets.add(b);
            return Res.json(201, store.bucket(b, base));
        }
        if (is("PUT", "buckets/#")) {
            Bucket b = ownBucket(ids[0]);
            if (r.p("name") != null) b.name = notBlank("name");
            if (r.p("description") != null) b.description = r.p("description");
            b.updated_at = Store.now();
            return Res.json(200, store.bucket(b, base));
        }
        if (is("DELETE", "buckets/#")) {
            Bucket b = ownBucket(ids[0]);
            store.buckets.remove(b);
            store.activity.removeIf(e -> ("bucket:" + b.id).equals(e.subject));
            return Res.empty(204);
        }
        if (is("PUT", "buckets/#/shots")) {
            Bucket b = ownBucket(ids[0]);
            Shot s = shot(intParam("shot_id"));
            if (!b.shots.contains(s.id)) {
                b.shots.add(s.id);
                b.updated_at = Store.now();
                store.addEntry(s.user, me(), "bucketed", "Bucketing", s.id, "bucket:" + b.id, null, null);
            }
            return Res.empty(204);
        }
        if (is("DELETE", "buckets/#/shots")) {
            Bucket b = ownBucket(ids[0]);
            int shotId = intParam("shot_id");
            if (!b.shots.remove(Integer.valueOf(shotId))) throw new Fail(404, "This shot is not in the bucket.", "shot_id", "is not in the bucket");
            b.updated_at = Store.now();
            return Res.empty(204);
        }
        // Activity and messages
        if (is("GET", "activity")) return activity();
        if (is("PUT", "activity")) {
            store.config(me()).viewed_at = Store.now();
            return Res.empty(204);
        }
        if (is("GET", "activity/config")) {
            Store.Config c = store.config(me());
            JsonObject o = new JsonObject();
            JsonArray f = new JsonArray();
            c.filters.forEach(f::add);
            o.add("filters", f);
            o.addProperty("players_only", c.players_only);
            return Res.json(200, o);
        }
        if (is("PUT", "activity/config")) {
            Store.Config c = store.config(me());
            if (r.p("players_only") != null) c.players_only = Boolean.parseBoolean(r.p("players_only"));
            c.filters = new ArrayList<>(r.all("filters[]"));
            return Res.empty(204);
        }
        if (is("GET", "user/message_threads")) {
            int me = me();
            return list(store.threads, t -> t.users.contains(me),
                    byTime(t -> t.messages.isEmpty() ? t.created_at : t.messages.get(t.messages.size() - 1).created_at),
                    t -> store.thread(t, base));
        }
        if (is("GET", "user/message_threads/#")) {
            Store.Thread t = thread(ids[0]);
            for (Store.Message m : t.messages) if (m.recipient == me() && m.first_viewed_at == null) m.first_viewed_at = Store.now();
            return Res.json(200, store.thread(t, base));
        }
        if (is("POST", "user/message_threads/#/messages")) {
            Store.Thread t = thread(ids[0]);
            Store.Message m = new Store.Message();
            m.id = store.newId();
            m.sender = me();
            m.recipient = t.users.stream().filter(u -> u != me()).findFirst().orElse(me());
            m.body = notBlank("body");
            m.created_at = Store.now();
            t.messages.add(m);
            return Res.json(201, store.message(m, base));
        }
        if (is("POST", "user/message_threads")) {
            User to = store.user(intParam("recipient_id"));
            if (to == null || to.id == me() || Store.isTeam(to)) throw invalid("recipient_id", "is not a member you can write to");
            Store.Thread t = new Store.Thread();
            t.id = store.newId();
            t.subject = r.p("subject") == null ? "" : r.p("subject");
            t.users = new ArrayList<>(List.of(me(), to.id));
            t.created_at = Store.now();
            Store.Message m = new Store.Message();
            m.id = store.newId();
            m.sender = me();
            m.recipient = to.id;
            m.body = notBlank("body");
            m.created_at = t.created_at;
            t.messages.add(m);
            store.threads.add(t);
            return Res.json(201, simple(t.id, t.created_at));
        }
        // Follows
        if (is("PUT", "users/#/follow")) {
            User u = user(ids[0]);
            if (u.id == me()) throw invalid("user", "cannot be yourself");
            if (store.follow(me(), u.id) == null) {
                Follow f = new Follow();
                f.id = store.newId();
                f.follower = me();
                f.followee = u.id;
                f.created_at = Store.now();
                store.follows.add(f);
                store.addEntry(u.id, me(), "following", "Following", null, "user:" + u.id, null, null);
            }
            return Res.empty(204);
        }
        if (is("DELETE", "users/#/follow")) {
            Follow f = store.follow(me(), user(ids[0]).id);
            if (f == null) throw new Fail(404, "You are not following this user.", "user", "is not followed");
            store.follows.remove(f);
            return Res.empty(204);
        }
        // Push subscriptions
        if (is("PUT", "push_notification_subscriptions")) {
            String device = notBlank("device_token");
            JsonObject o = new JsonObject();
            o.addProperty("user", me());
            o.addProperty("ecosystem", r.p("ecosystem"));
            o.addProperty("environment", r.p("environment"));
            o.addProperty("players_only", Boolean.parseBoolean(r.p("players_only")));
            JsonArray events = new JsonArray();
            r.all("events[]").forEach(events::add);
            o.add("events", events);
            store.subscriptions.put(device, o);
            return Res.empty(204);
        }
        if (is("DELETE", "push_notification_subscriptions")) {
            String device = notBlank("device_token");
            JsonObject o = store.subscriptions.get(device);
            if (o == null || o.get("user").getAsInt() != me()) throw new Fail(404, "No such subscription.", "device_token", "is not subscribed");
            store.subscriptions.remove(device);
            return Res.empty(204);
        }
        // Old search (GET /v1/search?q) answers a JSON object
        if (is("GET", "search")) {
            JsonObject o = new JsonObject();
            o.add("shots", body(search()));
            return Res.json(200, o);
        }
        throw new Fail(404, "Not found.", "path", "is not a call of this API");
    }

    private static JsonElement body(Res res) {
        return new com.google.gson.JsonParser().parse(new String(res.body, StandardCharsets.UTF_8));
    }

    // ---- sign-in ----

    static Res token(Store store, User u, String scope) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, u.id);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("token_type", "bearer");
        o.addProperty("scope", scope);
        o.addProperty("created_at", Instant.now().getEpochSecond());
        return Res.json(200, o);
    }

    private Res login() {
        need("client_id");
        String login = notBlank("login");
        String password = notBlank("password");
        User u = byName(login);
        for (User x : store.users) if (login.equalsIgnoreCase(x.email)) u = x;
        if (u == null || u.password == null || !u.password.equals(password)) {
            throw new Fail(401, "Invalid login or password.", "password", "does not match this login");
        }
        return token(store, u, scope());
    }

    private Res google() {
        need("client_id");
        String idToken = notBlank("id_token");
        String email = null;
        String[] jwt = idToken.split("\\.");
        if (jwt.length == 3) {
            try {
                JsonObject claims = new com.google.gson.JsonParser().parse(new String(Base64.getUrlDecoder().decode(jwt[1]),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                if (claims.has("email")) email = claims.get("email").getAsString();
            } catch (RuntimeException ignored) {
                // Not a readable token; only the plain match below is tried.
            }
        }
        for (User u : store.users) {
            if (idToken.equals(u.google_id_token) || (email != null && email.equalsIgnoreCase(u.email) && u.password != null)) {
                return token(store, u, scope());
            }
        }
        throw new Fail(401, "No account is linked to this Google account.", "id_token", "is not linked");
    }

    private Res twitter() {
        need("client_id");
        String uid = notBlank("uid");
        notBlank("token");
        notBlank("secret");
        for (User u : store.users) if (u.twitter_uid != null && uid.equals(String.valueOf(u.twitter_uid))) return token(store, u, scope());
        throw new Fail(401, "No account is linked to this Twitter account.", "uid", "is not linked");
    }

    private String scope() {
        return r.p("scope") == null ? "public" : r.p("scope").replace('+', ' ');
    }

    // ---- shots ----

    private Res explore() {
        String sort = r.p("sort"), listName = r.p("list"), timeframe = r.p("timeframe");
        long days = timeframe == null ? 0 : switch (timeframe) {
            case "week" -> 7;
            case "month" -> 30;
            case "year" -> 365;
            default -> 0;
        };
        String since = days == 0 ? "" : Store.ago(days * 24);
        boolean popular = sort == null || sort.isEmpty() || sort.equals("popular");
        return shots(s -> s.published_at != null && s.published_at.compareTo(since) >= 0
                && !(popular && s.low_profile) && inList(s, listName), shotSort(sort));
    }

    private boolean inList(Shot s, String list) {
        if (list == null) return true;
        switch (list) {
            case "debuts":
                for (Shot o : store.shots) if (o.user == s.user && o.published_at != null && o.published_at.compareTo(s.published_at) < 0) return false;
                return true;
            case "rebounds": return s.rebound_of != null;
            case "animated": return "gif".equals(s.kind);
            case "playoffs":
                for (Shot o : store.shots) if (o.rebound_of != null && o.rebound_of == s.id && o.published_at != null) return true;
                return false;
            case "attachments": return !s.attachments.isEmpty();
            case "teams": return s.team != null;
            case "video_shots": return "video".equals(s.kind);
            default: return true;
        }
    }

    private Comparator<Shot> shotSort(String sort) {
        if ("recent".equals(sort) || "published_at".equals(sort)) return recent();
        if ("comments".equals(sort)) return count(s -> (int) store.comments.stream().filter(c -> c.shot == s.id).count());
        if ("views".equals(sort)) return count(s -> s.views);
        if ("hot_score".equals(sort)) {
            return count(s -> {
                double hours = (Instant.now().getEpochSecond() - Instant.parse(s.published_at).getEpochSecond()) / 3600.0;
                return (int) (1000 * (1 + likes(s) + 2 * store.comments.stream().filter(c -> c.shot == s.id).count()) / (hours + 2));
            });
        }
        return count(this::likes).thenComparing(count(s -> s.views));
    }

    private int likes(Shot s) {
        return (int) store.likes.stream().filter(l -> l.shot == s.id).count();
    }

    private static Comparator<Shot> count(ToIntFunction<Shot> f) {
        return Comparator.comparingInt(f).reversed().thenComparing(recent());
    }

    private static Comparator<Shot> recent() {
        return byTime((Shot s) -> s.published_at != null ? s.published_at : s.created_at).thenComparing(s -> -s.id);
    }

    private Res search() {
        String q = r.p("query") != null ? r.p("query") : r.p("q");
        if (q == null || q.isBlank()) throw invalid("query", "can't be blank");
        String[] words = q.toLowerCase(Locale.ROOT).split("\\s+");
        return shots(s -> {
            if (s.published_at == null) return false;
            String text = (s.title + " " + s.description + " " + String.join(" ", s.tags) + " " + store.user(s.user).username
                    + " " + store.user(s.user).name).toLowerCase(Locale.ROOT);
            for (String w : words) if (!text.contains(w)) return false;
            return true;
        }, shotSort(r.p("sort") == null ? "player_likes_count" : r.p("sort")));
    }

    private Res annotations() {
        JsonArray out = new JsonArray();
        int me = viewer == null ? -1 : me();    // signed out: nothing liked or bucketed
        for (String id : r.all("shot_ids[]")) {
            Integer n = number(id);
            Shot s = n == null ? null : store.shot(n);
            if (s == null || !store.visible(s, viewer)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", s.id);
            o.addProperty("updated_at", s.updated_at);
            o.addProperty("liked", store.like(me, s.id) != null);
            JsonArray buckets = new JsonArray();
            for (Bucket b : store.buckets) if (b.user == me && b.shots.contains(s.id)) buckets.add(b.id);
            o.add("bucket_ids", buckets);
            out.add(o);
        }
        return Res.json(200, out);
    }

    private Res updateShot(Shot s) {
        if (r.p("title") != null) s.title = notBlank("title");
        if (r.p("description") != null) s.description = r.p("description");
        if (r.p("tags") != null) s.tags = tags(r.p("tags"));
        if (r.p("comments_closed") != null) s.comments_closed = Boolean.parseBoolean(r.p("comments_closed"));
        if (r.p("low_profile") != null) s.low_profile = Boolean.parseBoolean(r.p("low_profile"));
        String when = r.p("scheduled_for");
        if (when != null && !when.isEmpty()) schedule(s, when);
        s.updated_at = Store.now();
        return Res.json(200, store.shot(s, base, viewer));
    }

    /** "now" or a past time publishes the shot; a later time schedules it. */
    private void schedule(Shot s, String when) {
        Instant at;
        try {
            at = when.equals("now") ? Instant.now() : java.time.OffsetDateTime.parse(when).toInstant();
        } catch (RuntimeException e) {
            throw invalid("scheduled_for", "is not a valid time");
        }
        if (at.isAfter(Instant.now().plusSeconds(60))) {
            if (s.published_at != null) throw invalid("scheduled_for", "cannot be set on a published shot");
            s.scheduled_for = at.truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
        } else if (s.published_at == null) {
            s.published_at = Store.now();
            s.scheduled_for = null;
        }
    }

    private Res deleteShot(Shot s) {
        store.shots.remove(s);
        store.comments.removeIf(c -> c.shot == s.id);
        store.likes.removeIf(l -> l.shot == s.id);
        for (Bucket b : store.buckets) b.shots.remove(Integer.valueOf(s.id));
        store.activity.removeIf(e -> (e.shot != null && e.shot == s.id) || ("shot:" + s.id).equals(e.subject)
                || ("shot:" + s.id).equals(e.secondary));
        return Res.empty(204);
    }

    private void canUpload() {
        User u = store.user(me());
        if (!"Player".equals(u.type)) throw forbidden("Only players can upload shots.");
    }

    private Res upload() {
        canUpload();
        String title = notBlank("title");
        ApiStandIn.Part image = r.parts.get("image");
        if (image == null || image.data.length == 0) throw invalid("image", "can't be blank");
        String type = Media.imageType(image.data);
        if (type == null) throw invalid("image", "must be a PNG, GIF or JPEG file");
        int[] size = Media.size(image.data);
        Shot s = newShot(title, "image/gif".equals(type) ? "gif" : "png", size == null ? 400 : size[0], size == null ? 300 : size[1]);
        s.file = image.data;
        s.description = r.p("description") == null ? "" : r.p("description");
        s.tags = tags(r.p("tags"));
        s.comments_closed = Boolean.parseBoolean(r.p("comments_closed"));
        s.low_profile = Boolean.parseBoolean(r.p("low_profile"));
        String when = r.p("scheduled_for");
        s.published_at = null;
        schedule(s, when == null || when.isEmpty() ? "now" : when);
        store.shots.add(s);
        return created(s);
    }

    private Shot newShot(String title, String kind, int width, int height) {
        Shot s = new Shot();
        s.id = store.newId();
        s.user = me();
        s.title = title;
        s.kind = kind;
        s.width = width;
        s.height = height;
        s.created_at = s.updated_at = Store.now();
        return s;
    }

    private Res created(Shot s) {
        return Res.json(202, store.shot(s, base, viewer)).header("Location", base + "/i1/shots/" + s.id + "-" + Store.slug(s.title));
    }

    private Res directUploadUrl() {
        canUpload();
        String name = notBlank("filename").replaceAll("[^A-Za-z0-9._-]", "_");
        String key = "uploads/" + UUID.randomUUID() + "/" + name;
        String signature = UUID.randomUUID().toString().replace("-", "");
        signatures.put(key, signature);
        JsonObject o = new JsonObject();
        o.addProperty("url", base + "/s3/" + key + "?X-Amz-Expires=900&X-Amz-Signature=" + signature);
        return Res.json(200, o);
    }

    private Res uploadVideo() {
        canUpload();
        String url = null;
        if (r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().has("screenshot")) {
            JsonObject shot = r.json.getAsJsonObject().getAsJsonObject("screenshot");
            if (shot.has("s3_source_url") && !shot.get("s3_source_url").isJsonNull()) url = shot.get("s3_source_url").getAsString();
        }
        if (url == null) throw invalid("s3_source_url", "can't be blank");
        int at = url.indexOf("/s3/");
        String key = at < 0 ? "" : url.substring(at + 4);
        byte[] data = store.uploads.get(key);
        if (data == null) throw invalid("s3_source_url", "does not point to an uploaded file");
        String name = key.substring(key.lastIndexOf('/') + 1);
        Shot s = newShot(name.replaceAll("\\.[^.]*$", ""), "video", 800, 600);
        s.file = data;
        s.description = "";
        s.published_at = s.created_at;
        store.shots.add(s);
        return created(s);
    }

    private Res addAttachment(Shot s) {
        ApiStandIn.Part file = r.parts.get("file");
        if (file == null || file.data.length == 0) throw invalid("file", "can't be blank");
        if (s.attachments.size() >= 5) throw invalid("file", "is one attachment too many (5 at most)");
        Store.Attachment a = new Store.Attachment();
        a.id = store.newId();
        a.name = file.filename == null ? "file" : file.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        a.content_type = file.type == null ? "application/octet-stream" : file.type;
        a.data = file.data;
        a.size = file.data.length;
        a.created_at = Store.now();
        s.attachments.add(a);
        return Res.json(202, store.attachment(a, base)).header("Location", base + "/i1/shots/" + s.id + "/attachments/" + a.id);
    }

    private Res setProjects(Shot s) {
        List<Integer> ids = new ArrayList<>();
        for (String p : r.all("project_ids")) {
            Integer id = number(p);
            if (id == null || store.project(id) == null || store.project(id).user != s.user) throw invalid("project_ids", "are not your projects");
            ids.add(id);
        }
        s.projects = ids;
        for (Integer id : ids) store.project(id).updated_at = Store.now();
        return list(s.projects, p -> true, Comparator.comparing(p -> p), p -> store.project(store.project(p), base));
    }

    private Res postComment(Shot s) {
        int me = me();
        if (s.comments_closed) throw forbidden("Comments are closed for this shot.");
        Comment c = new Comment();
        c.id = store.newId();
        c.shot = s.id;
        c.user = me;
        c.body = notBlank("body");
        c.created_at = Store.now();
        store.comments.add(c);
        store.addEntry(s.user, me, "created", "Comment", s.id, "comment:" + c.id, null, null);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("@([A-Za-z0-9_-]+)").matcher(c.body);
        while (m.find()) {
            User u = byName(m.group(1));
            if (u != null && u.id != s.user) store.addEntry(u.id, me, "created", "Mention", s.id, null, "comment:" + c.id, "Comment");
        }
        return Res.json(201, store.comment(c, base, viewer));
    }

    private Res activity() {
        int me = me();
        Store.Config c = store.config(me);
        return list(store.activity, e -> e.owner == me && c.filters.contains(Store.filterOf(e))
                        && (!c.players_only || !"Prospect".equals(store.user(e.actor).type)),
                byTime((Entry e) -> e.created_at).thenComparing(e -> -e.id), e -> store.entry(e, base, me));
    }

    // ---- helpers ----

    private <T> Res list(List<T> items, java.util.function.Predicate<T> keep, Comparator<T> order, Function<T, JsonElement> out) {
        List<T> picked = new ArrayList<>();
        for (T t : items) if (keep.test(t)) picked.add(t);
        picked.sort(order);
        int perPage = Math.max(1, Math.min(100, optInt("per_page", 30)));
        int page = Math.max(1, optInt("page", 1));
        JsonArray arr = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(picked.size(), page * perPage); i++) arr.add(out.apply(picked.get(i)));
        return Res.json(200, arr);
    }

    private Res shots(java.util.function.Predicate<Shot> keep, Comparator<Shot> order) {
        return list(store.shots, keep, order, s -> store.shot(s, base, viewer));
    }

    private static <T> Comparator<T> byTime(Function<T, String> time) {
        return Comparator.comparing(time, Comparator.nullsLast(Comparator.reverseOrder()));
    }

    private static JsonObject container(int id, String createdAt, String key, JsonElement value) {
        JsonObject o = simple(id, createdAt);
        o.add(key, value);
        return o;
    }

    private static JsonObject simple(int id, String createdAt) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("created_at", createdAt);
        return o;
    }

    private static List<String> tags(String raw) {
        List<String> out = new ArrayList<>();
        if (raw == null) return out;
        for (String t : raw.split(",")) if (!t.isBlank() && !out.contains(t.trim().toLowerCase(Locale.ROOT))) out.add(t.trim().toLowerCase(Locale.ROOT));
        return out;
    }

    private int optInt(String name, int fallback) {
        Integer n = r.p(name) == null ? null : number(r.p(name));
        return n == null ? fallback : n;
    }

    private int intParam(String name) {
        Integer n = r.p(name) == null ? null : number(r.p(name));
        if (n == null) throw invalid(name, "must be a number");
        return n;
    }

    private void need(String name) {
        if (r.p(name) == null || r.p(name).isBlank()) throw new Fail(401, "Client authentication failed.", name, "is missing");
    }

    private String notBlank(String name) {
        String v = r.p(name);
        if (v == null || v.isBlank()) throw invalid(name, "can't be blank");
        return v;
    }

    private int me() {
        if (viewer == null) throw new Fail(401, "You must be signed in to do this.", "access_token", "is missing");
        return viewer;
    }

    private User user(int id) {
        User u = store.user(id);
        if (u == null) throw notFound("user");
        return u;
    }

    private Shot shot(int id) {
        Shot s = store.shot(id);
        if (s == null || !store.visible(s, viewer)) throw notFound("shot");
        return s;
    }

    private Shot own(Shot s) {
        if (s.user != me()) throw forbidden("Only the shot's owner can do this.");
        return s;
    }

    private Comment comment(Shot s, int id) {
        Comment c = store.comment(id);
        if (c == null || c.shot != s.id) throw notFound("comment");
        return c;
    }

    private Bucket bucket(int id) {
        Bucket b = store.bucket(id);
        if (b == null) throw notFound("bucket");
        return b;
    }

    private Bucket ownBucket(int id) {
        Bucket b = bucket(id);
        if (b.user != me()) throw forbidden("Only the bucket's owner can do this.");
        return b;
    }

    private Store.Thread thread(int id) {
        Store.Thread t = store.thread(id);
        if (t == null || !t.users.contains(me())) throw notFound("message_thread");
        return t;
    }

    private static Fail notFound(String what) {
        return new Fail(404, "Not found.", what, "does not exist");
    }

    private static Fail forbidden(String message) {
        return new Fail(403, message, "access", "is not allowed");
    }

    private static Fail invalid(String attribute, String detail) {
        return new Fail(422, "Validation failed.", attribute, detail);
    }
}
