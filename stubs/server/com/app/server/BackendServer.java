// Stand-in for the app's backend server, which can't be had: a small working replacement on
// 127.0.0.1 (JDK HttpServer, JSON in and out, state in memory). The caller is the user named by
// the "uid" header. Users, gifts and products come from users.json beside this file; user and
// gift pictures are served by the server itself.
package com.app.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

public class BackendServer {
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> gifts = new HashMap<>();
    private final JsonArray giftList;
    private final Set<String> products = new HashSet<>();
    private final Map<String, byte[]> voices = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private int nextId = 1000;
    /** Every message, oldest first: id, from, to and the message fields. */
    public final List<JsonObject> messages = new ArrayList<>();
    /** "uid>partner" pairs. */
    public final Set<String> follows = new HashSet<>();
    public final Set<String> reads = new HashSet<>();
    public final Set<String> usedRedPackets = new HashSet<>();
    public final List<Integer> statistics = new ArrayList<>();
    public final List<JsonObject> orders = new ArrayList<>();
    public final List<JsonObject> polls = new ArrayList<>();
    /** Config switches: WeChat pay shown ("1"), and the channel WeChat orders take. */
    public String showWxPay = "1";
    public String wxChannelType = "1";

    public BackendServer() throws IOException {
        JsonObject data = gson.fromJson(new InputStreamReader(
                BackendServer.class.getResourceAsStream("users.json"), StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement e : data.getAsJsonArray("users")) {
            users.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        giftList = data.getAsJsonArray("gifts");
        for (JsonElement e : giftList) {
            gifts.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("products")) {
            products.add(e.getAsString());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        for (JsonObject gift : gifts.values()) {
            gift.addProperty("imageUrl", baseUrl() + "/image?gift=" + gift.get("id").getAsString());
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A test's own call: the contact of partner is paid for. Nothing else sets it. */
    public void setPaid(String partner) {
        paid.add(partner);
    }

    /** The user as the given caller sees it, with image URLs on this server. */
    public synchronized JsonObject user(String id, String caller) {
        JsonObject user = users.get(id).deepCopy();
        JsonObject image = new JsonObject();
        image.addProperty("imageUrl", baseUrl() + "/image?id=" + id);
        image.addProperty("thumbnailUrl", baseUrl() + "/image?id=" + id + "&size=small");
        user.add("image", image);
        user.addProperty("isFollow", follows.contains(caller + ">" + id) ? 1 : 0);
        return user;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        byte[] body = ex.getRequestBody().readAllBytes();
        String caller = ex.getRequestHeaders().getFirst("uid");
        try {
            if (path.equals("/image")) {
                reply(ex, 200, "image/png", image(query));
            } else if (path.startsWith("/voice/") && voices.containsKey(path.substring(7))) {
                reply(ex, 200, "audio/amr", voices.get(path.substring(7)));
            } else if (path.startsWith("/page/")) {
                reply(ex, 200, "text/html", ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject in = path.equals("/msg/sendVoiceMsg")
                        ? gson.fromJson(URLDecoder.decode(query.substring("params=".length()), "UTF-8"), JsonObject.class)
                        : body.length == 0 ? new JsonObject() : gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
                JsonObject out = api(path, caller, in, body);
                reply(ex, 200, "application/json", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (ApiError e) {
            JsonObject out = new JsonObject();
            out.addProperty("msg", e.getMessage());
            reply(ex, e.status, "application/json", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(String path, String caller, JsonObject in, byte[] body) {
        if (!users.containsKey(caller)) {
            throw new ApiError(401, "请先登录");
        }
        String uid = in.has("uid") ? in.get("uid").getAsString() : null;
        JsonObject out = new JsonObject();
        switch (path) {
            case "/system/getConfigInfo": {
                JsonObject cfg = new JsonObject();
                cfg.addProperty("simpleInfoUrl", baseUrl() + "/page/simpleInfo");
                cfg.addProperty("buyBeanUrl", baseUrl() + "/page/buyBean");
                cfg.addProperty("isShowWxPay", showWxPay);
                out.add("payUrlCfg", cfg);
                return out;
            }
            case "/msg/sendMsg":
            case "/msg/sendVoiceMsg":
            case "/msg/sendRedPacketAndWriteCard":
                if (!users.containsKey(uid)) {
                    return result(out, 0, "对方不存在，发送失败");
                }
                JsonObject msg = new JsonObject();
                if (path.equals("/msg/sendVoiceMsg")) {
                    msg.addProperty("msgType", 2);
                    msg.addProperty("audioTime", in.get("time").getAsLong());
                    String name = nextId + "." + in.get("format").getAsString();
                    voices.put(name, body);
                    msg.addProperty("audioUrl", baseUrl() + "/voice/" + name);
                } else {
                    msg.addProperty("msgType", 1);
                    msg.add("content", in.get("content"));
                }
                if (path.equals("/msg/sendRedPacketAndWriteCard")) {
                    usedRedPackets.add(caller + ">" + uid);
                }
                store(caller, uid, msg);
                return result(out, 1, path.equals("/msg/sendRedPacketAndWriteCard") ? "红包已回赠，信已写好" : "发送成功");
            case "/msg/getMsgList": {
                polls.add(in);
                long last = Long.parseLong(in.get("lastMsgId").getAsString());
                JsonArray list = new JsonArray();
                for (JsonObject m : messages) {
                    if (m.get("id").getAsLong() > last && m.get("from").getAsString().equals(uid)
                            && m.get("to").getAsString().equals(caller)) {
                        list.add(m);
                        last = m.get("id").getAsLong();
                    }
                }
                out.addProperty("lastMsgId", String.valueOf(last));
                out.add("listMsg", list);
                return out;
            }
            case "/msg/recordMsgRead":
                reads.add(caller + ">" + uid);
                return result(out, 1, "");
            case "/msg/batchSayHello":
                for (JsonElement id : in.getAsJsonArray("userIds")) {
                    if (!users.containsKey(id.getAsString())) {
                        throw new ApiError(404, "用户不存在");
                    }
                }
                JsonArray ids = in.getAsJsonArray("userIds");
                for (int i = 0; i < ids.size(); i++) {
                    JsonObject hello = new JsonObject();
                    hello.addProperty("msgType", 1);
                    hello.addProperty("content", "你好");
                    hello.add("distance", in.getAsJsonArray("distances").get(i));
                    store(caller, ids.get(i).getAsString(), hello);
                }
                return result(out, 1, "打招呼成功");
            case "/msg/canWriteCard":
                out.addProperty("statusCode", users.containsKey(uid) ? "1" : "0");
                out.addProperty("balance", "0");
                out.addProperty("statusMessage", users.containsKey(uid) ? "可以写信" : "对方不存在");
                return out;
            case "/space/follow":
            case "/space/canFollow":
                if (!users.containsKey(uid)) {
                    throw new ApiError(404, "用户不存在");
                }
                if (path.equals("/space/follow")) {
                    follows.add(caller + ">" + uid);
                    return result(out, 1, "关注成功");
                }
                follows.remove(caller + ">" + uid);
                return result(out, 1, "已取消关注");
            case "/space/userInfo":
                if (!users.containsKey(uid)) {
                    throw new ApiError(404, "用户不存在");
                }
                out.add("user", user(uid, caller));
                return out;
            case "/gift/getGifts":
                out.add("list", giftList);
                return out;
            case "/gift/sendGift": {
                JsonObject gift = gifts.get(in.get("giftId").getAsString());
                if (gift == null || !users.containsKey(uid)) {
                    return result(out, 0, "礼物赠送失败");
                }
                JsonObject giftMsg = new JsonObject();
                giftMsg.addProperty("msgType", 1);
                giftMsg.addProperty("content", "送你一个" + gift.get("name").getAsString());
                store(caller, uid, giftMsg);
                out.addProperty("info1", "你送给" + users.get(uid).get("nickName").getAsString() + "一个" + gift.get("name").getAsString());
                out.add("info2", users.get(uid).get("distance"));
                return result(out, 1, "赠送成功");
            }
            case "/pay/isPay": {
                boolean hasPaid = paid.contains(uid);
                out.addProperty("isSeeContactInfo", hasPaid ? 1 : 0);
                out.addProperty("hasPay", hasPaid ? 1 : 0);
                out.addProperty("hasRedPacketUse", usedRedPackets.contains(caller + ">" + uid) ? 1 : 0);
                return out;
            }
            case "/pay/alipayClient":
            case "/pay/wxpayClient": {
                boolean wx = path.equals("/pay/wxpayClient");
                if (!products.contains(in.get("productId").getAsString())) {
                    out.addProperty("code", "0");
                    out.addProperty("msg", "商品不存在");
                    return out;
                }
                if (wx && !"1".equals(showWxPay)) {
                    out.addProperty("code", "0");
                    out.addProperty("msg", "微信支付暂不可用");
                    return out;
                }
                // An order is created and never marked paid: no payment completes here.
                JsonObject order = in.deepCopy();
                order.addProperty("orderId", "O" + (nextId++));
                order.addProperty("caller", caller);
                order.addProperty("channel", wx ? "wx" : "alipay");
                orders.add(order);
                String orderId = order.get("orderId").getAsString();
                if (wx) {
                    out.addProperty("code", "1");
                    out.addProperty("wxChannelType", wxChannelType);
                    out.addProperty("data", "1".equals(wxChannelType) ? gson.toJson(order) : "");
                    out.addProperty("payUrl", baseUrl() + "/page/wxpay?orderId=" + orderId);
                } else {
                    out.addProperty("ret", "orderId=" + orderId + "&productId=" + in.get("productId").getAsString());
                    out.addProperty("orderId", orderId);
                }
                return out;
            }
            case "/log/statistics":
                statistics.add(in.get("type").getAsInt());
                return out;
            default:
                throw new ApiError(404, "接口不存在");
        }
    }

    private void store(String from, String to, JsonObject msg) {
        msg.addProperty("id", String.valueOf(nextId++));
        msg.addProperty("from", from);
        msg.addProperty("to", to);
        msg.addProperty("uid", from);
        msg.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        messages.add(msg);
    }

    private static JsonObject result(JsonObject out, int isSucceed, String msg) {
        out.addProperty("isSucceed", isSucceed);
        out.addProperty("msg", msg);
        return out;
    }

    /** A two-colour checker PNG whose colour comes from the query. */
    private static byte[] image(String query) throws IOException {
        int size = query.contains("size=small") ? 48 : 160;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int color = Color.HSBtoRGB((query.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                img.setRGB(x, y, (x < size / 2) == (y < size / 2) ? color : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }
}
