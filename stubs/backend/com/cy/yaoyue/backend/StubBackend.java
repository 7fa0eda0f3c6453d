package com.cy.yaoyue.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Backend stand-in (the app's server cannot be had): a small working replacement of it on 127.0.0.1:80 and
 * :443, which stubs/net/hosts points every host of the app and of Qiniu's upload service at. It answers the
 * app's /api endpoints over TLS only (dispatched by path, the host is ignored), Qiniu's form and resumable uploads (on the
 * Qiniu hosts), Baidu's text moderation (aip.baidubce.com), the app's web pages and the POI search stand-in's
 * place page (/net/...) and serves the
 * uploaded files back at http://static.example/&lt;key&gt;. Its log, with the SMS codes, is target/stub-backend.log.
 * Run alone: mvn -q test-compile exec:java -Dexec.mainClass=com.cy.yaoyue.backend.StubBackend -Dexec.classpathScope=test
 */
public final class StubBackend {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    interface Handler {
        Map<String, Object> handle(Call c) throws Exception;
    }

    static final Map<String, Handler> ROUTES = new HashMap<>();
    private static boolean started;
    private static PrintWriter log;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in on 127.0.0.1:80 and :443, log in target/stub-backend.log");
    }

    /** Starts both servers once per JVM (further calls do nothing). */
    public static synchronized void start() throws Exception {
        if (started) return;
        new java.io.File("target").mkdirs();
        log = new PrintWriter(new FileWriter("target/stub-backend.log", true), true);
        UserApi.register(ROUTES);
        IndexApi.register(ROUTES);
        DynamicApi.register(ROUTES);
        InviteApi.register(ROUTES);
        TradeApi.register(ROUTES);
        pictures();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        InetAddress lo = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", StubBackend::serve);
            s.setExecutor(pool);
            s.start();
        }
        started = true;
        log("started on 127.0.0.1:80 and :443");
    }

    /** The latest SMS code sent to a phone (the SMS gateway here is this stand-in's log). */
    public static String lastSmsCode(String phone) {
        try {
            // Robolectric's sandbox loads its own copy of this class; the server runs in the system loader's.
            Class<?> home = Class.forName(StubBackend.class.getName(), true, ClassLoader.getSystemClassLoader());
            if (home != StubBackend.class) return (String) home.getMethod("lastSmsCode", String.class).invoke(null, phone);
        } catch (ReflectiveOperationException | LinkageError e) {
            // not on the system class path: this copy is the server's
        }
        return Db.sms.get(phone);
    }

    static synchronized void log(String line) {
        if (log != null) log.println(Call.date(Db.now()) + " " + line);
    }

    /** In the test JVM the server must use Conscrypt's TLS; alone, the JDK's works too. */
    private static SSLContext tls() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub-server.p12")) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx;
        try {
            ctx = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        } catch (Throwable e) {
            ctx = SSLContext.getInstance("TLS");
        }
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void serve(HttpExchange ex) {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            if (host.endsWith("qiniup.com") || host.endsWith("qbox.me")) {
                Qiniu.serve(new Call(ex));
            } else if (path.startsWith("/api/") && !(ex instanceof HttpsExchange)) {
                log("REFUSED cleartext " + path);
                send(ex, 403, "text/plain", "https only".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/")) {
                api(new Call(ex));
            } else if (host.equals("aip.baidubce.com")) {
                Baidu.serve(new Call(ex));
            } else if (path.startsWith("/net/")) {
                page(ex, path.substring(5));
            } else {
                file(ex, URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8));
            }
        } catch (Throwable e) {
            log("ERROR " + ex.getRequestURI() + " " + e);
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void api(Call c) throws IOException {
        String route = c.path.substring(5);
        Handler h = ROUTES.get(route);
        Map<String, Object> reply;
        if (h == null) {
            reply = Call.env(404, "接口不存在", null);
        } else {
            synchronized (Db.class) {
                try {
                    reply = h.handle(c);
                } catch (Call.Fail f) {
                    reply = Call.env(f.code, f.getMessage(), f.data);
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        }
        String json = GSON.toJson(reply);
        log(c.ex.getRequestMethod() + " " + route + " " + c.p + " -> " + (json.length() > 300 ? json.substring(0, 300) + "…" : json));
        json(c.ex, json);
    }

    static void json(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void file(HttpExchange ex, String key) throws IOException {
        byte[] b = Db.files.get(key);
        if (b == null) {
            log("GET " + key + " -> 404");
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' ? "image/png"
                : b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 ? "image/jpeg"
                : key.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Content-Length", String.valueOf(b.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        send(ex, 200, type, b);
    }

    private static final Map<String, String[]> PAGES = Map.of(
            "deal", new String[]{"邀约用户协议", "使用本应用即表示您同意遵守平台的用户协议，文明交友，真实邀约。"},
            "faq", new String[]{"常见问题", "如何发布邀约？在邀约页点击发布，选择主题并填写信息即可。"},
            "withdraw", new String[]{"提现规则说明", "约币可申请提现到支付宝，提交后由平台审核处理。"},
            "clean", new String[]{"邀约绿色交友公约", "尊重他人，拒绝骚扰、欺诈与低俗内容，共建绿色交友环境。"},
            "yaoqing", new String[]{"邀请好友", "邀请好友注册，一起来邀约。"});

    private static void page(HttpExchange ex, String name) throws IOException {
        Call c = new Call(ex);
        // the POI search stand-in's place page (its detailUrl) shows the place named in the query
        String[] p = name.equals("place") ? new String[]{c.s("name"), c.s("address")} : PAGES.get(name);
        if (p == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String button = name.equals("yaoqing") ? "<button>立即邀请</button>" : "";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p[0] + "</title></head><body><h3>"
                + p[0] + "</h3><p>" + p[1] + "</p>" + button + "</body></html>";
        log("GET /net/" + name);
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The catalogue's pictures (one solid colour each), the share picture and the published APK. */
    private static void pictures() throws IOException {
        for (Map<String, Object> g : Db.GIFTS) {
            int id = (int) g.get("id");
            Db.files.put("gift/" + id + ".png", png(Color.getHSBColor(id / 7f, 0.6f, 0.9f)));
        }
        for (int i = 1; i <= 3; i++) Db.files.put("banner/" + i + ".png", png(Color.getHSBColor(0.55f + i / 10f, 0.5f, 0.8f)));
        Db.files.put("activity/vip.png", png(new Color(0xE8B04A)));
        Db.files.put("share2.png", png(new Color(0xFF6F91)));
        for (int i = 0; i < Db.MOVIES.length; i++) Db.files.put("movie/" + (i + 1) + ".png", png(Color.getHSBColor(i / 5f, 0.4f, 0.6f)));
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nVersion-Code: " + Db.LATEST_VERSION + "\n").getBytes(StandardCharsets.UTF_8));
        }
        Db.files.put("apk/yaoyue-" + Db.LATEST_VERSION + ".apk", apk.toByteArray());
    }

    private static byte[] png(Color c) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
