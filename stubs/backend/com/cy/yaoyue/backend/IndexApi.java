package com.cy.yaoyue.backend;

import static com.cy.yaoyue.backend.Call.fail;
import static com.cy.yaoyue.backend.Call.m;
import static com.cy.yaoyue.backend.Call.ok;

import com.cy.yaoyue.backend.Db.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (the app's server cannot be had): the home tabs. Recommended, nearby and video-chat users from
 * the stored users (distance from the latitude/longitude sent, which also become the user's location), the daily
 * greeting list and VIP popup, video likes and views, and the video-chat settings (price levels by call minutes).
 */
final class IndexApi {
    static void register(Map<String, StubBackend.Handler> r) {
        r.put("Index/index", IndexApi::recommend);
        r.put("Index/searchNearby", c -> {
            User me = c.me();
            locate(me, c.s("latitude"), c.s("longitude"));
            List<Object> list = new ArrayList<>();
            for (User u : others(me)) {
                double km = Db.distanceKm(me.lat, me.lon, u.lat, u.lon);
                if (km >= 0 && km <= 50) list.add(m("id", u.id, "url", u.url, "gender", u.gender,
                        "longitude", String.valueOf(u.lon), "latitude", String.valueOf(u.lat)));
            }
            return ok(m("list", list));
        });
        r.put("Index/VideoUserList", c -> {
            User me = c.me(m("userinfo", m("user_gold", "0", "video_set", "1"), "banner", List.of(), "user", List.of()));
            locate(me, c.s("latitude"), c.s("longitude"));
            List<User> all = new ArrayList<>();
            for (User u : others(me)) if (u.deo() == 1 && u.videoLevel > 0) all.add(u);
            all.sort(Comparator.comparingLong((User u) -> u.active).reversed());
            List<Object> users = new ArrayList<>();
            for (User u : Call.page(all, c.page())) {
                users.add(m("id", u.id, "deo_id", u.approvals.get("deo").id, "username", u.username, "nickname", u.nickname,
                        "url", u.url, "bio", u.bio, "age", u.age(), "gender", u.gender, "is_vip", u.vip(), "deo_url", u.deoUrl()));
            }
            return ok(m("userinfo", m("user_gold", String.valueOf(me.gold), "video_set", me.videoLevel > 0 ? "1" : "0"),
                    "banner", Db.banners(), "user", users));
        });
        r.put("Index/Greetings", c -> {
            User me = c.me();
            List<Object> list = new ArrayList<>();
            if (!me.greeted.equals(LocalDate.now().toString())) {
                me.greeted = LocalDate.now().toString();
                List<User> all = others(me);
                all.removeIf(u -> u.gender == me.gender);
                all.sort(Comparator.comparingLong((User u) -> u.active).reversed());
                for (User u : all.subList(0, Math.min(9, all.size()))) {
                    list.add(m("id", u.id, "level", String.valueOf(u.vip()), "nickname", u.nickname, "url", u.url, "username", u.username));
                }
            }
            return ok(list);
        });
        r.put("Index/VipPopout", c -> {
            User me = c.me();
            boolean show = me.vip() == 0 && !me.popped.equals(LocalDate.now().toString());
            if (show) me.popped = LocalDate.now().toString();
            int[] v = Db.VIP.get(1), g = Db.GOLD.get(2);
            return ok(m("is_show", show ? "1" : "0", "activity_type", "1",
                    "vip", m("activity_title", "开通VIP，无限畅聊", "activity_url", Db.FILES + "activity/vip.png", "activity_button", "立即开通",
                            "id", v[0], "vip_price", String.valueOf(v[2]), "vip_or_price", String.valueOf(v[3]), "act_type", "1",
                            "give_gold", String.valueOf(v[4]), "is_give", "1", "vip_type", v[1] + "个月",
                            "min_price", Call.money(v[3] / (v[1] * 30.0)), "is_special", "0", "special_text", "", "special_color_text", ""),
                    "gold", m("activity_title", "金币特惠", "activity_url", Db.FILES + "activity/vip.png", "activity_button", "立即购买",
                            "id", g[0], "given_type", String.valueOf(g[3]), "give_gold", String.valueOf(g[4]), "give_vip", String.valueOf(g[5]),
                            "give_vip_type", "个月", "gold_num", String.valueOf(g[1]), "gold_price", String.valueOf(g[2])),
                    "url", m("activity_title", "邀约绿色交友公约", "activity_url", Db.FILES + "banner/1.png", "activity_button", "查看",
                            "url", "http://dev.host.example/net/clean")));
        });
        r.put("User/DeoInfo", c -> {
            User me = c.me();
            User u = deoOwner(c.i("deoId"));
            if (u == null) throw fail("该视频不存在");
            if (u != me) u.deoViews++;
            return ok(m("praise", m("isPraise", u.deoPraise.contains(me.id) ? "1" : "0", "totalNum", String.valueOf(u.deoPraise.size())),
                    "views", m("totalNum", String.valueOf(u.deoViews)), "gold", String.valueOf(u.videoGold())));
        });
        r.put("User/DeoPraise", c -> {
            User me = c.me();
            User u = deoOwner(c.i("deoId"));
            if (u == null) throw fail("该视频不存在");
            if (c.s("status").equals("add")) u.deoPraise.add(me.id);
            else u.deoPraise.remove(me.id);
            return ok(m("totalNum", u.deoPraise.size()));
        });
        r.put("Av/SetAudio", c -> {
            User me = c.me();
            String open = me.isInfo == 0 || me.url.isEmpty() ? "2" : me.deo() == 0 ? "3" : "1";
            long minutes = me.callSeconds / 60;
            List<Object> levels = new ArrayList<>();
            for (Map<String, Object> l : Db.LEVELS) {
                int need = (int) l.get("minutes");
                levels.add(m("id", l.get("id"), "content", l.get("gold") + "金币/分钟" + (need > 0 ? "（累计通话满" + need + "分钟）" : ""),
                        "isRadio", "1", "time", String.valueOf(need), "isChecked", l.get("id").equals(me.videoLevel) ? "1" : "0",
                        "isTime", need > 0 ? "1" : "0"));
            }
            return ok(m("info", List.of(m("title", "视频聊天", "isOpen", "1", "isGetOpen", me.videoLevel > 0 ? "1" : "0",
                    "openStatus", open, "cueWords", open.equals("2") ? "请先完善个人资料（上传头像）" : "开启视频聊天需要先通过视频认证",
                    "button", open.equals("2") ? "去完善" : "去认证", "total_time", String.valueOf(minutes), "level", levels))));
        });
        r.put("Av/videoSet", c -> {
            User me = c.me();
            if (!c.has("id")) {
                me.videoLevel = 0;
                return ok("已关闭视频聊天", null);
            }
            if (me.deo() == 0) throw fail("请先通过视频认证");
            for (Map<String, Object> l : Db.LEVELS) {
                if ((int) l.get("id") != c.i("id")) continue;
                if (me.callSeconds / 60 < (int) l.get("minutes")) throw fail("您的通话时长不足，还不能选择该档位");
                me.videoLevel = c.i("id");
                return ok("设置成功", null);
            }
            throw fail("档位不存在");
        });
    }

    private static Map<String, Object> recommend(Call c) {
        User me = c.me();
        locate(me, c.s("latitude"), c.s("longitude"));
        Double lat = Call.num(c.s("lat")), lon = Call.num(c.s("lon"));
        if (lat == null) {
            lat = me.lat;
            lon = me.lon;
        }
        int[] age = ages(c.s("age"));
        List<User> all = others(me);
        all.removeIf(u -> c.s("gender").matches("[01]") && u.gender != c.i("gender")
                || c.s("approve").equals("1") && !u.certified() || c.s("approve").equals("0") && u.certified()
                || c.has("province") && !u.province.equals(c.s("province")) || c.has("city") && !u.city.equals(c.s("city"))
                || age != null && (u.age() < age[0] || u.age() > age[1]));
        final Double fLat = lat, fLon = lon;
        if (c.s("active").equals("no")) {
            all.sort(Comparator.comparingDouble(u -> {
                double km = Db.distanceKm(fLat, fLon, u.lat, u.lon);
                return km < 0 ? Double.MAX_VALUE : km;
            }));
        } else {
            all.sort(Comparator.comparingLong((User u) -> u.active).reversed());
        }
        List<Object> info = new ArrayList<>();
        for (User u : Call.page(all, c.page())) {
            info.add(m("id", u.id, "url", u.url, "nickname", u.nickname, "is_vip", u.vip(), "province", u.province,
                    "city", u.city, "area", u.area, "age", u.age(), "is_deo", u.deo(), "deo_url", u.deoUrl()));
        }
        return ok(m("user", m("info", info), "banner", Db.banners(),
                "userinfo", m("is_vip", me.vip(), "gender", me.gender, "is_deo", me.deo(), "user_gold", String.valueOf(me.gold))));
    }

    /** Users other than me who completed their profile. */
    static List<User> others(User me) {
        List<User> list = new ArrayList<>();
        for (User u : Db.users.values()) if (u != me && u.isInfo == 1) list.add(u);
        return list;
    }

    static void locate(User u, String lat, String lon) {
        Double latitude = Call.num(lat), longitude = Call.num(lon);
        if (latitude != null && longitude != null && (latitude != 0 || longitude != 0)) {
            u.lat = latitude;
            u.lon = longitude;
        }
    }

    /** "19-29" → {19, 29}; "不限" or anything else → null. */
    static int[] ages(String s) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)\\D+(\\d+)").matcher(s);
        return m.find() ? new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))} : null;
    }

    private static User deoOwner(int deoId) {
        for (User u : Db.users.values()) {
            Db.Approval a = u.approvals.get("deo");
            if (a != null && a.id == deoId && "1".equals(a.status)) return u;
        }
        return null;
    }
}
