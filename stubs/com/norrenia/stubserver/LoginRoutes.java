/*
 * Part of the server stand-in: the sign-in. The accounts are the "user" object's "accounts" of the
 * data file, each with its phone, password, token and user (id, nickname, avatar_url).
 */
package com.norrenia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class LoginRoutes {

    public static void register(StubServer server) {
        server.route("/user/login", request -> {
            for (JsonElement element : server.data().getAsJsonObject("user").getAsJsonArray("accounts")) {
                JsonObject account = element.getAsJsonObject();
                if (account.get("phone").getAsString().equals(request.param("phone"))
                        && account.get("password").getAsString().equals(request.param("password"))) {
                    JsonObject signedIn = new JsonObject();
                    signedIn.add("token", account.get("token"));
                    signedIn.add("user", account.get("user"));
                    JsonObject answer = new JsonObject();
                    answer.add("data", signedIn);
                    return answer;
                }
            }
            JsonObject error = new JsonObject();
            error.addProperty("code", 401);
            error.addProperty("message", "账号或密码错误");
            JsonObject answer = new JsonObject();
            answer.add("error", error);
            throw new StubServer.HttpError(401, answer.toString());
        });
    }

    /**
     * The user whose token the request carries ("Authorization: Bearer <token>"), or null.
     */
    static JsonObject user(StubServer server, StubServer.Request request) {
        String token = request.headers.getOrDefault("authorization", "").replace("Bearer ", "");
        if (!server.data().has("user")) {
            return null;
        }
        for (JsonElement element : server.data().getAsJsonObject("user").getAsJsonArray("accounts")) {
            if (element.getAsJsonObject().get("token").getAsString().equals(token)) {
                return element.getAsJsonObject().getAsJsonObject("user");
            }
        }
        return null;
    }
}
