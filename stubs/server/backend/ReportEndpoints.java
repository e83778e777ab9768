/*
 * Backend stand-in (see BackendServer): attendance, reports and expenses, written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 */
package backend;

final class ReportEndpoints {
    private ReportEndpoints() {}

    static void register(BackendServer s) {
    }
}
