/*
 * Stand-in dealer server (see DealerServer): the endpoints of dealer ledger, market recovery and notifications, jobs J16-J19 (issue 11).
 */
package stubserver;

final class LedgerRecoveryApi {

    static void register(DealerServer s) {
    }
}
