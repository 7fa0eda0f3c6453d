package com.cy.yaoyue.backend;

import static com.cy.yaoyue.backend.Call.fail;
import static com.cy.yaoyue.backend.Call.m;
import static com.cy.yaoyue.backend.Call.ok;

import com.cy.yaoyue.backend.Db.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (the app's server cannot be had): accounts and profiles. SMS codes (logged, the gateway is
 * this stand-in), phone and third-party sign-in, phone binding, profile completion and editing, labels, album,
 * certification, user pages, visits, referrals, feedback and reports, account deletion, the version check.
 */
final class UserApi {
    private static final long SMS_VALID = 10 * 60_000L;
    private static final Map<String, Long> smsSentAt = new LinkedHashMap<>();

    static void register(Map<String, StubBackend.Handler> r) {
        Qiniu.register(r);
        r.put("Sms/send", UserApi::sms);
        r.put("User/mobilelogin", c -> {
            User u = null;
            checkSms(c);
            for (User x : Db.users.values()) if (x.phone.equals(c.s("mobile"))) u = x;
            if (u == null) {
                u = Db.newUser();
                u.phone = c.s("mobile");
                // a phone account's IM user name is its phone number (the app keys its user cache and login prefill on it)
                u.username = u.phone;
            }
            u.token = Db.token();
            return ok("登录成功", m("userinfo", userinfo(u)));
        });
        r.put("User/third", c -> {
            // The QQ access_token or the WeChat code is used as the account key exactly as sent,
            // with no exchange at the provider for an openid. WeChat issues a new one-time code
            // for each authorization, so here a second WeChat sign-in by the same person finds no
            // match and creates another account.
            String platform = c.s("platform"), id = platform.equals("qq") ? c.s("access_token") : c.s("code");
            if (!platform.matches("qq|wechat") || id.isEmpty()) throw fail("授权失败，请重试");
            User u = null;
            for (User x : Db.users.values()) if (x.third.equals(platform + ":" + id)) u = x;
            if (u == null) {
                u = Db.newUser();
                u.third = platform + ":" + id;
            }
            u.token = Db.token();
            return ok("登录成功", m("userinfo", userinfo(u)));
        });
        r.put("User/IsMobile", c -> {
            User me = c.me();
            if (!c.s("mobile").matches("1\\d{10}")) throw fail("请输入正确的手机号");
            phoneFree(me, c.s("mobile"));
            return ok(null);
        });
        r.put("User/BinMobile", c -> {
            User me = c.me();
            phoneFree(me, c.s("mobile"));
            checkSms(c);
            me.phone = c.s("mobile");
            Map<String, Object> info = userinfo(me);
            info.keySet().retainAll(List.of("id", "username", "nickname", "password", "token", "is_tel", "is_info"));
            return ok("绑定成功", m("userinfo", info));
        });
        r.put("User/PerfectInfo", c -> {
            User me = c.me();
            if (c.s("nickname").isEmpty()) throw fail("请填写昵称");
            if (!c.s("gender").matches("[01]")) throw fail("请选择性别");
            java.util.regex.Matcher birthday = java.util.regex.Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(c.s("birthday"));
            if (!birthday.find()) throw fail("请选择生日");
            String code = c.s("referrer_invite_code");
            if (!code.isEmpty()) {
                User ref = null;
                for (User x : Db.users.values()) if (x.inviteCode.equalsIgnoreCase(code) && x != me) ref = x;
                if (ref == null) throw fail("邀请码不存在");
                me.referrer = ref.id;
                Db.notice(ref.id, "您邀请的好友" + c.s("nickname") + "已完成注册");
                // the referrer's invitation earnings (邀请记录)
                TradeApi.earn(ref, me, "invitation", 5);
            }
            me.nickname = c.s("nickname");
            me.gender = c.i("gender");
            me.birthday = String.format("%s-%02d-%02d", birthday.group(1), Integer.parseInt(birthday.group(2)), Integer.parseInt(birthday.group(3)));
            me.province = c.s("province");
            me.city = c.s("city");
            me.area = c.s("area");
            if (c.has("avatar")) me.url = Db.fileUrl(c.s("avatar"));
            me.isInfo = 1;
            return ok("保存成功", null);
        });
        r.put("User/index", c -> {
            User me = c.me();
            List<Object> visit = new ArrayList<>();
            for (Object[] v : Call.page(visits(me.id, true), 1)) {
                User u = (User) v[0];
                visit.add(m("url", u.url));
            }
            return ok(m("info", m("is_vip", me.vip(), "nickname", me.nickname, "bio", me.bio, "url", me.url,
                    "username", me.username, "is_deo", me.deo(), "gender", me.gender, "user_gold", String.valueOf(me.gold)), "visit", visit));
        });
        r.put("User/profile", UserApi::profile);
        r.put("User/GetLabel", c -> {
            User me = c.me();
            List<Object> groups = new ArrayList<>();
            for (int g = 0; g < Db.LABELS.length; g++) {
                List<Object> level = new ArrayList<>();
                for (int i = 1; i < Db.LABELS[g].length; i++) {
                    level.add(m("id", g * 100 + i, "label_name", Db.LABELS[g][i], "is_checked", me.labels.contains(g * 100 + i) ? "1" : "0"));
                }
                groups.add(m("id", g + 1, "label_name", Db.LABELS[g][0], "level", level));
            }
            return ok(groups);
        });
        r.put("User/PhotoList", c -> {
            User me = c.me();
            return ok(m("info", photos(me.id)));
        });
        r.put("User/PhotoAdd", c -> {
            User me = c.me();
            int n = 0;
            for (String key : c.s("url").split(",")) {
                if (key.trim().isEmpty()) continue;
                Db.Photo p = new Db.Photo();
                p.user = me.id;
                p.url = Db.fileUrl(key.trim());
                Db.photos.add(p);
                n++;
            }
            if (n == 0) throw fail("请选择照片");
            return ok("上传成功", null);
        });
        r.put("User/PhotoDel", c -> {
            User me = c.me();
            if (!Db.photos.removeIf(p -> p.id == c.i("photoId") && p.user == me.id)) throw fail("照片不存在");
            return ok("删除成功", null);
        });
        r.put("User/GetApprove", c -> {
            User me = c.me();
            Map<String, Object> info = new LinkedHashMap<>();
            for (String kind : List.of("card", "person", "deo")) {
                Db.Approval a = me.approvals.get(kind);
                info.put(kind, m("is_approve", me.approved(kind), "url", a == null ? "" : a.url));
            }
            return ok(m("info", info));
        });
        r.put("User/Approve", UserApi::approve);
        r.put("User/NewUserDetail", c -> {
            User me = c.me();
            User u = c.has("userId") ? Db.user(c.i("userId")) : me;
            if (u == null) throw fail("该用户不存在");
            if (u != me) Db.visits.put(me.id + "-" + u.id, Db.now());
            Map<String, Object> user = m("id", u.id, "username", u.username, "nickname", u.nickname, "url", u.url,
                    "gender", u.gender, "age", u.age(), "city", u.city, "area", u.area, "bio", u.bio, "is_vip", u.vip(),
                    "is_oneself", u == me ? 1 : 0, "voice_gold", Db.VOICE_GOLD, "video_gold", String.valueOf(u.videoGold()),
                    "video_set", u.videoLevel > 0 ? "1" : "0");
            if (u == me) {
                user.put("about_money", Call.money(me.money));
                user.put("user_gold", String.valueOf(me.gold));
            }
            return ok(m("userinfo", m("user_gold", String.valueOf(me.gold), "is_vip", me.vip(),
                    "gender", me.gender, "video_set", me.videoLevel > 0 ? "1" : "0"), "user", user));
        });
        r.put("User/PersonalData", UserApi::personalData);
        // a public look-up by IM user name: the app asks it right after the IM login, before its token is set
        r.put("User/GetUserInfo", c -> {
            User u = Db.byName(c.s("username"));
            if (u == null) throw fail("该用户不存在");
            return ok(m("user_id", u.id, "nickname", u.nickname, "url", u.url, "bio", u.bio));
        });
        r.put("User/VisitRecord", c -> {
            User me = c.me();
            List<Object> list = new ArrayList<>();
            for (Object[] v : Call.page(visits(me.id, c.i("visit_type") == 1), c.page())) {
                User u = (User) v[0];
                long t = (long) v[1];
                list.add(m("id", u.id, "url", u.url, "nickname", u.nickname, "bio", u.bio, "is_vip", u.vip(),
                        "gender", u.gender, "tranTime", Call.ago(t), "updatetime", Call.date(t)));
            }
            return ok(m("info", list));
        });
        r.put("User/Referrer", c -> {
            User me = c.me();
            boolean certified = c.s("type").equals("yes");
            List<User> mine = new ArrayList<>();
            for (User u : Db.users.values()) if (u.referrer == me.id && u.certified() == certified) mine.add(0, u);
            List<Object> list = new ArrayList<>();
            for (User u : Call.page(mine, c.page())) {
                list.add(m("id", u.id, "url", u.url, "nickname", u.nickname, "bio", u.bio, "gender", u.gender,
                        "state", certified ? "已认证" : "未认证", "is_vip", u.vip()));
            }
            return ok(m("info", list));
        });
        r.put("User/InviteFriends", c -> ok(m("url", "http://app.example/net/yaoqing?code=" + c.me().inviteCode)));
        r.put("User/Feedback", c -> {
            User me = c.me();
            if (c.s("content").isEmpty()) throw fail("请输入反馈内容");
            Db.feedback.add(m("user", me.id, "content", c.s("content"), "url", c.s("url"), "time", Db.now()));
            return ok("提交成功，感谢您的反馈", null);
        });
        r.put("User/Inform", c -> {
            if (c.ex.getRequestMethod().equals("GET")) {
                List<Object> types = new ArrayList<>();
                for (int i = 0; i < Db.REPORT_TYPES.length; i++) types.add(m("id", i + 1, "content", Db.REPORT_TYPES[i]));
                return ok(types);
            }
            User me = c.me();
            if (c.i("TypeId") < 1 || c.i("TypeId") > Db.REPORT_TYPES.length) throw fail("请选择举报类型");
            Db.feedback.add(m("user", me.id, "report", c.i("userId"), "type", c.i("TypeId"), "content", c.s("content"),
                    "url", c.s("url"), "time", Db.now()));
            return ok("举报成功，我们会尽快处理", null);
        });
        r.put("User/logoff", c -> {
            User me = c.me();
            Db.users.remove(me.id);
            Db.photos.removeIf(p -> p.user == me.id);
            Db.dynamics.removeIf(d -> d.user == me.id);
            Db.invites.removeIf(i -> i.user == me.id);
            return ok("账号已注销", null);
        });
        r.put("Validate/CheckVersion", c -> {
            if (c.i("version") >= Db.LATEST_VERSION) throw fail("已是最新版本");
            return ok("发现新版本", m("downloadurl", Db.FILES + "apk/yaoyue-" + Db.LATEST_VERSION + ".apk", "enforce", 0));
        });
    }

