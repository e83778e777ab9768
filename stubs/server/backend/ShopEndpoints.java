/*
 * Backend stand-in (see BackendServer): the shop (userBaseUrl/cart), written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 */
package backend;

final class ShopEndpoints {
    private ShopEndpoints() {}

    static void register(BackendServer s) {
    }
}
