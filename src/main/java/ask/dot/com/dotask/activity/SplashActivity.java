/*
 * Shows a full-screen splash for three seconds, then opens MainActivity if the stored
 * "prefIsUserLogin" flag is true and LoginActivity otherwise. Before the timer starts, onCreate
 * warns when Google Play services are missing. It also writes default values for preferences that
 * are still null or empty, and copies the current Firebase token into AppConstant.gcmid. The timer
 * is kept in a field so onDestroy can cancel the pending switch when the splash closes early.
 */
package ask.dot.com.dotask.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import ask.dot.com.dotask.MainActivity;
import ask.dot.com.dotask.R;
import ask.dot.com.dotask.constant.AppConstant;
import ask.dot.com.dotask.constant.AppGlobal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

    private static final String TAG = "SplashActivity";
    private String oldToken;
    /**
     * Created in onCreate and cancelled in onDestroy; onDestroy assumes onCreate has already set
     * it.
     */
    private Timer runTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);

        // The check only shows a toast, plus a system notification when the user can fix the
        // problem; the splash still goes on to the next screen either way.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Toast.makeText(getApplicationContext(),
                        "Google Play Service is not install/enabled in this device!", Toast.LENGTH_LONG)
                        .show();
                GooglePlayServicesUtil.showErrorNotification(resultCode,
                        getApplicationContext());

            } else {
                Toast.makeText(getApplicationContext(),
                        "This device does not support for Google Play Service!", Toast.LENGTH_LONG)
                        .show();
            }
        }

        Log.e("TAG", "Sound pref value: " + AppGlobal.getStringPreference(SplashActivity.this, "prefSound"));

        // Fill in default values for preferences that are not set yet
        if (AppGlobal.getStringPreference(this, "preGoldReceived") == null
                || AppGlobal.getStringPreference(this, "preGoldReceived").equals("")) {
            AppGlobal.setStringPreference(this, "0", "preGoldReceived");

        }

        if (AppGlobal.getStringPreference(this, "prefSound") == null
                || AppGlobal.getStringPreference(this, "prefSound").equals("")) {
            AppGlobal.setStringPreference(this, "1", "prefSound");

        }

        if (AppGlobal.getStringPreference(this, "preVibration") == null
                || AppGlobal.getStringPreference(this, "preVibration").equals("")) {
            AppGlobal.setStringPreference(this, "1", "preVibration");

        }

        if (AppGlobal.getStringPreference(this, "preNotification") == null
                || AppGlobal.getStringPreference(this, "preNotification").equals("")) {
            AppGlobal.setStringPreference(this, "1", "preNotification");

        }

        if (AppGlobal.getStringPreference(this, "preNotificationSound") == null
                || AppGlobal.getStringPreference(this, "preNotificationSound").equals("")) {
            AppGlobal.setStringPreference(this, "1", "preNotificationSound");

        }

        if (AppGlobal.getStringPreference(this, "preNotificationVibration") == null
                || AppGlobal.getStringPreference(this, "preNotificationVibration").equals("")) {
            AppGlobal.setStringPreference(this, "1", "preNotificationVibration");

        }

        if (AppGlobal.getStringPreference(this, "preShowname") == null
                || AppGlobal.getStringPreference(this, "preShowname").equals("")) {
            AppGlobal.setStringPreference(this, "1", "preShowname");

        }

        if (AppGlobal.getStringPreference(this, "preShowpic") == null
                || AppGlobal.getStringPreference(this, "preShowpic").equals("")) {
            AppGlobal.setStringPreference(this, "1", "preShowpic");

        }
        // Runs before the timer is scheduled, so AppConstant.gcmid is set, possibly to null, by
        // the time the next screen starts.
        registerwithGcm();
        runTimer = new Timer();
        // The task runs on the Timer's background thread, not the UI thread; it starts exactly one
        // of the two screens and finishes the splash so Back does not return to it.
        TimerTask tm = new TimerTask() {
            @Override
            public void run() {
                if (AppGlobal.getBooleanPreference(SplashActivity.this, "prefIsUserLogin")) {
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();

                }
            }
        };
        // Delay is in milliseconds: the next screen opens 3000 ms, about three seconds, after
        // onCreate.
        runTimer.schedule(tm, 3000);
    }

    /** Leaving the splash (Back) drops the pending screen; the timer's thread ends with it. */
    @Override
    protected void onDestroy() {
        runTimer.cancel();
        super.onDestroy();
    }


    /**
     * Reads the token synchronously; it can be null if Firebase has not issued one yet, and that
     * null is stored as is. The log records only whether a token arrived, not its value.
     */
    private void registerwithGcm() {
        String token = FirebaseInstanceId.getInstance().getToken();

        Log.e(TAG, "Token: " + (token != null ? "received" : "null"));
        AppConstant.gcmid = token;
    }
}
