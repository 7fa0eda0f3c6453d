package com.cy.yaoyue.backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Backend stand-in (the app's server and Qiniu's storage cannot be had): /api/Qiniu/GetToken hands out upload
 * tokens `<ak>:<sign>:<urlsafe-b64 policy>` signed with this stand-in's key, and the upload service on the Qiniu
 * hosts checks them and stores what the served Qiniu SDK sends (form upload, or mkblk/bput/mkfile), so that the
 * files are served back at http://static.example/&lt;key&gt;.
 */
final class Qiniu {
    private static final String AK = "stubAccessKey";
    private static final byte[] SK = Db.token().getBytes(StandardCharsets.UTF_8);
    private static final Map<String, ByteArrayOutputStream> blocks = new ConcurrentHashMap<>();

    static void register(Map<String, StubBackend.Handler> r) {
        r.put("Qiniu/GetToken", c -> {
            c.me();
            String scope = "yaoyue" + (c.has("type") ? "-" + c.s("type") : "");
            String policy = b64(("{\"scope\":\"" + scope + "\",\"deadline\":" + (Db.now() / 1000 + 3600) + "}")
                    .getBytes(StandardCharsets.UTF_8));
            return Call.ok(Call.m("token", AK + ":" + sign(policy) + ":" + policy));
        });
    }

    static void serve(Call c) throws Exception {
        String[] seg = c.path.substring(1).split("/");
        String token = c.has("token") ? c.s("token") : c.header("Authorization").replaceFirst("^UpToken ", "");
        boolean upload = c.ex.getRequestMethod().equals("POST") && (c.path.equals("/") || seg[0].matches("mkblk|bput|mkfile"));
        if (!upload) {
            // Qiniu answers a zone query with the upload hosts of the bucket's region, but this
            // stub gives status 200 and an empty JSON object to every request that is not an
            // upload, whatever its path.
            reply(c, 200, "{}"); // zone queries and upload statistics
            return;
        }
        if (!valid(token)) {
            reply(c, 401, "{\"error\":\"invalid upload token\"}");
            return;
        }
        switch (seg[0]) {
            case "mkblk": {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                b.write(c.body);
                String ctx = Db.token();
                blocks.put(ctx, b);
                reply(c, 200, block(ctx, b, c.body));
                return;
            }
            case "bput": {
                ByteArrayOutputStream b = blocks.get(seg[1]);
                if (b == null || b.size() != Integer.parseInt(seg[2])) {
                    reply(c, 701, "{\"error\":\"block offset mismatch\"}");
                    return;
                }
                b.write(c.body);
                reply(c, 200, block(seg[1], b, c.body));
                return;
            }
            case "mkfile": {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (String ctx : new String(c.body, StandardCharsets.UTF_8).split(",")) {
                    ByteArrayOutputStream b = blocks.remove(ctx.trim());
                    if (b == null) {
                        reply(c, 701, "{\"error\":\"unknown ctx\"}");
                        return;
                    }
                    b.writeTo(all);
                }
                String key = null;
                for (int i = 0; i + 1 < seg.length; i++) if (seg[i].equals("key")) key = new String(Base64.getUrlDecoder().decode(seg[i + 1]), StandardCharsets.UTF_8);
                if (all.size() != Long.parseLong(seg[1])) {
                    reply(c, 400, "{\"error\":\"file size mismatch\"}");
                    return;
                }
                store(c, key, all.toByteArray());
                return;
            }
            default: {
                byte[] data = c.files.get("file");
                if (data == null) {
                    reply(c, 400, "{\"error\":\"file is missing\"}");
                    return;
                }
                if (c.has("crc32") && Long.parseLong(c.s("crc32")) != crc(data)) {
                    reply(c, 406, "{\"error\":\"crc32 not match\"}");
                    return;
                }
                store(c, c.has("key") ? c.s("key") : null, data);
            }
        }
    }

    private static void store(Call c, String key, byte[] data) throws Exception {
        // Qiniu's hash of a small file is the URL-safe Base64 of one prefix byte followed by the
        // SHA-1 digest; here it is the letter F plus the Base64 of the digest alone, so the values
        // differ from the real service.
        String hash = "F" + b64(MessageDigest.getInstance("SHA-1").digest(data));
        if (key == null || key.isEmpty()) key = hash;
        Db.files.put(key, data);
        StubBackend.log("upload " + key + " (" + data.length + " bytes)");
        reply(c, 200, StubBackend.GSON.toJson(Call.m("key", key, "hash", hash)));
    }

    private static String block(String ctx, ByteArrayOutputStream b, byte[] chunk) {
        return StubBackend.GSON.toJson(Call.m("ctx", ctx, "checksum", b64(String.valueOf(b.size()).getBytes(StandardCharsets.UTF_8)),
                "crc32", crc(chunk), "offset", b.size(), "host", "https://upload-z1.qiniup.com"));
    }

    private static void reply(Call c, int status, String json) throws Exception {
        c.ex.getResponseHeaders().set("X-Reqid", "stub" + Db.token().substring(0, 12));
        StubBackend.send(c.ex, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean valid(String token) {
        String[] t = token.split(":");
        // Only the key, the signature and the deadline are checked here, and the policy's scope is
        // never read, whereas Qiniu stores the upload in the bucket that the scope names.
        if (t.length != 3 || !t[0].equals(AK) || !t[1].equals(sign(t[2]))) return false;
        String policy = new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"deadline\":(\\d+)").matcher(policy);
        return m.find() && Long.parseLong(m.group(1)) > Db.now() / 1000;
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SK, "HmacSHA1"));
            return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static long crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }
}
