/*
 * Part of the stand-in for the app's own server (see StubServer): the paths that the Me tab and wallet part calls.
 */
package stubserver;

final class MeWalletRoutes {

    private MeWalletRoutes() {
    }

    static void register(StubServer s) {
    }
}
