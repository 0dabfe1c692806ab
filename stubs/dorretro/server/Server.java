// Stand-in for the app's PHP REST server: serves every *.php endpoint of utils/RestApi under /api/
// from the in-memory Store, keeps uploads in a temp dir and serves them back under /uploads/.
package dorretro.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import dorretro.server.Store.Comment;
import dorretro.server.Store.Item;
import dorretro.server.Store.Notification;
import dorretro.server.Store.Post;
import dorretro.server.Store.Push;
import dorretro.server.Store.User;
import fi.iki.elonen.NanoHTTPD;

public class Server extends NanoHTTPD {

    private static final int PAGE = 10;
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPYsO8oAARVAjQQjkT9AAAAAElFTkSuQmCC");

    public final Store store = new Store();
    public final File uploads;
    private final JsonObject seed;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    // The request being served (serve is synchronized).
    private Map<String, List<String>> p;
    private List<String[]> files;
    private String lang;

    public Server(int port) {
        super("127.0.0.1", port);
        try {
            uploads = Files.createTempDirectory("dorretro-uploads").toFile();
            InputStream in = Server.class.getResourceAsStream("seed.json");
            if (in == null) in = new FileInputStream("stubs/dorretro/server/seed.json");
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                seed = new JsonParser().parse(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return getListeningPort();
    }

    public String baseUrl() {
        return root() + "api/";
    }

    private String root() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    public static void main(String[] args) throws Exception {
        Server s = new Server(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.start(SOCKET_READ_TIMEOUT, false);
        System.out.println("Serving " + s.baseUrl());
        Thread.currentThread().join();
    }

    @Override
    public synchronized Response serve(IHTTPSession s) {
        String uri = s.getUri();
        try {
            File f = new File(uploads, new File(uri).getName());
            if (uri.startsWith("/uploads/") && f.isFile()) {
                String mime = URLConnection.guessContentTypeFromName(f.getName());
                return newFixedLengthResponse(Response.Status.OK, mime == null ? "application/octet-stream" : mime,
                        new FileInputStream(f), f.length());
            }
            if (uri.equals("/img/placeholder.png")) {
                return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(PNG), PNG.length);
            }
            Map<String, String> tmp = new HashMap<>();
            if (s.getMethod() == Method.POST) s.parseBody(tmp);
            read(s.getParameters(), tmp);
            lang = lang(s("lang"));
            Object out = uri.startsWith("/api/") ? api(uri.substring(5)) : null;
            if (out == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", gson.toJson(out));
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", gson.toJson(fail("" + e)));
        }
    }

    /**
     * NanoHTTPD 2.3.1 stores every multipart part that has a Content-Type in a temp file: text parts
     * (no filename, value null) are read back here, file parts (value = filename) go to files in
     * sending order (a repeated file part name gets a counter appended: file[], file[]1, ...).
     */
    private void read(Map<String, List<String>> params, Map<String, String> tmp) throws IOException {
        p = new HashMap<>();
        files = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            String k = e.getKey();
            List<String> vals = new ArrayList<>();
            for (int i = 0; i < e.getValue().size(); i++) {
                String v = e.getValue().get(i), path = tmp.get(i == 0 ? k : k + (i + 1));
                if (path == null) vals.add(v);
                else if (path.isEmpty()) vals.add(""); // an empty part gets no temp file
                else if (v == null || v.isEmpty()) vals.add(unquote(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
                else files.add(new String[]{k, v, path});
            }
            p.put(k, vals);
        }
        files.sort(Comparator.comparingInt(f -> f[0].matches(".*\\d") ? Integer.parseInt(f[0].replaceAll(".*\\D", "")) : 0));
    }

    /** A part sent through Gson arrives as JSON ("abc"). */
    private String unquote(String v) {
        return v.length() > 1 && v.startsWith("\"") && v.endsWith("\"") ? gson.fromJson(v, String.class) : v;
    }

    private Object api(String name) throws IOException {
        switch (name) {
            case "signIn.php": return signIn();
            case "signUp.php": return signUp();
            case "forgotPassword.php": return forgotPassword();
            case "resetPassword.php": return resetPassword();
            case "signOut.php": return signOut();
            case "deleteAccount.php": return deleteAccount();
            case "comment.php": return comment();
            case "likePost.php": return like();
            case "bookmark.php": return bookmark();
            case "multiDetails.php": return profile();
            case "posts.php": return posts();
            case "categories.php": return categories();
            case "regions.php": return regions();
            case "searchPost.php": return searchPost();
            case "search.php": return searchUsers();
            case "follow.php": return follow();
            case "followingList.php": return followList();
            case "visits.php": return visit();
            case "block.php": return block();
            case "reportUser.php": return report("user", "reporter", "reported", "action");
            case "reportPost.php": return report("post", "userId", "post", "category", "description");
            case "notifications.php":
                return store.notifications.remove(i("notificationId")) != null ? ok("Removed") : fail("Not found");
            case "notifications_android.php": return notifications();
            case "translate.php": return translate();
            case "updateLanguage.php": return updateLanguage();
            case "profileUpdate.php": return profileUpdate();
            case "addPost1.php": return addPost();
            case "updatePost.php": return updatePost();
            default: return null;
        }
    }

    // ---- accounts

    private Object signIn() {
        User u = store.userByEmail(s("email"));
        if (u == null || !u.password.equals(s("password"))) return fail(msg("wrong_credentials"));
        if (u.blocked) return fail("blocked");
        if (s("token") != null) u.token = s("token");
        u.language = lang;
        return ok(msg("login_ok"), "data", userJson(u));
    }

    /** platform google/facebook: create or log in. */
    private Object signUp() {
        String email = s("email");
        if (blank(email) || blank(s("username"))) return fail(msg("required"));
        User u = store.userByEmail(email);
        boolean isNew = u == null;
        if (u != null && (s("platform") == null || s("platform").equals("normal"))) return fail(msg("email_taken"));
        if (isNew) {
            u = new User();
            u.id = store.next("user");
            u.email = email.trim();
            u.name = s("username");
            u.password = s("password") == null ? "" : s("password");
            u.phone = s("phone") == null ? "" : s("phone");
            u.image = blank(s("image")) ? "" : s("image");
            u.platform = s("platform");
            u.language = lang;
            store.users.put(u.id, u);
        } else if (u.blocked) {
            return fail("blocked");
        }
        if (s("token") != null) u.token = s("token");
        return ok(msg(isNew ? "registered" : "login_ok"), "data", userJson(u));
    }

    private Object forgotPassword() {
        User u = store.userByEmail(s("email"));
        if (u == null) return fail(msg("email_not_found"));
        String code = String.valueOf(1000 + new Random().nextInt(9000));
        store.resetCodes.put(u.email, code);
        return ok(msg("code_sent"), "code", code);
    }

    private Object resetPassword() {
        User u = store.userByEmail(s("email"));
        if (u == null) return fail(msg("email_not_found"));
        if (blank(s("password"))) return fail(msg("required"));
        u.password = s("password");
        return ok(msg("password_updated"));
    }

    private Object signOut() {
        User u = store.users.get(i("id"));
        if (u == null) return fail(msg("user_not_found"));
        u.token = null;
        return ok(msg("logged_out"));
    }

    private Object deleteAccount() {
        if (!store.users.containsKey(i("id"))) return fail(msg("user_not_found"));
        store.purge(i("id"));
        return ok(msg("account_deleted"));
    }

    private Object updateLanguage() {
        User u = store.users.get(i("id"));
        if (u == null) return fail(msg("user_not_found"));
        u.language = lang(s("language") == null ? lang : s("language"));
        return ok(msg("language_updated"));
    }

    private Object profileUpdate() throws IOException {
        User u = store.users.get(i("id"));
        if (u == null) return fail(msg("user_not_found"));
        if (s("username") != null) u.name = s("username");
        if (s("email") != null) u.email = s("email").trim();
        if (s("phone") != null) u.phone = s("phone");
        if (s("bio") != null) u.bio = s("bio");
        if (s("link") != null) u.link = s("link");
        if (s("language") != null) u.language = lang(s("language"));
        if (!files.isEmpty()) u.image = save(files.get(0));
        return ok(msg("profile_updated"), "data", userJson(u));
    }

    private Map<String, Object> userJson(User u) {
        return m("id", "" + u.id, "name", u.name, "email", u.email, "image", u.image, "phone", u.phone,
                "link", u.link, "bio", u.bio, "language", u.language);
    }

    // ---- posts

    private Object posts() {
        int v = i("userId");
        if (s("postId") != null) return detail(store.posts.get(i("postId")), v);
        if (suspended(v)) return fail("blocked");
        boolean mine = "true".equals(s("myPosts"));
        List<Post> list = new ArrayList<>();
        for (Post po : newest()) if (mine ? po.userId == v : visible(v, po)) list.add(po);
        return page(list, v);
    }

    private Object detail(Post po, int v) {
        if (po == null) return fail(msg("post_not_found"));
        List<Object> items = new ArrayList<>(), comments = new ArrayList<>();
        for (Item it : po.items) items.add(m("contentId", "" + it.id, "text", it.text, "file", it.file, "map", it.map));
        for (Comment c : store.comments.values()) {
            User u = store.users.get(c.userId);
            if (c.postId == po.id) comments.add(m("commentId", "" + c.id, "userId", "" + c.userId, "userName", u.name,
                    "userImage", u.image, "comment", c.text, "isComment", c.userId == v));
        }
        Map<String, Object> d = card(po, v);
        d.put("introduction", po.introduction);
        d.put("categoryName", seedName("categories", po.categoryId));
        d.put("region", "" + po.regionId);
        d.put("itemList", items);
        d.put("comments", comments);
        return ok("ok", "data", d);
    }

    private Object addPost() throws IOException {
        User u = store.users.get(i("user"));
        if (u == null) return fail(msg("user_not_found"));
        Post po;
        if ("true".equals(s("isEdit"))) {
            po = store.posts.get(i("postId"));
            if (po == null || po.userId != u.id) return fail(msg("post_not_found"));
            po.items.clear();
        } else {
            if (blank(s("title"))) return fail(msg("required"));
            po = new Post();
            po.id = store.next("post");
            po.userId = u.id;
            store.posts.put(po.id, po);
        }
        List<String[]> media = fill(po);
        List<String> texts = all("text[]"), maps = all("map[]");
        for (int k = 0; k < Math.max(media.size(), Math.max(texts.size(), maps.size())); k++) {
            po.items.add(item(0, get(texts, k), get(maps, k), k < media.size() ? save(media.get(k)) : ""));
        }
        return ok(msg("post_saved"), "postId", "" + po.id);
    }

    /**
     * Block k keeps url[k] when that is set, else takes the next uploaded file (any part name
     * without "cover"), else has no file; contentIds (comma-joined) keeps the block ids.
     */
    private Object updatePost() throws IOException {
        User u = store.users.get(i("user"));
        Post po = store.posts.get(i("postId"));
        if (u == null || po == null || po.userId != u.id) return fail(msg("post_not_found"));
        List<String[]> media = fill(po);
        List<String> texts = all("text[]"), maps = all("map[]"), urls = all("url[]");
        List<String> ids = new ArrayList<>();
        for (String id : (s("contentIds") == null ? "" : s("contentIds")).split(",")) ids.add(id.trim());
        po.items.clear();
        int next = 0;
        for (int k = 0; k < Math.max(texts.size(), maps.size()); k++) {
            String url = get(urls, k), file = !blank(url) ? url : next < media.size() ? save(media.get(next++)) : "";
            po.items.add(item(get(ids, k).matches("\\d+") ? Integer.parseInt(get(ids, k)) : 0, get(texts, k), get(maps, k), file));
        }
        return ok(msg("post_saved"), "postId", "" + po.id);
    }

    /** Sets the sent post fields and the cover; returns the other uploads (block media). */
    private List<String[]> fill(Post po) throws IOException {
        if (s("title") != null) po.title = s("title");
        if (s("subtitle") != null) po.subtitle = s("subtitle");
        if (s("introduction") != null) po.introduction = s("introduction");
        if (s("regionId") != null) po.regionId = i("regionId");
        if (s("categoryId") != null) po.categoryId = i("categoryId");
        List<String[]> media = new ArrayList<>();
        for (String[] f : files) {
            if (f[0].contains("cover")) po.image = save(f);
            else media.add(f);
        }
        return media;
    }

    private Item item(int id, String text, String map, String file) {
        Item it = new Item();
        it.id = id > 0 ? id : store.next("item");
        it.text = text;
        it.map = map;
        it.file = file;
        return it;
    }

    private String save(String[] f) throws IOException {
        String name = store.next("upload") + "_" + f[1].replaceAll("[^A-Za-z0-9._-]", "_");
        Files.copy(Paths.get(f[2]), new File(uploads, name).toPath());
        return root() + "uploads/" + name;
    }

    private Object comment() {
        int uid = i("userId");
        if (s("commentId") != null) {
            Comment c = store.comments.get(i("commentId"));
            if (c == null || c.userId != uid) return fail(msg("not_allowed"));
            if (s("delete") != null) {
                store.comments.remove(c.id);
                return ok(msg("comment_deleted"));
            }
            if (blank(s("editComment"))) return fail(msg("required"));
            c.text = s("editComment");
            return ok(msg("comment_updated"));
        }
        Post po = store.posts.get(i("postId"));
        if (po == null || !store.users.containsKey(uid)) return fail(msg("post_not_found"));
        if (blank(s("comment"))) return fail(msg("required"));
        Comment c = new Comment();
        c.id = store.next("comment");
        c.postId = po.id;
        c.userId = uid;
        c.text = s("comment");
        store.comments.put(c.id, c);
        notify(po.userId, uid, "comment", po);
        return ok(msg("comment_saved"), "data", m("commentId", "" + c.id, "comment", c.text));
    }

    private Object like() {
        boolean like = s("like") != null;
        Post po = store.posts.get(i(like ? "like" : "unLike"));
        int uid = i("userId");
        if (po == null || !store.users.containsKey(uid)) return fail(msg("post_not_found"));
        String k = Store.key(uid, po.id);
        if (!like) store.likes.remove(k);
        else if (store.likes.add(k)) notify(po.userId, uid, "like", po);
        return ok(like ? "Post Liked" : "Post unLiked", "counter", Store.count(store.likes, po.id));
    }

    private Object visit() {
        Post po = store.posts.get(i("postId"));
        int uid = i("userId");
        if (po == null || !store.users.containsKey(uid)) return fail(msg("post_not_found"));
        boolean un = "Unvisit".equals(s("type"));
        if (un) store.visits.remove(Store.key(uid, po.id));
        else store.visits.add(Store.key(uid, po.id));
        return ok(un ? "Post unvisited" : "Post visited");
    }

    private Object bookmark() {
        String type = s("type");
        if (type == null) {
            int uid = i("user");
            List<String> keys = new ArrayList<>(store.bookmarks.keySet());
            Collections.reverse(keys);
            List<Post> list = new ArrayList<>();
            for (String k : keys) {
                Post po = store.posts.get(Integer.parseInt(k.split(":")[1]));
                if (k.startsWith(uid + ":") && po != null && visible(uid, po)) list.add(po);
            }
            return page(list, uid);
        }
        if (type.equals("Bookmark")) {
            Post po = store.posts.get(i("post"));
            if (po == null || !store.users.containsKey(i("user"))) return fail(msg("post_not_found"));
            store.bookmarks.putIfAbsent(Store.key(i("user"), po.id), store.next("bookmark"));
            return ok("Bookmarked");
        }
        if (s("bookmarkId") != null) store.bookmarks.values().remove(i("bookmarkId"));
        else store.bookmarks.remove(Store.key(i("userId"), i("post")));
        return ok("Unmarked");
    }

    private Object report(String type, String... keys) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("type", type);
        for (String k : keys) r.put(k, s(k));
        if (type.equals("user") ? !store.users.containsKey(i("reported")) : !store.posts.containsKey(i("post"))) {
            return fail("Not found");
        }
        store.reports.add(r);
        return ok("Reported");
    }

    // ---- lists

    private Object profile() {
        int v = i("user");
        User owner = store.users.get(i("profile"));
        if (suspended(v)) return fail("blocked");
        if (owner == null) return fail(msg("user_not_found"));
        List<Post> list = new ArrayList<>();
        for (Post po : newest()) if (po.userId == owner.id && visible(v, po)) list.add(po);
        Object posts = page(list, v).get("posts");
        int following = 0;
        for (String k : store.follows) if (k.startsWith(owner.id + ":")) following++;
        return ok("ok", "data", m("id", "" + owner.id, "name", owner.name, "image", owner.image, "bio", owner.bio,
                "link", owner.link, "followers", "" + Store.count(store.follows, owner.id), "following", "" + following,
                "isFollow", store.follows.contains(Store.key(v, owner.id)), "posts", posts == null ? new ArrayList<>() : posts));
    }

    /** No id: the category list. id: that category's posts, by region and order (viewed 1 likes, 2 visits). */
    private Object categories() {
        if (s("id") == null) return m("status", "success", "action", "ok", "data", tiles(seedList("categories")));
        int v = i("userId"), cat = i("id"), region = i("region");
        if (suspended(v)) return fail("blocked");
        List<Post> list = new ArrayList<>();
        for (Post po : newest()) {
            if (po.categoryId == cat && (region == 0 || po.regionId == region) && visible(v, po)) list.add(po);
        }
        if (i("viewed") > 0) list.sort(Comparator.comparingInt(po -> -Store.count(i("viewed") == 1 ? store.likes : store.visits, po.id)));
        return page(list, v);
    }

    /** No id: the region list. id (0 = all): the categories of that region, ordered by type liked/viewed. */
    private Object regions() {
        if (s("id") == null) return m("status", "success", "action", "ok", "data", tiles(seedList("regions")));
        int region = i("id");
        List<JsonObject> cats = new ArrayList<>();
        for (JsonObject c : seedList("categories")) {
            boolean in = region == 0 || c.getAsJsonArray("regions").size() == 0 || c.getAsJsonArray("regions").toString().contains("\"" + region + "\"");
            for (Post po : store.posts.values()) in |= po.regionId == region && ("" + po.categoryId).equals(c.get("id").getAsString());
            if (in) cats.add(c);
        }
        String type = s("type");
        if ("liked".equals(type) || "viewed".equals(type)) {
            Collection<String> set = "liked".equals(type) ? store.likes : store.visits;
            cats.sort(Comparator.comparingInt(c -> {
                int n = 0;
                for (Post po : store.posts.values()) {
                    if (("" + po.categoryId).equals(c.get("id").getAsString()) && (region == 0 || po.regionId == region)) n -= Store.count(set, po.id);
                }
                return n;
            }));
        }
        return m("status", "success", "action", "ok", "data", tiles(cats));
    }

    private Object searchPost() {
        int v = i("userId");
        if (suspended(v)) return fail("blocked");
        List<Post> list = new ArrayList<>();
        if (s("filter") == null) {
            for (Post po : newest()) {
                if (po.categoryId == i("category") && (i("regionId") == 0 || po.regionId == i("regionId")) && visible(v, po)) list.add(po);
            }
            list.sort(Comparator.comparingInt(po -> -Store.count(store.likes, po.id)));
        } else {
            String f = s("filter").trim().toLowerCase();
            for (Post po : newest()) {
                String text = String.join("\n", po.title, po.subtitle, po.introduction);
                for (Item it : po.items) text += it.text == null ? "" : "\n" + it.text;
                if (visible(v, po) && text.toLowerCase().contains(f)) list.add(po);
            }
        }
        return page(list, v);
    }

    private Object searchUsers() {
        int v = i("userId");
        if (suspended(v)) return fail("blocked");
        String f = s("filter") == null ? "" : s("filter").trim().toLowerCase();
        List<Object> users = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u.id != v && !hidden(v, u.id) && u.name.toLowerCase().contains(f)) {
                users.add(m("id", "" + u.id, "name", u.name, "image", u.image, "isFollow", store.follows.contains(Store.key(v, u.id))));
            }
        }
        users = slice(users);
        return ok("ok", "users", users.isEmpty() ? null : users);
    }

    private Object follow() {
        int v = i("user");
        if (s("follow") == null) {
            store.follows.remove(Store.key(v, i("unfollow")));
            return ok("Unfollowed");
        }
        int t = i("follow");
        if (t == v || !store.users.containsKey(v) || !store.users.containsKey(t)) return fail(msg("user_not_found"));
        if (store.follows.add(Store.key(v, t))) notify(t, v, null, null);
        return ok("Followed");
    }

    /** followers=X: who follows X; user=X: whom X follows. isFollow: whether loggedIn follows the row. */
    private Object followList() {
        boolean followers = s("followers") != null;
        int x = i(followers ? "followers" : "user"), viewer = i("loggedIn");
        List<Object> rows = new ArrayList<>();
        for (String k : store.follows) {
            String[] ab = k.split(":");
            User u = store.users.get(Integer.parseInt(ab[followers ? 0 : 1]));
            if (ab[followers ? 1 : 0].equals("" + x) && u != null) {
                rows.add(m("id", u.id, "name", u.name, "image", u.image, "isFollow", store.follows.contains(Store.key(viewer, u.id))));
            }
        }
        return m("status", true, "action", "ok", "data", followers && rows.isEmpty() ? null : rows);
    }

    /** POST block/unblock, or GET action=blocked_users: a bare array. */
    private Object block() {
        int a = i("blocker_id"), b = i("blocked_id");
        if ("blocked_users".equals(s("action"))) {
            List<Object> rows = new ArrayList<>();
            for (String k : store.blocks) {
                User u = store.users.get(Integer.parseInt(k.split(":")[1]));
                if (k.startsWith(a + ":") && u != null) rows.add(m("userId", "" + u.id, "name", u.name));
            }
            return rows;
        }
        if (!store.users.containsKey(a) || !store.users.containsKey(b) || a == b) {
            return fail(msg("user_not_found"));
        }
        if ("block".equals(s("action"))) store.blocks.add(Store.key(a, b));
        else store.blocks.remove(Store.key(a, b));
        return ok("ok");
    }

    private Object notifications() {
        List<Object> rows = new ArrayList<>();
        List<Notification> all = new ArrayList<>(store.notifications.values());
        Collections.reverse(all);
        for (Notification n : all) {
            if (n.userId == i("userId")) rows.add(m("id", "" + n.id, "title", n.title, "body", n.body,
                    "isPostDetail", n.post != null, "isUserFollowed", n.user != null, "post", n.post, "user", n.user));
        }
        return ok("ok", "posts", slice(rows));
    }

    private Object translate() {
        String l = lang(s("language"));
        return ok("ok", "data", m(l, seed.getAsJsonObject("translations").get(l)));
    }

    /** A like or comment on po, or (po null) a follow: recorded for the owner, pushed to their token. */
    private void notify(int to, int from, String kind, Post po) {
        User r = store.users.get(to), a = store.users.get(from);
        if (to == from || r == null || a == null) return;
        if (kind == null) kind = "follow";
        Notification n = new Notification();
        n.id = store.next("notification");
        n.userId = to;
        n.title = msgIn(r.language, kind + "_title");
        n.body = String.format(msgIn(r.language, kind + "_body"), a.name);
        Map<String, String> data = new LinkedHashMap<>();
        if (po != null) data.put("postId", n.post = "" + po.id);
        else data.put("userId", n.user = "" + from);
        store.notifications.put(n.id, n);
        if (r.token == null) return;
        Push push = new Push();
        push.to = r.token;
        push.title = n.title;
        push.body = n.body;
        push.data = data;
        store.pushes.add(push);
    }

    // ---- helpers

    private Map<String, Object> card(Post po, int v) {
        User u = store.users.get(po.userId);
        String k = Store.key(v, po.id);
        return m("postId", "" + po.id, "userId", "" + po.userId, "userName", u.name, "userImage", u.image, "userImge", u.image,
                "title", po.title, "subtitle", po.subtitle, "regionName", seedName("regions", po.regionId),
                "likes", "" + Store.count(store.likes, po.id), "image", img(po.image), "category", "" + po.categoryId,
                "isLike", store.likes.contains(k), "isVisited", store.visits.contains(k), "isBookmark", store.bookmarks.containsKey(k));
    }

    /** One page of post cards; an empty page leaves "posts" out (null), which the screens show as "no posts". */
    private Map<String, Object> page(List<Post> list, int v) {
        List<Object> out = new ArrayList<>();
        for (Post po : slice(list)) out.add(card(po, v));
        return ok("ok", "posts", out.isEmpty() ? null : out);
    }

    private <T> List<T> slice(List<T> list) {
        int pg = Math.max(1, i("page"));
        return new ArrayList<>(list.subList(Math.min(list.size(), (pg - 1) * PAGE), Math.min(list.size(), pg * PAGE)));
    }

    private List<Post> newest() {
        List<Post> list = new ArrayList<>(store.posts.values());
        Collections.reverse(list);
        return list;
    }

    private boolean hidden(int v, int owner) {
        return store.blocks.contains(Store.key(v, owner)) || store.blocks.contains(Store.key(owner, v));
    }

    private boolean visible(int v, Post po) {
        return !hidden(v, po.userId);
    }

    private boolean suspended(int v) {
        User u = store.users.get(v);
        return u != null && u.blocked;
    }

    private List<JsonObject> seedList(String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(kind)) list.add(e.getAsJsonObject());
        return list;
    }

