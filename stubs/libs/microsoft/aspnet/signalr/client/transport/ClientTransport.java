// Stand-in for the SignalR Java client (not served by any registry here): only the members that service/ChatService
// calls, talking HTTP long polling to the stand-in chat hub (stubs/server/.../ChatHub.kt describes the protocol).
package microsoft.aspnet.signalr.client.transport;

import microsoft.aspnet.signalr.client.http.Request;

/** Carries hub requests; the stand-in hub speaks HTTP long polling, the one transport here. */
public interface ClientTransport {
    String getName();
    /** Sends the request and answers the response body; a non-2xx status throws java.io.IOException. */
    String send(Request request) throws java.io.IOException;
}
