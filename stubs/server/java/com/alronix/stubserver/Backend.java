// Stand-in for the app's backend (and the WeChat web API): the app's endpoints and the state they keep.
package com.alronix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** Answers the app's endpoints (api.md) from the catalogue and from state kept in memory. */
class Backend {

    static final String GUEST_ID = "temp2021";

    static class User {
        final String id;
        final String nickname;
        final String headImgUrl;
        long vipExpire;
        final Set<String> bought = new HashSet<>();
        /** Played courses, oldest first: {courseId, time in ms}. */
        final List<Object[]> history = new ArrayList<>();

        User(String id, String nickname, String headImgUrl) {
            this.id = id;
            this.nickname = nickname;
            this.headImgUrl = headImgUrl;
        }
    }

    static class Order {
        String outTradeNo;
        User user;
        boolean vip;
        String productId;
        String subject;
        String payChannel;
        double totalAmount;
        long paidAt;
    }

    private final Catalog cat;
    private final String base;
    private final Random random = new Random();
    private final Map<String, User> tokens = new HashMap<>();
    /** Real users by "id:", "phone:" and "wx:" keys. */
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextUserId = 10001;
    private int orderSeq;
    int dbState = 1;

    Backend(Catalog cat, String base) {
        this.cat = cat;
        this.base = base;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v != null) {
                o.addProperty((String) kv[i], v.toString());
            }
        }
        return o;
    }

    static JsonObject ok(Object data) {
        return obj("code", 1000, "msg", "success", "data", data);
    }

    static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private String newToken(User u) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(t, u);
        return t;
    }

    String lastVerifyCode(String phone) {
        return codes.get(phone);
    }

    boolean payOrder(String outTradeNo) {
        Order o = orders.get(outTradeNo);
        if (o == null) {
            return false;
        }
        pay(o);
        return true;
    }

    /** Marks an order paid once and grants what it bought. */
    private void pay(Order o) {
        if (o.paidAt != 0) {
            return;
        }
        o.paidAt = System.currentTimeMillis();
        if (o.vip) {
            long days = cat.cards.get(o.productId).get("days").getAsLong();
            o.user.vipExpire = Math.max(o.paidAt, o.user.vipExpire) + days * 86400000L;
        } else {
            o.user.bought.add(o.productId);
        }
    }

    private Order newOrder(User u, boolean vip, String productId, String subject, double amount, String channel) {
        Order o = new Order();
        o.outTradeNo = channel + System.currentTimeMillis() + (++orderSeq);
        o.user = u;
        o.vip = vip;
        o.productId = productId;
        o.subject = subject;
        o.totalAmount = amount;
        o.payChannel = channel;
        orders.put(o.outTradeNo, o);
        return o;
    }

    /** WeChat orders carry a QR image (data URI), others the text the app turns into a QR code. */
    private JsonObject orderData(Order o) {
        String pay = "stubpay://" + o.payChannel + "/" + o.outTradeNo;
        String qr = "WX".equals(o.payChannel)
                ? "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(StubServer.qrImage(pay))
                : pay;
        return obj("outTradeNo", o.outTradeNo, "qr", qr);
    }

    /** Only paid courses (isQuality 1) are sold. */
    private boolean forSale(JsonObject course) {
        return course != null && course.get("isQuality").getAsInt() == 1;
    }

    private int isBuy(User u, String courseId) {
        return u != null && u.bought.contains(courseId) ? 1 : 0;
    }

    private JsonObject played(String courseId, String... keys) {
        JsonObject c = Catalog.pick(cat.courses.get(courseId), keys);
        c.addProperty("courseId", courseId);
        c.add("courseName", c.remove("name"));
        return c;
    }

    private JsonObject userInfo(User u) {
        JsonArray recent = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (int i = u.history.size() - 1; i >= 0 && seen.size() < 3; i--) {
            String courseId = (String) u.history.get(i)[0];
            if (seen.add(courseId)) {
                recent.add(played(courseId, "name", "coverUrl"));
            }
        }
        boolean guest = GUEST_ID.equals(u.id);
        return obj("id", u.id, "nickname", u.nickname, "headImgUrl", u.headImgUrl,
                "tvVip", u.vipExpire > System.currentTimeMillis() ? 1 : 0, "tvVipExpire", u.vipExpire,
                "userType", guest ? 0 : 1, "recentlyPlayed", recent);
    }

    /** Play history grouped by day, newest day first, each course once a day. */
    private JsonArray exercises(User u) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, JsonArray> days = new LinkedHashMap<>();
        Set<String> seen = new HashSet<>();
        for (int i = u.history.size() - 1; i >= 0; i--) {
            String courseId = (String) u.history.get(i)[0];
            String d = day.format(new Date((Long) u.history.get(i)[1]));
            if (seen.add(d + "/" + courseId)) {
                days.computeIfAbsent(d, k -> new JsonArray())
                        .add(played(courseId, "name", "coverUrl", "isQuality", "isVIP"));
            }
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, JsonArray> e : days.entrySet()) {
            a.add(obj("dayTime", e.getKey(), "exercises", e.getValue()));
        }
        return a;
    }

    private User login(Map<String, String> p) {
        String type = p.get("type");
        if ("3".equals(type)) {
            String phone = p.get("phone");
            String code = codes.get(phone);
            if (code == null || !code.equals(p.get("verifyCode"))) {
                return null;
            }
            codes.remove(phone);
            String masked = phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
            return findOrAdd("phone:" + phone, masked);
        }
        if ("5".equals(type)) {
            String unionId = p.get("unionId");
            String key = unionId == null || unionId.isEmpty() ? p.get("openId") : unionId;
            // WeChat users are known only by these ids.
            return key == null || key.isEmpty() ? null : findOrAdd("wx:" + key, "微信用户");
        }
        return null;
    }

    private User findOrAdd(String key, String nickname) {
        User u = users.get(key);
        if (u == null) {
            u = new User(String.valueOf(nextUserId++), nickname, base + "static/avatar.png");
            users.put(key, u);
            users.put("id:" + u.id, u);
        }
        return u;
    }

    /** The answer to one app request, or null when the path is unknown. */
    JsonObject answer(String path, Map<String, String> p, String token) {
        User u = tokens.get(token);
        switch (path) {
            case "api/user/tempUserLogin/v1": {
                User g = u != null && GUEST_ID.equals(u.id) ? u : new User(GUEST_ID, "游客", "");
                return ok(obj("id", GUEST_ID, "token", newToken(g), "userType", 0));
            }
            case "api/user/sendVerifyCode/v1": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(p.get("phone"), code);
                System.out.println("stub server: verify code for " + p.get("phone") + " is " + code);
                return ok(null);
            }
            case "api/user/login/v1": {
                User user = login(p);
                if (user == null) {
                    return fail(1001, "验证码错误");
                }
                return ok(obj("id", user.id, "token", newToken(user), "userType", 1, "nickname", user.nickname));
            }
            case "api/user/getInfo/v1":
                return u == null ? fail(401, "请先登录") : ok(userInfo(u));
            case "api/user/loginOut/v1":
                tokens.remove(token);
                return ok(null);
            case "api/tv/user/DBstate": {
                JsonObject r = ok(obj("state", dbState));
                r.addProperty("state", dbState);
                return r;
            }
            case "api/tv/course/homeRecommend/v2": {
                if (!token.isEmpty() && u == null) {
                    return fail(401, "请先登录");
                }
                JsonObject home = cat.root.getAsJsonObject("home");
                JsonArray teachers = new JsonArray();
                for (JsonElement id : home.getAsJsonArray("famousTeachers")) {
                    teachers.add(cat.teacher(id.getAsString()));
                }
                return ok(obj("banner", home.get("banner"), "recommends", cat.cards(home.getAsJsonArray("recommends")),
                        "frees", cat.cards(home.getAsJsonArray("frees")), "famousTeachers", teachers,
                        "courseList", cat.cards(home.getAsJsonArray("courseList"))));
            }
            case "api/tv/course/homeExercise/v2":
                return ok(cat.section("exercise"));
            case "api/tv/course/homeShaping/v2":
                return ok(cat.section("shaping"));
            case "api/tv/course/relax/v2": {
                JsonArray a = new JsonArray();
                for (JsonObject m : cat.categories.values()) {
                    JsonObject o = Catalog.pick(m, "id", "name", "coverUrl", "backgroundCoverUrl");
                    o.addProperty("courseCount", m.getAsJsonArray("courses").size());
                    a.add(o);
                }
                return ok(a);
            }
            case "api/tv/course/relaxCourse/v1": {
                JsonArray a = new JsonArray();
                JsonObject m = cat.categories.get(p.get("id"));
                if (m != null) {
                    for (JsonElement c : m.getAsJsonArray("courses")) {
                        JsonObject o = c.getAsJsonObject().deepCopy();
                        o.addProperty("isBuy", isBuy(u, o.get("id").getAsString()));
                        a.add(o);
                    }
                }
                return ok(a);
            }
            case "api/tv/course/getCourseInfo/v1": {
                JsonObject c = cat.courses.get(p.get("courseId"));
                if (c == null) {
                    return ok(null);
                }
                c = c.deepCopy();
                c.addProperty("isBuy", isBuy(u, c.get("id").getAsString()));
                return ok(c);
            }
            case "api/tv/course/watchMore/v2": {
                JsonArray rows = new JsonArray();
                for (JsonElement c : cat.root.getAsJsonArray("courses")) {
                    rows.add(cat.card(c.getAsJsonObject().get("id").getAsString()));
                }
                return ok(obj("total", rows.size(), "rows", rows));
            }
            case "api/tv/course/postLessonTime/v1":
                if (u == null) {
                    return fail(401, "请先登录");
                }
                if (cat.courses.containsKey(p.get("courseId"))) {
                    u.history.add(new Object[]{p.get("courseId"), System.currentTimeMillis()});
                }
                return ok(null);
            case "api/tv/course/postCourseAllClick/v1":
                return ok(null);
            case "api/tv/course/exercise/v1": {
                JsonObject r = ok(u == null ? new JsonArray() : exercises(u));
                r.addProperty("message", "success");
                return r;
            }
            case "api/tv/teacher/list": {
                JsonArray a = new JsonArray();
                for (String id : cat.teachers.keySet()) {
                    a.add(cat.teacher(id));
                }
                return ok(a);
            }
            case "api/tv/teacher/courseList": {
                JsonObject t = cat.teachers.get(p.get("teacherId"));
                return ok(t == null ? new JsonArray() : cat.cards(t.getAsJsonArray("courses")));
            }
            case "api/tv/classroom/list":
                return ok(cat.root.get("classroom"));
            case "api/tv/recharge/getVIPCardList/v1":
                return ok(cat.root.get("vipCards"));
            case "api/tv/recharge/buyTvVIP/weixin/v2":
            case "api/tv/recharge/buyTvVIP/alipay/v2": {
                JsonObject card = cat.cards.get(p.get("tvVipId"));
                if (u == null || card == null) {
                    return fail(u == null ? 401 : 1001, u == null ? "请先登录" : "会员卡不存在");
                }
                return ok(orderData(newOrder(u, true, p.get("tvVipId"), card.get("cardName").getAsString(),
                        card.get("price").getAsDouble(), path.contains("weixin") ? "WX" : "ALI")));
            }
            case "api/tv/recharge/getOrder/v1": {
                JsonObject c = cat.courses.get(p.get("courseId"));
                if (u == null || !forSale(c)) {
                    return fail(u == null ? 401 : 1001, u == null ? "请先登录" : "课程不出售");
                }
                String channel = String.valueOf(p.get("payType")).toUpperCase().contains("WX") ? "WX" : "ALI";
                return ok(orderData(newOrder(u, false, p.get("courseId"), c.get("name").getAsString(),
                        c.get("price").getAsDouble(), channel)));
            }
            case "api/tv/recharge/inquireOrder/v1": {
                Order o = orders.get(p.get("outTradeNo"));
                return ok(o == null ? "TRADE_NOT_EXIST" : o.paidAt != 0 ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
            }
            case "api/tv/recharge/getOrderList/v1": {
                if (u == null) {
                    return fail(401, "请先登录");
                }
                List<Order> paid = new ArrayList<>();
                for (Order o : orders.values()) {
                    if (o.user == u && o.paidAt != 0) {
                        paid.add(o);
                    }
                }
                paid.sort((a, b) -> Long.compare(a.paidAt, b.paidAt) * ("desc".equals(p.get("order")) ? -1 : 1));
                int limit = Integer.parseInt(p.getOrDefault("limit", "20"));
                int page = Integer.parseInt(p.getOrDefault("page", "1"));
                SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                JsonArray rows = new JsonArray();
                for (int i = (page - 1) * limit; i < paid.size() && i < page * limit; i++) {
                    Order o = paid.get(i);
                    rows.add(obj("subject", o.subject, "outTradeNo", o.outTradeNo, "payChannel", o.payChannel,
                            "orderPaymentTime", time.format(new Date(o.paidAt)), "totalAmount", o.totalAmount));
                }
                return ok(obj("total", paid.size(), "page", page, "limit", limit, "rows", rows));
            }
            case "api/tv/recharge/dbNotify": {
                // extra: tvVip___<userId>___<cardId>___<name> or tvCourse___<userId>___<courseId>___<name>
                String[] extra = p.get("extra").split("___");
                User buyer = users.get("id:" + extra[1]);
                if (buyer == null) {
                    return fail(1001, "用户不存在");
                }
                if (!"tvVip".equals(extra[0]) && !forSale(cat.courses.get(extra[2]))) {
                    return fail(1001, "课程不出售");
                }
                Order o = newOrder(buyer, "tvVip".equals(extra[0]), extra[2], extra.length > 3 ? extra[3] : "",
                        Double.parseDouble(p.getOrDefault("Pprice", "0")), "DB");
                String order = p.get("order");
                if (order != null && !order.isEmpty()) {
                    orders.remove(o.outTradeNo);
                    o.outTradeNo = order;
                    orders.put(order, o);
                }
                pay(o);
                return ok(obj("outTradeNo", o.outTradeNo));
            }
            default:
                return null;
        }
    }
}
