/*
 * Stand-in dealer server (see DealerServer): the endpoints of the report menu and reports J30-J36 (issue 14).
 */
package stubserver;

final class ReportsApi {

    static void register(DealerServer s) {
    }
}
