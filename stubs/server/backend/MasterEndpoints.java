/*
 * Backend stand-in (see BackendServer): plans, batches, classes, taxes, freebies, customer categories, staff, roles, organisations and the user log, written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 */
package backend;

final class MasterEndpoints {
    private MasterEndpoints() {}

    static void register(BackendServer s) {
    }
}
