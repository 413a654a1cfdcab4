// A small working replacement of the app's API server: it computes every answer from data.json and
// the request, and listens on 127.0.0.1 only. Routes live under /api/ and /api/v2.0/; /img/*.png are
// generated placeholder images.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class ApiServer {
    private static final int PAGE = 10;
    private static final String VIDEO = "id,title,author,post_date,@image_path,video_path=youtube_id";
    private static final String RELATED = "id,title,author,post_date,@image_path,youtube_id,$available";
    private static final String MEDIA = "id,title,author,post_date,@image_path,video_path=@media";

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Function<Req, Object>> routes = new LinkedHashMap<>();
    private final Map<String, Integer> watched = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    static class Req {
        final Map<String, String> q = new HashMap<>();
        String[] p;

        String s(String k) {
            String v = q.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            return num(s(k));
        }

        int seg(int n) {
            return num(p[n]);
        }
    }

    public ApiServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        try (Reader r = new InputStreamReader(ApiServer.class.getResourceAsStream("/data.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(r).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        routes();
    }

    public void start() {
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.start();
        System.out.println("API replacement on http://127.0.0.1:" + s.getPort() + "/");
    }

    private void routes() {
        routes.put("v3/videos", r -> data("data", page(all("videos"), r.i("skip")), VIDEO + ",$available", r.i("user_id"), "video"));
        routes.put("v3/video/*", r -> related("videos", r.seg(2), RELATED, r.i("user_id"), "video"));
        routes.put("v3/sounds", r -> data("data", page(all("sounds"), r.i("skip")),
                "id,title,author,post_date,@image_path,sound_path=youtube_id,$available", r.i("user_id"), "sound"));
        routes.put("v3/sound/*", r -> related("sounds", r.seg(2), RELATED, r.i("user_id"), "sound"));
        routes.put("books", r -> data("data", page(all("books"), r.i("skip")), "id,title,author,@image_path,price,$available", r.i("user_id"), "book"));
        routes.put("book/*/*", r -> {
            JsonObject b = byId("books", r.seg(1));
            JsonArray out = new JsonArray();
            for (JsonElement e : page(list(b == null ? new JsonArray() : b.getAsJsonArray("pages")), r.seg(2))) {
                out.add(obj("file_path", url(e.getAsString())));
            }
            return obj("bookFile", out);
        });
        routes.put("v3/interviews/*", r -> data("data", page(all("interviews"), r.seg(2)),
                "id,title,author,post_date,@image_path,interview_path=youtube_id", 0, "interview"));
        routes.put("v3/interview/*", r -> related("interviews", r.seg(2), RELATED, r.i("user_id"), "interview"));
        routes.put("interview/*", r -> related("interviews", r.seg(1), RELATED, r.i("user_id"), "interview"));
        routes.put("get-chapter", r -> data("chapter", where("chapters", g -> is(g, r.s("role"), r.i("user_gen"))), "id,name", 0, ""));
        routes.put("student-chapter", r -> {
            JsonObject o = data("chapter", where("chapters", g -> is(g, "student", -1)), "id,name", 0, "");
            o.add("studentvideo", map(where("groupvideos", g -> is(g, "student", -1)), VIDEO, 0, ""));
            return o;
        });
        routes.put("training-chapter", r -> data("chapter", where("chapters", g -> is(g, "training", -1)), "id,name", 0, ""));
        routes.put("v3/get-video", r -> data("video", where("groupvideos",
                g -> is(g, r.s("role"), r.i("user_gen")) && g.get("chapter_id").getAsInt() == r.i("chapter_id")), VIDEO, 0, ""));
        routes.put("v3/studentvideo", r -> {
            JsonObject g = byId("groupvideos", r.i("id"));
            return groupRelated(g == null ? "student" : str(g, "role"), r.i("id"), r.i("generate_id"), RELATED);
        });
        for (String role : new String[]{"student", "training", "business"}) {
            routes.put(role + "video", r -> groupRelated(role, r.i("id"), r.i("generate_id"), MEDIA));
        }
        routes.put("v3/businessvideo/*", r -> {
            JsonObject g = byId("groupvideos", r.seg(2));
            return groupRelated("business", r.seg(2), g == null ? -1 : g.get("generation").getAsInt(), RELATED);
        });
        routes.put("agencyvideos/*", r -> data("agencyvideo", page(where("groupvideos", g -> is(g, "agency", -1)), r.seg(1)), MEDIA, 0, ""));
        routes.put("trainingvideos/*", r -> data("trainingvideo", page(where("groupvideos", g -> is(g, "training", -1)), r.seg(1)), VIDEO, 0, ""));
        routes.put("v3/businessvideos/*", r -> {
            JsonObject o = data("businessVideo", page(where("groupvideos", g -> is(g, "business", -1)), r.seg(2)),
                    "id,category_id=chapter_id,author,title,youtube_id,@image_path,post_date", 0, "");
            for (JsonElement e : o.getAsJsonArray("businessVideo")) {
                e.getAsJsonObject().add("watch_time", data.get("watch_limit"));
            }
            return o;
        });
        routes.put("experience/*", r -> {
            JsonObject m = byId("members", r.seg(1));
            return m == null ? null : obj("experience", pick(m, "des,name,position,created_at,dob,@image_path=profile,phone,gender", 0, ""));
        });
        routes.put("promotions", r -> data("promotions", all("promotions"), "#id,des,@image,@path=image", 0, ""));
        routes.put("promotion/*", r -> {
            JsonObject p = byId("promotions", r.seg(1));
            JsonArray out = new JsonArray();
            if (p != null) {
                out.add(obj("promotion", pick(p, "@path=image,des", 0, "")));
            }
            return p == null ? null : out;
        });
        routes.put("advertise", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("advertise")) {
                out.add(obj("path", url(e.getAsString())));
            }
            return obj("advertise", out);
        });
        routes.put("pages", r -> data("pages", all("pages"), "@image_path,excerpt,des", 0, ""));
        routes.put("home", r -> {
            int u = r.i("user_id");
            JsonObject o = data("video", page(all("videos"), 0), "id,title,author,post_date,$aviable,video_path=youtube_id,@image_path", u, "video");
            o.add("books", map(page(all("books"), 0), "id,title,author,@image_path,price,$aviable", u, "book"));
            o.add("sound", map(page(all("sounds"), 0), "id,title,author,post_date,$aviable,@image_path,sound_path=youtube_id", u, "sound"));
            o.add("interviews", map(page(all("interviews"), 0), "id,title,author,post_date,$aviable,video_path=youtube_id,@image_path", u, "interview"));
            return o;
        });
        routes.put("v2/postcode-test", r -> {
            JsonObject m = member(r.s("user_code"));
            if (m == null || m.get("active").getAsInt() != 1) {
                return obj("status", 0);
            }
            JsonObject o = obj("status", 1);
            o.add("is_login", m.get("is_login"));
            m.addProperty("is_login", 1);
            for (Map.Entry<String, JsonElement> e : pick(m, "id,name,phone,role,@profile,generation", 0, "").entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
            return o;
        });
        routes.put("postcode-out", r -> {
            JsonObject m = byId("members", r.i("id"));
            if (m != null) {
                m.addProperty("is_login", 0);
            }
            return obj("status", m == null ? 0 : 1);
        });
        routes.put("check-status", r -> {
            JsonObject m = byId("members", r.i("user_id"));
            return obj("status", m == null ? 0 : m.get("active").getAsInt());
        });
        routes.put("enableCode", r -> {
            JsonObject m = member(r.s("user_code"));
            if (m == null || !digits(str(m, "phone")).equals(digits(r.s("phone"))) || !sameDate(str(m, "dob"), r.s("dob"))) {
                JsonObject o = obj("code", "400");
                o.addProperty("message", "Code, phone or date of birth does not match");
                return o;
            }
            m.addProperty("is_login", 0);
            return obj("code", "200");
        });
        routes.put("timeout", r -> {
            watched.merge(r.i("user_id") + ":" + r.i("video_id"), Math.max(0, r.i("used_time")), Integer::sum);
            return obj("status", 1);
        });
        routes.put("checktime", r -> {
            if (watched.getOrDefault(r.i("user_id") + ":" + r.i("video_id"), 0) < data.get("watch_limit").getAsInt()) {
                return obj("code", 200);
            }
            JsonObject o = obj("code", 403);
            o.addProperty("message", "You have used all " + data.get("watch_limit") + " minutes for this video");
            return o;
        });
    }

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int code = 200;
        byte[] body;
        try {
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                type = "image/png";
                body = png(path);
            } else {
                Object out = path.startsWith("/api/") ? dispatch(path.substring(path.startsWith("/api/v2.0/") ? 10 : 5), x.getRequestURI().getRawQuery()) : null;
                if (out == null) {
                    code = 404;
                    out = obj("message", "Not found: " + path);
                }
                body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = 500;
            body = gson.toJson(obj("message", e.toString())).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    private Object dispatch(String route, String query) throws IOException {
        Req r = new Req();
        r.p = route.replaceAll("^/+|/+$", "").split("/");
        if (query != null) {
            for (String kv : query.split("&")) {
                int eq = kv.indexOf('=');
                r.q.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        for (Map.Entry<String, Function<Req, Object>> e : routes.entrySet()) {
            String[] pat = e.getKey().split("/");
            boolean ok = pat.length == r.p.length;
            for (int i = 0; ok && i < pat.length; i++) {
                ok = pat[i].equals("*") || pat[i].equals(r.p[i]);
            }
            if (ok) {
                return e.getValue().apply(r);
            }
        }
        return null;
    }

    /** Spec fields are "key" or "key=source"; @ makes an absolute URL, $ works out availability, # gives a string. */
    private JsonObject pick(JsonObject s, String spec, int user, String type) {
        JsonObject o = new JsonObject();
        for (String f : spec.split(",")) {
            char flag = f.charAt(0);
            String[] kv = ("@$#".indexOf(flag) >= 0 ? f.substring(1) : f).split("=");
            String src = kv.length > 1 ? kv[1] : kv[0];
            if (src.startsWith("@")) {
                flag = '@';
                src = src.substring(1);
            }
            if (flag == '$') {
                o.addProperty(kv[0], available(s, user, type));
            } else if (flag == '@') {
                o.addProperty(kv[0], url(str(s, src)));
            } else if (flag == '#') {
                o.addProperty(kv[0], str(s, src));
            } else {
                o.add(kv[0], s.get(src));
            }
        }
        return o;
    }

    private int available(JsonObject item, int user, String type) {
        if (!item.has("price") || item.get("price").getAsDouble() <= 0) {
            return 0;
        }
        for (JsonObject p : all("purchases")) {
            if (p.get("user_id").getAsInt() == user && str(p, "type").equals(type) && p.get("id").equals(item.get("id"))) {
                return 2;
            }
        }
        return 1;
    }

    private JsonObject related(String coll, int id, String spec, int user, String type) {
        return data("related", where(coll, g -> g.get("id").getAsInt() != id), spec, user, type);
    }

    private JsonObject groupRelated(String role, int id, int gen, String spec) {
        return data("related", where("groupvideos", g -> is(g, role, gen) && g.get("id").getAsInt() != id), spec, 0, "");
    }

    private static boolean is(JsonObject g, String role, int gen) {
        return str(g, "role").equals(role) && (gen < 0 || g.get("generation").getAsInt() == gen);
    }

    private JsonObject data(String key, List<JsonObject> items, String spec, int user, String type) {
        return obj(key, map(items, spec, user, type));
    }

    private JsonArray map(List<JsonObject> items, String spec, int user, String type) {
        JsonArray a = new JsonArray();
        for (JsonObject s : items) {
            a.add(pick(s, spec, user, type));
        }
        return a;
    }

    private static <T> List<T> page(List<T> l, int skip) {
        int from = Math.min(Math.max(skip, 0), l.size());
        return l.subList(from, Math.min(from + PAGE, l.size()));
    }

    private List<JsonObject> all(String coll) {
        return where(coll, g -> true);
    }

    private List<JsonObject> where(String coll, Predicate<JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(coll)) {
            if (f.test(e.getAsJsonObject())) {
                l.add(e.getAsJsonObject());
            }
        }
        return l;
    }

    private static List<JsonElement> list(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return l;
    }

    private JsonObject byId(String coll, int id) {
        List<JsonObject> l = where(coll, g -> g.get("id").getAsInt() == id);
        return l.isEmpty() ? null : l.get(0);
    }

    private JsonObject member(String code) {
        List<JsonObject> l = where("members", g -> str(g, "code").equals(code));
        return l.isEmpty() ? null : l.get(0);
    }

    private String url(String rel) {
        return rel.startsWith("http") ? rel : "http://127.0.0.1:" + getPort() + "/" + rel;
    }

    private JsonObject obj(String key, Object v) {
        JsonObject o = new JsonObject();
        o.add(key, gson.toJsonTree(v));
        return o;
    }

    private static String str(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    private static boolean sameDate(String a, String b) {
        String[] x = a.split("-"), y = b.split("-");
        boolean same = x.length == y.length;
        for (int i = 0; same && i < x.length; i++) {
            same = num(x[i]) == num(y[i]);
        }
        return same;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[120 * 90];
        Arrays.fill(px, name.hashCode() & 0x7f7f7f | 0x404040);
        im.setRGB(0, 0, 120, 90, px, 0, 120);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(im, "png", b);
        return b.toByteArray();
    }
}
