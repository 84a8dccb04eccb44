/*
 * Checks HomeFragment inside MainActivity against the test server: level, coins and the experience
 * bar, the three game lists, the level-up rule, the gold clock that refills coins after an hour,
 * and deleting the history. openHome launches MainActivity and waits until the experience text is
 * filled, which the tests take as the home data having loaded. row binds one list item into a
 * fresh view holder, so its texts can be read without laying out the RecyclerView. Server time is
 * moved with server.shiftClock and the app's looper with idleFor, and the clock tests need both.
 */
package ask.dot.com.dotask.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ask.dot.com.dotask.AppTestSupport;
import ask.dot.com.dotask.MainActivity;
import ask.dot.com.dotask.R;
import ask.dot.com.dotask.constant.AppConstant;
import ask.dot.com.dotask.constant.AppGlobal;

import java.time.LocalDate;
import java.time.ZoneId;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeFragmentTest extends AppTestSupport {

    private View home(MainActivity activity) {
        // Home is whatever fragment sits in R.id.container at the time, so it is looked up again
        // after MainActivity swaps screens.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Binds row i of a list into a fresh row view and reads one of its texts. */
    private static String row(View root, int list, int i, int id) {
        RecyclerView.Adapter adapter = ((RecyclerView) root.findViewById(list)).getAdapter();
        // View type 0 is passed for every row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) root.findViewById(list), 0);
        adapter.bindViewHolder(holder, i);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private String user(String name) throws Exception {
        // A plain login call with a name creates the other player on the server and returns its
        // id.
        return call("method", "login", "email", name + "@mail.example", "name", name).getJSONObject("data").getString("id");
    }

    private JSONObject serverHistory(String id) {
        try {
            return call("method", "getmyhistory", "userid", id);
        } catch (Exception e) {
            // Thrown as an AssertionError so it can be used inside waitFor lambdas.
            throw new AssertionError(e);
        }
    }

    private View openHome() throws Exception {
        View home = home(launch(MainActivity.class));
        waitFor(() -> text(home, R.id.txtSeekbarvalue).length() > 0);
        return home;
    }

    @Test
    public void homeShowsLevelCoinsXpTurnsAndHistory() throws Exception {
        String me = loginUser("me@mail.example");
        String bob = user("bob"), carl = user("carl"), dan = user("dan");
        // Level 3 with 120 points stays below the level-up point.
        call("method", "setlevel", "userid", me, "level", "3");
        call("method", "setpoint", "userid", me, "point", "120");
        call("method", "newgame", "userid", me, "coin", "250", "round", "1");     // me vs bob, my turn
        // Carl starts this game, so it is his turn; it appears in the his-turn list with round 2.
        call("method", "newgame", "userid", carl, "coin", "300", "round", "2");   // carl vs me, his turn
        // Dan is player1 with score 2 and me player2 with 5; the row shows my score first, as
        // "5-2".
        call("method", "setwinner", "player1", dan, "player2", me, "score1", "2", "score2", "5",
                "win1", "loser", "win2", "winner");

        View home = openHome();

        assertEquals("3", text(home, R.id.lblLevel));
        // The level image is levelImgArr at level minus one, here index 2.
        assertEquals(AppConstant.levelImgArr[2],
                shadowOf(((ImageView) home.findViewById(R.id.imgLevel)).getDrawable()).getCreatedFromResId());
        assertEquals("250", text(home, R.id.lblCoins));
        // At level 3 the bar maximum is 300.
        assertEquals("120 xp/300 xp", text(home, R.id.txtSeekbarvalue));
        assertEquals(View.GONE, home.findViewById(R.id.clockwrap).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lblYourturn).getVisibility());
        assertEquals("bob", row(home, R.id.yourturnlist, 0, R.id.txtName));
        assertEquals(View.VISIBLE, home.findViewById(R.id.lblHisturn).getVisibility());
        assertEquals("carl", row(home, R.id.histurnlist, 0, R.id.txtName));
        assertEquals("2", row(home, R.id.histurnlist, 0, R.id.txtRound));
        assertEquals(View.VISIBLE, home.findViewById(R.id.gamehistorywrap).getVisibility());
        assertEquals("dan", row(home, R.id.gamehistorylist, 0, R.id.txtName));
        assertEquals("You win", row(home, R.id.gamehistorylist, 0, R.id.txtStatus));
        assertEquals("5-2", row(home, R.id.gamehistorylist, 0, R.id.txtscore));
        // nothing to level up: the server keeps level and points
        assertEquals("3", serverHistory(me).getString("level"));
        assertEquals("120", serverHistory(me).getString("point"));
    }

    @Test
    public void levelUpRuleMovesLevelAtEachThresholdAndTellsServer() throws Exception {
        String me = loginUser("me@mail.example");
        // level, points on the server -> level, points after Home, bar maximum
        String[][] cases = {
                {"9", "300", "10", "0", "400"},
                {"10", "399", "10", "399", "400"},
                {"19", "400", "20", "0", "500"},
                {"24", "499", "24", "499", "500"},
        };
        // From the table: 9/300 reaches the threshold, so Home shows level 10, 0 points and a bar
        // of 400. 10/399 is one point short and stays. 19/400 becomes 20/0 with a bar of 500, and
        // 24/499 stays.
        for (String[] c : cases) {
            call("method", "setlevel", "userid", me, "level", c[0]);
            call("method", "setpoint", "userid", me, "point", c[1]);

            View home = openHome();

            String at = c[0] + "/" + c[1];
            assertEquals(at, c[2], text(home, R.id.lblLevel));
            assertEquals(at, c[3] + " xp/" + c[4] + " xp", text(home, R.id.txtSeekbarvalue));
            assertEquals(at, AppConstant.levelImgArr[Integer.parseInt(c[2]) - 1],
                    shadowOf(((ImageView) home.findViewById(R.id.imgLevel)).getDrawable()).getCreatedFromResId());
            // The new level and points must also reach the server.
            waitFor(() -> serverHistory(me).optString("level").equals(c[2])
                    && serverHistory(me).optString("point").equals(c[3]));
            // Home's own setlevel/setpoint calls land before the next case is set up
            settle();
        }
    }

    @Test
    public void goldClockAt200RunsAnHourThenCheckTimerBringsCoins() throws Exception {
        String me = loginUser("me@mail.example");
        MainActivity main = launch(MainActivity.class);
        View home = home(main);
        waitFor(() -> text(home, R.id.txtSeekbarvalue).length() > 0);
        assertEquals(View.GONE, home.findViewById(R.id.clockwrap).getVisibility());

        // a match costs 100: 300 -> 200, which starts the gold clock
        home.findViewById(R.id.btnFindMatch).performClick();
        // The clock appears only once the coins drop to 200, and the server then holds a
        // startcount.
        waitFor(() -> home.findViewById(R.id.clockwrap).getVisibility() == View.VISIBLE);
        assertEquals("200", serverHistory(me).getString("coin"));
        assertTrue(serverHistory(me).getString("startcount").length() > 0);
        idleFor(1000);
        // One second into the hour, the label reads 59 minutes.
        assertTrue(text(home, R.id.lblTime), text(home, R.id.lblTime).startsWith("59 : "));

        // The server clock moves one hour and one minute so the hour has passed there too, while
        // idleFor runs the app's own timer through the hour.
        server.shiftClock(3_600_000L + 60_000L);
        idleFor(3_600_000L);
        // MainActivity stores the gold and shows Home again
        waitFor(() -> "300".equals(text(home(main), R.id.lblCoins)));
        assertEquals("300", AppGlobal.getStringPreference(context, "prefUserGolds"));
        // The clock hides again, and the server clears startcount as the coins return to 300.
        assertEquals(View.GONE, home(main).findViewById(R.id.clockwrap).getVisibility());
        assertEquals("300", serverHistory(me).getString("coin"));
        assertTrue(serverHistory(me).optString("startcount").isEmpty());
    }

    @Test
    public void afternoonServerTimesAndAnHourPassedWhileAway() throws Exception {
        String me = loginUser("me@mail.example");
        user("bob");
        // the server's clock at 12:50 today, 13:00 when Home opens
        server.shiftClock(LocalDate.now().atTime(12, 50).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                - System.currentTimeMillis());
        call("method", "newgame", "userid", me, "coin", "150", "round", "1");
        // settimer starts the gold clock at 12:50 server time with 150 coins.
        call("method", "settimer", "userid", me);
        server.shiftClock(10 * 60_000L);

        View home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.clockwrap).getVisibility());
        idleFor(1000);
        // Ten minutes have passed, so 50 are left; one second later the label reads 49.
        assertTrue(text(home, R.id.lblTime), text(home, R.id.lblTime).startsWith("49 : "));
        String left = row(home, R.id.yourturnlist, 0, R.id.txtTime);
        // The game in the your-turn row shows a time left starting at 23 hours.
        assertTrue(left, left.startsWith("23 h "));

        // Fifty-one more minutes make the timer 61 minutes old, so a fresh MainActivity adds 100
        // coins: 150 becomes 250 here and on the server.
        server.shiftClock(51 * 60_000L);
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> "250".equals(text(home(main), R.id.lblCoins)));
        assertEquals("250", serverHistory(me).getString("coin"));
    }

    @Test
    public void deleteAsksFirstThenEmptiesHistoryHereAndOnServer() throws Exception {
        String me = loginUser("me@mail.example");
        String bob = user("bob");
        call("method", "setwinner", "player1", me, "player2", bob, "score1", "3", "score2", "1",
                "win1", "winner", "win2", "loser");
        // The controller is kept so the activity can later be paused and resumed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View home = home(main.get());
        waitFor(() -> text(home, R.id.txtSeekbarvalue).length() > 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.gamehistorywrap).getVisibility());

        home.findViewById(R.id.btnDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling leaves the history in place both here and on the server.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.gamehistorywrap).getVisibility());
        assertEquals(1, serverHistory(me).getJSONArray("gamehistory").length());

        home.findViewById(R.id.btnDelete).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to delete history?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming hides the history section and empties the server's list.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> home.findViewById(R.id.gamehistorywrap).getVisibility() == View.GONE);
        assertEquals(0, serverHistory(me).getJSONArray("gamehistory").length());

        // a game finished later shows when Home comes back
        call("method", "setwinner", "player1", me, "player2", bob, "score1", "5", "score2", "1",
                "win1", "winner", "win2", "loser");
        main.pause().resume();
        waitFor(() -> home.findViewById(R.id.gamehistorywrap).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.gamehistorylist).getVisibility());
    }
}
