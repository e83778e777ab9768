/*
 * Backend stand-in (see BackendServer): enquiries, diets, body measurements and exercise, written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 */
package backend;

final class ProgramEndpoints {
    private ProgramEndpoints() {}

    static void register(BackendServer s) {
    }
}
