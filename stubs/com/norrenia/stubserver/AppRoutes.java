/*
 * The host app's own calls on the server stand-in, over the "app" key of the data (ads, update,
 * push, tasks) and the "cms" and "community" keys: the start and pop-up ads, content search, the
 * latest version, the unread push count, the open-app task and the list of community columns.
 */
package com.norrenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AppRoutes {

    public static void register(StubServer server) {
        server.route("/cms/public/ads", request -> app(server, "ads"));
        server.route("/cms/public/app/update", request -> app(server, "update"));
        server.route("/cms/public/push/unread", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("count", app(server, "push").has("unread") ? app(server, "push").get("unread").getAsInt() : 0);
            return answer;
        });
        server.route("/cms/public/tasks/open_app", request -> {
            // counts the open-app tasks of each signed-in token
            String token = request.headers.getOrDefault("authorization", "");
            if (!token.startsWith("Bearer ") || token.length() == "Bearer ".length()) {
                throw new StubServer.HttpError(401, "{\"error\":{\"code\":401,\"message\":\"未登录\"}}");
            }
            JsonObject tasks = app(server, "tasks");
            String key = token.substring("Bearer ".length());
            tasks.addProperty(key, tasks.has(key) ? tasks.get(key).getAsInt() + 1 : 1);
            return tasks;
        });
        server.route("/cms/public/search", request -> {
            String keyword = request.param("keyword") == null ? "" : request.param("keyword");
            JsonArray found = new JsonArray();
            for (JsonElement content : server.data().getAsJsonObject("cms").getAsJsonArray("contents")) {
                JsonElement title = content.getAsJsonObject().get("title");
                if (!keyword.isEmpty() && title != null && title.getAsString().contains(keyword)) {
                    found.add(content);
                }
            }
            return CmsRoutes.data(CmsRoutes.page(found, request.intParam("page", 1), request.intParam("count", 20)));
        });
        server.route("/community/public/columns", request -> CmsRoutes.data(server.data().getAsJsonObject("community").getAsJsonArray("columns")));
    }

    /**
     * The object under "app" named key, made empty when the data has none.
     */
    private static JsonObject app(StubServer server, String key) {
        if (!server.data().has("app")) {
            server.data().add("app", new JsonObject());
        }
        JsonObject app = server.data().getAsJsonObject("app");
        if (!app.has(key)) {
            app.add(key, new JsonObject());
        }
        return app.getAsJsonObject(key);
    }
}
