/*
 * Part of the server stand-in: POST /cms/public/uploads?name= keeps the body, a file, in a temporary
 * folder and lists it in the data's "uploads"; an empty file is refused with 400.
 */
package com.norrenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class UploadRoutes {

    public static void register(StubServer server) {
        server.route("/cms/public/uploads", request -> {
            JsonObject upload = store(request);
            if (!server.data().has("uploads")) {
                server.data().add("uploads", new JsonArray());
            }
            server.data().getAsJsonArray("uploads").add(upload);
            return upload;
        });
    }

    /** Keeps the request's file: its name, size, place and time in seconds. */
    static JsonObject store(StubServer.Request request) throws StubServer.HttpError {
        if (request.body.length == 0) {
            throw CmsRoutes.error(400, "文件为空");
        }
        try {
            Path file = Files.createTempFile("upload-", null);
            file.toFile().deleteOnExit();
            Files.write(file, request.body);
            JsonObject upload = new JsonObject();
            upload.addProperty("name", request.param("name"));
            upload.addProperty("size", request.body.length);
            upload.addProperty("file", file.toString());
            upload.addProperty("create_time", System.currentTimeMillis() / 1000);
            return upload;
        } catch (IOException e) {
            throw CmsRoutes.error(500, "保存失败");
        }
    }
}
