/*
 * Drives one question turn end to end against the test server. openTurn logs ann in, gives her a
 * new game against bob, sets her score1 on the server and opens ChooseSideActiivty with that game,
 * then waits until AppConstant.arQuestionList is filled; it must run before play, which uses the
 * side field it sets. play chooses a rune, clicks the left side and launches the QuestionActivity
 * that ChooseSideActiivty started, optionally clicking an answer. Each test then reads the
 * "winstatus" extra of the next started screen, the local game list and both players' server
 * history.
 */
package ask.dot.com.dotask.activity;

import static ask.dot.com.dotask.activity.GameTurnTest.answerView;
import static ask.dot.com.dotask.activity.GameTurnTest.runeFirst;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ask.dot.com.dotask.AppTestSupport;
import ask.dot.com.dotask.R;
import ask.dot.com.dotask.constant.AppConstant;
import ask.dot.com.dotask.constant.AppGlobal;
import ask.dot.com.dotask.database.DatabaseHelper;
import ask.dot.com.dotask.model.GameDetailObject;
import ask.dot.com.dotask.model.LevelAnswerObject;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The rules of one turn in QuestionActivity, from a game opened on ChooseSideActiivty. */
public class QuestionActivityTest extends AppTestSupport {
    private String me, other, gameId;
    private ChooseSideActiivty side;

    /** ann's new game against bob, with ann's score (the bottle) set on the server. */
    private void openTurn(String myScore) throws Exception {
        me = loginUser("ann@example.com");
        // Bob is created on the server with a direct login call, and only his id is kept so his
        // turn list can be checked later.
        other = call("method", "login", "email", "bob@example.com").getJSONObject("data").getString("id");
        gameId = call("method", "newgame", "userid", me, "round", "1", "coin", "200")
                .getJSONArray("gamehistory").getJSONObject(0).getString("id");
        // score1 is the bottle level the tests start from; openTurn("5") makes
        // ChooseSideActiivty.bounty_rane read 5.
        call("method", "turnchange", "gameid", gameId, "score1", myScore);
        // The game is read back after the turn change, so the GameDetailObject handed over carries
        // the new score.
        String game = call("method", "getmyhistory", "userid", me).getJSONArray("yourturn").getJSONObject(0).toString();
        Intent intent = new Intent(context, ChooseSideActiivty.class).putExtra("isnewgame", "true")
                .putExtra("gamedetail", new ObjectMapper().readValue(game, GameDetailObject.class));
        side = launch(ChooseSideActiivty.class, intent);
        // The arcane and change-question tests index arQuestionList directly, so it has to be
        // filled first.
        waitFor(() -> !AppConstant.arQuestionList.isEmpty());
    }

    /** Picks the rune on the left side and answers the question with an answer of that status. */
    private QuestionActivity play(int rune, String status) {
        runeFirst(rune);
        side.findViewById(R.id.btnLeftSide).performClick();
        // Launching from the started intent keeps the extras ChooseSideActiivty put on it.
        QuestionActivity question = launch(QuestionActivity.class, nextStarted());
        // A null status leaves the question unanswered, so the test can inspect the answers or let
        // the clock run out.
        if (status != null) {
            answerView(question, status).performClick();
        }
        return question;
    }

    private String nextStatus() {
        return nextStarted().getStringExtra("winstatus");
    }