    /** The login record (OauthTokenRec.userinfo). */
    static Map<String, Object> userinfo(User u) {
        return m("id", u.id, "username", u.username, "nickname", u.nickname, "password", u.password, "token", u.token,
                "url", u.url, "is_tel", u.phone.isEmpty() ? "0" : "1", "is_info", String.valueOf(u.isInfo),
                "gender", u.gender, "is_vip", u.vip(), "is_deo", u.deo(), "user_gold", String.valueOf(u.gold));
    }

    private static Map<String, Object> sms(Call c) {
        String phone = c.s("mobile");
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        String code = String.format("%04d", Db.RND.nextInt(10000));
        Db.sms.put(phone, code);
        smsSentAt.put(phone, Db.now());
        StubBackend.log("SMS to " + phone + " (" + c.s("event") + "): 验证码 " + code);
        return ok("验证码已发送", null);
    }

    /** The captcha must be the last code sent to that phone, unused and not older than ten minutes. */
    private static void checkSms(Call c) {
        String phone = c.s("mobile");
        Long at = smsSentAt.get(phone);
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        if (at == null || !c.s("captcha").equals(Db.sms.get(phone)) || Db.now() - at > SMS_VALID) throw fail("验证码错误");
        smsSentAt.put(phone, 0L);
    }

