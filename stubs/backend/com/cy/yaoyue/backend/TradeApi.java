package com.cy.yaoyue.backend;

import static com.cy.yaoyue.backend.Call.fail;
import static com.cy.yaoyue.backend.Call.m;
import static com.cy.yaoyue.backend.Call.ok;

import com.cy.yaoyue.backend.Db.CallRec;
import com.cy.yaoyue.backend.Db.Earning;
import com.cy.yaoyue.backend.Db.GiftSent;
import com.cy.yaoyue.backend.Db.User;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (the app's server cannot be had): gold and money. Gift catalogue and gifts (the sender's gold
 * goes to the receiver's earnings, 1 gold = 1 约币), gold packages and VIP plans, orders (created here; nothing pays
 * them, so their status stays unpaid), voice calls (the man pays the per-minute price, the woman earns it), call
 * records, earnings, withdrawals (they wait for the operator), and system notices.
 */
final class TradeApi {
    /** The earning of each call, accumulated minute by minute. */
    private static final Map<Integer, Earning> callEarnings = new LinkedHashMap<>();

    static void register(Map<String, StubBackend.Handler> r) {
        r.put("Order/GiftUserInfo", c -> {
            User me = c.me();
            List<Object> gifts = new ArrayList<>();
            for (Map<String, Object> g : Db.GIFTS) {
                String price = String.valueOf(g.get("price"));
                gifts.add(m("id", g.get("id"), "gift_name", g.get("gift_name"), "gift_price", price, "gift_dis_price", price,
                        "is_dis", "0", "url", Db.giftUrl((int) g.get("id"))));
            }
            return ok(m("userWallet", m("user_gold", String.valueOf(me.gold)), "gift", gifts));
        });
        r.put("Message/SendPresents", c -> send(c, Db.user(c.i("incomeId")), false));
        r.put("Av/SendPresents", c -> send(c, Db.byName(c.s("Username")), true));
        r.put("Message/GiftNum", c -> ok(m("gift_num", pending(c.me(), c.i("userId"), false))));
        r.put("Message/ReceiveGift", c -> ok("已收下礼物", m("gift_num", pending(c.me(), c.i("userId"), true))));
        r.put("User/GetGold", c -> {
            User me = c.me();
            List<Object> list = giftStat(me.id, !c.s("type").equals("give"));
            int total = 0;
            for (Object o : list) total += (int) ((Map<?, ?>) o).get("gift_num");
            return ok(m("total", total, "list", list));
        });
        r.put("Order/GoldList", c -> {
            User me = c.me();
            List<Object> gold = new ArrayList<>();
            for (int[] g : Db.GOLD) {
                gold.add(m("id", g[0], "gold_type", g[3] == 3 ? "1" : "0", "gold_num", String.valueOf(g[1]), "gold_price", String.valueOf(g[2]),
                        "given_type", String.valueOf(g[3]), "give_gold", String.valueOf(g[4]), "give_vip", String.valueOf(g[5]), "give_vip_type", "个月"));
            }
            return ok(m("user", m("url", me.url, "nickname", me.nickname, "is_vip", me.vip(), "user_gold", String.valueOf(me.gold)), "gold", gold));
        });
        r.put("Order/VipList", c -> {
            User me = c.me();
            List<Object> vip = new ArrayList<>();
            for (int[] v : Db.VIP) {
                vip.add(m("id", v[0], "act_type", v[2] != v[3] ? "1" : "0", "is_special", String.valueOf(v[5]), "special_text", "限时特惠",
                        "special_color_text", "", "vip_price", String.valueOf(v[2]), "vip_or_price", String.valueOf(v[3]),
                        "min_price", Call.money(v[3] / (v[1] * 30.0)), "vip_type", v[1] + "个月", "is_give", v[4] > 0 ? "1" : "0",
                        "give_gold", String.valueOf(v[4])));
            }
            int vips = 0;
            for (User u : Db.users.values()) vips += u.vip();
            return ok(m("user", m("url", me.url, "nickname", me.nickname, "is_vip", me.vip(),
                    "end_vip", me.vip() == 1 ? Call.date(me.vipUntil).substring(0, 10) : ""), "numpeo", String.valueOf(vips), "vip", vip));
        });
        r.put("Order/Payment", TradeApi::payment);
        r.put("Order/OrderStatus", c -> {
            User me = c.me();
            Db.Order o = Db.orders.get(c.s("orderNo"));
            if (o == null || o.user != me.id) throw fail("订单不存在");
            if (!o.paid) throw fail("订单未支付");
            return ok(m("userinfo", m("is_vip", me.vip(), "user_gold", String.valueOf(me.gold))));
        });
        r.put("Av/UserAudio", c -> {
            User me = c.me();
            User peer = Db.byName(c.s("Username"));
            if (peer == null || peer == me) throw fail("对方不存在");
            CallRec rec = new CallRec();
            rec.caller = peer.id;
            rec.answerer = me.id;
            rec.payer = c.i("IsAnswer") == 1 ? me.id : peer.id;
            rec.earner = rec.payer == me.id ? peer.id : me.id;
            rec.price = Db.VOICE_GOLD;
            if (Db.user(rec.payer).gold < rec.price) throw new Call.Fail(104, "金币不足", null);
            Db.calls.add(rec);
            return ok(m("audioId", String.valueOf(rec.id)));
        });
        r.put("Av/AudioDeduction", TradeApi::deduct);
        r.put("Message/CallRecords", c -> {
            User me = c.me();
            List<Object> all = new ArrayList<>();
            for (CallRec rec : Db.calls) {
                User u = Db.user(rec.caller == me.id ? rec.answerer : rec.caller);
                if (!rec.type.equals(c.s("type")) || rec.caller != me.id && rec.answerer != me.id || u == null) continue;
                all.add(0, m("user_id", u.id, "img_url", u.url, "nickname", u.nickname, "is_vip", u.vip(), "gender", u.gender,
                        "video_set", u.videoLevel > 0 ? "1" : "0", "age", u.age(), "bio", u.bio, "username", u.username,
                        "video_gold", u.videoGold()));
            }
            return ok(m("list", Call.page(all, c.page()), "userinfo", m("video_set", me.videoLevel > 0 ? "1" : "0")));
        });
        r.put("User/GetAudio", c -> {
            User me = c.me();
            List<Object> all = new ArrayList<>();
            for (Map.Entry<Integer, Earning> e : callEarnings.entrySet()) {
                Earning en = e.getValue();
                User u = Db.user(en.from);
                if (en.user == me.id && u != null) all.add(0, m("user_id", u.id, "img_url", u.url, "nickname", u.nickname,
                        "is_vip", u.vip(), "gender", u.gender, "age", u.age(), "issuetime", Call.date(en.time), "about_money", Call.money(en.money)));
            }
            return ok(m("audio", Call.page(all, c.page())));
        });
        r.put("User/UserEarnings", c -> {
            User me = c.me();
            List<Object> all = new ArrayList<>();
            for (Earning en : Db.earnings) {
                User u = Db.user(en.from);
                if (en.user == me.id && en.type.equals(c.s("type")) && u != null) all.add(0, m("user_id", u.id, "url", u.url,
                        "nickname", u.nickname, "is_vip", u.vip(), "gender", u.gender, "time", Call.date(en.time), "money", Call.money(en.money)));
            }
            return ok(m("list", Call.page(all, c.page())));
        });
        r.put("User/UserWithdraw", c -> {
            User me = c.me();
            Double money = Call.num(c.s("money"));
            if (money == null || money <= 0) throw fail("请输入正确的约币数");
            if (money > me.money) throw fail("约币余额不足");
            if (c.s("account").isEmpty() || c.s("name").isEmpty()) throw fail("请填写支付宝账号和姓名");
            Db.Withdraw w = new Db.Withdraw();
            w.user = me.id;
            w.money = Call.money(money);
            w.account = c.s("account");
            w.name = c.s("name");
            me.money -= money;
            Db.withdraws.add(w);
            return ok("提现申请已提交，请等待审核", null);
        });
        r.put("User/WithRecord", c -> {
            User me = c.me();
            List<Object> all = new ArrayList<>();
            for (Db.Withdraw w : Db.withdraws) {
                if (w.user == me.id) all.add(0, m("id", w.id, "createtime", Call.date(w.time), "notes", "提现到支付宝 " + w.account,
                        "status", w.status, "tith_about_money", w.money));
            }
            return ok(m("info", Call.page(all, c.page())));
        });
        r.put("Message/ViewSystem", c -> {
            User me = c.me();
            List<Object> all = new ArrayList<>();
            for (Object[] n : Db.notices) if ((int) n[0] == me.id) all.add(0, m("content", n[1], "datetime", Call.date((long) n[2])));
            return ok(m("system", Call.page(all, c.page())));
        });
    }