    /** The region or category name in the request's language. */
    private String seedName(String kind, int id) {
        for (JsonObject o : seedList(kind)) if (o.get("id").getAsString().equals("" + id)) return text(o.get("key").getAsString());
        return "";
    }

    private List<Object> tiles(List<JsonObject> list) {
        List<Object> out = new ArrayList<>();
        for (JsonObject o : list) out.add(m("id", o.get("id").getAsString(), "name", text(o.get("key").getAsString()), "image", img("")));
        return out;
    }

    private String text(String key) {
        return seed.getAsJsonObject("translations").getAsJsonObject(lang).get(key).getAsString();
    }

    private String msg(String key) {
        return msgIn(lang, key);
    }

    private String msgIn(String l, String key) {
        return seed.getAsJsonObject("messages").getAsJsonObject(lang(l)).get(key).getAsString();
    }

    private String img(String url) {
        return blank(url) ? root() + "img/placeholder.png" : url;
    }

    private String s(String k) {
        List<String> v = p.get(k);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private List<String> all(String k) {
        return p.containsKey(k) ? p.get(k) : Collections.emptyList();
    }

    private static String get(List<String> list, int k) {
        return k < list.size() && list.get(k) != null ? list.get(k) : "";
    }

    private int i(String k) {
        try {
            return Integer.parseInt(s(k).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String lang(String l) {
        return "ru".equals(l) || "uz".equals(l) ? l : "en";
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty() || v.equals("null");
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) r.put((String) kv[k], kv[k + 1]);
        return r;
    }

    private static Map<String, Object> ok(String action, Object... more) {
        Map<String, Object> r = m("status", true, "action", action);
        r.putAll(m(more));
        return r;
    }

    private static Map<String, Object> fail(String action) {
        return m("status", false, "action", action);
    }
}
