/*
 * Part of the server stand-in: the shop's base info, from the "shop" object of the data file.
 */
package com.norrenia.stubserver;

public class ShopRoutes {

    public static void register(StubServer server) {
        server.route("/youzan/shop", request -> {
            if (!server.data().has("shop")) {
                throw new StubServer.HttpError(404, "no shop");
            }
            return server.data().get("shop");
        });
    }
}