    /** Moves a gift's price from the sender's gold to the receiver's earnings. */
    static void giveGift(User from, User to, int gift, boolean received) {
        int price = (int) Db.gift(gift).get("price");
        from.gold -= price;
        GiftSent g = new GiftSent();
        g.from = from.id;
        g.to = to.id;
        g.gift = gift;
        g.received = received;
        Db.gifts.add(g);
        earn(to, from, "receive", price);
    }

    static void earn(User to, User from, String type, double money) {
        Earning e = new Earning();
        e.user = to.id;
        e.from = from.id;
        e.type = type;
        e.money = money;
        to.money += money;
        Db.earnings.add(e);
    }

    /** Gifts a user received (or sent), counted per gift. */
    static List<Object> giftStat(int user, boolean received) {
        Map<Integer, Integer> count = new LinkedHashMap<>();
        for (GiftSent g : Db.gifts) if ((received ? g.to : g.from) == user) count.merge(g.gift, 1, Integer::sum);
        List<Object> list = new ArrayList<>();
        count.forEach((id, n) -> list.add(m("gift_id", id, "gift_name", Db.gift(id).get("gift_name"), "gift_num", n, "url", Db.giftUrl(id))));
        return list;
    }

    private static Map<String, Object> send(Call c, User to, boolean received) {
        User me = c.me(m("user_gold", "0"));
        Map<String, Object> gold = m("user_gold", String.valueOf(me.gold));
        Map<String, Object> g = Db.gift(c.i("giftId"));
        if (to == null || to == me) throw new Call.Fail(400, "对方不存在", gold);
        if (g == null) throw new Call.Fail(400, "礼物不存在", gold);
        if (me.gold < (int) g.get("price")) throw new Call.Fail(400, "金币不足，请先购买金币", gold);
        giveGift(me, to, c.i("giftId"), received);
        return ok("赠送成功", m("user_gold", String.valueOf(me.gold)));
    }

