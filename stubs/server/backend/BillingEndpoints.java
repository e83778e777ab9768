/*
 * Backend stand-in (see BackendServer): invoices, payments, renewals, upgrades, add-ons, freeze requests and dues, written from the app's callers
 * (each reads the parameters the app sends and answers with the fields the app reads, from the stored rows).
 */
package backend;

final class BillingEndpoints {
    private BillingEndpoints() {}

    static void register(BackendServer s) {
    }
}
