/*
 * Checks SettingsActivity against local preferences and the test server. The five sound and
 * notification boxes each write "1" or "0" to their own key. The name and picture boxes are
 * enabled and sent to the server only when a Facebook id is stored. Logout either confirms, clears
 * the preferences and opens LoginActivity, or first asks for a password when neither a password
 * nor a Facebook id is set. alert reads the latest dialog's message, and shown reads the first
 * user's flags from getrank.
 */
package ask.dot.com.dotask.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import ask.dot.com.dotask.AppTestSupport;
import ask.dot.com.dotask.R;
import ask.dot.com.dotask.constant.AppGlobal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsActivityTest extends AppTestSupport {

    /** The latest dialog, which must be an AlertDialog with that message. */
    private AlertDialog alert(String message) {
        // The cast fails the test if the latest dialog is not an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /** The user's showname + showpic on the server. */
    private String shown() {
        try {
            // Each test logs in a single user, so the first getrank row is that user; the result
            // reads for example "11" when both flags are on.
            JSONObject row = call("method", "getrank").getJSONArray("data").getJSONObject(0);
            return row.getString("showname") + row.getString("showpic");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void switchesAreStoredAsOneAndZero() throws Exception {
        loginUser("neo@example.com");
        int[] ids = {R.id.chkSound, R.id.chkVibration, R.id.chkNotification, R.id.chkNotificationSound,
                R.id.chkNotificationVibrate};
        String[] keys = {"prefSound", "preVibration", "preNotification", "preNotificationSound",
                "preNotificationVibration"};
        // Only preVibration is set beforehand, yet the test expects the first two boxes to open
        // checked and the last three unchecked. One click therefore flips them to "0" and "1"
        // respectively.
        AppGlobal.setStringPreference(context, "1", "preVibration");
        SettingsActivity activity = launch(SettingsActivity.class);

        for (int i = 0; i < ids.length; i++) {
            CheckBox box = activity.findViewById(ids[i]);
            assertEquals(keys[i], i < 2, box.isChecked());
            box.performClick();
            assertEquals(keys[i], i < 2 ? "0" : "1", AppGlobal.getStringPreference(context, keys[i]));
        }
    }

    @Test
    public void showNameAndPictureReachServerOnlyWithFacebook() throws Exception {
        String id = loginUser("neo@example.com");
        SettingsActivity activity = launch(SettingsActivity.class);
        // With no prefFbid stored, both show switches are disabled.
        assertFalse(activity.findViewById(R.id.chkName).isEnabled());
        assertFalse(activity.findViewById(R.id.chkPic).isEnabled());
        activity.finish();

        // The server flags are cleared first, so "11" can only come from the screen sending the
        // stored preferences.
        call("method", "checkname", "userid", id, "showname", "0");
        call("method", "checkpic", "userid", id, "showpic", "0");
        AppGlobal.setStringPreference(context, "fb-42", "prefFbid");
        AppGlobal.setStringPreference(context, "1", "preShowname");
        AppGlobal.setStringPreference(context, "1", "preShowpic");
        activity = launch(SettingsActivity.class);
        // opening the screen sends the stored switches
        waitFor(() -> shown().equals("11"));

        // Unchecking both switches sends "0" for each and stores "0" locally.
        activity.findViewById(R.id.chkName).performClick();
        activity.findViewById(R.id.chkPic).performClick();
        waitFor(() -> shown().equals("00"));
        assertEquals("0", AppGlobal.getStringPreference(context, "preShowname"));
    }

    @Test
    public void logoutConfirmClearsPreferencesAndOpensLogin() throws Exception {
        loginUser("neo@example.com");
        AppGlobal.setStringPreference(context, "fb-42", "prefFbid");
        // prefSound is "0" before logout and must read "1" after it.
        AppGlobal.setStringPreference(context, "0", "prefSound");
        SettingsActivity activity = launch(SettingsActivity.class);

        activity.findViewById(R.id.btnLogout).performClick();
        alert("Are you sure you want to logout?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppGlobal.getBooleanPreference(context, "prefIsUserLogin"));
        assertEquals("", AppGlobal.getStringPreference(context, "prefUserId"));
        assertEquals("1", AppGlobal.getStringPreference(context, "prefSound"));
    }

    @Test
    public void logoutWithoutPasswordOrFacebookAsksToSetPasswordFirst() throws Exception {
        String id = loginUser("neo@example.com");
        SettingsActivity activity = launch(SettingsActivity.class);

        activity.findViewById(R.id.btnLogout).performClick();
        // Agreeing opens the password dialog. Matching entries set prefPassword to "1" and make
        // checkpassword succeed on the server.
        alert("You have not set password yet..Do you want to set password now?")
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtPassword)).setText("secret");
        ((EditText) dialog.findViewById(R.id.txtConfirmPassword)).setText("secret");
        dialog.findViewById(R.id.btnSet).performClick();
        waitFor(() -> AppGlobal.getStringPreference(context, "prefPassword").equals("1"));
        assertEquals("1", call("method", "checkpassword", "userid", id, "password", "secret").getString("success"));

        // With a password now set, logout asks the plain confirmation instead.
        activity.findViewById(R.id.btnLogout).performClick();
        alert("Are you sure you want to logout?");
    }
}
