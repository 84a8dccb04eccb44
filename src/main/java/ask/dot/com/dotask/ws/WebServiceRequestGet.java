package ask.dot.com.dotask.ws;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the URL with GET and returns the response body. An HTTP error status or an I/O failure
 * throws.
 */
public class WebServiceRequestGet {

    private final String url;

    public WebServiceRequestGet(String url) {
        this.url = url;
    }

    public <CLS> String execute(Class<CLS> respCls) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("GET");
            return WebServiceRequestPost.readBody(connection);
        } finally {
            connection.disconnect();
        }
    }
}