    /** Gifts from a user to me not yet received; receiving them first leaves none. */
    private static int pending(User me, int from, boolean receive) {
        int n = 0;
        for (GiftSent g : Db.gifts) {
            if (g.to != me.id || g.from != from || g.received) continue;
            if (receive) g.received = true;
            else n++;
        }
        return n;
    }

    private static Map<String, Object> deduct(Call c) {
        User me = c.me();
        User peer = Db.byName(c.s("Username"));
        CallRec rec = null;
        for (CallRec x : Db.calls) {
            boolean pair = peer != null && (x.caller == peer.id || x.answerer == peer.id);
            if (c.has("AudioId") ? String.valueOf(x.id).equals(c.s("AudioId")) : pair && (x.caller == me.id || x.answerer == me.id)) rec = x;
        }
        if (rec == null || rec.payer != me.id) throw fail("通话不存在");
        if (me.gold < rec.price) return ok("金币不足", m("user_gold", String.valueOf(me.gold), "status", 3));
        User earner = Db.user(rec.earner);
        me.gold -= rec.price;
        rec.minutes++;
        me.callSeconds += 60;
        if (earner != null) {
            earner.callSeconds += 60;
            Earning e = callEarnings.get(rec.id);
            if (e == null) {
                earn(earner, me, "voice", rec.price);
                callEarnings.put(rec.id, Db.earnings.get(Db.earnings.size() - 1));
            } else {
                e.money += rec.price;
                earner.money += rec.price;
            }
        }
        return ok(m("user_gold", String.valueOf(me.gold), "status", me.gold < rec.price ? 2 : 1));
    }

