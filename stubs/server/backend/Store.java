// Stands in for the data of the app's backend (cannot be had here): in memory, seeded from seed.json.
package backend;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Builds its data once in the constructor: the seed JSON is read from the classpath, or else from
 * the stubs folder path, "{base}" is replaced with the base URL, and Gson parses the text into
 * Seed. Users without a ryim token then get one, and each seed friend pair is added in both
 * directions to the friend sets. Lookups by id or tel scan the seed lists and give null when
 * nothing matches. login maps a fresh random token to a user id for byToken, and nextId counts up
 * from 1000.
 */
class Store {
    static class User {
        String id, name = "", tel = "", passwd = "", avatar = "", gender = "1", birthday = "", place = "", firm = "",
                profession = "", position = "", city = "", c_school = "", g_school = "",
                gz_type = "1", ts_type = "1", device_id = "", ryim_token = "";
    }

    static class Member { String name = "", position = "会员", avatar = "", user_id; }

    static class Doing { String id, title = "", pic = "", time = "", content = "", comment = "0"; int status = 1; }

    static class Chamber {
        String id, name = "", logo = "", logo_bg = "", back_pic = "", pic = "", contact = "", address = "", intro = "";
        List<Member> members = new ArrayList<>();
        List<Doing> doings = new ArrayList<>();
    }

    static class Notice { String id, title = "", content = "", time; }

    static class Comment { String user_id, content = "", time; }

    static class Post {
        String id, circle_id, user_id, content = "", video = "", video_pic = "", time;
        List<Comment> comments = new ArrayList<>();
    }

    static class Circle { String id, name = "", intro = "", logo = ""; int type = 1; List<String> members = new ArrayList<>(); }

    static class Area { String area; List<Map<String, String>> school = new ArrayList<>(); }

    static class FriendReq { String id, from, to, time; int status = 1; }

    static class Seed {
        String contact = "";
        Map<String, String> about = new HashMap<>(), share = new HashMap<>(), gsl = new LinkedHashMap<>();
        List<User> users = new ArrayList<>();
        List<List<String>> friends = new ArrayList<>();
        List<Chamber> chambers = new ArrayList<>();
        List<Notice> notices = new ArrayList<>();
        Map<String, List<Area>> schools = new HashMap<>();
        List<Circle> circles = new ArrayList<>();
        List<Post> posts = new ArrayList<>();
    }

    final String base;
    final Seed seed;
    final Map<String, String> tokens = new HashMap<>();            // token -> user id
    final Map<String, String> codes = new HashMap<>();             // tel|type -> sms code
    final Map<String, String> lastCode = new HashMap<>();          // tel -> last sms code
    final Map<String, Set<String>> friends = new HashMap<>();      // user id -> friend ids
    final Map<String, Set<String>> subs = new HashMap<>();         // user id -> subscribed chamber ids
    final List<FriendReq> requests = new ArrayList<>();
    final List<Map<String, String>> applications = new ArrayList<>();
    final List<String[]> opinions = new ArrayList<>();
    final Random random = new Random();
    private int next = 1000;

    Store(String base) {
        this.base = base;
        seed = new Gson().fromJson(readSeed().replace("{base}", base), Seed.class);
        for (User u : seed.users) {
            if (u.ryim_token.isEmpty()) u.ryim_token = newRyToken();
        }
        for (List<String> pair : seed.friends) befriend(pair.get(0), pair.get(1));
    }

    private static String readSeed() {
        try {
            InputStream in = Store.class.getResourceAsStream("/backend/seed.json");
            if (in == null) in = new FileInputStream(new File("stubs/server/backend/seed.json"));
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    String nextId() { return String.valueOf(next++); }

    static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    static long num(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String newRyToken() { return "ry" + UUID.randomUUID().toString().replace("-", ""); }

    String login(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    User byToken(String token) { return token == null || token.isEmpty() ? null : user(tokens.get(token)); }

    User user(String id) {
        for (User u : seed.users) if (u.id.equals(id)) return u;
        return null;
    }

    User byTel(String tel) {
        for (User u : seed.users) if (u.tel.equals(tel)) return u;
        return null;
    }

    Chamber chamber(String id) {
        for (Chamber c : seed.chambers) if (c.id.equals(id)) return c;
        return null;
    }

    Circle circle(String id) {
        for (Circle c : seed.circles) if (c.id.equals(id)) return c;
        return null;
    }

    Post post(String id) {
        for (Post p : seed.posts) if (p.id.equals(id)) return p;
        return null;
    }

    Set<String> friendsOf(String id) {
        Set<String> s = friends.get(id);
        if (s == null) friends.put(id, s = new LinkedHashSet<>());
        return s;
    }

    Set<String> subsOf(String id) {
        Set<String> s = subs.get(id);
        if (s == null) subs.put(id, s = new LinkedHashSet<>());
        return s;
    }

    void befriend(String a, String b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
    }

    String url(String path) { return base + path; }
}
