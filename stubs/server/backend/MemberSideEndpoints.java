/*
 * Backend stand-in (see BackendServer): the member side: home tabs, profile, trainers, buying a plan, written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 */
package backend;

final class MemberSideEndpoints {
    private MemberSideEndpoints() {}

    static void register(BackendServer s) {
    }
}
