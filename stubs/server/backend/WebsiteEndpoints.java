/*
 * Backend stand-in (see BackendServer): the gym's website manager (webBaseUrl/api), written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 */
package backend;

final class WebsiteEndpoints {
    private WebsiteEndpoints() {}

    static void register(BackendServer s) {
    }
}
