/*
 * Checks the profile screen against the test server: showing the profile and win/lose stats,
 * editing with field checks, the change-password dialog, and Facebook link and unlink. Each test
 * starts with neo logged in. open goes from Home to the profile screen and waits for the win rate
 * to be filled. The Facebook account is supplied through system properties that one test sets and
 * the After method clears.
 */
package ask.dot.com.dotask.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import ask.dot.com.dotask.AppTestSupport;
import ask.dot.com.dotask.MainActivity;
import ask.dot.com.dotask.R;
import ask.dot.com.dotask.constant.AppConstant;
import ask.dot.com.dotask.constant.AppGlobal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfileActivityTest extends AppTestSupport {
    /**
     * Id of the logged-in user, set before each test and used for direct server calls.
     */
    private String id;

    @Before
    public void logIn() throws Exception {
        id = loginUser("neo@example.com");
    }

    /** Opens the profile from the main screen once its getprofile answer is shown. */
    private ProfileActivity open() throws Exception {
        launch(MainActivity.class).findViewById(R.id.btnProfile).performClick();
        ProfileActivity activity = launch(ProfileActivity.class, nextStarted());
        TextView winrate = activity.findViewById(R.id.txtWinrate);
        // An empty win rate means the server's answer has not been shown yet.
        waitFor(() -> winrate.getText().length() > 0);
        return activity;
    }

    private String text(ProfileActivity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    private JSONObject profile() throws Exception {
        return call("method", "getprofile", "userid", id).getJSONObject("user");
    }

    @After
    public void clearFacebookAccount() {
        // Cleared after every test so a Facebook account set by one test is not seen by the next.
        System.clearProperty("facebook.id");
        System.clearProperty("facebook.name");
        System.clearProperty("facebook.email");
    }

    @Test
    public void showsProfileAndStatsFromServer() throws Exception {
        String other = call("method", "login", "email", "smith@example.com").getJSONObject("data").getString("id");
        call("method", "editprofile", "userid", id, "username", "Neo", "email", "neo@example.com", "steamid", "S-1");
        // One win and three losses for neo: 1 win out of 4 games shows as "25 %".
        call("method", "setwinner", "player1", id, "player2", other, "win1", "winner", "win2", "loser");
        for (int i = 0; i < 3; i++) {
            call("method", "setwinner", "player1", id, "player2", other, "win1", "loser", "win2", "winner");
        }

        ProfileActivity activity = open();

        assertEquals("Neo", text(activity, R.id.txtUsername));
        assertEquals("neo@example.com", text(activity, R.id.txtEmail));
        // The steamid value is shown in the view named txtStreamId.
        assertEquals("S-1", text(activity, R.id.txtStreamId));
        assertEquals("1", text(activity, R.id.txtWins));
        assertEquals("3", text(activity, R.id.txtLoses));
        assertEquals("25 %", text(activity, R.id.txtWinrate));
    }

    @Test
    public void editProfileChecksFieldsThenSavesOnServer() throws Exception {
        ProfileActivity activity = open();
        EditText name = activity.findViewById(R.id.txtUsername);
        EditText email = activity.findViewById(R.id.txtEmail);

        name.setText("");
        activity.findViewById(R.id.btnEditProfile).performClick();
        assertEquals("Enter username", name.getError().toString());
        name.setText("Trinity");
        email.setText("trinity");
        activity.findViewById(R.id.btnEditProfile).performClick();
        assertEquals("Enter valid email", email.getError().toString());
        settle();
        // Each rejected field must block saving, so after both failures the server still has the
        // username neo.
        assertEquals("neo", profile().getString("username"));

        email.setText("trinity@example.com");
        ((EditText) activity.findViewById(R.id.txtStreamId)).setText("S-7");
        activity.findViewById(R.id.btnEditProfile).performClick();
        // The save is over once an AlertDialog appears. The server, the stored email and the
        // header name must then all show the new values.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);

        JSONObject user = profile();
        assertEquals("Trinity", user.getString("username"));
        assertEquals("trinity@example.com", user.getString("email"));
        assertEquals("S-7", user.getString("steamid"));
        assertEquals("trinity@example.com", AppGlobal.getStringPreference(context, "prefUserEmail"));
        assertEquals("Trinity", text(activity, R.id.lblHeadername));
    }

    @Test
    public void changePasswordDialogChecksFieldsThenSetsPassword() throws Exception {
        ProfileActivity activity = open();
        activity.findViewById(R.id.lblChangePassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.txtPassword);
        EditText confirm = dialog.findViewById(R.id.txtConfirmPassword);

        dialog.findViewById(R.id.btnSet).performClick();
        assertEquals("Enter password", password.getError().toString());
        password.setText("secret");
        confirm.setText("secrex");
        dialog.findViewById(R.id.btnSet).performClick();
        // A mismatch is reported on the confirm field, not on the password field.
        assertEquals("Password mismatch", confirm.getError().toString());

        confirm.setText("secret");
        dialog.findViewById(R.id.btnSet).performClick();
        // A matching pair closes the dialog at once, while prefPassword turns to "1" only after
        // the server answers.
        assertFalse(dialog.isShowing());
        waitFor(() -> AppGlobal.getStringPreference(context, "prefPassword").equals("1"));
        assertEquals("1", call("method", "checkpassword", "userid", id, "password", "secret").getString("success"));
    }

    @Test
    public void facebookLinkStoresAccountAndUnlinkForgetsIt() throws Exception {
        System.setProperty("facebook.id", "fb-42");
        System.setProperty("facebook.name", "Neo Anderson");
        System.setProperty("facebook.email", "neo@fb.example");
        ProfileActivity activity = open();
        TextView link = activity.findViewById(R.id.lblfblink);
        assertEquals("Link", link.getText().toString());
        // a result that comes before any sign-in has started is let pass
        activity.onActivityResult(64206, Activity.RESULT_CANCELED, null);

        link.performClick();
        // Linking ends with an AlertDialog. The label, the ISLINKED flag, the stored Facebook id
        // and the server username then all reflect the account from the properties.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals("Unlink", link.getText().toString());
        assertEquals("true", AppConstant.ISLINKED);
        assertEquals("fb-42", AppGlobal.getStringPreference(context, "prefFbid"));
        assertEquals("Neo Anderson", profile().getString("username"));

        // Unlink is checked with no wait: the label, the stored id and the flag must be back at
        // their unlinked values right after the click.
        link.performClick();
        assertEquals("Link", link.getText().toString());
        assertEquals("", AppGlobal.getStringPreference(context, "prefFbid"));
        assertEquals("false", AppConstant.ISLINKED);
    }
}
