/*
 * Stand-in dealer server (see DealerServer): the endpoints of claims, warranty e-sign, agreements, Satkar events and referral, jobs J25-J29 (issue 13).
 */
package stubserver;

final class ClaimsAgreementsApi {

    static void register(DealerServer s) {
    }
}
