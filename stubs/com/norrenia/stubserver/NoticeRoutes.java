/*
 * Part of the server stand-in, beside the CMS: the app's notices (service agreement, privacy
 * policy, recharge agreement), each a title and content under its key in the "notice" object of
 * the data file.
 */
package com.norrenia.stubserver;

import com.google.gson.JsonObject;

public class NoticeRoutes {

    public static void register(StubServer server) {
        server.route("/cms/public/notices/*", request -> {
            String key = request.path.substring("/cms/public/notices/".length());
            JsonObject notices = server.data().getAsJsonObject("notice");
            if (notices == null || !notices.has(key)) {
                throw CmsRoutes.notFound("通知不存在");
            }
            return notices.get(key);
        });
    }
}
