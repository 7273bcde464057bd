/*
 * Part of the server stand-in, beside the CMS: the live-service rooms, from the "liveservice"
 * object's "rooms" of the data file.
 */
package com.norrenia.stubserver;

import com.google.gson.JsonObject;

public class LiveServiceRoutes {

    public static void register(StubServer server) {
        server.route("/cms/public/liverooms", request -> {
            JsonObject live = server.data().getAsJsonObject("liveservice");
            if (live == null) {
                throw CmsRoutes.notFound("直播间不存在");
            }
            return CmsRoutes.data(live.getAsJsonArray("rooms"));
        });
    }
}
