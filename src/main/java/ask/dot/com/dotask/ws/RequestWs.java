/*
 * Creates a new request object for each call and returns the string that object's execute call
 * produces.
 */
package ask.dot.com.dotask.ws;

import java.util.List;

import org.apache.http.NameValuePair;

public class RequestWs {

    public <CLS> String getGetRequest(String serviceChild, Class<CLS> clsClass) throws Exception {
        return new WebServiceRequestGet(serviceChild).execute(clsClass);
    }

    /**
     * The caller passes the form data, response class and request object straight through to the
     * POST object.
     */
    public <CLS> String getPostRequest(String serviceChild, Class<CLS> respCls, Object requestCls, List<NameValuePair> data) throws
            Exception {
        return new WebServiceRequestPost(serviceChild).execute(data, respCls, requestCls);
    }
}