    /**
     * Checked exceptions are wrapped so the call can be used inside waitFor lambdas.
     */
    private JSONObject history(String userId) {
        try {
            return call("method", "getmyhistory", "userid", userId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void bountyRuneFillsTheBottleAndThreeFillsEndTheTurn() throws Exception {
        openTurn("0");
        // Each of the first two right answers raises bounty_rane by one (1, then 2) and, after 1.2
        // s, opens the next screen with status "2". The third right answer ends the turn with "3",
        // stores score "3" locally under gameId and hands bob the turn with score1 "3".
        for (int fill = 1; fill <= 2; fill++) {
            play(1, "true");
            assertEquals(fill, ChooseSideActiivty.bounty_rane);
            idleFor(1200);
            assertEquals("2", nextStatus());
        }
        play(1, "true");
        assertEquals("3", nextStatus());
        assertEquals("3", new DatabaseHelper(context).getRecordFromGameList(gameId).score);
        // No second local record is made under gameId with "0" appended.
        assertNull(new DatabaseHelper(context).getRecordFromGameList(gameId + "0"));
        // Bob's yourturn list gets the game once the turn change reaches the server.
        waitFor(() -> history(other).optJSONArray("yourturn").length() == 1);
        assertEquals("3", history(other).getJSONArray("yourturn").getJSONObject(0).getString("score1"));
    }

    @Test
    public void rightBountyAnswerWithAFullBottleWinsTheGame() throws Exception {
        // A right bounty answer with the bottle already at 5 ends the game with status "4" after 2
        // s. Both players' history then shows ann as winner with score1 "5", and the game leaves
        // ann's yourturn list.
        openTurn("5");
        assertEquals(5, ChooseSideActiivty.bounty_rane);
        play(1, "true");
        idleFor(2000);
        assertEquals("4", nextStatus());
        waitFor(() -> history(other).optJSONArray("gamehistory").length() == 1);
        for (String player : new String[]{me, other}) {
            JSONObject record = history(player).getJSONArray("gamehistory").getJSONObject(0);
            assertEquals("winner", record.getString("win1"));
            assertEquals("lose", record.getString("win2"));
            assertEquals("5", record.getString("score1"));
        }
        assertEquals(0, history(me).getJSONArray("yourturn").length());
    }

    @Test
    public void arcaneRuneLeavesTheFirstWrongAnswerOutAndChangeQuestionRuneSwapsTheQuestion() throws Exception {
        openTurn("0");
        QuestionActivity question = play(2, null);
        List<LevelAnswerObject> answers = AppConstant.arQuestionList.get(0).getArAnswer();
        LinearLayout shown = question.findViewById(R.id.answerwrap);
        // The arcane rune (2) shows one answer fewer. Each answer view carries its numeric answer
        // id, and only the first answer whose asstatus is "false" has no view.
        assertEquals(answers.size() - 1, shown.getChildCount());
        for (LevelAnswerObject answer : answers) {
            boolean firstWrong = answer == answers.stream()
                    .filter(a -> a.getAsstatus().equals("false")).findFirst().get();
            View view = shown.findViewById(Integer.parseInt(answer.getId()));
            assertEquals(answer.getId(), firstWrong, view == null);
        }

        // With rune 5 the change-question button shows; one click puts the question at index 2 of
        // arQuestionList on screen and hides the button.
        question = play(5, null);
        View change = question.findViewById(R.id.btnChangeQuestion);
        assertEquals(View.VISIBLE, change.getVisibility());
        change.performClick();
        assertEquals(AppConstant.arQuestionList.get(2).getQuestion(),
                ((TextView) question.findViewById(R.id.txtQuestion)).getText().toString());
        assertEquals(View.GONE, change.getVisibility());
    }

    @Test
    public void changedQuestionGetsItsOwnTwentySeconds() throws Exception {
        openTurn("0");
        // The clock restarts on the change. Ten seconds before it plus 15 s after is past 20 s in
        // all, yet nothing opens; 20.1 s after the change the turn ends with status "5".
        QuestionActivity question = play(5, null);
        idleFor(10000);
        question.findViewById(R.id.btnChangeQuestion).performClick();
        idleFor(15000);
        assertNull(nextStarted());
        idleFor(5100);
        assertEquals("5", nextStatus());
    }

    @Test
    public void doubleDamageRuneSecondWrongAnswerEndsTheTurnWithItsResult() throws Exception {
        openTurn("0");
        // With rune 3, a first click on the last shown answer opens nothing. A click on the first
        // shown answer, whose tag ends in ",false", then ends the turn with status "0" and passes
        // it to bob.
        QuestionActivity question = play(3, null);
        LinearLayout shown = question.findViewById(R.id.answerwrap);
        View firstShown = shown.getChildAt(0);
        assertTrue(firstShown.getTag().toString().endsWith(",false"));
        shown.getChildAt(shown.getChildCount() - 1).performClick();
        assertNull(nextStarted());
        firstShown.performClick();
        assertEquals("0", nextStatus());
        waitFor(() -> history(other).optJSONArray("yourturn").length() == 1);
    }

    @Test
    public void backThenContinueEndsTheTurnOnceAndStopsTheClock() throws Exception {
        openTurn("0");
        // Confirming the back dialog opens MainActivity. Idling 11 s afterwards, past the 10 s
        // that rune 6 gives in the last test, starts nothing more, so the clock is stopped.
        QuestionActivity question = play(6, null);
        question.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(ask.dot.com.dotask.MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        idleFor(11000);
        assertNull(nextStarted());
        waitFor(() -> history(other).optJSONArray("yourturn").length() == 1);
    }

    @Test
    public void rightAnswerWithTheGoldRuneGivesAHundredGoldThatTheServerKeeps() throws Exception {
        openTurn("0");
        // The server coin count must rise by exactly 100, and the prefUserGolds preference must
        // follow it.
        String before = history(me).getString("coin");
        play(4, "true");
        String after = String.valueOf(Integer.parseInt(before) + 100);
        waitFor(() -> history(me).optString("coin").equals(after));
        waitFor(() -> after.equals(AppGlobal.getStringPreference(context, "prefUserGolds")));
    }

    @Test
    public void timeUpWithTheHasteRuneEndsTheTurnAfterTenSeconds() throws Exception {
        openTurn("0");
        // Rune 6 gives a 10 s clock: nothing opens at 9.5 s, and at 10.1 s the turn ends with
        // status "5" and passes to bob.
        play(6, null);
        idleFor(9500);
        assertNull(nextStarted());
        idleFor(600);
        assertEquals("5", nextStatus());
        waitFor(() -> history(other).optJSONArray("yourturn").length() == 1);
    }
}
