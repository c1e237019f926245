/*
 * Part of the stand-in for the app's own server (see StubServer): the paths that the home, dynamics, ranking, downline, grabbing, red packet and followed-house part calls.
 */
package stubserver;

final class IndexRoutes {

    private IndexRoutes() {
    }

    static void register(StubServer s) {
    }
}
