/*
 * Backend stand-in (see BackendServer): SMS and WhatsApp, subscription packs and chat, written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 */
package backend;

final class MessageEndpoints {
    private MessageEndpoints() {}

    static void register(BackendServer s) {
    }
}
