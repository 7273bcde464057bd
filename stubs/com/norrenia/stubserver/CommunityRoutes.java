/*
 * The community of the server stand-in, over the "community" key of the data: a column by id or
 * machine code, and its activities.
 */
package com.norrenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CommunityRoutes {

    public static void register(StubServer server) {
        server.route("/community/public/columns/*", request -> {
            // /community/public/columns/{id or machine code}[/activities]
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
            if (column == null || parts.length > 6 || parts.length == 6 && !"activities".equals(parts[5])) {
                throw CmsRoutes.notFound("栏目不存在");
            }
            if (parts.length == 5) {
                return column;
            }
            JsonArray activities = new JsonArray();
            for (JsonElement activity : community.getAsJsonArray("activities")) {
                if (column.get("id").equals(activity.getAsJsonObject().get("column_id"))) {
                    activities.add(activity);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("result", activities);
            return answer;
        });
    }
}
