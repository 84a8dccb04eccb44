/*
 * Keeps the running Application in a static field, set in onCreate, and holds the process-wide
 * flag isGoldRecevied, which starts false.
 */
package ask.dot.com.dotask;

import android.app.Application;

public class MyApplication extends Application {

    private static MyApplication mInstance;
    public static boolean isGoldRecevied = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static MyApplication getmInstance() {
        return mInstance;
    }
}
