/*
 * Static helpers for all screens. The preference methods all read and write the one private file
 * named by AppConstant.PREF_NAME, so the same key means the same value everywhere. The methods in
 * this class keep at most one progress dialog, held in a static field. showProgressDialog always
 * closes the previous dialog before opening the next, and hideProgressDialog clears the field.
 */
package ask.dot.com.dotask.constant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.widget.Toast;

/**
 * Static helpers shared by the screens: preferences, network check, toasts and dialogs.
 */
public class AppGlobal {

    /**
     * Only one dialog is tracked at a time. A second show without a hide would otherwise lose the
     * first.
     */
    private static ProgressDialog progressDialog;

    /**
     * The string stored under key, or "" when nothing is stored.
     */
    public static String getStringPreference(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    /**
     * Note the argument order: value first, then key.
     */
    public static void setStringPreference(Context context, String value, String key) {
        SharedPreferences pref = context.getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE);
        // commit writes to disk before returning, on the calling thread, so readers right after
        // see the new value.
        pref.edit().putString(key, value).commit();
    }

    public static boolean getBooleanPreference(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE);
        // Returns false for a key that was never stored.
        return pref.getBoolean(key, false);
    }

    /**
     * Same order as setStringPreference: value first, then key.
     */
    public static void setBooleanPreference(Context context, boolean value, String key) {
        SharedPreferences pref = context.getSharedPreferences(AppConstant.PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean(key, value).commit();
    }

    public static boolean isNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is up, for example in airplane mode. That
        // reads as no network here.
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void ShowAlertDialog(Context context, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public static void showProgressDialog(Context context, String message) {
        // Closes any dialog still open, so a new call never leaves an old spinner behind that
        // nothing can close.
        hideProgressDialog(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // With cancelable set to false, Back can't close the dialog, so every show needs a
        // matching hideProgressDialog.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                // dismiss can throw once the dialog's window is gone, for example after its
                // activity has finished. The error is only printed.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The field is cleared even when the dialog wasn't showing, so the next show starts fresh.
        progressDialog = null;
    }

    public static boolean checkEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
