// Stand-in for the SignalR Java client (not served by any registry here): only the members that service/ChatService
// calls, talking HTTP long polling to the stand-in chat hub (stubs/server/.../ChatHub.kt describes the protocol).
package microsoft.aspnet.signalr.client;

/** Holds the platform component loaded before a connection is built. */
public class Platform {
    private static PlatformComponent component;

    public static void loadPlatformComponent(PlatformComponent platformComponent) {
        component = platformComponent;
    }

    static String getOSName() {
        return component != null ? component.getOSName() : System.getProperty("os.name");
    }
}
