/*
 * Part of the stand-in for the app's own server (see StubServer): the paths that the organization admin and schedule part calls.
 */
package stubserver;

final class OrgScheduleRoutes {

    private OrgScheduleRoutes() {
    }

    static void register(StubServer s) {
    }
}
