// Stands in for the app's backend (cannot be had here): /Home/User/*.
package backend;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dispatches user actions by name against the in-memory Store and returns the maps built by ok,
 * err and map; an unknown action returns null. Writes go straight to the request's user or to
 * Store collections, covering the token, the privacy codes (only "1" or "2" are accepted), profile
 * fields, the avatar, the device id, feedback and friend removal, which drops each user from the
 * other's set. Circle and chamber lists are filtered by membership and paged ten at a time.
 */
class UserApi extends Api {
    UserApi(Store s) { super(s); }

    @Override
    Map<String, Object> call(String action, Req r) {
        Store.User u = r.user;
        switch (action) {
            case "get_rytoken":
                u.ryim_token = s.newRyToken();
                return ok("ok", map("ryim_token", u.ryim_token));
            case "get_secrecy":
                return ok("ok", map("gz_type", u.gz_type, "ts_type", u.ts_type));
            case "set_secrecy": return setSecrecy(r, u);
            case "set_opinion":
                if (r.s("content").isEmpty()) return err("反馈内容不能为空");
                s.opinions.add(new String[]{u.id, r.s("content"), Store.now()});
                return ok("感谢您的反馈", null);
            case "get_contact":
                return ok("ok", map("contact", s.seed.contact));
            case "get_user_info":
                return ok("ok", map("userlist", profile(u)));
            case "upd_user_info": return updUserInfo(r, u);
            case "upd_user_avatar": {
                File f = r.files.get("avatar");
                if (f == null) return map("code", 1, "msg", "请选择头像图片", "data", map("avatar", u.avatar));
                u.avatar = s.url("/files/" + f.getName());
                return ok("上传成功", map("avatar", u.avatar));
            }
            case "get_user_circlelst": {
                List<Object> list = new ArrayList<>();
                for (Store.Circle c : s.seed.circles) {
                    if (c.members.contains(u.id)) list.add(map("id", c.id, "name", c.name, "intro", c.intro, "logo", c.logo));
                }
                return ok("ok", map("circle", page(list, r, 10)));
            }
            case "get_user_chamberlst": {
                List<Object> list = new ArrayList<>();
                for (Store.Chamber c : s.seed.chambers) {
                    if (ChamberApi.memberOf(c, u.id) != null) list.add(map("id", c.id, "name", c.name, "logo", c.logo));
                }
                return ok("ok", map("chamber", page(list, r, 10)));
            }
            case "get_sharelink": return shareLink(r);
            case "del_firends": {
                String id = r.s("firends_id");
                if (!s.friendsOf(u.id).contains(id)) return err("对方不是您的好友");
                s.friendsOf(u.id).remove(id);
                s.friendsOf(id).remove(u.id);
                return ok("删除成功", null);
            }
            case "set_device_id":
                u.device_id = r.s("device_id");
                return ok("ok", null);
            case "get_school": {
                List<Store.Area> areas = s.seed.schools.get(r.s("type"));
                return areas == null ? err("参数错误") : ok("ok", areas);
            }
            default: return null;
        }
    }

    private Map<String, Object> setSecrecy(Req r, Store.User u) {
        String type = r.s("type"), code = r.s("code");
        if (!code.equals("1") && !code.equals("2")) return err("参数错误");
        if (type.equals("1")) u.ts_type = code;
        else if (type.equals("2")) u.gz_type = code;
        else return err("参数错误");
        return ok("设置成功", null);
    }

    private Map<String, Object> updUserInfo(Req r, Store.User u) {
        if (r.s("name").isEmpty()) return err("昵称不能为空");
        u.name = r.s("name");
        if (r.has("gender")) u.gender = r.s("gender").equals("2") ? "2" : "1";
        if (r.has("birthday")) u.birthday = r.s("birthday");
        if (r.has("place")) u.place = r.s("place");
        if (r.has("firm")) u.firm = r.s("firm");
        if (r.has("profession")) u.profession = r.s("profession");
        if (r.has("position")) u.position = r.s("position");
        if (r.has("city")) u.city = r.s("city");
        if (r.has("c_school")) u.c_school = r.s("c_school");
        if (r.has("g_school")) u.g_school = r.s("g_school");
        return ok("修改成功", null);
    }

    private Map<String, Object> shareLink(Req r) {
        Map<String, String> sh = s.seed.share;
        if (r.s("type").equals("1")) {
            return ok("ok", map("title", sh.get("title"), "content", sh.get("content"), "pic", sh.get("pic"),
                    "url", s.url("/share/app")));
        }
        if (!r.s("type").equals("6")) return err("参数错误");
        Store.Chamber c = s.chamber(r.s("id"));
        if (c == null) return err("商会不存在");
        return ok("ok", map("title", c.name, "content", c.address + " " + c.contact, "pic", c.logo,
                "url", s.url("/share/chamber/" + c.id)));
    }
}
