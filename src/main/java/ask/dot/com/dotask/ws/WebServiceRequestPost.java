/*
 * Sends a form POST and returns the reply text. execute URL-encodes the pairs into one body and
 * writes it, then readBody, which the GET request class also calls, checks the status and reads
 * the reply as UTF-8. Once opened, the connection is disconnected whether the call returns or
 * throws.
 */
package ask.dot.com.dotask.ws;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts form fields to the URL and returns the response body. An HTTP error status or an I/O
 * failure throws.
 */
public class WebServiceRequestPost {

    private final String url;

    public WebServiceRequestPost(String url) {
        this.url = url;
    }

    public <CLS> String execute(List<NameValuePair> data, Class<CLS> respCls, Object requestCls) throws Exception {
        StringBuilder body = new StringBuilder();
        // A null list sends an empty body.
        if (data != null) {
            for (NameValuePair pair : data) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Both name and value are encoded, so ("email", "a b@x") becomes email=a+b%40x,
                // and a null value becomes name= with nothing after it.
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            return readBody(connection);
        } finally {
            connection.disconnect();
        }
    }

    static String readBody(HttpURLConnection connection) throws Exception {
        int status = connection.getResponseCode();
        // A status of 400 or more, e.g. 404, throws with the code and reason phrase in its message
        // instead of returning a body.
        if (status >= 400) {
            throw new Exception("HTTP " + status + " " + connection.getResponseMessage());
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Copies 4 KB at a time until read returns -1, so the whole body is in memory before it is
        // decoded.
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
