/*
 * Part of the server stand-in: the photo activities under /paike, from the "paike" key of the
 * data: "activities", "users" and the works uploaded to them, "works", each with its
 * activity_id and user_id; POST .../activities/{id}/works?name= adds the signed-in user's video
 * (the body) as a new work.
 */
package com.norrenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PaikeRoutes {

    public static void register(StubServer server) {
        server.route("/paike/public/activities/*", request -> {
            // /paike/public/activities/{id}[/statistics or /works]
            String[] parts = request.path.split("/");
            JsonObject paike = server.data().getAsJsonObject("paike");
            JsonObject activity = paike == null || parts.length < 5 ? null : find(paike.getAsJsonArray("activities"), parts[4]);
            if (activity == null || parts.length > 6) {
                throw CmsRoutes.notFound("活动不存在");
            }
            List<JsonObject> works = new ArrayList<>();
            for (JsonElement work : paike.getAsJsonArray("works")) {
                if (parts[4].equals(work.getAsJsonObject().get("activity_id").getAsString())) {
                    works.add(work.getAsJsonObject());
                }
            }
            if ("POST".equals(request.method) && parts.length == 6 && "works".equals(parts[5])) {
                return upload(server, request, paike, activity);
            } else if (parts.length == 5) {
                return activity;
            } else if ("statistics".equals(parts[5])) {
                return statistics(paike, works, request.intParam("user_count", 3));
            } else if ("works".equals(parts[5])) {
                // type 1 the newest first, 0 the ranking: the most liked first
                works.sort(request.intParam("type", 1) == 0
                        ? Comparator.comparingLong(w -> -w.get("like_count").getAsLong())
                        : Comparator.comparingLong(w -> -w.get("create_time").getAsLong()));
                JsonArray all = new JsonArray();
                for (JsonObject work : works) {
                    JsonObject item = work.deepCopy();
                    item.add("activity_name", activity.get("name"));
                    all.add(item);
                }
                return CmsRoutes.data(CmsRoutes.page(all, request.intParam("page", 1), request.intParam("count", 20)));
            }
            throw CmsRoutes.notFound("活动不存在");
        });
    }

    /**
     * The signed-in user's uploaded video becomes a new work of the activity (401 when signed out).
     */
    private static JsonObject upload(StubServer server, StubServer.Request request, JsonObject paike, JsonObject activity) throws StubServer.HttpError {
        JsonObject user = LoginRoutes.user(server, request);
        if (user == null) {
            throw CmsRoutes.error(401, "请先登录");
        }
        JsonObject work = UploadRoutes.store(request);
        long id = 0;
        for (JsonElement other : paike.getAsJsonArray("works")) {
            id = Math.max(id, other.getAsJsonObject().has("id") ? other.getAsJsonObject().get("id").getAsLong() : 0);
        }
        work.addProperty("id", id + 1);
        work.add("activity_id", activity.get("id"));
        work.add("user_id", user.get("id"));
        work.addProperty("title", request.param("name").replaceFirst("\\.[^.]*$", ""));
        work.addProperty("cover_url", "");
        work.addProperty("view_count", 0);
        work.addProperty("like_count", 0);
        work.addProperty("state", 1);
        paike.getAsJsonArray("works").add(work);
        return work;
    }

    private static JsonObject statistics(JsonObject paike, List<JsonObject> works, int userCount) {
        long likes = 0, plays = 0;
        Set<String> participants = new LinkedHashSet<>();
        for (JsonObject work : works) {
            likes += work.get("like_count").getAsLong();
            plays += work.get("view_count").getAsLong();
            participants.add(work.get("user_id").getAsString());
        }
        JsonArray users = new JsonArray();
        for (String id : participants) {
            JsonObject user = find(paike.getAsJsonArray("users"), id);
            if (user != null && users.size() < userCount) {
                users.add(user);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("content_count", works.size());
        answer.addProperty("like_count", likes);
        answer.addProperty("play_count", plays);
        answer.addProperty("participant_count", participants.size());
        answer.add("users", users);
        return answer;
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (id.equals(item.getAsJsonObject().get("id").getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }
}
