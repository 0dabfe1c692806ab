// Stand-in for the app's PHP REST server: the in-memory state that Server serves (public for tests).
package dorretro.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    public static class User {
        public int id;
        public String name, email, password, phone = "", image = "", bio = "", link = "", language = "en", platform, token;
        /** Suspended by the admin: the endpoints answer status false, action "blocked". */
        public boolean blocked;
    }

    public static class Item {
        public int id;
        public String text, file, map;
    }

    public static class Post {
        public int id, userId, regionId, categoryId;
        public String title = "", subtitle = "", introduction = "", image = "";
        public final List<Item> items = new ArrayList<>();
    }

    public static class Comment {
        public int id, postId, userId;
        public String text;
    }

    /** post is set for likes and comments, user (the follower) for follows. */
    public static class Notification {
        public int id, userId;
        public String title, body, post, user;
    }

    /** A push the server would send through FCM: notification {title, body} plus data, to the user's token. */
    public static class Push {
        public String to, title, body;
        public Map<String, String> data;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Post> posts = new LinkedHashMap<>();
    public final Map<Integer, Comment> comments = new LinkedHashMap<>();
    /** Keys "userId:postId". */
    public final Set<String> likes = new LinkedHashSet<>(), visits = new LinkedHashSet<>();
    /** "userId:postId" to the bookmark id. */
    public final Map<String, Integer> bookmarks = new LinkedHashMap<>();
    /** Keys "followerId:followedId" and "blockerId:blockedId". */
    public final Set<String> follows = new LinkedHashSet<>(), blocks = new LinkedHashSet<>();
    /** The fields of each report as sent, plus "type" = user or post. */
    public final List<Map<String, String>> reports = new ArrayList<>();
    public final Map<Integer, Notification> notifications = new LinkedHashMap<>();
    public final List<Push> pushes = new ArrayList<>();
    /** email to the last code sent by forgotPassword.php. */
    public final Map<String, String> resetCodes = new HashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();

    /** Ids count from 1 per kind (user, post, comment, ...). */
    int next(String kind) {
        return seq.merge(kind, 1, Integer::sum);
    }

    public static String key(Object a, Object b) {
        return a + ":" + b;
    }

    public User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email == null ? "" : email.trim())) return u;
        }
        return null;
    }

    /** Number of "user:post" keys for this post. */
    static int count(Collection<String> keys, int postId) {
        int n = 0;
        for (String k : keys) if (k.endsWith(":" + postId)) n++;
        return n;
    }

    /** deleteAccount.php: the user and everything they made or that points at them. */
    void purge(int uid) {
        String id = "" + uid;
        users.remove(uid);
        posts.values().removeIf(p -> p.userId == uid);
        comments.values().removeIf(c -> c.userId == uid || !posts.containsKey(c.postId));
        for (Collection<String> c : Arrays.asList(likes, visits, bookmarks.keySet())) {
            c.removeIf(k -> k.startsWith(id + ":") || !posts.containsKey(Integer.parseInt(k.split(":")[1])));
        }
        for (Collection<String> c : Arrays.asList(follows, blocks)) {
            c.removeIf(k -> Arrays.asList(k.split(":")).contains(id));
        }
        notifications.values().removeIf(n -> n.userId == uid || id.equals(n.user)
                || n.post != null && !posts.containsKey(Integer.parseInt(n.post)));
    }
}
