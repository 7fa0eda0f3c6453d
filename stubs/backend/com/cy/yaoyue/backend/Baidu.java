package com.cy.yaoyue.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backend stand-in (Baidu's text moderation cannot be had): answers aip.baidubce.com as BaiduAuditTextUtil calls
 * it. /oauth/2.0/token gives an access token for the client credentials; the text_censor request checks the token
 * (error_code 110 when unknown or expired) and the text against a small word list: conclusionType 1 passes,
 * 2 refuses with the word found in data[0].msg.
 */
final class Baidu {
    private static final String[] WORDS = {"赌博", "色情", "毒品", "诈骗", "约炮", "代开发票"};
    private static final Map<String, Long> tokens = new ConcurrentHashMap<>();

    static void serve(Call c) throws Exception {
        Object reply;
        if (c.path.equals("/oauth/2.0/token")) {
            if (!"client_credentials".equals(c.s("grant_type")) || !c.has("client_id") || !c.has("client_secret")) {
                reply = Call.m("error", "invalid_client", "error_description", "unknown client id");
            } else {
                String token = "24." + Db.token();
                tokens.put(token, Db.now() + 2592000_000L);
                reply = Call.m("access_token", token, "expires_in", 2592000);
            }
        } else if (c.path.endsWith("/text_censor/v2/user_defined")) {
            Long until = tokens.get(c.s("access_token"));
            if (until == null || until < Db.now()) {
                reply = Call.m("error_code", 110, "error_msg", "Access token invalid or no longer valid");
            } else {
                String found = null;
                for (String w : WORDS) if (c.s("text").contains(w)) found = w;
                reply = found == null
                        ? Call.m("log_id", Db.now(), "conclusion", "合规", "conclusionType", 1)
                        : Call.m("log_id", Db.now(), "conclusion", "不合规", "conclusionType", 2,
                        "data", java.util.List.of(Call.m("type", 12, "subType", 0, "conclusion", "不合规",
                                "msg", "存在违禁内容：" + found, "conclusionType", 2)));
            }
        } else {
            reply = Call.m("error_code", 3, "error_msg", "Unsupported openapi method");
        }
        String json = StubBackend.GSON.toJson(reply);
        StubBackend.log("baidu " + c.path + " " + c.p + " -> " + json);
        StubBackend.json(c.ex, json);
    }
}
