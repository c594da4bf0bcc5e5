// Stand-in for the SignalR Java client (not served by any registry here): only the members that service/ChatService
// calls, talking HTTP long polling to the stand-in chat hub (stubs/server/.../ChatHub.kt describes the protocol).
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.Credentials;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.StateChangedCallback;
import microsoft.aspnet.signalr.client.http.Request;
import microsoft.aspnet.signalr.client.transport.ClientTransport;

/**
 * A connection to the hubs at [url]: start connects (with [queryString] on every request, which carries the
 * account's token) on a background thread, then long-polls for hub events and hands each to its proxy's handler.
 */
public class HubConnection {
    private final String url;
    private final String queryString;
    private final Logger logger;
    private final Map<String, HubProxy> proxies = new ConcurrentHashMap<>();
    private final List<StateChangedCallback> stateCallbacks = new ArrayList<>();
    private volatile ConnectionState state = ConnectionState.Disconnected;
    private volatile String connectionId;
    private Credentials credentials;
    private ClientTransport transport;
    private Thread worker;

    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        String base = url.endsWith("/") ? url : url + "/";
        this.url = useDefaultUrl && !base.endsWith("signalr/") ? base + "signalr/" : base;
        this.queryString = queryString == null ? "" : queryString;
        this.logger = logger;
    }

    public Logger getLogger() { return logger; }
    public ConnectionState getState() { return state; }
    public String getConnectionId() { return connectionId; }
    public Credentials getCredentials() { return credentials; }
    public void setCredentials(Credentials credentials) { this.credentials = credentials; }

    public HubProxy createHubProxy(String hubName) {
        // This stub accepts a proxy at any time, while the SignalR client throws when a proxy is
        // created once the connection has left Disconnected. Here, a proxy added after the connect
        // request went out is missing from that request's hub list.
        HubProxy proxy = new HubProxy(hubName);
        proxies.put(hubName.toLowerCase(), proxy);
        return proxy;
    }

    public void stateChanged(StateChangedCallback callback) {
        stateCallbacks.add(callback);
    }

    private void setState(ConnectionState newState) {
        ConnectionState old = state;
        state = newState;
        if (old != newState) for (StateChangedCallback callback : stateCallbacks) callback.stateChanged(old, newState);
    }

    private String send(String verb, String action, String extraQuery) throws java.io.IOException {
        String query = queryString + (extraQuery.isEmpty() ? "" : (queryString.isEmpty() ? "" : "&") + extraQuery);
        Request request = new Request(verb, url + action + (query.isEmpty() ? "" : "?" + query));
        if (credentials != null) credentials.prepareRequest(request);
        return transport.send(request);
    }

    public synchronized void start(ClientTransport clientTransport) {
        if (state != ConnectionState.Disconnected) return;
        transport = clientTransport;
        setState(ConnectionState.Connecting);
        worker = new Thread(this::run, "signalr-" + clientTransport.getName());
        worker.setDaemon(true);
        worker.start();
    }

    private void run() {
        try {
            String hubs = URLEncoder.encode(String.join(",", proxies.keySet()), "UTF-8");
            JsonObject answer = JsonParser.parseString(send("POST", "connect", "hub=" + hubs)).getAsJsonObject();
            connectionId = answer.get("connectionId").getAsString();
            setState(ConnectionState.Connected);
            while (state == ConnectionState.Connected) {
                String body = send("GET", "poll", "connectionId=" + URLEncoder.encode(connectionId, "UTF-8"));
                if (state != ConnectionState.Connected || body.isEmpty()) continue;
                for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) dispatch(e.getAsJsonObject());
            }
        } catch (Exception e) {
            logger.log("Connection lost: " + e, LogLevel.Critical);
            // Any failure ends the connection in this stub, which never enters Reconnecting and
            // never retries. The SignalR client instead moves a dropped connection to Reconnecting
            // and tries to reconnect.
            if (state != ConnectionState.Disconnected) setState(ConnectionState.Disconnected);
        }
    }

    private void dispatch(JsonObject event) {
        HubProxy proxy = proxies.get(event.get("hub").getAsString().toLowerCase());
        if (proxy == null) return;
        JsonArray args = event.getAsJsonArray("args");
        try {
            proxy.onEvent(event.get("method").getAsString(), args.size() > 0 ? args.get(0) : null);
        } catch (RuntimeException e) {
            logger.log("Handler failed: " + e, LogLevel.Critical);
        }
    }

    /** Ends the connection: the hub forgets it and the poll loop stops. */
    public void disconnect() {
        String id = connectionId;
        boolean wasConnected = state == ConnectionState.Connected;
        setState(ConnectionState.Disconnected);
        if (wasConnected && id != null) {
            Thread abort = new Thread(() -> {
                try {
                    send("POST", "abort", "connectionId=" + URLEncoder.encode(id, "UTF-8"));
                } catch (Exception e) {
                    logger.log("Abort failed: " + e, LogLevel.Information);
                }
            });
            abort.setDaemon(true);
            abort.start();
        }
        if (worker != null) worker.interrupt();
    }
}
