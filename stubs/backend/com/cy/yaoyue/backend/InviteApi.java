package com.cy.yaoyue.backend;

import static com.cy.yaoyue.backend.Call.fail;
import static com.cy.yaoyue.backend.Call.m;
import static com.cy.yaoyue.backend.Call.ok;

import com.cy.yaoyue.backend.Db.Apply;
import com.cy.yaoyue.backend.Db.Invite;
import com.cy.yaoyue.backend.Db.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (the app's server cannot be had): invitations. Publishing (men need VIP, code 104), the list
 * with its filters, the detail page, sign-ups (the invitation's gender rule; men need VIP), the inviter's answer
 * (agree / consider) with the extra gift attached to the invitation (given from the inviter's gold, or skipped),
 * my invitations and sign-ups, the invitation messages, and today's movies.
 */
final class InviteApi {
    private static final String[] FIELDS = {"themeId", "items_name", "movie", "theme_name", "lon", "lat", "province", "city",
            "site", "site_price", "address", "destination", "start_date", "plan_date", "date", "gender", "is_treat", "shuttle",
            "content", "url", "friend", "audio_url", "audio_time", "region", "game_name", "label", "trip_mode", "expense", "inform"};
    /** A blind date's own details and requirements, as the publishing screen sends them and the detail page shows them. */
    private static final String[] BLIND = {"is_married", "is_parents_alive", "is_only_child", "family", "kokkedal", "stature",
            "weight", "income", "schooling", "love_story", "is_marriage", "is_children", "drink", "health_appraise", "zodiac",
            "constellation", "blood_type", "ethnic", "religion", "g_spe", "driving", "smoking", "nature", "is_heredity", "exercise",
            "exp_travel", "hob_int", "house_worth", "loans_ratio", "is_hor_marr", "car", "per_ass", "cen", "inc", "edu", "his", "hou",
            "wwc", "cz", "sta", "wei"};

    static void register(Map<String, StubBackend.Handler> r) {
        r.put("Invite/ListInvite", InviteApi::list);
        r.put("Invite/ReleaseInvite", c -> {
            User me = c.me();
            if (me.gender == 1 && me.vip() == 0) throw new Call.Fail(104, "您还不是会员，开通VIP后才能发布邀约", null);
            if (!c.s("themeId").matches("\\d+")) throw fail("请选择邀约主题");
            Invite i = new Invite();
            i.user = me.id;
            i.theme = c.i("themeId");
            for (String f : FIELDS) i.f.put(f, c.s(f));
            for (String f : BLIND) i.f.put(f, c.s(f));
            Db.invites.add(i);
            return ok("发布成功", m("info", m("inviteId", i.id)));
        });
        r.put("Invite/NewInviteInfo", InviteApi::info);
        r.put("Invite/Apply", c -> {
            User me = c.me();
            Invite i = find(c.i("inviteId"));
            if (i.user == me.id) throw fail("不能报名自己的邀约");
            for (Apply a : Db.applies) if (a.invite == i.id && a.user == me.id) throw fail("您已经报名过了");
            String g = i.f.get("gender");
            if (g.matches("[01]") && me.gender != Integer.parseInt(g)) throw fail(g.equals("0") ? "该邀约只限女生报名" : "该邀约只限男生报名");
            if (me.gender == 1 && me.vip() == 0) throw new Call.Fail(104, "您还不是会员，开通VIP后才能报名邀约", null);
            Apply a = new Apply();
            a.invite = i.id;
            a.user = me.id;
            Db.applies.add(a);
            return ok("报名成功", m("apply_id", String.valueOf(a.id)));
        });
        r.put("Invite/ApplyStatus", c -> {
            User me = c.me();
            Apply a = apply(c.i("applyId"), null);
            if (a.user != me.id && find(a.invite).user != me.id) throw fail("无权查看");
            return ok(m("inviteId", a.invite, "status", a.status));
        });
        r.put("Invite/Consent", InviteApi::consent);
        r.put("Invite/GiveGifts", c -> {
            User me = c.me();
            Invite i = find(c.i("inviteId"));
            if (i.user != me.id) throw fail("只能给自己的邀约添加礼物");
            if (Db.gift(c.i("giftId")) == null) throw fail("礼物不存在");
            i.gift = c.i("giftId");
            return ok("添加礼物成功", null);
        });
        r.put("Invite/Today", c -> {
            c.me();
            List<Object> list = new ArrayList<>();
            for (int k = 0; k < Db.MOVIES.length; k++) {
                list.add(m("movieId", k + 1, "movieName", Db.MOVIES[k], "pic_url", Db.FILES + "movie/" + (k + 1) + ".png"));
            }
            return ok(list);
        });
        r.put("User/UserInvite", c -> {
            User me = c.me();
            List<Object> all = new ArrayList<>();
            if (c.s("type").equals("apply")) {
                for (Apply a : Db.applies) {
                    Invite i = invite(a.invite);
                    if (a.user == me.id && i != null) all.add(0, m("invite_id", i.id, "theme_id", i.theme, "theme_name", title(i),
                            "time", Call.date(a.time), "status", a.status));
                }
            } else {
                for (Invite i : Db.invites) {
                    if (i.user == me.id) all.add(0, m("invite_id", i.id, "theme_id", i.theme, "theme_name", title(i),
                            "time", Call.date(i.time)));
                }
            }
            return ok(m("list", Call.page(all, c.page())));
        });
        r.put("Message/MyInvite", c -> {
            User me = c.me();
            boolean toMe = c.s("type").equals("my");
            List<Object> all = new ArrayList<>();
            for (Apply a : Db.applies) {
                Invite i = invite(a.invite);
                if (i == null || (toMe ? i.user : a.user) != me.id) continue;
                User u = Db.user(toMe ? a.user : i.user);
                if (u == null) continue;
                String content = toMe ? "报名了您的邀约「" + title(i) + "」" : "您报名了Ta的邀约「" + title(i) + "」，" + state(a.status);
                all.add(0, m("user_id", u.id, "url", u.url, "nickname", u.nickname, "gender", u.gender, "age", u.age(),
                        "createtime", Call.ago(a.time), "content", content, "invite_id", i.id));
            }
            return ok(m("list", Call.page(all, c.page())));
        });
    }

    /** The theme as the lists show it. */
    static String title(Invite i) {
        Map<String, String> f = i.f;
        switch (i.theme) {
            case 1: case 3: return f.get("items_name");
            case 2: return f.get("movie").isEmpty() ? "电影" : "电影·" + f.get("movie");
            case 4: return "相亲";
            case 7: return "旅游·" + f.get("destination");
            default: return f.get("theme_name").isEmpty() ? f.get("items_name") : f.get("theme_name");
        }
    }

    private static String state(String status) {
        return status.equals("1") ? "对方已同意" : status.equals("2") ? "对方再考虑" : "等待对方查看";
    }

    private static Invite invite(int id) {
        for (Invite i : Db.invites) if (i.id == id && Db.user(i.user) != null) return i;
        return null;
    }

    private static Invite find(int id) {
        Invite i = invite(id);
        if (i == null) throw fail("该邀约已删除");
        return i;
    }

    private static Apply apply(int id, Object refusalData) {
        for (Apply a : Db.applies) if (a.id == id && invite(a.invite) != null && Db.user(a.user) != null) return a;
        throw new Call.Fail(400, "报名记录不存在", refusalData);
    }

    private static List<Apply> applicants(int invite) {
        List<Apply> list = new ArrayList<>();
        for (Apply a : Db.applies) if (a.invite == invite && Db.user(a.user) != null) list.add(0, a);
        return list;
    }

    private static Map<String, Object> list(Call c) {
        User me = c.me();
        Double lat = Call.num(c.s("lat")), lon = Call.num(c.s("lon"));
        IndexApi.locate(me, c.s("lat"), c.s("lon"));
        int[] age = IndexApi.ages(c.s("age"));
        List<Invite> all = new ArrayList<>();
        for (Invite i : Db.invites) {
            User u = Db.user(i.user);
            if (u == null || c.has("themeId") && i.theme != c.i("themeId")) continue;
            if (c.s("gender").matches("[01]") && u.gender != c.i("gender")) continue;
            if (c.s("approve").equals("1") && !u.certified() || c.s("approve").equals("0") && u.certified()) continue;
            if (c.s("is_gift").equals("1") && i.gift == 0) continue;
            if (c.has("province") && !c.s("province").equals(i.f.get("province"))) continue;
            if (c.has("city") && !c.s("city").equals(i.f.get("city"))) continue;
            if (age != null && (u.age() < age[0] || u.age() > age[1])) continue;
            all.add(0, i);
        }
        if (c.s("active").equals("3")) {
            all.sort(Comparator.comparingDouble(i -> {
                double km = Db.distanceKm(lat, lon, where(i)[0], where(i)[1]);
                return km < 0 ? Double.MAX_VALUE : km;
            }));
        } else if (c.s("active").equals("1")) {
            all.sort(Comparator.comparingLong((Invite i) -> Db.user(i.user).active).reversed());
        }
        List<Object> list = new ArrayList<>();
        for (Invite i : Call.page(all, c.page())) {
            User u = Db.user(i.user);
            List<String> keys = keys(i), tags = new ArrayList<>();
            for (String t : new String[]{title(i), i.f.get("date").isEmpty() ? i.f.get("start_date") : i.f.get("date"),
                    i.theme == 7 ? i.f.get("trip_mode") : i.theme == 8 ? region(i) : i.theme == 4 ? i.f.get("kokkedal") : i.f.get("site")}) {
                if (t != null && !t.isEmpty()) tags.add(t);
            }
            list.add(m("invite_id", i.id, "user_id", u.id, "url", u.url, "nickname", u.nickname, "age", u.age(), "gender", u.gender,
                    "is_vip", u.vip(), "is_gift", i.gift > 0 ? "1" : "0", "theme_id", String.valueOf(i.theme), "treat", treat(i),
                    "exh", StubBackend.GSON.toJson(tags), "http_url", Db.FILES, "invite_img", String.join(",", keys), "img_num", keys.size()));
        }
        return ok(m("invite", list));
    }

    private static Map<String, Object> info(Call c) {
        User me = c.me();
        Invite i = find(c.i("inviteId"));
        User u = Db.user(i.user);
        IndexApi.locate(me, c.s("lat"), c.s("lon"));
        String isApply = "3";
        for (Apply a : Db.applies) if (a.invite == i.id && a.user == me.id) isApply = a.status;
        List<Object> applyList = new ArrayList<>();
        List<Apply> applies = applicants(i.id);
        if (i.user == me.id) {
            for (Apply a : applies) {
                User x = Db.user(a.user);
                applyList.add(m("apply_id", String.valueOf(a.id), "user_id", x.id, "url", x.url, "nickname", x.nickname,
                        "is_vip", x.vip(), "gender", x.gender, "age", x.age(), "city", x.city, "area", x.area,
                        "username", x.username, "status", a.status));
            }
        }
        Double[] at = where(i);
        Map<String, String> f = i.f;
        List<Object> images = new ArrayList<>();
        for (String k : keys(i)) images.add(m("url", Db.fileUrl(k)));
        Map<String, Object> g = Db.gift(i.gift);
        List<String> gift = g == null ? List.of() : List.of((String) g.get("gift_name"), Db.giftUrl(i.gift), "x1");
        String gender = f.get("gender").equals("0") ? "只限女生" : f.get("gender").equals("1") ? "只限男生" : "男女不限";
        Map<String, Object> list = m("theme_name", title(i), "gender", gender + (f.get("friend").equals("1") ? "，可带朋友" : ""),
                "treat", treat(i), "shuttle", f.get("shuttle").equals("0") ? "接送" : f.get("shuttle").equals("1") ? "不接送" : "",
                "audio_url", Db.fileUrl(f.get("audio_url")), "audio_time", Call.num(f.get("audio_time")) == null ? 0 : Call.num(f.get("audio_time")).intValue(),
                "gift", gift, "content", f.get("content"), "label", f.get("label"), "destination", f.get("destination"),
                "start_date", f.get("start_date"), "plan_date", f.get("plan_date"), "trip_mode", f.get("trip_mode"), "expense", f.get("expense"));
        Map<String, Object> invite = m("invite_id", i.id, "theme_id", i.theme, "theme_name", title(i), "avatar", u.url,
                "send_word", f.get("content"),
                "image", images, "region", region(i), "game_name", f.get("game_name"),
                "date", f.get("date").isEmpty() ? f.get("start_date") : f.get("date"),
                "site", f.get("site").isEmpty() ? null : m("site", f.get("site"), "address", f.get("address")), "list", list);
        for (String k : BLIND) invite.put(k, f.get(k));
        return ok(m("oneself", i.user == me.id ? 1 : 0, "is_apply", isApply, "apply", m("total", applies.size(), "list", applyList),
                "user", m("id", u.id, "url", u.url, "nickname", u.nickname, "is_vip", u.vip(), "gender", u.gender, "age", u.age(),
                        "username", u.username, "distance", Db.distance(Db.distanceKm(me.lat, me.lon, at[0], at[1]))),
                "invite", invite));
    }

    private static Map<String, Object> consent(Call c) {
        Map<String, Object> none = m("is_status", 0);
        User me = c.me(none);
        Apply a = apply(c.i("applyId"), none);
        Invite i = find(a.invite);
        if (i.user != me.id) throw new Call.Fail(400, "只有发起人可以处理报名", none);
        switch (c.i("type")) {
            case 1:
                a.status = "1";
                return ok("已同意", m("is_status", i.gift > 0 && !a.gifted ? 2 : 1));
            case 2:
                a.status = "2";
                return ok("已设为再考虑", null);
            case 3: {
                Map<String, Object> g = Db.gift(i.gift);
                if (g == null || a.gifted) return ok(m("is_status", 1));
                int price = (int) g.get("price");
                if (me.gold < price) return ok("金币不足", m("is_status", 3));
                TradeApi.giveGift(me, Db.user(a.user), i.gift, true);
                a.gifted = true;
                return ok("追加礼物成功", m("is_status", 1));
            }
            case 4:
                return ok(m("is_status", 1));
            default:
                throw new Call.Fail(400, "操作类型有误", none);
        }
    }

    private static List<String> keys(Invite i) {
        List<String> keys = new ArrayList<>();
        for (String k : i.f.get("url").split(",")) if (!k.trim().isEmpty()) keys.add(k.trim());
        return keys;
    }

    /** Where the invitation is: its own place, or else where its author was last seen. */
    private static Double[] where(Invite i) {
        Double lat = Call.num(i.f.get("lat")), lon = Call.num(i.f.get("lon"));
        User u = Db.user(i.user);
        return lat != null && lon != null ? new Double[]{lat, lon} : new Double[]{u.lat, u.lon};
    }

    private static String treat(Invite i) {
        if (i.theme == 7) return i.f.get("expense");
        switch (i.f.get("is_treat")) {
            case "1": return "我买单";
            case "2": return "你买单";
            case "3": return "AA制";
            default: return "";
        }
    }

    private static String region(Invite i) {
        switch (i.f.get("region")) {
            case "0": return "全区";
            case "1": return "微信区";
            case "2": return "QQ区";
            default: return "";
        }
    }
}
