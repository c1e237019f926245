/*
 * Part of the stand-in for the app's own server (see StubServer): the paths that the clients (guest) part calls.
 */
package stubserver;

final class GuestRoutes {

    private GuestRoutes() {
    }

    static void register(StubServer s) {
    }
}
