package com.cy.yaoyue.backend;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backend stand-in (the app's server cannot be had): its state, in memory for the life of the JVM, and the
 * catalogue the operator of the real server would set up (gifts, gold packages, VIP plans, labels, report
 * types, movies, banners, chat price levels, the published app version).
 */
final class Db {
    static final SecureRandom RND = new SecureRandom();
    /** Where uploaded files and the catalogue's pictures are served (the app saves these URLs). */
    static final String FILES = "http://static.example/";

    static long now() {
        return System.currentTimeMillis();
    }

    private static int seq = 1;

    static int id() {
        return seq++;
    }

    // ---- entities ----

    static final class User {
        int id, gender = 1, isInfo, gold, referrer, videoLevel;
        String phone = "", third = "", username, password, token, inviteCode;
        String nickname = "", url = "", birthday = "", province = "", city = "", area = "", bio = "";
        String stature = "", weight = "", income = "", schooling = "";
        long vipUntil, created = now(), active = now(), callSeconds;
        double money;
        Double lat, lon;
        final Set<Integer> labels = new LinkedHashSet<>();
        final Map<String, Approval> approvals = new HashMap<>();
        final Set<Integer> deoPraise = new HashSet<>();
        int deoViews;
        String greeted = "", popped = "";

        int vip() {
            return vipUntil > now() ? 1 : 0;
        }

        int age() {
            try {
                return Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now()).getYears();
            } catch (RuntimeException e) {
                return 0;
            }
        }

        /** "1" passed, "0" pending, "2" none, for "card", "person" and "deo". */
        String approved(String kind) {
            Approval a = approvals.get(kind);
            return a == null ? "2" : a.status;
        }

        int deo() {
            return "1".equals(approved("deo")) ? 1 : 0;
        }

        boolean certified() {
            return approvals.values().stream().anyMatch(a -> "1".equals(a.status));
        }

        /** The video-chat price per minute, 0 while video chat is off. */
        int videoGold() {
            for (Map<String, Object> l : LEVELS) if ((int) l.get("id") == videoLevel) return (int) l.get("gold");
            return 0;
        }

        String deoUrl() {
            Approval a = approvals.get("deo");
            String[] parts = a == null ? new String[0] : a.url.split(",");
            return parts.length > 1 ? parts[1] : "";
        }
    }

    static final class Approval {
        int id = id();
        String status = "2", url = "", realName = "", idCard = "";
    }

    static final class Photo {
        int id = id(), user;
        String url;
    }

    static final class Media {
        int id = id();
        String url;
        boolean burn;
        final Set<Integer> seen = new HashSet<>();
    }

    static final class Dynamic {
        int id = id(), user;
        String type, content;
        long time = now();
        final List<Media> media = new ArrayList<>();
        final Set<Integer> praise = new LinkedHashSet<>();
    }

    static final class Comment {
        int id = id(), dynamic, user, parent, replyTo;
        String content;
        long time = now();
    }

    static final class Invite {
        int id = id(), user, theme, gift;
        final Map<String, String> f = new HashMap<>();
        long time = now();
    }

    static final class Apply {
        int id = id(), invite, user;
        String status = "0";
        boolean gifted;
        long time = now();
    }

    static final class GiftSent {
        int id = id(), from, to, gift;
        boolean received;
        long time = now();
    }

    static final class CallRec {
        int id = id(), caller, answerer, payer, earner, price, minutes;
        String type = "audio";
        long time = now();
    }

    static final class Earning {
        int user, from;
        String type;
        double money;
        long time = now();
    }

    static final class Withdraw {
        int id = id(), user;
        String money, account, name, status = "0";
        long time = now();
    }

    static final class Order {
        String no, goods, pay;
        int user, record;
        String amount;
        boolean paid;
        long time = now();
    }

    // ---- state ----

    static final Map<Integer, User> users = new LinkedHashMap<>();
    static final Map<String, String> sms = new ConcurrentHashMap<>();
    static final List<Photo> photos = new ArrayList<>();
    static final List<Dynamic> dynamics = new ArrayList<>();
    static final List<Comment> comments = new ArrayList<>();
    static final Map<Integer, Long> commentsClearedAt = new HashMap<>();
    static final List<Invite> invites = new ArrayList<>();
    static final List<Apply> applies = new ArrayList<>();
    static final List<GiftSent> gifts = new ArrayList<>();
    static final List<CallRec> calls = new ArrayList<>();
    static final List<Earning> earnings = new ArrayList<>();
    static final List<Withdraw> withdraws = new ArrayList<>();
    static final Map<String, Order> orders = new HashMap<>();
    /** "from-to" → time of the latest visit. */
    static final Map<String, Long> visits = new LinkedHashMap<>();
    static final List<Object[]> notices = new ArrayList<>();
    static final List<Map<String, Object>> feedback = new ArrayList<>();
    /** Uploaded files (and the catalogue's pictures) by key. */
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private static int userSeq = 10001;

    static User newUser() {
        User u = new User();
        u.id = userSeq++;
        u.username = "yy" + u.id;
        u.password = token().substring(0, 12);
        u.inviteCode = "YY" + u.id;
        u.nickname = "用户" + u.id;
        u.token = token();
        users.put(u.id, u);
        return u;
    }

    static String token() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 32; i++) b.append(Character.forDigit(RND.nextInt(16), 16));
        return b.toString();
    }

    static User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    static User byName(String username) {
        for (User u : users.values()) if (u.username.equals(username)) return u;
        return null;
    }

    static User user(int id) {
        return users.get(id);
    }

    static void notice(int user, String content) {
        notices.add(new Object[]{user, content, now()});
    }

    /** A Qiniu key (or a URL) as the URL the app shows; "" stays "". */
    static String fileUrl(String key) {
        if (key == null || key.isEmpty() || key.startsWith("http") || key.startsWith("/")) return key == null ? "" : key;
        return FILES + key;
    }

    static double distanceKm(Double lat1, Double lon1, Double lat2, Double lon2) {
        if (lat1 == null || lon1 == null || lat2 == null || lon2 == null) return -1;
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String distance(double km) {
        if (km < 0) return "";
        return km < 1 ? Math.round(km * 1000) + "m" : Call.money(Math.round(km * 10) / 10.0) + "km";
    }

    // ---- catalogue ----

    static Map<String, Object> m(Object... kv) {
        return Call.m(kv);
    }

    static final List<Map<String, Object>> GIFTS = List.of(
            m("id", 1, "gift_name", "玫瑰", "price", 10),
            m("id", 2, "gift_name", "爱心", "price", 20),
            m("id", 3, "gift_name", "巧克力", "price", 52),
            m("id", 4, "gift_name", "香水", "price", 99),
            m("id", 5, "gift_name", "钻戒", "price", 520),
            m("id", 6, "gift_name", "跑车", "price", 1314));

    static Map<String, Object> gift(int id) {
        for (Map<String, Object> g : GIFTS) if ((int) g.get("id") == id) return g;
        return null;
    }

    static String giftUrl(int id) {
        return FILES + "gift/" + id + ".png";
    }

    /** Gold packages: gold, price (yuan), given_type (1 gold / 2 VIP / 3 both), bonus gold, bonus VIP months. */
    static final List<int[]> GOLD = List.of(
            new int[]{1, 60, 6, 1, 6, 0}, new int[]{2, 300, 30, 1, 40, 0},
            new int[]{3, 980, 98, 3, 150, 1}, new int[]{4, 1980, 198, 2, 0, 3});

    /** VIP plans: id, months, original price, price, bonus gold, special. */
    static final List<int[]> VIP = List.of(
            new int[]{1, 1, 30, 30, 0, 0}, new int[]{2, 3, 88, 78, 100, 0}, new int[]{3, 12, 298, 198, 500, 1});

    static final String[][] LABELS = {
            {"性格", "开朗", "温柔", "幽默", "安静", "直率", "细心"},
            {"爱好", "电影", "音乐", "旅行", "美食", "摄影", "游戏"},
            {"运动", "跑步", "健身", "游泳", "篮球", "瑜伽", "骑行"}};

    /** Label id = group index * 100 + item index (1-based), group id = group index + 1. */
    static String labelName(int id) {
        int g = id / 100, i = id % 100;
        return g >= 0 && g < LABELS.length && i >= 1 && i < LABELS[g].length ? LABELS[g][i] : null;
    }

    static final String[] REPORT_TYPES = {"色情低俗", "广告骚扰", "欺诈骗钱", "政治敏感", "其他"};

    static final String[] MOVIES = {"星河漫游", "城市之光", "夏日来信", "追风少年", "深海之歌"};

    /** Video-chat price levels: the call minutes needed and the price per minute. */
    static final List<Map<String, Object>> LEVELS = List.of(
            m("id", 1, "minutes", 0, "gold", 20),
            m("id", 2, "minutes", 60, "gold", 30),
            m("id", 3, "minutes", 300, "gold", 50));

    /** The voice-call price per minute. */
    static final int VOICE_GOLD = 10;

    static final int LATEST_VERSION = 2;

    static List<Map<String, Object>> banners() {
        return List.of(m("image", FILES + "banner/1.png", "url", "http://dev.host.example/net/clean"),
                m("image", FILES + "banner/2.png", "url", "http://app.example/net/yaoqing"),
                m("image", FILES + "banner/3.png", "url", "http://app.example/net/faq"));
    }
}
