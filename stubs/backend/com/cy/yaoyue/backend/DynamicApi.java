package com.cy.yaoyue.backend;

import static com.cy.yaoyue.backend.Call.fail;
import static com.cy.yaoyue.backend.Call.m;
import static com.cy.yaoyue.backend.Call.ok;

import com.cy.yaoyue.backend.Db.Comment;
import com.cy.yaoyue.backend.Db.Dynamic;
import com.cy.yaoyue.backend.Db.Media;
import com.cy.yaoyue.backend.Db.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (the app's server cannot be had): dynamics (the moments feed). Posts with pictures or a video
 * (keys ending in "*burn*" are burn-after-reading: each viewer may open them once), likes, comments and replies,
 * deletion, a user's posts, and the comments others left on my posts (clearable).
 */
final class DynamicApi {
    private static final String BURN = "*burn*";

    static void register(Map<String, StubBackend.Handler> r) {
        r.put("Dynamic/NewDynamicList", c -> {
            User me = c.me();
            List<Object> list = new ArrayList<>();
            for (Dynamic d : Call.page(newest(0), c.page())) list.add(card(d, me));
            return ok(m("list", list));
        });
        r.put("Dynamic/NewDetailsDynamic", c -> {
            User me = c.me();
            Dynamic d = find(c.i("dynamicId"));
            Map<String, Object> data = card(d, me);
            List<Object> praise = new ArrayList<>();
            for (int id : d.praise) {
                User u = Db.user(id);
                if (u != null) praise.add(m("user_id", u.id, "img_url", u.url));
            }
            data.put("praise", m("praise_list", praise));
            return ok(data);
        });
        r.put("Dynamic/NewIssueDynamic", c -> {
            User me = c.me();
            Dynamic d = new Dynamic();
            d.user = me.id;
            d.type = c.s("type");
            d.content = c.s("content");
            for (String key : c.s("url").split(",")) {
                if (key.trim().isEmpty()) continue;
                Media md = new Media();
                md.burn = key.trim().endsWith(BURN);
                md.url = Db.fileUrl(md.burn ? key.trim().substring(0, key.trim().length() - BURN.length()) : key.trim());
                d.media.add(md);
            }
            if (d.type.equals("1") && d.media.isEmpty()) throw fail("请选择图片");
            if (d.type.equals("2") && d.media.size() != 2) throw fail("请上传视频");
            if (!d.type.matches("[12]") && d.content.isEmpty()) throw fail("请输入动态内容");
            if (!d.type.matches("[12]")) d.type = "0";
            Db.dynamics.add(d);
            return ok("发布成功", null);
        });
        r.put("Dynamic/PraiseDynamic", c -> {
            User me = c.me(m("info", m("praise_num", 0)));
            Dynamic d = null;
            for (Dynamic x : Db.dynamics) if (x.id == c.i("dynamicId")) d = x;
            if (d == null) throw new Call.Fail(400, "该动态已删除", m("info", m("praise_num", 0)));
            if (c.s("type").equals("add")) d.praise.add(me.id);
            else d.praise.remove(me.id);
            return ok(m("info", m("praise_num", d.praise.size())));
        });
        r.put("Dynamic/DynamicCommentList", c -> {
            c.me();
            Dynamic d = find(c.i("dynamicId"));
            List<Object> list = new ArrayList<>();
            for (Comment k : Call.page(comments(d.id, 0), c.page())) {
                User u = Db.user(k.user);
                list.add(m("comment_id", k.id, "user_id", u.id, "img_url", u.url, "nickname", u.nickname, "age", u.age(),
                        "gender", u.gender, "is_vip", u.vip(), "comment_time", Call.ago(k.time), "comment_content", k.content,
                        "comment_num", String.valueOf(comments(d.id, k.id).size())));
            }
            return ok(m("comment", list));
        });
        r.put("Dynamic/MoreComment", c -> {
            c.me();
            Dynamic d = find(c.i("dynamicId"));
            List<Object> list = new ArrayList<>();
            for (Comment k : Call.page(comments(d.id, c.i("commentId")), c.page())) {
                User u = Db.user(k.user), to = Db.user(k.replyTo);
                list.add(m("more_user_id", u.id, "more_comment_id", k.id, "more_img_url", u.url, "more_nickname", u.nickname,
                        "more_age", u.age(), "more_gender", u.gender, "more_is_vip", u.vip(), "more_comment_time", Call.ago(k.time),
                        "more_comment_content", k.content, "reply_user_id", String.valueOf(to == null ? 0 : to.id),
                        "reply_nickname", to == null ? "" : to.nickname));
            }
            return ok(m("more_comment", list));
        });
        r.put("Dynamic/CommentDynamic", c -> {
            User me = c.me();
            Dynamic d = find(c.i("dynamicId"));
            if (c.s("content").isEmpty()) throw fail("请输入您的评论");
            Comment k = new Comment();
            k.dynamic = d.id;
            k.user = me.id;
            k.content = c.s("content");
            if (c.i("commentId") != 0) {
                Comment parent = null;
                for (Comment x : Db.comments) if (x.id == c.i("commentId") && x.dynamic == d.id && x.parent == 0) parent = x;
                if (parent == null) throw fail("该评论已删除");
                k.parent = parent.id;
                k.replyTo = Db.user(c.i("be_user_id")) == null ? 0 : c.i("be_user_id");
            }
            Db.comments.add(k);
            return ok("评论成功", m("comment_id", k.id, "userInfo", m("id", me.id, "url", me.url, "nickname", me.nickname,
                    "age", me.age(), "gender", me.gender, "is_vip", me.vip())));
        });
        r.put("User/DelDynamic", c -> {
            User me = c.me();
            Dynamic d = find(c.i("dynamicId"));
            if (d.user != me.id) throw fail("只能删除自己的动态");
            Db.dynamics.remove(d);
            Db.comments.removeIf(k -> k.dynamic == d.id);
            return ok("删除成功", null);
        });
        r.put("User/NewMyDynamic", c -> {
            User me = c.me();
            User u = c.has("userId") ? Db.user(c.i("userId")) : me;
            if (u == null) throw fail("该用户不存在");
            List<Object> info = new ArrayList<>();
            for (Dynamic d : Call.page(newest(u.id), c.page())) {
                info.add(m("dynamic_id", d.id, "user_id", d.user, "type", d.type, "content", d.content,
                        "createtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(d.time)), "list_url", media(d, me)));
            }
            return ok(m("info", info, "user", m("nickname", u.nickname, "url", u.url)));
        });
        r.put("User/CheckBurn", c -> {
            User me = c.me();
            for (Dynamic d : Db.dynamics) {
                for (Media md : d.media) {
                    if (md.id != c.i("checkId")) continue;
                    boolean may = d.user == me.id || !md.burn || md.seen.add(me.id);
                    return ok(m("status", may ? "0" : "1", "time", "5000"));
                }
            }
            throw fail("该内容已删除");
        });
        r.put("User/GetComment", c -> {
            User me = c.me();
            long cleared = Db.commentsClearedAt.getOrDefault(me.id, 0L);
            List<Comment> mine = new ArrayList<>();
            for (Comment k : Db.comments) {
                Dynamic d = dynamic(k.dynamic);
                if (d != null && d.user == me.id && k.user != me.id && k.time > cleared && Db.user(k.user) != null) mine.add(0, k);
            }
            List<Object> list = new ArrayList<>();
            for (Comment k : Call.page(mine, c.page())) {
                Dynamic d = dynamic(k.dynamic);
                User u = Db.user(k.user);
                List<String> urls = new ArrayList<>();
                for (Media md : d.media) urls.add(md.url);
                list.add(m("dynamic_id", d.id, "img_url", u.url, "nickname", u.nickname, "is_vip", u.vip(), "gender", u.gender, "age", u.age(), "comment_time", Call.ago(k.time), "comment_content", k.content,
                        "dynamic_type", d.type, "dynamic_url", urls, "dynamic_content", d.content));
            }
            Map<String, Object> reply = ok(m("comment", list));
            reply.put("time", String.valueOf(Db.now()));
            return reply;
        });
        r.put("User/ClearComment", c -> {
            User me = c.me();
            Long time = Call.num(c.s("time")) == null ? null : Call.num(c.s("time")).longValue();
            Db.commentsClearedAt.put(me.id, time == null ? Db.now() : Math.min(time, Db.now()));
            return ok("清空成功", null);
        });
    }

    private static Dynamic dynamic(int id) {
        for (Dynamic d : Db.dynamics) if (d.id == id) return d;
        return null;
    }

    private static Dynamic find(int id) {
        Dynamic d = dynamic(id);
        if (d == null) throw fail("该动态已删除");
        return d;
    }

    /** Everyone's posts (user 0) or one user's, newest first. */
    private static List<Dynamic> newest(int user) {
        List<Dynamic> list = new ArrayList<>();
        for (Dynamic d : Db.dynamics) if ((user == 0 || d.user == user) && Db.user(d.user) != null) list.add(0, d);
        return list;
    }

    /** Comments of a post (parent 0) or replies to one comment, newest first. */
    private static List<Comment> comments(int dynamic, int parent) {
        List<Comment> list = new ArrayList<>();
        for (Comment k : Db.comments) if (k.dynamic == dynamic && k.parent == parent && Db.user(k.user) != null) list.add(0, k);
        return list;
    }

    private static List<Object> media(Dynamic d, User viewer) {
        List<Object> list = new ArrayList<>();
        for (Media md : d.media) {
            list.add(m("id", String.valueOf(md.id), "url", md.url, "isBurn", md.burn ? 1 : 0, "isShow", md.seen.contains(viewer.id) ? 1 : 0));
        }
        return list;
    }

    private static Map<String, Object> card(Dynamic d, User viewer) {
        User u = Db.user(d.user);
        int count = 0;
        for (Comment k : Db.comments) if (k.dynamic == d.id) count++;
        return m("dynamic_id", d.id, "user_id", u.id, "img_url", u.url, "nickname", u.nickname, "gender", u.gender,
                "age", u.age(), "is_vip", u.vip(), "city", u.city, "area", u.area, "type", d.type, "content", d.content,
                "issuetime", Call.ago(d.time), "is_praise", d.praise.contains(viewer.id) ? "1" : "0",
                "praise_num", String.valueOf(d.praise.size()), "comment_num", String.valueOf(count), "list_url", media(d, viewer));
    }
}
