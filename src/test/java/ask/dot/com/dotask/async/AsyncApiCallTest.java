/*
 * Sends requests through AsyncApiCall and AsyncGetCall to a local HTTP server started for each
 * test, and checks what arrives and what the listener gets back. The server records the method and
 * body of the last request in received. It answers every path with the same JSON body, using
 * status 500 for /fail. ListenerFragment keeps the arguments of its onDelieverResponse callback,
 * and waitFor idles the main looper until that callback has run.
 */
package ask.dot.com.dotask.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;

import ask.dot.com.dotask.interfaces.WsResponseListener;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The request path: AsyncApiCall / AsyncGetCall -> RequestWs -> WebServiceRequestPost / Get.
 */
@RunWith(RobolectricTestRunner.class)
public class AsyncApiCallTest {
    HttpServer http;
    String url;
    /**
     * Written on the server's thread and read by the test after the listener has answered.
     */
    String received;

    public static class ListenerFragment extends Fragment implements WsResponseListener {
        String serviceType, data;
        Exception error;
        /**
         * Set last, so the other fields are filled once it reads true.
         */
        boolean answered;

        @Override
        public void onDelieverResponse(String serviceType, String data, Exception error) {
            this.serviceType = serviceType;
            this.data = data;
            this.error = error;
            answered = true;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free loopback port, which is read back into url.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            received = ex.getRequestMethod() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = "{\"success\":\"1\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/fail") ? 500 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void stopServer() {
        http.stop(0);
    }

    private void waitFor(ListenerFragment listener) throws InterruptedException {
        // Polls for up to 500 × 10 ms = 5 s, idling the main looper each time so callbacks posted
        // to the main thread get to run.
        for (int i = 0; i < 500 && !listener.answered; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(listener.answered);
    }

    @Test
    public void postsFormAndGetsBody() throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("method", "login"));
        params.add(new BasicNameValuePair("email", "a+b@c.de"));
        ListenerFragment listener = new ListenerFragment();
        new AsyncApiCall(RuntimeEnvironment.getApplication(), listener, "login", params, false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url + "/api.php");
        waitFor(listener);
        // The parameters arrive form-encoded in order: "+" becomes %2B and "@" becomes %40.
        assertEquals("POST method=login&email=a%2Bb%40c.de", received);
        assertEquals("login", listener.serviceType);
        assertEquals("{\"success\":\"1\"}", listener.data);
        assertNull(listener.error);

        ListenerFragment getListener = new ListenerFragment();
        new AsyncGetCall(RuntimeEnvironment.getApplication(), getListener, "list", false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url + "/list");
        waitFor(getListener);
        // The GET call sends no body, so only the method and the space remain.
        assertEquals("GET ", received);
        assertEquals("{\"success\":\"1\"}", getListener.data);
    }

    @Test
    public void errorStatusReachesListenerAsError() throws Exception {
        ListenerFragment listener = new ListenerFragment();
        new AsyncApiCall(RuntimeEnvironment.getApplication(), listener, "login", new ArrayList<NameValuePair>(), false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url + "/fail");
        waitFor(listener);
        // A 500 status reaches the listener as an error with no data, although the server still
        // sent a body.
        assertNotNull(listener.error);
        assertNull(listener.data);
    }
}
