// Stand-in for the app's server script process.php: a small NanoHTTPD server that answers its actions
// from data kept in memory, and serves the uploaded pictures under /uploads/.
package processphp;

import fi.iki.elonen.NanoHTTPD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProcessServer extends NanoHTTPD {

    /** Every field of a user object, all strings, "" when unset. */
    static final String[] USER_FIELDS = {"id", "username", "first_name", "last_name", "email", "phone_no",
            "password", "dob", "height", "weight", "skin_tone", "hair_color", "age", "gender", "interest",
            "country", "short_bio", "description", "profile_pic", "cover_pic", "rg_id", "status",
            "online_status", "fb_id", "like"};
    /** The fields update_profile stores when they are sent. */
    static final String[] PROFILE_FIELDS = {"username", "first_name", "last_name", "phone_no", "dob", "height",
            "weight", "skin_tone", "hair_color", "age", "gender", "interest", "country", "short_bio",
            "description"};

    private final List<Map<String, String>> users = new ArrayList<>();
    /** Notifications: user_id is the user notified, by_user the other user; type 0 a view, 1 a message. */
    private final List<Map<String, String>> notes = new ArrayList<>();
    private final List<Map<String, String>> messages = new ArrayList<>();
    /** Uploaded pictures by file name. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final JSONArray countries, blogs;

    public ProcessServer() {
        super("127.0.0.1", 0);
        try {
            countries = new JSONArray(resource("countries.json"));
            blogs = new JSONArray(resource("blogs.json"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("data files of processphp not readable", e);
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (uri.startsWith("/uploads/")) {
            byte[] png;
            synchronized (this) {
                png = uploads.get(uri.substring("/uploads/".length()));
            }
            if (png == null) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
            }
            return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(png), png.length);
        }
        if (!uri.equals("/asian_dating/process.php")) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        }
        // NanoHTTPD deletes its temp files after the request, so uploaded files are read here. It
        // names the files of a multipart body after their fields, but from the second file on with
        // a counter appended (cover_pic1): the counter is dropped.
        Map<String, String> files = new HashMap<>();
        Map<String, byte[]> pics = new HashMap<>();
        // Text parts of a multipart body are decoded with the body's charset, US-ASCII unless named.
        String type = session.getHeaders().get("content-type");
        if (type != null && type.startsWith("multipart/") && !type.contains("charset")) {
            session.getHeaders().put("content-type", type + "; charset=UTF-8");
        }
        try {
            session.parseBody(files);
            for (Map.Entry<String, String> f : files.entrySet()) {
                pics.put(f.getKey().replaceFirst("\\d+$", ""), Files.readAllBytes(Paths.get(f.getValue())));
            }
        } catch (IOException | ResponseException e) {
            return json(Response.Status.BAD_REQUEST, "{\"result\":\"bad request\"}");
        }
        Map<String, String> p = new HashMap<>();
        for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
            p.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        String host = session.getHeaders().get("host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + getListeningPort()) + "/uploads/";
        try {
            Object answer;
            synchronized (this) {
                answer = handle(p.get("action"), p, pics, base);
            }
            return json(Response.Status.OK, answer.toString());
        } catch (JSONException e) {
            return json(Response.Status.INTERNAL_ERROR, "{\"result\":\"server error\"}");
        }
    }

    private Object handle(String action, Map<String, String> p, Map<String, byte[]> pics, String base)
            throws JSONException {
        if (action == null) action = "";
        switch (action) {
            case "signup": {
                String email = get(p, "email"), password = get(p, "password");
                if (email.isEmpty() || password.isEmpty()) return result("email and password required");
                if (userWith("email", email) != null) return result("email already exists");
                Map<String, String> u = newUser();
                u.put("email", email);
                u.put("password", password);
                return userJson(u, base).put("result", "successfully");
            }
            case "login": {
                Map<String, String> u = userWith("email", get(p, "email"));
                if (u == null || get(p, "password").isEmpty() || !u.get("password").equals(get(p, "password"))) {
                    return result("invalid email or password");
                }
                if (p.get("rg_id") != null) u.put("rg_id", p.get("rg_id"));
                u.put("online_status", "1");
                return userJson(u, base).put("result", "login successfully");
            }
            case "fb_signup": {
                String fbId = get(p, "fb_id");
                if (fbId.isEmpty()) return result("fb_id required");
                Map<String, String> u = null;
                for (Map<String, String> x : users) {
                    if (x.get("fb_id").equals(fbId)) u = x;
                }
                if (u == null) {
                    u = newUser();
                    u.put("fb_id", fbId);
                    u.put("username", get(p, "username"));
                    u.put("email", get(p, "email"));
                }
                u.put("online_status", "1");
                return userJson(u, base).put("result", "successfully");
            }
            case "forgot_password":
                return result(userWith("email", get(p, "email")) != null ? "successfully" : "email not found");
            case "change_password": {
                Map<String, String> u = user(get(p, "user_id"));
                if (u == null) return result("user not found");
                if (!u.get("password").equals(get(p, "old_password"))) return result("old password did not match");
                String np = get(p, "new_password");
                if (np.isEmpty() || !np.equals(get(p, "confirm_password"))) return result("new passwords do not match");
                u.put("password", np);
                return result("successfully");
            }
            case "update_profile": {
                Map<String, String> u = user(get(p, "user_id"));
                if (u == null) return result("user not found");
                for (String f : PROFILE_FIELDS) {
                    if (p.get(f) != null) u.put(f, p.get(f));
                }
                if (pics.containsKey("profile_pic")) {
                    u.put("profile_pic", u.get("id") + "_profile.png");
                    uploads.put(u.get("profile_pic"), pics.get("profile_pic"));
                }
                if (pics.containsKey("cover_pic")) {
                    u.put("cover_pic", u.get("id") + "_cover.png");
                    uploads.put(u.get("cover_pic"), pics.get("cover_pic"));
                }
                return userJson(u, base).put("result", "updated successfully");
            }
            case "show_country":
                return countries;
            case "show_blogs": {
                JSONArray a = new JSONArray();
                for (int i = 0; i < blogs.length(); i++) {
                    a.put(new JSONObject(blogs.getJSONObject(i).toString()).put("path", base));
                }
                return a;
            }
            case "show_users": {
                JSONArray a = new JSONArray();
                for (Map<String, String> u : users) {
                    if (inRange(u.get("height"), get(p, "min_height"), get(p, "max_height"))
                            && inRange(u.get("age"), get(p, "min_age"), get(p, "max_age"))
                            && matches(u.get("interest"), get(p, "interest"))
                            && matches(u.get("gender"), get(p, "gender"))
                            && matches(u.get("country"), get(p, "country"))) {
                        a.put(listedJson(u, base));
                    }
                }
                return a;
            }
            case "show_online": {
                JSONArray a = new JSONArray();
                for (Map<String, String> u : users) {
                    if (u.get("online_status").equals("1")) a.put(listedJson(u, base));
                }
                return a;
            }
            case "profile_view": {
                // user_id is the viewer, by_user the profile viewed: the view is noted for the latter.
                String viewer = get(p, "user_id"), owner = get(p, "by_user");
                if (user(viewer) == null || user(owner) == null) return result("user not found");
                if (viewer.equals(owner)) return result("own profile");
                Map<String, String> n = note(owner, viewer, "0");
                return new JSONObject().put("id", n.get("id")).put("user_id", viewer).put("by_user", owner)
                        .put("result", "successfully");
            }
            case "viewed_profile_byuser": {
                // Newest first; viewer_detl is the user who viewed or wrote.
                String owner = get(p, "user_id"), type = get(p, "type");
                JSONArray a = new JSONArray();
                for (int i = notes.size() - 1; i >= 0; i--) {
                    Map<String, String> n = notes.get(i);
                    if (n.get("user_id").equals(owner) && (type.isEmpty() || n.get("type").equals(type))) {
                        JSONObject o = new JSONObject(n);
                        a.put(o.put("path", base).put("viewer_detl", listedJson(user(n.get("by_user")), base)));
                    }
                }
                return a;
            }
            case "show_chat": {
                String a = get(p, "sender_id"), b = get(p, "receiver_id");
                JSONArray list = new JSONArray();
                for (Map<String, String> m : messages) {
                    if (m.get("sender_id").equals(a) && m.get("receiver_id").equals(b)
                            || m.get("sender_id").equals(b) && m.get("receiver_id").equals(a)) {
                        list.put(new JSONObject(m));
                    }
                }
                return list;
            }
            case "send_message": {
                String from = get(p, "sender_id"), to = get(p, "receiver_id"), text = get(p, "message");
                if (user(from) == null || user(to) == null) return result("user not found");
                if (text.isEmpty()) return result("message required");
                Map<String, String> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(messages.size() + 1));
                m.put("sender_id", from);
                m.put("receiver_id", to);
                m.put("message", text);
                m.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                messages.add(m);
                note(to, from, "1");
                return new JSONObject(m).put("result", "successfully");
            }
            case "chat_user": {
                // Every other user, as the app opens a chat only from this list: chat partners first
                // (latest message first), then the users not written with yet.
                String me = get(p, "sender_id");
                List<Map<String, String>> others = new ArrayList<>();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Map<String, String> m = messages.get(i);
                    String other = m.get("sender_id").equals(me) ? m.get("receiver_id")
                            : m.get("receiver_id").equals(me) ? m.get("sender_id") : null;
                    if (other != null && !others.contains(user(other))) others.add(user(other));
                }
                for (Map<String, String> u : users) {
                    if (!u.get("id").equals(me) && !others.contains(u)) others.add(u);
                }
                JSONArray a = new JSONArray();
                for (Map<String, String> u : others) a.put(listedJson(u, base));
                return a;
            }
            default:
                return result("unknown action");
        }
    }

    private Map<String, String> newUser() {
        Map<String, String> u = new LinkedHashMap<>();
        for (String f : USER_FIELDS) u.put(f, "");
        u.put("id", String.valueOf(users.size() + 1));
        users.add(u);
        return u;
    }

    private Map<String, String> user(String id) {
        return userWith("id", id);
    }

    /** The user whose field equals the value (case-insensitive), or null; never matches "". */
    private Map<String, String> userWith(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, String> u : users) {
            if (u.get(field).equalsIgnoreCase(value)) return u;
        }
        return null;
    }

    private Map<String, String> note(String owner, String other, String type) {
        Date now = new Date();
        Map<String, String> n = new LinkedHashMap<>();
        n.put("id", String.valueOf(notes.size() + 1));
        n.put("user_id", owner);
        n.put("by_user", other);
        n.put("view_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
        n.put("type", type);
        n.put("view", "0");
        n.put("time", new SimpleDateFormat("hh:mm a", Locale.US).format(now));
        notes.add(n);
        return n;
    }

    private static JSONObject userJson(Map<String, String> u, String base) throws JSONException {
        return new JSONObject(u).put("path", base);
    }

    /** A user as the lists show them, to any user: without the password. */
    private static JSONObject listedJson(Map<String, String> u, String base) throws JSONException {
        JSONObject o = userJson(u, base);
        o.remove("password");
        return o;
    }

    private static JSONObject result(String text) throws JSONException {
        return new JSONObject().put("result", text);
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    /** A bound that is sent and numeric keeps out users whose value is missing or beyond it. */
    private static boolean inRange(String value, String min, String max) {
        Double v = number(value), lo = number(min), hi = number(max);
        if (lo == null && hi == null) return true;
        return v != null && (lo == null || v >= lo) && (hi == null || v <= hi);
    }

    private static boolean matches(String value, String wanted) {
        return wanted.isEmpty() || value.equalsIgnoreCase(wanted);
    }

    private static Double number(String s) {
        try {
            return Double.valueOf(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    private static Response json(Response.Status status, String body) {
        return newFixedLengthResponse(status, "application/json", body);
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = ProcessServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException(name + " missing");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }
}
