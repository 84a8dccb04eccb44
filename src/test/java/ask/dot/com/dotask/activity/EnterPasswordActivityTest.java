/*
 * Checks the password screen that follows login for an account that has a password. A right
 * password must open Home and set the logged-in flag, an empty or wrong one must leave the user
 * logged out with an error on the field, and reset must set the typed password on the server.
 */
package ask.dot.com.dotask.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import ask.dot.com.dotask.AppTestSupport;
import ask.dot.com.dotask.MainActivity;
import ask.dot.com.dotask.R;
import ask.dot.com.dotask.constant.AppGlobal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EnterPasswordActivityTest extends AppTestSupport {

    /** A user whose password is "secret", between login and password check. */
    private EnterPasswordActivity open() throws Exception {
        // Logs in a fresh user, gives that account a password directly on the server, then clears
        // the logged-in flag so the state matches an account still waiting for its password.
        String id = loginUser("neo@example.com");
        call("method", "changepassword", "userid", id, "newpassword", "secret");
        AppGlobal.setBooleanPreference(context, false, "prefIsUserLogin");
        return launch(EnterPasswordActivity.class);
    }

    @Test
    public void rightPasswordLogsInAndOpensMain() throws Exception {
        EnterPasswordActivity activity = open();
        ((EditText) activity.findViewById(R.id.txtPassword)).setText("secret");
        activity.findViewById(R.id.btnOk).performClick();

        final Intent[] next = new Intent[1];
        // The check comes back asynchronously, so this polls until some activity has been started
        // and keeps that intent.
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(AppGlobal.getBooleanPreference(context, "prefIsUserLogin"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyOrWrongPasswordStaysLoggedOut() throws Exception {
        EnterPasswordActivity activity = open();
        EditText password = activity.findViewById(R.id.txtPassword);

        // The empty-field error is asserted right after the click, without waiting, so it must be
        // set on the spot.
        activity.findViewById(R.id.btnOk).performClick();
        assertEquals("Enter password", password.getError().toString());

        password.setText("wrong");
        // The old error is cleared first so the wait below only ends when the answer to the wrong
        // password sets a new one.
        password.setError(null);
        activity.findViewById(R.id.btnOk).performClick();
        waitFor(() -> password.getError() != null);
        assertEquals("Invalid Password", password.getError().toString());
        assertNull(nextStarted());
        assertFalse(AppGlobal.getBooleanPreference(context, "prefIsUserLogin"));
    }

    @Test
    public void resetSetsTypedPasswordAndShowsServerMessage() throws Exception {
        EnterPasswordActivity activity = open();
        ((EditText) activity.findViewById(R.id.txtPassword)).setText("newpw");
        activity.findViewById(R.id.btnReset).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Password changed", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        String id = AppGlobal.getStringPreference(context, "prefUserId");
        // Proves the reset reached the server: the typed password now passes checkpassword.
        assertEquals("1", call("method", "checkpassword", "userid", id, "password", "newpw").getString("success"));
    }
}
