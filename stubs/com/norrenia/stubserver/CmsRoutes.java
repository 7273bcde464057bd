/*
 * The content CMS of the server stand-in, over the "cms" key of the data: the app settings, the
 * column tree, each column's contents page by page, a content's detail, and taps on ads.
 */
package com.norrenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CmsRoutes {

    public static void register(StubServer server) {
        server.route("/cms/public/settings", request -> cms(server).getAsJsonObject("settings"));
        server.route("/cms/public/columns", request -> data(cms(server).getAsJsonArray("columns")));
        server.route("/cms/public/columns/*", request -> {
            // /cms/public/columns/{id}/contents
            String[] parts = request.path.split("/");
            if (parts.length != 6 || !"contents".equals(parts[5]) || findColumn(cms(server).getAsJsonArray("columns"), parts[4]) == null) {
                throw notFound("栏目不存在");
            }
            JsonArray contents = new JsonArray();
            for (JsonElement content : cms(server).getAsJsonArray("contents")) {
                if (parts[4].equals(content.getAsJsonObject().get("column_id").getAsString())) {
                    contents.add(content);
                }
            }
            return data(page(contents, request.intParam("page", 1), request.intParam("count", 20)));
        });
        server.route("/cms/public/ads/click", request -> {
            // counts the taps on an ad content
            for (JsonElement content : cms(server).getAsJsonArray("contents")) {
                JsonObject ad = content.getAsJsonObject();
                if (ad.get("id").getAsString().equals(request.param("id"))) {
                    ad.addProperty("clicks", ad.has("clicks") ? ad.get("clicks").getAsInt() + 1 : 1);
                    return ad;
                }
            }
            throw notFound("内容不存在");
        });
        server.route("/cms/public/contents/*", request -> {
            String id = request.path.substring("/cms/public/contents/".length());
            for (JsonElement content : cms(server).getAsJsonArray("contents")) {
                if (id.equals(content.getAsJsonObject().get("id").getAsString())) {
                    return content;
                }
            }
            throw notFound("内容不存在");
        });
    }

    private static JsonObject cms(StubServer server) {
        return server.data().getAsJsonObject("cms");
    }

    static JsonObject data(JsonArray array) {
        JsonObject answer = new JsonObject();
        answer.add("data", array);
        return answer;
    }

    /**
     * The items of page (from 1) when pages hold count items.
     */
    static JsonArray page(JsonArray all, int page, int count) {
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * count; i >= 0 && i < all.size() && i < page * count; i++) {
            slice.add(all.get(i));
        }
        return slice;
    }

    /**
     * The error answer the app reads: {"error": {"code": 404, "message": …}}.
     */
    static StubServer.HttpError notFound(String message) {
        return error(404, message);
    }

    static StubServer.HttpError error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return new StubServer.HttpError(code, answer.toString());
    }

    private static JsonObject findColumn(JsonArray columns, String id) {
        if (columns == null) {
            return null;
        }
        for (JsonElement element : columns) {
            JsonObject column = element.getAsJsonObject();
            if (id.equals(column.get("id").getAsString())) {
                return column;
            }
            JsonObject found = findColumn(column.getAsJsonArray("dlist"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
