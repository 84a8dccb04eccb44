/*
 * Checks SplashActivity's start. When logged out, it seeds the switch preferences with "1" and
 * preGoldReceived with "0". It sets a non-empty AppConstant.gcmid despite the Play Services toast,
 * and opens LoginActivity only after a delay. When logged in, it keeps the stored switches and
 * opens MainActivity. A back press during the delay opens nothing.
 */
package ask.dot.com.dotask.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import ask.dot.com.dotask.AppTestSupport;
import ask.dot.com.dotask.MainActivity;
import ask.dot.com.dotask.constant.AppConstant;
import ask.dot.com.dotask.constant.AppGlobal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends AppTestSupport {

    private Intent waitForNextScreen() throws InterruptedException {
        // A one-slot array lets the lambda keep the intent it found, since a captured local must
        // be effectively final.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    @Test
    public void loggedOutStartSeedsPreferencesAndOpensLogin() throws Exception {
        launch(SplashActivity.class);

        assertEquals("0", AppGlobal.getStringPreference(context, "preGoldReceived"));
        for (String key : new String[]{"prefSound", "preVibration", "preNotification", "preNotificationSound",
                "preNotificationVibration", "preShowname", "preShowpic"}) {
            assertEquals(key, "1", AppGlobal.getStringPreference(context, key));
        }
        assertNotNull(AppConstant.gcmid);
        assertTrue(AppConstant.gcmid.length() > 0);
        assertEquals("Google Play Service is not install/enabled in this device!", ShadowToast.getTextOfLatestToast());
        // nothing before the 3 seconds
        assertNull(nextStarted());
        assertEquals(LoginActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
    }

    @Test
    public void backWithinTheThreeSecondsOpensNoScreenLater() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Real time is slept past the three seconds, so any delayed start still pending would have
        // run before settle.
        Thread.sleep(3500);
        settle();
        assertNull(nextStarted());
    }

    @Test
    public void loggedInStartKeepsSwitchesAndOpensMain() throws Exception {
        AppGlobal.setBooleanPreference(context, true, "prefIsUserLogin");
        // prefSound "0" must survive, unlike the logged-out start, which sets it to "1".
        AppGlobal.setStringPreference(context, "0", "prefSound");

        launch(SplashActivity.class);

        assertEquals("0", AppGlobal.getStringPreference(context, "prefSound"));
        assertEquals(MainActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
    }
}
