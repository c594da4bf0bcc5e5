// Stand-in for the SignalR Java client (not served by any registry here): only the members that service/ChatService
// calls, talking HTTP long polling to the stand-in chat hub (stubs/server/.../ChatHub.kt describes the protocol).
package microsoft.aspnet.signalr.client.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.http.Request;

/** Picks the transport the server supports: the stand-in hub offers long polling over HttpURLConnection. */
public class AutomaticTransport implements ClientTransport {
    private final Logger logger;

    public AutomaticTransport(Logger logger) {
        this.logger = logger;
    }

    /**
     * The SignalR client's automatic transport tries WebSockets and server-sent events before
     * falling back to long polling, while this stub always uses long polling.
     */
    @Override
    public String getName() {
        return "longPolling";
    }

    @Override
    public String send(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setRequestMethod(request.getVerb());
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(60000);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if ("POST".equals(request.getVerb())) {
            connection.setDoOutput(true);
            connection.getOutputStream().close();
        }
        int code = connection.getResponseCode();
        logger.log(request.getVerb() + " " + request.getUrl() + " -> " + code, LogLevel.Verbose);
        if (code / 100 != 2) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " from " + request.getUrl());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
