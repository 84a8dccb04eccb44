package ask.dot.com.dotask.interfaces;

/**
 * The interface for web service responses
 */
public interface WsResponseListener {
    /*
    * Method receiving the Service Type, Data and Exception
    * */
    public void onDelieverResponse(String serviceType, String data, Exception error);
}
