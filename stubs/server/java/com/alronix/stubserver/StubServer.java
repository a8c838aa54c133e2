// Stand-in for the app's backend (and the WeChat web API): HTTP server, static media, WeChat stand-in, test hooks.
package com.alronix.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stub backend on 127.0.0.1: the app's endpoints (answered by {@link Backend}), the WeChat web
 * API under /wx/, placeholder media under /static/. Tests run it in-process and use the hooks.
 */
public class StubServer {

    static final String WX_OPENID = "o_stub_wechat_user";
    static final String WX_UNIONID = "u_stub_wechat_user";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String base;
    private final Backend backend;
    /** WeChat QR sign-in: uuid -> auth code ("" until confirmed); auth code / access token -> openid. */
    private final Map<String, String> qrCodes = new HashMap<>();
    private final Map<String, String> authCodes = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        backend = new Backend(new Catalog(System.getProperty("stub.data", "stubs/server/catalog.json"), base), base);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts on port {@code Integer.getInteger("stub.port", 18080)}. */
    public static StubServer start() throws IOException {
        return start(Integer.getInteger("stub.port", 18080));
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start();
        System.out.println("stub server on " + s.base);
        Thread.currentThread().join();
    }

    /** Test hook: marks the order paid and grants what it bought; false if there is no such order. */
    public synchronized boolean payOrder(String outTradeNo) {
        return backend.payOrder(outTradeNo);
    }

    /** Test hook: the last verify code sent to this phone (null if none is pending). */
    public synchronized String lastVerifyCode(String phone) {
        return backend.lastVerifyCode(phone);
    }

    /** Test hook: the pay-path flag DBstate answers (0 = Dangbei, other = QR codes; default 1). */
    public synchronized void setDbState(int flag) {
        backend.dbState = flag;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring(1);
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else {
                parseForm(body, p);
            }
            String token = p.getOrDefault("token", "");
            if (token.isEmpty() && ex.getRequestHeaders().getFirst("token") != null) {
                token = ex.getRequestHeaders().getFirst("token");
            }
            Object answer;
            synchronized (this) {
                answer = path.startsWith("static/") ? media(path)
                        : path.startsWith("wx/") ? wechat(path.substring(3), p)
                        : backend.answer(path, p, token);
            }
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(ex, 200, contentType(path), (byte[]) answer);
            } else if (answer instanceof String) {
                send(ex, 200, "text/plain; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        switch (ext) {
            case "png":
                return "image/png";
            case "mp4":
                return "video/mp4";
            case "mp3":
                return "audio/mpeg";
            default:
                return "image/jpeg";
        }
    }

    /** Placeholder files: a solid-colour image, or a few bytes of .mp4/.mp3. */
    private static byte[] media(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        switch (ext) {
            case "png":
            case "jpg":
            case "jpeg":
                return image(path, ext);
            case "mp4":
                return new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
            case "mp3":
                return new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0};
            default:
                return null;
        }
    }

    /** A 160x160 image of one colour picked from the name, so different names look different. */
    static byte[] image(String name, String ext) {
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 160; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png".equals(ext) ? "png" : "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A 200x200 JPEG of a QR code holding the text. */
    static byte[] qrImage(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            return out.toByteArray();
        } catch (IOException | WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** WeChat web API stand-in (paths below /wx/). */
    private Object wechat(String path, Map<String, String> p) {
        switch (path) {
            // WeChat checks appid and secret and answers an errcode when they are bad; this stub
            // ignores every parameter and always issues a new token.
            case "cgi-bin/token":
                return Backend.obj("access_token", "wxat_" + random(), "expires_in", 7200);
            // WeChat needs a valid access_token for a ticket; this stub ignores it and always
            // answers errcode 0 with a new ticket.
            case "cgi-bin/ticket/getticket":
                return Backend.obj("errcode", 0, "errmsg", "ok", "ticket", "wxticket_" + random(), "expires_in", 7200);
            case "connect/qrcode": {
                String uuid = random();
                qrCodes.put(uuid, "");
                return Backend.obj("uuid", uuid);
            }
            case "connect/confirm": {
                if (!qrCodes.containsKey(p.get("uuid"))) {
                    return null;
                }
                String code = "wxcode_" + random();
                qrCodes.put(p.get("uuid"), code);
                authCodes.put(code, WX_OPENID);
                return "confirmed";
            }
            case "connect/poll":
                return Backend.obj("code", qrCodes.getOrDefault(p.get("uuid"), ""));
            // WeChat also requires appid, secret and grant_type; this stub checks only the code.
            case "sns/oauth2/access_token": {
                String openid = authCodes.remove(p.get("code"));
                if (openid == null) {
                    return Backend.obj("errcode", 40029, "errmsg", "invalid code");
                }
                String accessToken = "wxuat_" + random();
                wxTokens.put(accessToken, openid);
                return Backend.obj("access_token", accessToken, "expires_in", 7200, "refresh_token", "wxrt_" + random(),
                        "openid", openid, "scope", "snsapi_userinfo", "unionid", WX_UNIONID);
            }
            // WeChat also requires the openid that goes with the token; this stub ignores it and
            // answers a fixed nickname and the same unionid for every token.
            case "sns/userinfo": {
                String openid = wxTokens.get(p.get("access_token"));
                if (openid == null) {
                    return Backend.obj("errcode", 40001, "errmsg", "invalid access_token");
                }
                return Backend.obj("openid", openid, "nickname", "微信用户", "sex", 1, "province", "", "city", "",
                        "country", "CN", "headimgurl", base + "static/wx_head.png", "privilege", new JsonArray(),
                        "unionid", WX_UNIONID);
            }
            default:
                return null;
        }
    }
}
