/*
 * Stand-in dealer server (see DealerServer): the endpoints of reports J37-J42 (issue 15).
 */
package stubserver;

final class ReportsMoreApi {

    static void register(DealerServer s) {
    }
}