    private static void phoneFree(User me, String phone) {
        for (User x : Db.users.values()) if (x != me && x.phone.equals(phone)) throw fail("该手机号已被其他账号绑定");
    }

    /** Who visited a user (toMe) or whom the user visited, newest first, as {user, time}. */
    static List<Object[]> visits(int id, boolean toMe) {
        List<Map.Entry<String, Long>> all = new ArrayList<>(Db.visits.entrySet());
        all.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Object[]> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : all) {
            String[] ft = e.getKey().split("-");
            User other = Db.user(Integer.parseInt(ft[toMe ? 0 : 1]));
            if (Integer.parseInt(ft[toMe ? 1 : 0]) == id && other != null) list.add(new Object[]{other, e.getValue()});
        }
        return list;
    }

    private static List<Object> photos(int user) {
        List<Object> list = new ArrayList<>();
        for (Db.Photo p : Db.photos) if (p.user == user) list.add(0, m("id", p.id, "url", p.url));
        return list;
    }

    private static Map<String, Object> profile(Call c) {
        User me = c.me();
        if (c.ex.getRequestMethod().equals("GET")) {
            List<Object> labels = new ArrayList<>();
            for (int id : me.labels) labels.add(m("id", id, "label_name", Db.labelName(id)));
            return ok(List.of(m("url", me.url, "nickname", me.nickname, "age", me.age(), "gender", me.gender,
                    "province", me.province, "city", me.city, "area", me.area, "stature", me.stature, "weight", me.weight,
                    "schooling", me.schooling, "income", me.income, "mobile", me.phone, "bio", me.bio, "userLabel", labels)));
        }
        if (c.s("nickname").isEmpty()) throw fail("昵称不能为空");
        if (!c.s("url").isEmpty()) me.url = Db.fileUrl(c.s("url"));
        me.nickname = c.s("nickname");
        me.stature = c.s("stature");
        me.weight = c.s("weight");
        me.income = c.s("income");
        me.province = c.s("province");
        me.city = c.s("city");
        me.area = c.s("area");
        me.schooling = c.s("schooling");
        me.bio = c.s("bio");
        for (String id : c.s("UserLabelDel").split(",")) if (!id.trim().isEmpty()) me.labels.remove(Integer.valueOf(id.trim()));
        for (String id : c.s("UserLabelAdd").split(",")) {
            if (!id.trim().isEmpty() && Db.labelName(Integer.parseInt(id.trim())) != null) me.labels.add(Integer.valueOf(id.trim()));
        }
        return ok("保存成功", null);
    }

    /** Certification: the stand-in reviews at once (the files must have been uploaded, the ID number must be valid). */
    private static Map<String, Object> approve(Call c) {
        User me = c.me();
        Db.Approval a = new Db.Approval();
        String kind;
        switch (c.s("type")) {
            case "5":
                kind = "card";
                if (!Db.files.containsKey(c.s("front")) || !Db.files.containsKey(c.s("holding"))) throw fail("请上传身份证照片");
                if (c.s("realName").isEmpty()) throw fail("请填写真实姓名");
                if (!idCard(c.s("idCard"))) throw fail("身份证号码有误");
                a.url = Db.fileUrl(c.s("front")) + "," + Db.fileUrl(c.s("holding"));
                a.realName = c.s("realName");
                a.idCard = c.s("idCard").toUpperCase();
                break;
            case "6":
                kind = "person";
                if (!Db.files.containsKey(c.s("url"))) throw fail("请上传认证照片");
                a.url = Db.fileUrl(c.s("url"));
                break;
            case "4":
                kind = "deo";
                String[] parts = c.s("url").split(",", 2);
                if (!Db.files.containsKey(parts[0])) throw fail("请上传视频封面");
                if (parts.length < 2 || parts[1].trim().isEmpty()) throw fail("请录制认证视频");
                a.url = Db.fileUrl(parts[0]) + "," + Db.fileUrl(parts[1].trim());
                break;
            default:
                throw fail("认证类型有误");
        }
        a.status = "1";
        me.approvals.put(kind, a);
        String name = kind.equals("card") ? "实名认证" : kind.equals("person") ? "真人认证" : "视频认证";
        Db.notice(me.id, "您的" + name + "已审核通过");
        return ok("提交成功", null);
    }

    /** 18 characters, the last a check digit (ISO 7064 mod 11-2). */
    private static boolean idCard(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static Map<String, Object> personalData(Call c) {
        c.me();
        User u = Db.user(c.i("userId"));
        if (u == null) throw fail("该用户不存在");
        Db.Approval deo = u.approvals.get("deo"), person = u.approvals.get("person");
        Map<String, Object> approve = m(
                "deo", m("is_approve", Integer.parseInt(u.approved("deo")), "url", deo == null ? "" : deo.url),
                "card", m("is_approve", Integer.parseInt(u.approved("card"))),
                "person", m("is_approve", Integer.parseInt(u.approved("person")), "url", person == null ? "" : person.url));
        Map<String, List<String>> groups = new LinkedHashMap<>();
        for (int id : u.labels) groups.computeIfAbsent(Db.LABELS[id / 100][0], k -> new ArrayList<>()).add(Db.labelName(id));
        List<Object> label = new ArrayList<>();
        groups.forEach((k, v) -> label.add(m("parent_name", k, "level", v)));
        List<Object> invite = new ArrayList<>();
        for (Db.Invite i : Db.invites) {
            if (i.user == u.id) invite.add(0, m("content", InviteApi.title(i), "invite_id", i.id, "theme_id", i.theme));
        }
        return ok(m("photo", photos(u.id), "approve", approve, "stat", m("list", TradeApi.giftStat(u.id, true)),
                "label", label, "invite", invite,
                "user", m("stature", u.stature, "weight", u.weight, "income", u.income, "schooling", u.schooling,
                        "province", u.province, "city", u.city, "area", u.area)));
    }
}
