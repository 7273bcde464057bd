/*
 * Part of the server stand-in, beside the CMS: the live-service rooms, from the "liveservice"
 * object's "rooms" of the data file. Entering a password room takes its password from
 * "passwords" (room id to password); a signed-in user who gave it once is kept in "passed" (room
 * id to user ids) and enters without it from then on.
 */
package com.norrenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class LiveServiceRoutes {

    public static void register(StubServer server) {
        server.route("/cms/public/liverooms", request -> {
            JsonObject live = server.data().getAsJsonObject("liveservice");
            if (live == null) {
                throw CmsRoutes.notFound("直播间不存在");
            }
            return CmsRoutes.data(live.getAsJsonArray("rooms"));
        });
        // /cms/public/liverooms/{id}/password_no_need and /cms/public/liverooms/{id}/enter
        server.route("/cms/public/liverooms/*", request -> {
            String[] parts = request.path.split("/");
            JsonObject live = server.data().getAsJsonObject("liveservice");
            JsonObject room = null;
            for (JsonElement element : live.getAsJsonArray("rooms")) {
                if (element.getAsJsonObject().get("id").getAsString().equals(parts[4])) {
                    room = element.getAsJsonObject();
                }
            }
            if (room == null || parts.length < 6) {
                throw CmsRoutes.notFound("直播间不存在");
            }
            if (!live.has("passed")) {
                live.add("passed", new JsonObject());
            }
            JsonObject passedRooms = live.getAsJsonObject("passed");
            if (!passedRooms.has(parts[4])) {
                passedRooms.add(parts[4], new JsonArray());
            }
            JsonArray passed = passedRooms.getAsJsonArray(parts[4]);
            JsonObject user = LoginRoutes.user(server, request);
            boolean noNeed = user != null && passed.contains(user.get("id"));
            JsonObject answer = new JsonObject();
            if (parts[5].equals("password_no_need")) {
                answer.add("data", new JsonPrimitive(noNeed));
                return answer;
            }
            if (room.get("password").getAsBoolean() && !noNeed) {
                if (!live.getAsJsonObject("passwords").get(parts[4]).getAsString().equals(request.param("password"))) {
                    JsonObject error = new JsonObject();
                    error.addProperty("code", 403);
                    error.addProperty("message", "密码错误");
                    answer.add("error", error);
                    throw new StubServer.HttpError(403, answer.toString());
                }
                if (user != null) {
                    passed.add(user.get("id"));
                }
            }
            JsonObject entered = new JsonObject();
            entered.add("id", room.get("id"));
            entered.add("title", room.get("title"));
            entered.add("stream_url", room.get("stream_url"));
            answer.add("data", entered);
            return answer;
        });
    }
}
