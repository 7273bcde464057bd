/*
 * The live-shop, eshop and follow calls of the live-shop module (under /liveshop, /eshop and
 * /general), over the "liveshop" and "eshop" data: categories, lives with their commodities,
 * playbacks, lotteries and promoters, gifts, likes, follows and each room's messages, which are
 * kept here and handed to every client of the room. A request's user is the one whose token
 * ("token" header) is a key of liveshop.users.
 */
package com.norrenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.List;

public class LiveShopRoutes {

    public static void register(StubServer server) {
        LiveShopRoutes routes = new LiveShopRoutes(server);
        server.route("/liveshop/categories", request -> routes.shop().get("categories"));
        server.route("/liveshop/shows", routes::shows);
        server.route("/liveshop/shows/*", routes::show);
        server.route("/liveshop/commodities", request -> {
            JsonObject show = routes.findShow(request.param("business_id"));
            return show.has("commodities") ? show.get("commodities") : new JsonArray();
        });
        server.route("/liveshop/gifts", request -> routes.shop().get("gifts"));
        server.route("/liveshop/rooms/*", routes::room);
        server.route("/eshop/commodities/details", routes::details);
        server.route("/general/follows", routes::follows);
    }

    private final StubServer server;

    private LiveShopRoutes(StubServer server) {
        this.server = server;
    }

    private JsonObject shop() {
        return server.data().getAsJsonObject("liveshop");
    }

    private JsonObject findShow(String id) throws StubServer.HttpError {
        for (JsonElement show : shop().getAsJsonArray("shows")) {
            if (show.getAsJsonObject().get("id").getAsString().equals(id)) {
                return show.getAsJsonObject();
            }
        }
        throw new StubServer.HttpError(404, "直播不存在");
    }

    private JsonObject user(StubServer.Request request) {
        String token = request.headers.get("token");
        JsonObject users = shop().getAsJsonObject("users");
        return token == null || users == null || !users.has(token) ? null : users.getAsJsonObject(token);
    }

    private JsonObject signedIn(StubServer.Request request) throws StubServer.HttpError {
        JsonObject user = user(request);
        if (user == null) {
            throw new StubServer.HttpError(401, "请先登录");
        }
        return user;
    }

