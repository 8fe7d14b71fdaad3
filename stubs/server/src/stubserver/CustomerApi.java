/*
 * Stand-in dealer server (see DealerServer): the endpoints of customer connect, complaints, product videos, targets and tractor scan, jobs J20-J24 (issue 12).
 */
package stubserver;

final class CustomerApi {

    static void register(DealerServer s) {
    }
}