    private static Map<String, Object> payment(Call c) throws Exception {
        User me = c.me();
        String goods = c.s("goodsType"), type = c.s("type");
        String amount = null, subject = null;
        if (goods.equals("vip")) {
            for (int[] v : Db.VIP) if (v[0] == c.i("recordId")) {
                amount = String.valueOf(v[3]);
                subject = "VIP会员" + v[1] + "个月";
            }
        } else if (goods.equals("gold")) {
            for (int[] g : Db.GOLD) if (g[0] == c.i("recordId")) {
                amount = String.valueOf(g[2]);
                subject = g[1] + "金币";
            }
        }
        if (amount == null) throw fail("商品不存在");
        if (!type.matches("alipay|wechat")) throw fail("不支持的支付方式");
        Db.Order o = new Db.Order();
        o.no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", Db.RND.nextInt(10000));
        o.user = me.id;
        o.goods = goods;
        o.record = c.i("recordId");
        o.pay = type;
        o.amount = amount;
        Db.orders.put(o.no, o);
        StubBackend.log("order " + o.no + " " + subject + " " + amount + "元 by user " + me.id + " via " + type + " (unpaid)");
        if (type.equals("alipay")) {
            String biz = StubBackend.GSON.toJson(m("out_trade_no", o.no, "total_amount", amount, "subject", subject, "product_code", "QUICK_MSECURITY_PAY"));
            String content = "app_id=YOUR_ALIPAY_APP_ID&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + Call.date(o.time) + ":00&version=1.0";
            StringBuilder pay = new StringBuilder();
            for (String kv : content.split("&")) {
                int i = kv.indexOf('=');
                pay.append(pay.length() == 0 ? "" : "&").append(kv, 0, i + 1).append(URLEncoder.encode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
            // The sign is a Base64 SHA-256 digest of the content string and uses no key. Alipay's
            // RSA2 sign_type instead means a SHA256withRSA signature made with the merchant's
            // private key. The app_id is also a fixed placeholder, so the string is only shaped
            // like an Alipay app-pay order.
            pay.append("&sign=").append(URLEncoder.encode(digest("SHA-256", content, true), StandardCharsets.UTF_8));
            return ok(m("out_trade_no", o.no, "pay", pay.toString()));
        }
        // The prepayid is built here from the order number. WeChat Pay's prepay_id instead comes
        // back from its unified-order API. The appid and partnerid sent below are fixed
        // placeholders.
        String nonce = Db.token(), stamp = String.valueOf(o.time / 1000), prepay = "wx" + o.no;
        // The MD5 covers the fields in name order but appends no "&key=" merchant API key. WeChat
        // Pay's APP sign needs that key appended before hashing, so this value only has the form
        // of a real sign.
        String sign = digest("MD5", "appid=YOUR_WX_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=stubpartner&prepayid="
                + prepay + "&timestamp=" + stamp, false).toUpperCase();
        return ok(m("out_trade_no", o.no, "pay", m("appid", "YOUR_WX_APP_ID", "partnerid", "stubpartner", "prepayid", prepay,
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", stamp, "sign", sign)));
    }

    private static String digest(String alg, String s, boolean base64) throws Exception {
        byte[] d = MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8));
        if (base64) return Base64.getEncoder().encodeToString(d);
        StringBuilder b = new StringBuilder();
        for (byte x : d) b.append(String.format("%02x", x));
        return b.toString();
    }
}
