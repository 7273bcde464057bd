/*
 * Part of the server stand-in: the preview lives that signed-in users announce, the data file's
 * "previews" (id, user_id, title, plan_start_time in seconds). A GET lists the signed-in user's, a
 * POST (title, plan_start_time) announces one for that user.
 */
package com.norrenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PreviewRoutes {

    public static void register(StubServer server) {
        server.route("/cms/public/previews", request -> {
            JsonObject user = LoginRoutes.user(server, request);
            if (user == null) {
                throw new StubServer.HttpError(401, "{\"error\":{\"code\":401,\"message\":\"未登录\"}}");
            }
            if (!server.data().has("previews")) {
                server.data().add("previews", new JsonArray());
            }
            JsonArray all = server.data().getAsJsonArray("previews");
            if (request.method.equals("POST")) {
                JsonObject live = new JsonObject();
                live.addProperty("id", all.size() + 1);
                live.add("user_id", user.get("id"));
                live.addProperty("title", request.param("title"));
                live.addProperty("plan_start_time", Long.parseLong(request.param("plan_start_time")));
                all.add(live);
                JsonObject answer = new JsonObject();
                answer.add("data", live);
                return answer;
            }
            JsonArray mine = new JsonArray();
            for (JsonElement live : all) {
                if (live.getAsJsonObject().get("user_id").equals(user.get("id"))) {
                    mine.add(live);
                }
            }
            return CmsRoutes.data(mine);
        });
    }
}
