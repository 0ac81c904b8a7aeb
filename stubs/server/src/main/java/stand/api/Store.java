/*
 * Store.load parses the seed resource with Gson into the lists below, then init() turns every
 * hours_ago value into an ISO-8601 instant, truncated to whole seconds and measured from load
 * time; a shot with scheduled_in_hours gets a future scheduled_for and no published_at, and so
 * stays hidden from everyone but its owner through visible(). Records added later take ids from
 * newId(), which counts up from 10001. Each look-up scans its list and gives null when nothing
 * matches. The JSON builders recount likes, followers, rebounds and bucket entries by scanning
 * every list on each call, and nest a full user object for each owner, sender or actor. addEntry
 * drops any activity where the owner is also the actor.
 */
package stand.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The API stand-in's data: loaded from the seed file (a classpath resource), kept in memory, and
 * written out as the JSON the app reads. Times in the seed are given as hours before start.
 */
final class Store {

    static final class User {
        int id;
        String username, name, email, password, type, bio, location, google_id_token, oauth_code, created_at;
        boolean pro;
        Long twitter_uid;
        Map<String, String> links = new HashMap<>();
        List<Integer> members = new ArrayList<>();
        double hours_ago;
        Double activity_viewed_hours_ago;
    }

    static final class Attachment {
        int id, size;
        String name, content_type, created_at;
        transient byte[] data;
    }

    static final class Shot {
        int id, user, width, height, views;
        Integer team, rebound_of;
        String title, description, kind, created_at, updated_at, published_at, scheduled_for;
        List<String> tags = new ArrayList<>();
        List<Integer> projects = new ArrayList<>();
        List<Attachment> attachments = new ArrayList<>();
        boolean low_profile, comments_closed;
        double hours_ago;
        Double scheduled_in_hours;
        /** Uploaded image or video bytes; null for seeded shots, whose media are made in code. */
        transient byte[] file;
    }

    static final class Comment {
        int id, shot, user;
        String body, created_at;
        Set<Integer> likes = new LinkedHashSet<>();
        double hours_ago;
    }

    static final class Like {
        int id, user, shot;
        String created_at;
        double hours_ago;
    }

    static final class Follow {
        int id, follower, followee;
        String created_at;
        double hours_ago;
    }

    static final class Bucket {
        int id, user;
        String name, description, created_at, updated_at;
        List<Integer> shots = new ArrayList<>();
        double hours_ago;
    }

    static final class Project {
        int id, user;
        String name, description, created_at, updated_at;
        double hours_ago;
    }

    static final class Message {
        int id, sender, recipient;
        String body, created_at, first_viewed_at;
        double hours_ago;
        Double viewed_hours_ago;
    }

    static final class Thread {
        int id;
        String subject, created_at;
        List<Integer> users = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        double hours_ago;
    }

    static final class Entry {
        int id, owner, actor;
        Integer shot;
        String event_type, subject_type, secondary_subject_type, subject, secondary, created_at;
        double hours_ago;
    }

    static final class Config {
        boolean players_only;
        List<String> filters = new ArrayList<>(List.of("other", "followers", "likes", "comment_likes",
                "comments", "mentions", "rebounds", "buckets"));
        String viewed_at;
    }

    // Lists in the seed file's shape; the names are the seed file's keys.
    List<User> users = new ArrayList<>();
    List<Shot> shots = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    List<Like> likes = new ArrayList<>();
    List<Follow> follows = new ArrayList<>();
    List<Bucket> buckets = new ArrayList<>();
    List<Project> projects = new ArrayList<>();
    List<Thread> threads = new ArrayList<>();
    List<Entry> activity = new ArrayList<>();

    transient Map<String, Integer> tokens = new HashMap<>();
    transient Map<Integer, Config> configs = new HashMap<>();
    transient Map<String, JsonObject> subscriptions = new HashMap<>();
    transient Map<String, byte[]> uploads = new HashMap<>();
    transient int nextId = 10000;

