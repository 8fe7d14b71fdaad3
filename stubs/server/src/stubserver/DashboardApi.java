/*
 * Stand-in dealer server (see DealerServer): the endpoints of the dashboard jobs J7-J15 (issue 10).
 */
package stubserver;

final class DashboardApi {

    static void register(DealerServer s) {
    }
}
