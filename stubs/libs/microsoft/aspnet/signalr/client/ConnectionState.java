// Stand-in for the SignalR Java client (not served by any registry here): only the members that service/ChatService
// calls, talking HTTP long polling to the stand-in chat hub (stubs/server/.../ChatHub.kt describes the protocol).
package microsoft.aspnet.signalr.client;

public enum ConnectionState { Connecting, Connected, Reconnecting, Disconnected }
