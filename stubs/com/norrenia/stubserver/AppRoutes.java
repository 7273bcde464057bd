/*
 * The host app's own calls on the server stand-in, over the "app" key of the data (ads, update,
 * push, tasks, orders) and the "cms" and "community" keys: the start and pop-up ads, content search,
 * the latest version, the unread push count, the open-app task, the list of community columns and
 * the orders web pages ask to pay, which can be cancelled.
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
        // GET /cms/public/orders/{order_no}; POST /cms/public/orders/{order_no}/cancel
        server.route("/cms/public/orders/*", request -> {
            String[] parts = request.path.split("/");
            JsonObject order = null;
            JsonArray orders = server.data().has("app") ? server.data().getAsJsonObject("app").getAsJsonArray("orders") : null;
            for (int i = 0; orders != null && i < orders.size(); i++) {
                if (orders.get(i).getAsJsonObject().get("order_no").getAsString().equals(parts[4])) {
                    order = orders.get(i).getAsJsonObject();
                }
            }
            if (order == null) {
                throw CmsRoutes.notFound("订单不存在");
            }
            if ("cancelled".equals(order.get("state").getAsString())) {
                throw new StubServer.HttpError(409, "{\"error\":{\"code\":409,\"message\":\"订单已取消\"}}");
            }
            if (parts.length > 5 && "cancel".equals(parts[5]) && "POST".equals(request.method)) {
                order.addProperty("state", "cancelled");
            }
            JsonObject answer = new JsonObject();
            answer.add("data", order);
            return answer;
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
