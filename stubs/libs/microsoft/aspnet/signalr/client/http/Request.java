// Stand-in for the SignalR Java client (not served by any registry here): only the members that service/ChatService
// calls, talking HTTP long polling to the stand-in chat hub (stubs/server/.../ChatHub.kt describes the protocol).
package microsoft.aspnet.signalr.client.http;

import java.util.LinkedHashMap;
import java.util.Map;

/** One hub request: its method, URL and headers, handed to Credentials.prepareRequest before it goes out. */
public class Request {
    private final String method;
    private String url;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public String getVerb() { return method; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public void addHeader(String name, String value) { headers.put(name, value); }
    public Map<String, String> getHeaders() { return headers; }
}
