// Stands in for the app's backend (cannot be had here): /Home/Msg/*.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class MsgApi extends Api {
    MsgApi(Store s) { super(s); }

    @Override
    Map<String, Object> call(String action, Req r) {
        Store.User u = r.user;
        switch (action) {
            case "get_user_firends": {
                List<Object> list = new ArrayList<>();
                for (String id : s.friendsOf(u.id)) list.add(brief(s.user(id)));
                return ok("ok", map("firends", list));
            }
            case "search_user": {
                List<Object> list = new ArrayList<>();
                for (Store.User o : s.seed.users) if (o != u && matches(o, r)) list.add(brief(o));
                return ok("ok", map("user", page(list, r, 10)));
            }
            case "get_seachuser_info": {
                Store.User o = s.user(r.s("user_id"));
                return o == null ? err("用户不存在") : ok("ok", map("userlist", profile(o)));
            }
            case "get_other_msg": return otherMsg(r, u);
            case "get_other_msgxq":
                for (Store.Notice n : s.seed.notices) {
                    if (n.id.equals(r.s("msg_id"))) return ok("ok", map("nr", map("title", n.title, "content", n.content)));
                }
                return err("消息不存在");
            default: return null;
        }
    }

    private static boolean matches(Store.User o, Req r) {
        if (r.has("tel")) return o.tel.equals(r.s("tel"));
        if (r.has("name")) return o.name.contains(r.s("name"));
        String prof = r.s("profession");
        return (prof.isEmpty() || prof.equals("不限") || o.profession.equals(prof))
                && (r.s("city").isEmpty() || o.city.equals(r.s("city")))
                && (r.s("g_school").isEmpty() || o.g_school.equals(r.s("g_school")))
                && (r.s("c_school").isEmpty() || o.c_school.equals(r.s("c_school")));
    }

    private Map<String, Object> otherMsg(Req r, Store.User u) {
        List<Store.FriendReq> reqs = new ArrayList<>();
        for (Store.FriendReq q : s.requests) if (q.to.equals(u.id) && q.status == 1) reqs.add(q);
        Collections.sort(reqs, new Comparator<Store.FriendReq>() {
            public int compare(Store.FriendReq a, Store.FriendReq b) { return Long.compare(Store.num(b.id), Store.num(a.id)); }
        });
        List<Object> firends = new ArrayList<>();
        for (Store.FriendReq q : page(reqs, r, 10)) {
            Store.User from = s.user(q.from);
            firends.add(map("id", q.id, "username", from.name, "time", q.time, "userid", from.id, "avatar", from.avatar));
        }
        List<Store.Notice> notices = new ArrayList<>(s.seed.notices);
        Collections.sort(notices, new Comparator<Store.Notice>() {
            public int compare(Store.Notice a, Store.Notice b) { return Long.compare(Store.num(b.time), Store.num(a.time)); }
        });
        List<Object> msg = new ArrayList<>();
        for (Store.Notice n : page(notices, r, 10)) msg.add(map("id", n.id, "title", n.title, "time", n.time));
        return ok("ok", map("firends", firends, "msg", msg));
    }
}