    /** GET /liveshop/shows?states=1,2&category=&page=1&size=10: a page of lives. */
    private Object shows(StubServer.Request request) {
        List<String> states = Arrays.asList(String.valueOf(request.param("states")).split(","));
        String category = request.param("category");
        int size = request.intParam("size", 10);
        int skip = (request.intParam("page", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (JsonElement e : shop().getAsJsonArray("shows")) {
            JsonObject show = e.getAsJsonObject();
            boolean match = states.contains(show.get("state").getAsString())
                    && (category == null || category.equals(show.has("category") ? show.get("category").getAsString() : null));
            if (match && skip-- <= 0 && page.size() < size) {
                page.add(show);
            }
        }
        return page;
    }

    /** /liveshop/shows/{id}, /playbacks, /likes (POST) and /enter (POST). */
    private Object show(StubServer.Request request) throws StubServer.HttpError {
        String[] parts = request.path.split("/");
        JsonObject show = findShow(parts[3]);
        if (parts.length == 4) {
            return show;
        }
        switch (parts[4]) {
            case "playbacks":
                return show.has("playbacks") ? show.get("playbacks") : new JsonArray();
            case "likes":
                show.addProperty("like_count", show.get("like_count").getAsInt() + 1);
                return "\"ok\"";
            case "enter":
                JsonObject user = user(request);
                JsonObject enter = new JsonObject();
                enter.addProperty("user_id", user == null ? 0 : user.get("id").getAsLong());
                enter.addProperty("user_nickname", user == null ? "" : user.get("nickname").getAsString());
                post(server, show.get("room_id").getAsString(), "user-enter", enter);
                JsonObject answer = new JsonObject();
                answer.add("room_id", show.get("room_id"));
                return answer;
            default:
                throw new StubServer.HttpError(404, "no route for " + request.path);
        }
    }

    /** Adds a message of the given type to a room; every client of the room gets it on its next poll. */
    public static void post(StubServer server, String roomId, String type, JsonObject data) {
        synchronized (server) {
            JsonArray messages = messages(server, roomId);
            JsonObject message = new JsonObject();
            message.addProperty("id", messages.size() + 1);
            message.addProperty("type", type);
            message.add("data", data);
            messages.add(message);
        }
    }

    private static JsonArray messages(StubServer server, String roomId) {
        JsonObject shop = server.data().getAsJsonObject("liveshop");
        if (!shop.has("rooms")) {
            shop.add("rooms", new JsonObject());
        }
        JsonObject rooms = shop.getAsJsonObject("rooms");
        if (!rooms.has(roomId)) {
            rooms.add(roomId, new JsonArray());
        }
        return rooms.getAsJsonArray(roomId);
    }

    /** /liveshop/rooms/{room}/messages?after= and /liveshop/rooms/{room}/shows/{id}/{chats|lotteries|gifts|boosters}. */
    private Object room(StubServer.Request request) throws StubServer.HttpError {
        String[] parts = request.path.split("/");
        String roomId = parts[3];
        JsonArray messages = messages(server, roomId);
        if (parts.length == 5 && parts[4].equals("messages")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("last_id", messages.size());
            JsonArray after = new JsonArray();
            String from = request.param("after");
            for (int i = from == null ? messages.size() : Integer.parseInt(from); i < messages.size(); i++) {
                after.add(messages.get(i));
            }
            answer.add("messages", after);
            return answer;
        }
        JsonObject show = findShow(parts[5]);
        switch (parts.length > 6 ? parts[6] : "") {
            case "chats":
                if (request.method.equals("POST")) {
                    JsonObject user = signedIn(request);
                    JsonObject chat = new JsonObject();
                    chat.add("user_id", user.get("id"));
                    chat.add("user_nickname", user.get("nickname"));
                    chat.add("message", request.json.getAsJsonObject().get("message"));
                    post(server, roomId, "user-chat", chat);
                    return "\"ok\"";
                }
                JsonArray chats = new JsonArray();
                for (JsonElement m : messages) {
                    if (m.getAsJsonObject().get("type").getAsString().equals("user-chat")) {
                        chats.add(m.getAsJsonObject().get("data"));
                    }
                }
                int max = request.intParam("max", 100);
                JsonArray last = new JsonArray();
                for (int i = Math.max(0, chats.size() - max); i < chats.size(); i++) {
                    last.add(chats.get(i));
                }
                return last;
            case "lotteries":
                JsonArray lotteries = show.has("lotteries") ? show.getAsJsonArray("lotteries") : new JsonArray();
                return parts.length > 8 ? join(request, show, lotteries, parts[7], messages) : lotteries;
            case "gifts":
                JsonObject user = signedIn(request);
                JsonObject gift = new JsonObject();
                gift.addProperty("gift_id", Long.parseLong(parts[7]));
                gift.add("user_id", user.get("id"));
                gift.add("user_nickname", user.get("nickname"));
                post(server, roomId, "gift", gift);
                return "\"ok\"";
            case "boosters":
                return show.has("boosters") ? show.get("boosters") : new JsonArray();
            default:
                throw new StubServer.HttpError(404, "no route for " + request.path);
        }
    }

    /**
     * Joins a lottery: 3 while a condition is unmet ("chat": a chat in the room, "follow":
     * following the owner), 2 when joined before, else 1.
     */
    private Object join(StubServer.Request request, JsonObject show, JsonArray lotteries, String lotteryId, JsonArray messages) throws StubServer.HttpError {
        JsonObject user = signedIn(request);
        for (JsonElement e : lotteries) {
            JsonObject lottery = e.getAsJsonObject();
            if (!lottery.get("lottery_id").getAsString().equals(lotteryId)) {
                continue;
            }
            boolean met = true;
            for (JsonElement c : lottery.getAsJsonArray("conditions")) {
                if (c.getAsString().equals("chat")) {
                    boolean chatted = false;
                    for (JsonElement m : messages) {
                        JsonObject message = m.getAsJsonObject();
                        chatted |= message.get("type").getAsString().equals("user-chat")
                                && message.getAsJsonObject("data").get("user_id").equals(user.get("id"));
                    }
                    met &= chatted;
                } else if (c.getAsString().equals("follow")) {
                    met &= followed(user).contains(show.get("owner_id"));
                }
            }
            if (!lottery.has("joined")) {
                lottery.add("joined", new JsonArray());
            }
            JsonArray joined = lottery.getAsJsonArray("joined");
            JsonObject answer = new JsonObject();
            answer.addProperty("state", !met ? 3 : joined.contains(user.get("id")) ? 2 : 1);
            answer.addProperty("message", !met ? "未满足参与条件" : "参与成功");
            if (met) {
                joined.add(user.get("id"));
            }
            return answer;
        }
        throw new StubServer.HttpError(404, "抽奖不存在");
    }

    private JsonArray followed(JsonObject user) {
        if (!shop().has("follows")) {
            shop().add("follows", new JsonObject());
        }
        JsonObject follows = shop().getAsJsonObject("follows");
        String id = user.get("id").getAsString();
        if (!follows.has(id)) {
            follows.add(id, new JsonArray());
        }
        return follows.getAsJsonArray(id);
    }

    /** GET /general/follows?accounts=1,2: followed or not by account; POST account, follow: changes it. */
    private Object follows(StubServer.Request request) throws StubServer.HttpError {
        JsonArray followed = followed(signedIn(request));
        if (request.method.equals("POST")) {
            JsonPrimitive account = new JsonPrimitive(Long.parseLong(request.param("account")));
            followed.remove(account);
            if (Boolean.parseBoolean(request.param("follow"))) {
                followed.add(account);
            }
            return "\"ok\"";
        }
        JsonObject answer = new JsonObject();
        for (String account : request.param("accounts").split(",")) {
            JsonObject state = new JsonObject();
            state.addProperty("followed", followed.contains(new JsonPrimitive(Long.parseLong(account))));
            answer.add(account, state);
        }
        return answer;
    }

    /** GET /eshop/commodities/details?ids=1,2: the eshop's commodities with those ids. */
    private Object details(StubServer.Request request) {
        List<String> ids = Arrays.asList(request.param("ids").split(","));
        JsonArray found = new JsonArray();
        for (JsonElement e : server.data().getAsJsonObject("eshop").getAsJsonArray("commodities")) {
            if (ids.contains(e.getAsJsonObject().get("id").getAsString())) {
                found.add(e);
            }
        }
        return found;
    }
}