    static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("/stand/api/seed.json")) {
            Store s = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
            s.init();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read /stand/api/seed.json", e);
        }
    }

    private void init() {
        tokens = new HashMap<>();
        configs = new HashMap<>();
        subscriptions = new HashMap<>();
        uploads = new HashMap<>();
        nextId = 10000;
        for (User u : users) {
            u.created_at = ago(u.hours_ago);
            if (u.activity_viewed_hours_ago != null) config(u.id).viewed_at = ago(u.activity_viewed_hours_ago);
        }
        for (Shot s : shots) {
            s.created_at = s.updated_at = ago(s.hours_ago);
            if (s.scheduled_in_hours != null) s.scheduled_for = ago(-s.scheduled_in_hours);
            else s.published_at = s.created_at;
            for (Attachment a : s.attachments) a.created_at = s.created_at;
        }
        for (Comment c : comments) c.created_at = ago(c.hours_ago);
        for (Like l : likes) l.created_at = ago(l.hours_ago);
        for (Follow f : follows) f.created_at = ago(f.hours_ago);
        for (Bucket b : buckets) b.created_at = b.updated_at = ago(b.hours_ago);
        for (Project p : projects) p.created_at = p.updated_at = ago(p.hours_ago);
        for (Thread t : threads) {
            t.created_at = ago(t.hours_ago);
            for (Message m : t.messages) {
                m.created_at = ago(m.hours_ago);
                if (m.viewed_hours_ago != null) m.first_viewed_at = ago(m.viewed_hours_ago);
            }
        }
        for (Entry e : activity) e.created_at = ago(e.hours_ago);
    }

    int newId() {
        return ++nextId;
    }

    static String now() {
        return ago(0);
    }

    static String ago(double hours) {
        return Instant.now().minusSeconds((long) (hours * 3600)).truncatedTo(ChronoUnit.SECONDS).toString();
    }

    // ---- look-ups ----

    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    Shot shot(int id) {
        for (Shot s : shots) if (s.id == id) return s;
        return null;
    }

    Comment comment(int id) {
        for (Comment c : comments) if (c.id == id) return c;
        return null;
    }

    Bucket bucket(int id) {
        for (Bucket b : buckets) if (b.id == id) return b;
        return null;
    }

    Project project(int id) {
        for (Project p : projects) if (p.id == id) return p;
        return null;
    }

    Thread thread(int id) {
        for (Thread t : threads) if (t.id == id) return t;
        return null;
    }

    Like like(int user, int shot) {
        for (Like l : likes) if (l.user == user && l.shot == shot) return l;
        return null;
    }

    Follow follow(int follower, int followee) {
        for (Follow f : follows) if (f.follower == follower && f.followee == followee) return f;
        return null;
    }

    Config config(int user) {
        return configs.computeIfAbsent(user, k -> new Config());
    }

    /** A published shot is seen by all; a scheduled one only by its owner. */
    boolean visible(Shot s, Integer viewer) {
        return s.published_at != null || (viewer != null && viewer == s.user);
    }

    static boolean isTeam(User u) {
        return "Team".equals(u.type);
    }

    /** Activity entries for the owner, the way GET activity files them under a filter name. */
    static String filterOf(Entry e) {
        switch (e.subject_type) {
            case "Following": return "followers";
            case "Like": return "likes";
            case "CommentLike": return "comment_likes";
            case "Comment": return "comments";
            case "Mention": return "mentions";
            case "Screenshot": return "rebounds";
            case "Bucketing": return "buckets";
            default: return "other";
        }
    }

    void addEntry(int owner, int actor, String event, String subjectType, Integer shot, String subject,
                  String secondary, String secondaryType) {
        if (owner == actor) return;
        Entry e = new Entry();
        e.id = newId();
        e.owner = owner;
        e.actor = actor;
        e.event_type = event;
        e.subject_type = subjectType;
        e.shot = shot;
        e.subject = subject;
        e.secondary = secondary;
        e.secondary_subject_type = secondaryType;
        e.created_at = now();
        activity.add(e);
    }

    // ---- JSON the app reads ----

    int shotsCount(User u) {
        int n = 0;
        for (Shot s : shots) if (s.published_at != null && (s.user == u.id || (s.team != null && s.team == u.id))) n++;
        return n;
    }

    JsonObject user(User u, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("username", u.username);
        o.addProperty("html_url", base + "/" + u.username);
        o.addProperty("avatar_url", base + "/media/avatars/" + u.id + ".png");
        o.addProperty("bio", u.bio);
        o.addProperty("location", u.location);
        JsonObject links = new JsonObject();
        u.links.forEach(links::addProperty);
        o.add("links", links);
        int followers = 0, followings = 0, liked = 0, bucketsN = 0, projectsN = 0, teams = 0;
        for (Follow f : follows) {
            if (f.followee == u.id) followers++;
            if (f.follower == u.id) followings++;
        }
        for (Like l : likes) if (l.user == u.id) liked++;
        for (Bucket b : buckets) if (b.user == u.id) bucketsN++;
        for (Project p : projects) if (p.user == u.id) projectsN++;
        for (User t : users) if (t.members.contains(u.id)) teams++;
        o.addProperty("buckets_count", bucketsN);
        o.addProperty("followers_count", followers);
        o.addProperty("followings_count", followings);
        o.addProperty("likes_count", liked);
        o.addProperty("projects_count", projectsN);
        o.addProperty("shots_count", shotsCount(u));
        o.addProperty("teams_count", teams);
        if (isTeam(u)) o.addProperty("members_count", u.members.size());
        o.addProperty("type", u.type);
        o.addProperty("pro", u.pro);
        o.addProperty("can_post_comments", !isTeam(u));
        o.addProperty("can_post_shots", "Player".equals(u.type));
        o.addProperty("can_send_messages", !isTeam(u));
        o.addProperty("incoming_activity_viewed_at", configs.containsKey(u.id) ? configs.get(u.id).viewed_at : null);
        o.addProperty("created_at", u.created_at);
        return o;
    }

    JsonObject shot(Shot s, String base, Integer viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("title", s.title);
        o.addProperty("description", s.description == null ? null : "<p>" + esc(s.description) + "</p>");
        o.addProperty("width", s.width);
        o.addProperty("height", s.height);
        boolean gif = "gif".equals(s.kind);
        String ext = gif ? "gif" : "png";
        String media = base + "/media/shots/" + s.id + "/";
        JsonObject images = new JsonObject();
        images.addProperty("hidpi", s.width >= 800 ? media + "hidpi." + ext : null);
        images.addProperty("normal", media + "normal." + ext);
        images.addProperty("teaser", media + "teaser.png");
        o.add("images", images);
        int likesN = 0, commentsN = 0, reboundsN = 0, bucketsN = 0;
        for (Like l : likes) if (l.shot == s.id) likesN++;
        for (Comment c : comments) if (c.shot == s.id) commentsN++;
        for (Shot r : shots) if (r.rebound_of != null && r.rebound_of == s.id && r.published_at != null) reboundsN++;
        List<Integer> bucketIds = new ArrayList<>();
        for (Bucket b : buckets) {
            if (b.shots.contains(s.id)) {
                bucketsN++;
                if (viewer != null && b.user == viewer) bucketIds.add(b.id);
            }
        }
        o.addProperty("views_count", s.views);
        o.addProperty("likes_count", likesN);
        o.addProperty("comments_count", commentsN);
        o.addProperty("attachments_count", s.attachments.size());
        o.addProperty("rebounds_count", reboundsN);
        o.addProperty("buckets_count", bucketsN);
        o.addProperty("created_at", s.created_at);
        o.addProperty("updated_at", s.updated_at);
        o.addProperty("published_at", s.published_at);
        o.addProperty("scheduled_for", s.scheduled_for);
        o.addProperty("html_url", base + "/shots/" + s.id + "-" + slug(s.title));
        o.addProperty("rebound_source_url", s.rebound_of == null ? null
                : base + "/shots/" + s.rebound_of + "-" + slug(shot(s.rebound_of) == null ? "" : shot(s.rebound_of).title));
        o.addProperty("animated", gif);
        JsonArray tags = new JsonArray();
        s.tags.forEach(tags::add);
        o.add("tags", tags);
        o.add("user", user(user(s.user), base));
        o.add("team", s.team == null ? JsonNull.INSTANCE : user(user(s.team), base));
        JsonArray atts = new JsonArray();
        for (Attachment a : s.attachments) atts.add(attachment(a, base));
        o.add("attachments", atts);
        JsonArray projs = new JsonArray();
        for (Integer p : s.projects) if (project(p) != null) projs.add(project(project(p), base));
        o.add("projects", projs);
        if ("video".equals(s.kind)) o.add("video", video(s, base));
        o.addProperty("low_profile", s.low_profile);
        o.addProperty("comments_closed", s.comments_closed);
        if (viewer != null) {
            o.addProperty("liked", like(viewer, s.id) != null);
            JsonArray ids = new JsonArray();
            bucketIds.forEach(ids::add);
            o.add("bucket_ids", ids);
        }
        return o;
    }

    JsonObject video(Shot s, String base) {
        JsonObject v = new JsonObject();
        v.addProperty("id", s.id);
        v.addProperty("video_file_name", "shot-" + s.id + ".mp4");
        v.addProperty("video_file_size", s.file == null ? Media.mp4().length : s.file.length);
        v.addProperty("width", s.width);
        v.addProperty("height", s.height);
        v.addProperty("duration", 4);
        v.addProperty("large_preview_url", base + "/media/shots/" + s.id + "/normal.png");
        v.addProperty("small_preview_url", base + "/media/shots/" + s.id + "/teaser.png");
        v.addProperty("created_at", s.created_at);
        v.addProperty("updated_at", s.updated_at);
        v.addProperty("url", base + "/media/videos/" + s.id + ".mp4");
        v.addProperty("silent", false);
        return v;
    }

    JsonObject attachment(Attachment a, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("size", a.data == null ? a.size : a.data.length);
        o.addProperty("url", base + "/media/attachments/" + a.id + "/" + a.name);
        o.addProperty("content_type", a.content_type);
        o.addProperty("thumbnail_url", base + "/media/attachments/" + a.id + "/thumbnail.png");
        o.addProperty("views_count", 0);
        o.addProperty("created_at", a.created_at);
        return o;
    }

    JsonObject project(Project p, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", p.name);
        o.addProperty("description", p.description);
        int n = 0;
        for (Shot s : shots) if (s.projects.contains(p.id) && s.published_at != null) n++;
        o.addProperty("shots_count", n);
        o.addProperty("created_at", p.created_at);
        o.addProperty("updated_at", p.updated_at);
        o.add("user", user(user(p.user), base));
        return o;
    }

    JsonObject bucket(Bucket b, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("name", b.name);
        o.addProperty("description", b.description);
        o.addProperty("shots_count", b.shots.size());
        o.addProperty("created_at", b.created_at);
        o.addProperty("updated_at", b.updated_at);
        o.add("user", user(user(b.user), base));
        return o;
    }

    JsonObject comment(Comment c, String base, Integer viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("body", "<p>" + esc(c.body) + "</p>");
        o.addProperty("likes_count", c.likes.size());
        o.addProperty("created_at", c.created_at);
        o.addProperty("updated_at", c.created_at);
        o.add("user", user(user(c.user), base));
        if (viewer != null) {
            o.addProperty("liked", c.likes.contains(viewer));
        }
        return o;
    }

    JsonObject message(Message m, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("created_at", m.created_at);
        o.addProperty("updated_at", m.created_at);
        o.addProperty("sent_at", m.created_at);
        o.addProperty("first_viewed_at", m.first_viewed_at);
        o.addProperty("body", m.body);
        o.add("sender", user(user(m.sender), base));
        o.add("recipient", user(user(m.recipient), base));
        return o;
    }

    JsonObject thread(Thread t, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("subject", t.subject);
        o.addProperty("interested", true);
        o.addProperty("created_at", t.created_at);
        JsonArray ms = new JsonArray();
        for (Message m : t.messages) ms.add(message(m, base));
        o.add("messages", ms);
        return o;
    }

    /** One activity entry in the shape ActivityEntrySubjectDeserializer reads. */
    JsonObject entry(Entry e, String base, int viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", e.id);
        o.addProperty("created_at", e.created_at);
        o.addProperty("event_type", e.event_type);
        o.addProperty("subject_type", e.subject_type);
        o.addProperty("secondary_subject_type", e.secondary_subject_type);
        o.add("actor", user(user(e.actor), base));
        Shot s = e.shot == null ? null : shot(e.shot);
        o.add("screenshot", s == null ? JsonNull.INSTANCE : shot(s, base, viewer));
        JsonElement subject = ref(e.subject, base, viewer);
        if ("Following".equals(e.subject_type) && subject.isJsonObject()) {
            JsonObject wrap = new JsonObject();
            wrap.addProperty("id", e.id);
            wrap.add("followee", subject);
            subject = wrap;
        } else if ("Bucketing".equals(e.subject_type) && subject.isJsonObject()) {
            JsonObject wrap = new JsonObject();
            wrap.addProperty("id", e.id);
            wrap.add("bucket", subject);
            subject = wrap;
        }
        o.add("subject", subject);
        o.add("secondary_subject", ref(e.secondary, base, viewer));
        return o;
    }

    /** "user:1", "comment:501", "bucket:302", "shot:104" or "allotment:2" as JSON; null when gone. */
    private JsonElement ref(String ref, String base, int viewer) {
        if (ref == null) return JsonNull.INSTANCE;
        String[] p = ref.split(":");
        int id = Integer.parseInt(p[1]);
        switch (p[0]) {
            case "user": return user(id) == null ? JsonNull.INSTANCE : user(user(id), base);
            case "comment": return comment(id) == null ? JsonNull.INSTANCE : comment(comment(id), base, viewer);
            case "bucket": return bucket(id) == null ? JsonNull.INSTANCE : bucket(bucket(id), base);
            case "shot": return shot(id) == null ? JsonNull.INSTANCE : shot(shot(id), base, viewer);
            default:
                JsonObject a = new JsonObject();
                a.addProperty("id", id);
                a.addProperty("quantity", id);
                a.addProperty("created_at", now());
                return a;
        }
    }

    static String slug(String title) {
        String s = title == null ? "" : title.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        return s.isEmpty() ? "shot" : s;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
