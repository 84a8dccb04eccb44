/*
 * Drives whole game flows through the screens against the test server, then reads the server's
 * state to check the outcome. Helpers create opponents, fetch a player's history and wait for the
 * next started screen or for Home to show a coin count. answerView and runeFirst steer the
 * question and side screens toward a known result. The static lists and counters on
 * ChooseSideActiivty are read and reordered directly, and the base class clears them before each
 * test.
 */
package ask.dot.com.dotask.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ask.dot.com.dotask.AppTestSupport;
import ask.dot.com.dotask.MainActivity;
import ask.dot.com.dotask.R;
import ask.dot.com.dotask.constant.AppConstant;
import ask.dot.com.dotask.constant.AppGlobal;
import ask.dot.com.dotask.model.GameDetailObject;
import ask.dot.com.dotask.model.LifeLineObject;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** Find a match from Home and play one turn; resume a game from a "your turn" row. */
public class GameTurnTest extends AppTestSupport {

    private String newUser(String email) throws Exception {
        // Creates a user on the server only, without storing it as the logged-in user, so it can
        // act as the opponent.
        return call("method", "login", "email", email).getJSONObject("data").getString("id");
    }

    private JSONObject history(String userId) {
        try {
            // Wraps the checked exception so the call can sit inside the lambdas passed to
            // waitFor.
            return call("method", "getmyhistory", "userid", userId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Intent nextScreen() throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    private MainActivity openHome(String coins) throws InterruptedException {
        MainActivity main = launch(MainActivity.class);
        TextView lblCoins = main.findViewById(R.id.lblCoins);
        // Home counts as ready only when the coin label shows the given text, e.g. "300" for a
        // user fresh from loginUser.
        waitFor(() -> coins.equals(lblCoins.getText().toString()));
        return main;
    }

    @Test
    public void findMatchPlaysOneTurnUntilItIsTheOtherPlayersTurn() throws Exception {
        String other = newUser("bob@example.com");
        String me = loginUser("ann@example.com");
        MainActivity main = openHome("300");

        main.findViewById(R.id.btnFindMatch).performClick();
        // Sound is on after loginUser, so the click must first start the service with the
        // find-match action.
        Intent sound = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals("ask.dot.com.dotask.action.PLAY_FINDMATCH", sound.getStringExtra("action"));
        Intent choose = nextScreen();
        assertEquals(ChooseSideActiivty.class.getName(), choose.getComponent().getClassName());
        assertEquals("true", choose.getStringExtra("isnewgame"));
        // The new game charges 100 coins: 300 before, 200 on the server after.
        assertEquals("200", history(me).getString("coin"));

        ChooseSideActiivty side = launch(ChooseSideActiivty.class, choose);
        // The side screen is ready once the static question list has been filled.
        waitFor(() -> !AppConstant.arQuestionList.isEmpty());
        // Puts rune 1 first in the list so that the left-side click below picks a known rune.
        runeFirst(1);
        side.findViewById(R.id.btnLeftSide).performClick();
        QuestionActivity question = launch(QuestionActivity.class, nextStarted());
        answerView(question, "false").performClick();
        // Advances the main looper's clock by 1.2 s so delayed work after the answer runs and the
        // result screen gets started.
        idleFor(1200);
        Intent result = nextStarted();
        assertEquals("0", result.getStringExtra("winstatus"));

        launch(ContinueScreenActivity.class, result).findViewById(R.id.btnContinue).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The turn passes to the other player. The test waits until bob has exactly one game in
        // yourturn, with ann as player1, while ann has none.
        waitFor(() -> history(other).optJSONArray("yourturn").length() == 1);
        JSONObject game = history(other).getJSONArray("yourturn").getJSONObject(0);
        assertEquals(me, game.getString("player1"));
        assertEquals(other, game.getString("player2"));
        assertEquals(0, history(me).getJSONArray("yourturn").length());
    }

    @Test
    public void findMatchWithLittleGoldChargesDownToZeroAndThenDisablesTheButton() throws Exception {
        String me = loginUser("ann@example.com");
        // This newgame call leaves ann with 50 coins, the value openHome below waits for.
        call("method", "newgame", "userid", me, "round", "1", "coin", "50");
        // Sound is off, so the click must start no service.
        AppGlobal.setStringPreference(context, "0", "prefSound");
        MainActivity main = openHome("50");
        View btnFindMatch = main.findViewById(R.id.btnFindMatch);

        btnFindMatch.performClick();
        assertNull(shadowOf(main.getApplication()).getNextStartedService());
        assertEquals(ChooseSideActiivty.class.getName(), nextScreen().getComponent().getClassName());
        // With 50 coins, under the 100 charged in the first test, the balance must end at 0 rather
        // than below it, and the button is then disabled.
        assertEquals("0", history(me).getString("coin"));
        assertFalse(btnFindMatch.isEnabled());
    }

    @Test
    public void findMatchBeforeTheCoinsAreKnownStartsNoGame() throws Exception {
        loginUser("ann@example.com");
        // An empty stored coin count and a stopped server mean Home never learns the balance, so
        // the click must start no screen.
        AppGlobal.setStringPreference(context, "", "prefUserGolds");
        server.stop();
        MainActivity main = launch(MainActivity.class);
        settle();
        main.findViewById(R.id.btnFindMatch).performClick();
        settle();
        assertNull(nextStarted());
    }

    @Test
    public void yourTurnRowResumesTheGameWithItsOwnScoreAsTheBottle() throws Exception {
        String me = loginUser("ann@example.com");
        newUser("bob@example.com");
        String carol = newUser("carol@example.com");
        // ann is player1 of game 1 (score 2-0), player2 of game 2 (score 1-3); both are her turn
        call("method", "newgame", "userid", me, "round", "1", "coin", "200");
        call("method", "turnchange", "gameid", "1", "score1", "2");
        call("method", "newgame", "userid", carol, "round", "1", "coin", "200");
        call("method", "turnchange", "gameid", "2", "flag1", "no", "flag2", "yes", "score1", "1", "score2", "3");
        MainActivity main = openHome("200");
        RecyclerView rows = main.findViewById(R.id.yourturnlist);
        waitFor(() -> rows.getChildCount() == 2);

        // Each row holds game id, shown score and expected bounty. The score puts ann's own side
        // first, so game 2, where she is player2 with 3, reads 3-1, and the bounty equals her own
        // score.
        String[][] expected = {{"1", "2-0", "2"}, {"2", "3-1", "3"}};
        for (int i = 0; i < 2; i++) {
            View row = rows.getChildAt(i);
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.txtscore)).getText().toString());
            row.performClick();
            Intent resume = nextStarted();
            assertEquals("false", resume.getStringExtra("isnewgame"));
            assertEquals(expected[i][0], ((GameDetailObject) resume.getSerializableExtra("gamedetail")).getId());
            launch(ChooseSideActiivty.class, resume);
            // The static bounty_rane must match the row just launched, 2 for game 1 and then 3 for
            // game 2.
            assertEquals(Integer.parseInt(expected[i][2]), ChooseSideActiivty.bounty_rane);
        }
    }

    /** The first answer view of QuestionActivity whose status ("true"/"false") is the given one. */
    static View answerView(QuestionActivity question, String status) {
        LinearLayout answers = question.findViewById(R.id.answerwrap);
        for (int i = 0; i < answers.getChildCount(); i++) {
            // Each answer view's tag ends in ",true" or ",false". The first match is returned, and
            // no match fails the test.
            if (answers.getChildAt(i).getTag().toString().endsWith("," + status)) {
                return answers.getChildAt(i);
            }
        }
        throw new AssertionError("no answer " + status);
    }

    /** Moves the rune to the left side (index 0) of the shuffled runes. */
    static void runeFirst(int rune) {
        List<LifeLineObject> runes = ChooseSideActiivty.arRuneOptionsList;
        for (int i = 0; i < runes.size(); i++) {
            if (runes.get(i).getId() == rune) {
                // remove returns the item it takes out, so add(0, ...) puts it first and shifts
                // the others right. An id that is absent leaves the list unchanged.
                runes.add(0, runes.remove(i));
                return;
            }
        }
    }
}
