/*
 * Backend stand-in (see BackendServer): members and the dashboard's lists (admin side), written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 */
package backend;

final class MemberEndpoints {
    private MemberEndpoints() {}

    static void register(BackendServer s) {
    }
}
