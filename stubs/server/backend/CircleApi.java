// Stands in for the app's backend (cannot be had here): /Home/Circle/* (friend requests and circle posts).
package backend;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class CircleApi extends Api {
    CircleApi(Store s) { super(s); }

    @Override
    Map<String, Object> call(String action, Req r) {
        Store.User u = r.user;
        switch (action) {
            case "set_user_firends": return addFriend(r, u);
            case "upd_firends_type": return answer(r, u);
            case "get_circle_moving": return moving(r);
            case "get_moving_msg": {
                Store.Post p = s.post(r.s("moving_id"));
                if (p == null) return err("动态不存在");
                List<Object> list = new ArrayList<>();
                for (Store.Comment c : page(p.comments, r, 20)) {
                    Store.User w = s.user(c.user_id);
                    list.add(map("avatar", w.avatar, "name", w.name, "time", c.time, "content", c.content));
                }
                return ok("ok", map("comment", list));
            }
            case "posted_moving": return post(r, u);
            default: return null;
        }
    }

    private Map<String, Object> addFriend(Req r, Store.User u) {
        Store.User o = s.user(r.s("user_id"));
        if (o == null) return err("用户不存在");
        if (o == u) return err("不能添加自己为好友");
        if (s.friendsOf(u.id).contains(o.id)) return err("你们已经是好友了");
        for (Store.FriendReq q : s.requests) {
            if (q.from.equals(u.id) && q.to.equals(o.id) && q.status == 1) return err("已发送过好友申请,请等待对方同意");
        }
        Store.FriendReq q = new Store.FriendReq();
        q.id = s.nextId();
        q.from = u.id;
        q.to = o.id;
        q.time = Store.now();
        s.requests.add(q);
        return ok("好友申请已发送", null);
    }

    private Map<String, Object> answer(Req r, Store.User u) {
        String status = r.s("status");
        for (Store.FriendReq q : s.requests) {
            if (!q.id.equals(r.s("id")) || !q.to.equals(u.id) || q.status != 1) continue;
            if (status.equals("2")) {
                q.status = 2;
                s.befriend(q.from, q.to);
                return ok("已添加为好友", null);
            }
            if (status.equals("3")) {
                q.status = 3;
                return ok("已拒绝", null);
            }
            return err("参数错误");
        }
        return err("好友申请不存在或已处理");
    }

    private Map<String, Object> moving(Req r) {
        List<Store.Post> posts = new ArrayList<>();
        for (Store.Post p : s.seed.posts) {
            Store.Circle c = s.circle(p.circle_id);
            if (r.has("circle_id") ? p.circle_id.equals(r.s("circle_id"))
                    : !r.has("circle_type") || String.valueOf(c.type).equals(r.s("circle_type"))) posts.add(p);
        }
        Collections.sort(posts, new Comparator<Store.Post>() {
            public int compare(Store.Post a, Store.Post b) { return Long.compare(Store.num(b.id), Store.num(a.id)); }
        });
        List<Object> list = new ArrayList<>();
        for (Store.Post p : page(posts, r, 10)) {
            Store.User w = s.user(p.user_id);
            list.add(map("id", p.id, "circle_id", p.circle_id, "user_id", w.id, "name", w.name, "avatar", w.avatar,
                    "content", p.content, "video", p.video, "video_pic", p.video_pic, "time", p.time,
                    "comment", String.valueOf(p.comments.size())));
        }
        return ok("ok", map("moving", list));
    }

    private Map<String, Object> post(Req r, Store.User u) {
        if (s.circle(r.s("circle_id")) == null) return err("商圈不存在");
        File video = r.files.get("video"), pic = r.files.get("video_pic");
        if (video == null) return err("视频不能为空");
        Store.Post p = new Store.Post();
        p.id = s.nextId();
        p.circle_id = r.s("circle_id");
        p.user_id = u.id;
        p.content = r.s("content");
        p.video = s.url("/files/" + video.getName());
        p.video_pic = pic == null ? "" : s.url("/files/" + pic.getName());
        p.time = Store.now();
        s.seed.posts.add(p);
        return ok("发布成功", map("id", p.id, "video", p.video, "video_pic", p.video_pic));
    }
}
