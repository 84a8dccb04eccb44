/*
 * Checks the email login screen. A valid email logs in, stores the user and opens Home. An empty
 * or malformed email stops at a field error. An account with a password goes to the password
 * screen without being marked logged in. submit types the email, taps OK and waits for the next
 * screen, since the answer comes back asynchronously.
 */
package ask.dot.com.dotask.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import ask.dot.com.dotask.AppTestSupport;
import ask.dot.com.dotask.MainActivity;
import ask.dot.com.dotask.R;
import ask.dot.com.dotask.constant.AppGlobal;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LoginAccountActivityTest extends AppTestSupport {

    private Intent submit(LoginAccountActivity activity, String email) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.txtEmail)).setText(email);
        activity.findViewById(R.id.btnOk).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    @Test
    public void emailLoginFromLoginScreenStoresUserAndOpensMain() throws Exception {
        launch(LoginActivity.class).findViewById(R.id.btnEmailLogin).performClick();
        Intent open = nextStarted();
        assertEquals(LoginAccountActivity.class.getName(), open.getComponent().getClassName());
        LoginAccountActivity activity = launch(LoginAccountActivity.class, open);

        Intent next = submit(activity, "neo@example.com");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(AppGlobal.getBooleanPreference(context, "prefIsUserLogin"));
        // The first user on a fresh server gets id 1, and the username expected is the part of the
        // email before the @.
        assertEquals("1", AppGlobal.getStringPreference(context, "prefUserId"));
        assertEquals("neo@example.com", AppGlobal.getStringPreference(context, "prefUserEmail"));
        assertEquals("neo", AppGlobal.getStringPreference(context, "prefUsername"));
    }

    @Test
    public void emptyOrInvalidEmailShowsFieldErrorAndSendsNothing() throws Exception {
        LoginAccountActivity activity = launch(LoginAccountActivity.class);
        EditText email = activity.findViewById(R.id.txtEmail);

        activity.findViewById(R.id.btnOk).performClick();
        assertEquals("Enter email", email.getError().toString());
        // "neo@" is not empty but is not a valid address, so it gives the second message.
        email.setText("neo@");
        activity.findViewById(R.id.btnOk).performClick();
        assertEquals("Enter valid email", email.getError().toString());

        settle();
        // No login may have reached the server: no screen was started, and user 1 is still
        // unknown.
        assertNull(nextStarted());
        assertEquals("Unknown user", call("method", "getprofile", "userid", "1").getString("message"));
    }

    @Test
    public void accountWithPasswordAsksForItBeforeLoggingIn() throws Exception {
        String id = call("method", "login", "email", "trin@example.com").getJSONObject("data").getString("id");
        call("method", "changepassword", "userid", id, "newpassword", "secret");
        // Logging in again returns the stored password value, which the loop below checks appears
        // in no log line.
        String password = call("method", "login", "email", "trin@example.com").getJSONObject("data").getString("password");

        Intent next = submit(launch(LoginAccountActivity.class), "trin@example.com");

        assertEquals(EnterPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, AppGlobal.getStringPreference(context, "prefUserId"));
        // prefUserId is stored, but the login flag stays false until the password is entered.
        assertFalse(AppGlobal.getBooleanPreference(context, "prefIsUserLogin"));
        // only that a password is set is kept, and the login answer is not logged
        assertEquals("1", AppGlobal.getStringPreference(context, "prefPassword"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(password));
        }
    }
}
