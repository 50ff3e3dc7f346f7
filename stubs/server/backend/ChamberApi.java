// Stands in for the app's backend (cannot be had here): /Home/Chamber/*.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChamberApi extends Api {
    ChamberApi(Store s) { super(s); }

    static Store.Member memberOf(Store.Chamber c, String userId) {
        for (Store.Member m : c.members) if (userId.equals(m.user_id)) return m;
        return null;
    }

    private static int rank(Store.Member m) {
        return m.position.equals("会长") ? 0 : m.position.equals("副会长") ? 1 : 2;
    }

    @Override
    Map<String, Object> call(String action, Req r) {
        Store.User u = r.user;
        if (action.equals("get_chamberlst")) {
            List<Object> list = new ArrayList<>();
            for (Store.Chamber c : s.seed.chambers) {
                boolean dy = u != null && s.subsOf(u.id).contains(c.id);
                list.add(map("id", c.id, "name", c.name, "logo_bg", c.logo_bg, "dy_type", dy));
            }
            return ok("ok", map("chamberlst", list));
        }
        if (action.equals("get_user_chamberlst")) {
            List<Object> list = new ArrayList<>();
            for (String id : s.subsOf(u.id)) {
                Store.Chamber c = s.chamber(id);
                list.add(map("id", c.id, "name", c.name, "logo", c.logo, "back_pic", c.back_pic));
            }
            return ok("ok", map("chamberlst", page(list, r, 10)));
        }
        if (action.equals("get_chamber_gsl")) return ok("ok", map("gsl", s.seed.gsl));
        if (action.equals("get_chamberdoing_detail")) {
            for (Store.Chamber c : s.seed.chambers) {
                for (Store.Doing d : c.doings) {
                    if (d.id.equals(r.s("chamber_doing_id"))) {
                        return ok("ok", map("xq", map("id", d.id, "chamber_id", c.id, "chamber_name", c.name,
                                "status", String.valueOf(d.status), "title", d.title, "pic", d.pic, "time", d.time,
                                "comment", d.comment, "content", d.content)));
                    }
                }
            }
            return err("活动不存在");
        }
        Store.Chamber c = s.chamber(r.s("chamber_id"));
        switch (action) {
            case "get_chamber_detail":
            case "set_join_chamber":
            case "set_userdychamber":
            case "get_chamberdoinglst":
            case "get_chamber_number":
                if (c == null) return err("商会不存在");
                break;
            default:
                return null;
        }
        switch (action) {
            case "get_chamber_detail": return detail(c);
            case "set_join_chamber": return join(r, c, u);
            case "set_userdychamber":
                if (!s.subsOf(u.id).add(c.id)) return err("您已订阅该商会");
                return ok("订阅成功", null);
            case "get_chamberdoinglst": {
                String status = r.s("status");
                if (!status.equals("1") && !status.equals("2")) return err("参数错误");
                List<Store.Doing> doings = new ArrayList<>();
                for (Store.Doing d : c.doings) if (String.valueOf(d.status).equals(status)) doings.add(d);
                Collections.sort(doings, new Comparator<Store.Doing>() {
                    public int compare(Store.Doing a, Store.Doing b) { return Long.compare(Store.num(b.time), Store.num(a.time)); }
                });
                List<Object> list = new ArrayList<>();
                for (Store.Doing d : page(doings, r, 10)) {
                    list.add(map("id", d.id, "title", d.title, "pic", d.pic, "time", d.time, "comment", d.comment));
                }
                return ok("ok", map("doinglst", list));
            }
            default: {
                List<Object> list = new ArrayList<>();
                for (Store.Member m : page(sorted(c), r, 20)) list.add(member(m));
                return ok("ok", list);
            }
        }
    }

    private static List<Store.Member> sorted(Store.Chamber c) {
        List<Store.Member> list = new ArrayList<>(c.members);
        Collections.sort(list, new Comparator<Store.Member>() {
            public int compare(Store.Member a, Store.Member b) { return rank(a) - rank(b); }
        });
        return list;
    }

    private Map<String, Object> member(Store.Member m) {
        Store.User u = m.user_id == null ? null : s.user(m.user_id);
        return map("name", m.name, "position", m.position, "avatar", u == null ? m.avatar : u.avatar);
    }

    private Map<String, Object> detail(Store.Chamber c) {
        List<Object> officers = new ArrayList<>();
        List<Store.Member> list = sorted(c);
        if (list.isEmpty() || rank(list.get(0)) != 0) officers.add(map("name", "", "position", "会长", "avatar", ""));
        for (Store.Member m : list) {
            if (rank(m) < 2) officers.add(member(m));
        }
        return ok("ok", map("xq", map("contact", c.contact, "address", c.address, "intro", c.intro, "pic", c.pic),
                "member", officers));
    }

    private Map<String, Object> join(Req r, Store.Chamber c, Store.User u) {
        if (memberOf(c, u.id) != null) return err("您已是该商会会员");
        if (r.s("name").isEmpty() || r.s("tel").isEmpty()) return err("姓名和电话不能为空");
        s.applications.add(new HashMap<String, String>(r.p));
        Store.Member m = new Store.Member();
        m.name = r.s("name");
        m.user_id = u.id;
        c.members.add(m);
        return ok("申请成功,您已成为会员", null);
    }
}
