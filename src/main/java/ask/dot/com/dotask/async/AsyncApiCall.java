/*
 * Runs one POST web-service call off the main thread and hands the outcome to a WsResponseListener
 * on the main thread. The URL comes as the first execute argument and the form fields from the
 * constructor; an optional progress dialog is shown before the call and hidden after it.
 * serviceType is passed back unchanged so one listener can tell its calls apart.
 */
package ask.dot.com.dotask.async;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import ask.dot.com.dotask.constant.AppGlobal;
import ask.dot.com.dotask.interfaces.WsResponseListener;
import ask.dot.com.dotask.ws.RequestWs;

import java.util.List;

import org.apache.http.NameValuePair;

public class AsyncApiCall extends AsyncTask<String, Void, String> {

    private final String LOG_TAG = "AsyncApiCall";
    Context mContext;
    String serviceType;
    boolean isloaderEnable;
    WsResponseListener wsResponseListener;
    Exception error = null;
    List<NameValuePair> nameValuePair;

    /**
     * The fragment must implement WsResponseListener or this cast throws ClassCastException; the
     * second constructor asks the same of the context.
     */
    public AsyncApiCall(Context context, Fragment fragment, String serviceType, List<NameValuePair> nameValuePair, boolean isloaderEnable) {
        this.mContext = context;
        this.serviceType = serviceType;
        this.nameValuePair = nameValuePair;
        this.isloaderEnable = isloaderEnable;
        this.wsResponseListener = (WsResponseListener) fragment;
    }
    public AsyncApiCall(Context context,  String serviceType, List<NameValuePair> nameValuePair, boolean isloaderEnable) {
        this.mContext = context;
        this.serviceType = serviceType;
        this.nameValuePair = nameValuePair;
        this.isloaderEnable = isloaderEnable;
        this.wsResponseListener = (WsResponseListener) context;
    }


    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        if(isloaderEnable)
            AppGlobal.showProgressDialog(mContext, "Please Wait..");

    }


    protected String doInBackground(String... strings) {
        String result = null;

        try {
            RequestWs obj = new RequestWs();
            // A failure leaves result null and keeps the exception in error for onPostExecute.
            result = obj.getPostRequest(strings[0],null,null,nameValuePair);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
            Log.e(LOG_TAG, "Error: " + e);

        }

        return result;
    }

    protected void onPostExecute(String result){
        super.onPostExecute(result);
        if(isloaderEnable)
            AppGlobal.hideProgressDialog(mContext);
        // Called on failure too, with a null result and the caught exception, so the listener has
        // to check error.
        wsResponseListener.onDelieverResponse(serviceType,result,error);

    }
}
