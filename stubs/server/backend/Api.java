// Stands in for the app's backend (cannot be had here): what every controller shares.
package backend;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract class Api {
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, File> files = new HashMap<>();
        String token = "";
        Store.User user;

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean has(String key) { return p.containsKey(key); }
    }

    final Store s;

    Api(Store s) { this.s = s; }

    /** Answers one action of this controller, or null when the action is unknown. */
    abstract Map<String, Object> call(String action, Req r);

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = map("code", 0, "msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> err(int code, String msg) { return map("code", code, "msg", msg); }

    static Map<String, Object> err(String msg) { return err(1, msg); }

    /** One page of a list: `page` from 1, `offset` items a page. */
    static <T> List<T> page(List<T> all, Req r, int size) {
        int n = r.i("offset", size);
        if (n <= 0) n = size;
        int from = (Math.max(1, r.i("page", 1)) - 1) * n;
        if (from >= all.size()) return Collections.emptyList();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    Map<String, Object> brief(Store.User u) { return map("id", u.id, "name", u.name, "avatar", u.avatar); }

    static Map<String, Object> profile(Store.User u) {
        return map("id", u.id, "name", u.name, "tel", u.tel, "avatar", u.avatar, "gender", u.gender,
                "birthday", u.birthday, "place", u.place, "firm", u.firm, "profession", u.profession,
                "position", u.position, "city", u.city, "c_school", u.c_school, "g_school", u.g_school);
    }
}
