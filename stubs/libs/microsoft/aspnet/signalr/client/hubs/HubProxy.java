// Stand-in for the SignalR Java client (not served by any registry here): only the members that service/ChatService
// calls, talking HTTP long polling to the stand-in chat hub (stubs/server/.../ChatHub.kt describes the protocol).
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One hub of a connection: the handlers subscribed to its events, by event name (case-insensitive). */
public class HubProxy {
    private static final Gson GSON = new Gson();
    private final String hubName;
    private final Map<String, Subscription<?>> subscriptions = new ConcurrentHashMap<>();

    private static class Subscription<E> {
        final SubscriptionHandler1<E> handler;
        final Class<E> type;

        Subscription(SubscriptionHandler1<E> handler, Class<E> type) {
            this.handler = handler;
            this.type = type;
        }

        void invoke(JsonElement arg) {
            handler.run(arg == null || arg.isJsonNull() ? null : GSON.fromJson(arg, type));
        }
    }

    HubProxy(String hubName) {
        this.hubName = hubName;
    }

    public String getHubName() {
        return hubName;
    }

    /** Subscribes [handler] to [eventName]; a later subscription to the same event replaces it. */
    public <E1> void on(String eventName, SubscriptionHandler1<E1> handler, Class<E1> parameterType) {
        // The SignalR client keeps every handler added for an event and runs them all, while this
        // stub keeps only the latest one.
        subscriptions.put(eventName.toLowerCase(), new Subscription<>(handler, parameterType));
    }

    void onEvent(String eventName, JsonElement arg) {
        Subscription<?> subscription = subscriptions.get(eventName.toLowerCase());
        if (subscription != null) subscription.invoke(arg);
    }
}
