package ask.dot.com.dotask;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import ask.dot.com.dotask.activity.ChooseSideActiivty;
import ask.dot.com.dotask.constant.AppConstant;
import ask.dot.com.dotask.constant.AppGlobal;
import ask.dot.com.dotask.fragment.HomeFragment;

import gameserver.GameServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs each test in the app's host (Robolectric) against a fresh game-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected GameServer server;
    protected Context context;

    @Before
    public void startServer() {
        server = GameServer.start();
        context = RuntimeEnvironment.getApplication();
        // Robolectric keeps static state between tests of one sandbox
        AppConstant.arQuestionList.clear();
        AppConstant.arLifelineList.clear();
        AppConstant.arLastQues.clear();
        AppConstant.arLastRune.clear();
        ChooseSideActiivty.arRuneOptionsList.clear();
        ChooseSideActiivty.bounty_rane = 0;
        ChooseSideActiivty.max_bountyrane = 0;
        ChooseSideActiivty.ques_cnt = 0;
        HomeFragment.countDownTimer = null;
        MyApplication.isGoldRecevied = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Calls the server stand-in directly, e.g. call("method", "getprofile", "userid", id). */
    protected JSONObject call(String... keysAndValues) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            fields.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject(server.handle(fields));
    }

    /** Creates the user on the server and stores it in the preferences as a login would. */
    protected String loginUser(String email) throws Exception {
        JSONObject user = call("method", "login", "email", email, "name", "", "photo", "", "fbid", "", "deviceid", "")
                .getJSONObject("data");
        AppGlobal.setStringPreference(context, user.getString("id"), "prefUserId");
        AppGlobal.setStringPreference(context, user.getString("username"), "prefUsername");
        AppGlobal.setStringPreference(context, user.getString("email"), "prefUserEmail");
        AppGlobal.setStringPreference(context, user.getString("coins"), "prefUserGolds");
        AppGlobal.setStringPreference(context, user.getString("password").equals("") ? "" : "1", "prefPassword");
        AppGlobal.setStringPreference(context, "1", "prefSound");
        AppGlobal.setBooleanPreference(context, true, "prefIsUserLogin");
        return user.getString("id");
    }

    /** Runs the main looper until the condition holds (requests come back on background threads). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Lets requests in flight come back. */
    protected void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Moves the main looper's clock (postDelayed work, CountDownTimers). */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity that the app started, from any screen. */
    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
