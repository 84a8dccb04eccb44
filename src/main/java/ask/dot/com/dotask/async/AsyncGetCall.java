/*
 * Same flow as the POST task, but issues a GET to the URL given as the first execute argument,
 * with no form fields. A progress dialog may wrap the call, and the listener gets serviceType, the
 * response text and any caught exception on the main thread.
 */
package ask.dot.com.dotask.async;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import ask.dot.com.dotask.constant.AppGlobal;
import ask.dot.com.dotask.interfaces.WsResponseListener;
import ask.dot.com.dotask.ws.RequestWs;

public class AsyncGetCall extends AsyncTask<String, Void, String> {

    private final String LOG_TAG = "AsyncApiCall";
    Context mContext;
    String serviceType;
    boolean isloaderEnable;
    WsResponseListener wsResponseListener;
    Exception error = null;


    /**
     * Casts the fragment, or in the other constructor the context, to WsResponseListener; one that
     * does not implement it throws ClassCastException here.
     */
    public AsyncGetCall(Context context, Fragment fragment, String serviceType, boolean isloaderEnable) {
        this.mContext = context;
        this.serviceType = serviceType;
        this.isloaderEnable = isloaderEnable;
        this.wsResponseListener = (WsResponseListener) fragment;
    }
    public AsyncGetCall(Context context,  String serviceType, boolean isloaderEnable) {
        this.mContext = context;
        this.serviceType = serviceType;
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
            // A thrown exception leaves result null and is stored in error, which onPostExecute
            // passes on.
            result = obj.getGetRequest(strings[0], null);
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
        // The listener is called on every completion, whether the request succeeded or failed.
        wsResponseListener.onDelieverResponse(serviceType,result,error);
    }
}
