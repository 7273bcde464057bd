/*
 * The community of the server stand-in, over the "community" key of the data: a column by id or
 * machine code, its activities, and its posts page by page (of one tag, when a tag is given).
 */
package com.norrenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CommunityRoutes {

    public static void register(StubServer server) {
        server.route("/community/public/columns/*", request -> {
            // /community/public/columns/{id or machine code}[/activities or /posts]
            String[] parts = request.path.split("/");
            JsonObject community = server.data().getAsJsonObject("community");
            JsonObject column = null;
            for (JsonElement element : community.getAsJsonArray("columns")) {
                JsonObject candidate = element.getAsJsonObject();
                if (parts[4].equals(candidate.get("id").getAsString()) || candidate.has("machine_code")
                        && parts[4].equals(candidate.get("machine_code").getAsString())) {
                    column = candidate;
                }
            }
            if (column == null || parts.length > 6 || parts.length == 6 && !parts[5].matches("activities|posts")) {
                throw CmsRoutes.notFound("栏目不存在");
            }
            if (parts.length == 5) {
                return column;
            }
            JsonArray items = new JsonArray();
            String tag = request.param("tag");
            for (JsonElement item : community.getAsJsonArray(parts[5])) {
                if (column.get("id").equals(item.getAsJsonObject().get("column_id"))
                        && (tag == null || tag.isEmpty() || tag.equals(item.getAsJsonObject().get("tag").getAsString()))) {
                    items.add(item);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("result", parts[5].equals("posts") ? CmsRoutes.page(items, request.intParam("page", 1), request.intParam("count", 20)) : items);
            return answer;
        });
    }
}
