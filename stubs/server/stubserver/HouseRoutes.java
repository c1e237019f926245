/*
 * Part of the stand-in for the app's own server (see StubServer): the paths that the new-house, city and calculator part calls.
 */
package stubserver;

final class HouseRoutes {

    private HouseRoutes() {
    }

    static void register(StubServer s) {
    }
}
