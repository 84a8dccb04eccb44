// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil:
// answers from the device's PackageManager whether com.google.android.gms is installed.
package com.google.android.gms.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class GooglePlayServicesUtil {
    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final String CHANNEL_ID = "google_play_services";
    private static final int NOTIFICATION_ID = 39789;

    private GooglePlayServicesUtil() {}

    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            // This only checks that the package is installed; the real method also checks its
            // version and enabled state and can return other codes, such as SERVICE_DISABLED.
            context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }

    public static void showErrorNotification(int errorCode, Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, "Google Play services", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle("Google Play services missing")
                .setContentText("Google Play services are missing on this device (error " + errorCode + ").")
                .setAutoCancel(true);
        nm.notify(NOTIFICATION_ID, builder.build());
    }
}
