/*
 * Runs one turn of a two-player quiz: it shows a question from the shared
 * `AppConstant.arQuestionList`, builds one clickable view per answer, and starts a countdown for
 * the player to pick. The rune chosen on the previous screen, looked up in
 * `ChooseSideActiivty.arRuneOptionsList` by `option_id`, changes how the turn plays: fewer
 * answers, a shorter timer, gold, bounty counting, double picks or an extra question. A click goes
 * through the rune logic and then `setAnswer`, which colours the answers, locks them and, after a
 * short delay, opens `ContinueScreenActivity` with a `winstatus` code. Server calls (`turnchange`,
 * `setwinner`, `checktimer`) go out through `AsyncApiCall` and come back in `onDelieverResponse`,
 * keyed by that service-type string. Static counters on `ChooseSideActiivty` and the static flags
 * here carry state between turns and screens.
 */
package ask.dot.com.dotask.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ask.dot.com.dotask.MainActivity;
import ask.dot.com.dotask.R;
import ask.dot.com.dotask.async.AsyncApiCall;
import ask.dot.com.dotask.constant.AppConstant;
import ask.dot.com.dotask.constant.AppGlobal;
import ask.dot.com.dotask.database.DatabaseHelper;
import ask.dot.com.dotask.fragment.HomeFragment;
import ask.dot.com.dotask.interfaces.WsResponseListener;
import ask.dot.com.dotask.model.GameDetailObject;
import ask.dot.com.dotask.model.LevelAnswerObject;
import ask.dot.com.dotask.soundmanager.MusicService;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class QuestionActivity extends AppCompatActivity implements WsResponseListener {
    ImageView imgQuestion, lblResult;
    TextView txtQuestion, txtQuestionTimer;
    /**
     * `option_id` and `question_id` are indexes into the shared rune and question lists, read from
     * the launching intent. `life_option` is the id of the active rune, not an index.
     */
    public int option_id = 0, question_id = 0, life_option = 0;
    TextView btnChangeQuestion;
    LinearLayout questionwrap;
    LinearLayout answerwrap;
    /**
     * Holds the answers actually shown, in display order. `setAnswer` walks this list and finds
     * each view by the answer's numeric id.
     */
    ArrayList<LevelAnswerObject> arAnswerList = new ArrayList<LevelAnswerObject>();
    MediaPlayer mp;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in milliseconds: 20 seconds by default, cut to 10 by rune 6 in `setValue`.
     * It must be set before `setQuestion` builds the timer.
     */
    private long startTime = 20 * 1000;
    private final long interval = 1 * 1000;
    Typeface tf;
    DatabaseHelper objDb;
    /**
     * Double-damage state: the flag lets a wrong pick not end the turn, and the count limits how
     * many picks it covers.
     */
    boolean isDoubleDamage = false;
    int doubledamage_cnt = 0;
    GameDetailObject objGameDetail = null;
    Animation bounceAnimation;
    boolean isIllution = false;
    boolean isTurnOver = false;
    boolean isBounty = false;
    boolean isGoldReceived = false;
    /**
     * Set by each screen-leaving method. A timer that still finishes afterwards then skips
     * `onFinish`, so the turn is not ended a second time.
     */
    boolean isCounter = false;
    /**
     * Static so that code outside this activity can set them. `isAppWentToBg` makes a later
     * `turnchange` response open the time-up screen.
     */
    public static boolean isWindowFocused = false;
    public static boolean isAppWentToBg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and full-screen flag must be requested before `setContentView`, or
        // `requestWindowFeature` throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_question_activity);
        objDb = new DatabaseHelper(QuestionActivity.this);
        // The typeface is loaded before `initView`, which applies it to the timer, question and
        // button views.
        tf = Typeface.createFromAsset(getAssets(), "Hypatia-Bold.ttf");
        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        // `initView` must run first because it reads `option_id` and `question_id` from the intent
        // extras, which `setValue` and `setQuestion` then use.
        initView();
        setValue();
        setQuestion(option_id, question_id);
    }

    /**
     * Resets double damage and applies the rune's setup effects before the first question is
     * built. Any exception, such as an empty rune list, is only printed, and the defaults stay.
     */
    private void setValue() {
        try {
            isDoubleDamage = false;
            doubledamage_cnt = 0;
            btnChangeQuestion.setVisibility(View.GONE);
            life_option = ChooseSideActiivty.arRuneOptionsList.get(option_id).getId();
            Log.e("TAG", "option id: " + life_option);

            // Rune 5 reveals the one-time change-question button. Rune 6 halves the countdown to
            // 10 seconds for this activity's timers.
            if (life_option == 5) {
                btnChangeQuestion.setVisibility(View.VISIBLE);
            } else if (life_option == 6) {
                startTime = 10 * 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the whole question screen for the given rune and question indexes, then starts a
     * fresh countdown. Any exception is printed, and the screen may be left half-built.
     */
    private void setQuestion(int optionid, int questionid) {
        try {
            isTurnOver = false;
            lblResult.setVisibility(View.GONE);
            // `arLastQues` and `arLastRune` each end up holding exactly one entry: the current
            // question and rune.
            AppConstant.arLastQues.clear();
            AppConstant.arLastQues.add(AppConstant.arQuestionList.get(questionid));

            AppConstant.arLastRune.clear();
            AppConstant.arLastRune.add(ChooseSideActiivty.arRuneOptionsList.get(optionid));

            if (AppConstant.arQuestionList.get(questionid).getQtype().equalsIgnoreCase("image")) {
                imgQuestion.setVisibility(View.VISIBLE);
                txtQuestion.setVisibility(View.GONE);
                try {
                    Glide.with(QuestionActivity.this).load(AppConstant.arQuestionList.get(questionid).getImage())
                            .into(imgQuestion);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            } else {
                imgQuestion.setVisibility(View.GONE);
                txtQuestion.setVisibility(View.VISIBLE);
                txtQuestion.setText(AppConstant.arQuestionList.get(questionid).getQuestion());
            }

            life_option = ChooseSideActiivty.arRuneOptionsList.get(optionid).getId();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 20, 0, 0);

            // With life option 2 the first wrong answer is left out
            boolean isArcaneRune = false;
            // Old answer views and the shown-answer list are cleared together, so `setAnswer`
            // never looks up views from an earlier question.
            answerwrap.removeAllViewsInLayout();
            arAnswerList.clear();
            for (int i=0;i<AppConstant.arQuestionList.get(questionid).getArAnswer().size(); i++) {
                // With rune 2, only the first answer whose status is "false" is skipped. Later
                // wrong answers are still shown, so four answers with one correct display three.
                if(!isArcaneRune && life_option == 2 && AppConstant.arQuestionList.get(questionid).getArAnswer().get(i).getAsstatus().equalsIgnoreCase("false")) {
                   isArcaneRune = true;
                } else {
                    View txtOption;
                    if (AppConstant.arQuestionList.get(questionid).getArAnswer().get(i).getAtype().equalsIgnoreCase("image")) {
                        txtOption = new ImageView(QuestionActivity.this);
                        try {
                            // Image answers are mapped to a bundled drawable name. For example, a
                            // name ending in "Big-Cat.png" loses ".png", then the link prefix,
                            // then becomes lowercase with '-' and apostrophes turned into '_',
                            // giving "drawable/big_cat".
                            String imgName = AppConstant.arQuestionList.get(questionid).getArAnswer().get(i).getAnswer();

                            if (imgName.endsWith(".png")) {
                                imgName = imgName.substring(0, imgName.length() - 4);
                            }

                            String removeLink = "http://host-one.example/skin/images/answer_picture/";

                            imgName = imgName.replace(removeLink, "").toLowerCase()
                                    .replace('-', '_').replace('\'', '_');

                            String uri = "drawable/" + imgName.toLowerCase();
                            // `getIdentifier` returns 0 when no drawable of that name exists in
                            // the package.
                            int imageResource = getResources().getIdentifier(uri, "drawable", getPackageName());

                            Glide.with(QuestionActivity.this).load(imageResource).crossFade().override(60, 60)
                                    .into((ImageView)txtOption);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        txtOption.setPadding(5, 5, 5, 5);
                    } else {
                        txtOption = new TextView(QuestionActivity.this);
                        ((TextView)txtOption).setText(AppConstant.arQuestionList.get(questionid).getArAnswer().get(i).getAnswer());
                        ((TextView)txtOption).setTextColor(getResources().getColor(R.color.answer_color));
                        ((TextView)txtOption).setTypeface(tf, Typeface.BOLD);
                        ((TextView)txtOption).setGravity(Gravity.CENTER);
                        txtOption.setPadding(10, 20, 10, 20);
                    }
                    // The answer id must be numeric: it becomes the view id that `setAnswer` looks
                    // up, and a non-numeric id throws here.
                    txtOption.setId(Integer.parseInt(AppConstant.arQuestionList.get(questionid).getArAnswer().get(i).getId()));
                    txtOption.setLayoutParams(lp);
                    try {
                        txtOption.setBackgroundResource(R.drawable.answer_bg);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    // Tag holds "lifeOption,answerId,status"
                    txtOption.setTag(life_option+","+AppConstant.arQuestionList.get(questionid).getArAnswer().get(i).getId()+ "," + AppConstant.arQuestionList.get(questionid).getArAnswer().get(i).getAsstatus());
                    txtOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int lifeOption = Integer.parseInt(v.getTag().toString().split(",")[0]);
                            int aid = Integer.parseInt(v.getTag().toString().split(",")[1]);
                            String status = v.getTag().toString().split(",")[2];
                            ContinueScreenActivity.selected_ansid = v.getTag().toString().split(",")[1];
                            // Rune 1 (bounty): each correct answer adds to `bounty_rane`. If
                            // `bounty_rane` is already 5 or more, the player wins the game.
                            // Otherwise a third counted answer in `max_bountyrane` ends the turn
                            // with the max-bottle screen.
                            if (lifeOption == 1) {
                                if (status.equalsIgnoreCase("true")) {
                                    if (ChooseSideActiivty.bounty_rane >= 5) {
                                        // `setWinninggame` runs before `bounty_rane` is reset, so
                                        // the winner call carries the player's full bounty score,
                                        // not 0.
                                        setWinninggame();
                                        ChooseSideActiivty.bounty_rane = 0;
                                        ChooseSideActiivty.fillBounty(ChooseSideActiivty.bounty_rane);
                                        countDownTimer.cancel();
                                        isTurnOver = true;
                                        // The win screen opens after 2 seconds, which leaves time
                                        // for `setAnswer`'s correct-answer feedback. `isTurnOver`
                                        // stops that path from opening the normal continue screen.
                                        new Handler().postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                showMaxBottle();
                                            }
                                        }, 2000);
                                    } else {
                                        ChooseSideActiivty.bounty_rane++;
                                        ChooseSideActiivty.max_bountyrane++;

                                        // The bounty value is saved both as the score and in the
                                        // fourth field. The round is kept unchanged.
                                        objDb.updateGameDetail(objGameDetail.getId(), "" + ChooseSideActiivty.bounty_rane, objGameDetail.getRound(), "" + ChooseSideActiivty.bounty_rane);
                                        isBounty = true;
                                        ChooseSideActiivty.fillBounty(ChooseSideActiivty.bounty_rane);

                                        if (ChooseSideActiivty.max_bountyrane >= 3) {
                                            turnOver();
                                            countDownTimer.cancel();
                                            isTurnOver = true;
                                            isBounty = false;
                                            showTurnMaxBottle();
                                        }
                                    }
                                }
                                countDownTimer.cancel();
                            } else if (lifeOption == 3) {
                                if (!isDoubleDamage) {
                                    isDoubleDamage = true;
                                }
                                if (doubledamage_cnt < 2) {
                                    doubledamage_cnt++;
                                } else {
                                    isDoubleDamage = false;
                                }
                            } else if (lifeOption == 4) {
                                if (status.equalsIgnoreCase("true")) {
                                    isGoldReceived = true;
                                    AppGlobal.showToast(QuestionActivity.this, "100 Gold received", 2);

                                    AppGlobal.setStringPreference(QuestionActivity.this,
                                            (Integer.parseInt(AppGlobal.getStringPreference(QuestionActivity.this,
                                                    "prefUserGolds")) + 100) + "", "prefUserGolds");
                                    if (Integer.parseInt(AppGlobal.getStringPreference(QuestionActivity.this,
                                            "prefUserGolds")) >= 300) {
                                        if (HomeFragment.countDownTimer != null) {
                                            HomeFragment.countDownTimer.cancel();
                                        }
                                    }
                                    callsetGoldApi();
                                }
                                countDownTimer.cancel();
                            } else if (lifeOption == 7 && !isIllution) {
                                if (status.equalsIgnoreCase("true")) {
                                    isIllution = true;
                                }
                                countDownTimer.cancel();
                            } else {
                                countDownTimer.cancel();
                            }
                            // Every rune branch ends here, so answer colouring, locking and the
                            // move to the next screen always follow the rune's side effects.
                            setAnswer(aid);
                        }
                    });
                    arAnswerList.add(AppConstant.arQuestionList.get(questionid).getArAnswer().get(i));
                    answerwrap.addView(txtOption);
                }
            }
            // A new timer replaces the reference to the old one. Callers cancel the old timer
            // first, because a running one would still call `onFinish` later.
            countDownTimer = new MyCountDownTimer(startTime, interval);
            countDownTimer.start();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a `checktimer` request with the user id. Its reply is handled in `onDelieverResponse`,
     * which stores the returned coin count as the user's gold.
     */
    private void callsetGoldApi() {
        if (AppGlobal.isNetwork(QuestionActivity.this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("method", "checktimer"));
            params.add(new BasicNameValuePair("userid", AppGlobal.getStringPreference(
                    QuestionActivity.this, "prefUserId")));

            // On Honeycomb and later, `executeOnExecutor` with the thread pool runs the request in
            // parallel instead of queueing it behind other AsyncTasks. Older versions use plain
            // `execute`.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new AsyncApiCall(QuestionActivity.this, "checktimer", params, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://host-one.example/api.php");
            } else {
                new AsyncApiCall(QuestionActivity.this, "checktimer", params, false).execute("http://host-one.example/api.php");
            }

            Log.e("TAG", "Webserice Url : http://host-one.example/api.php" + params);
        } else {
            AppGlobal.showToast(QuestionActivity.this, QuestionActivity.this.getResources().
                    getString(R.string.network_not_available), 2);
        }
    }

    /**
     * Finds which side of the stored game the current user is on and reports them as winner. Their
     * score is the current bounty, and the other player's score comes from the stored game detail.
     * Nothing is sent if the user matches neither player or there is no game detail.
     */
    private void setWinninggame() {
        if (objGameDetail != null) {
            if (AppGlobal.getStringPreference(QuestionActivity.this, "prefUserId").equals(objGameDetail.getPlayer1())) {
                callSetWinnerapi(objGameDetail.getPlayer1(), objGameDetail.getPlayer2(), "" + ChooseSideActiivty.bounty_rane, objGameDetail.getScore2(), objGameDetail.getRound(), "winner", "lose");
            } else if (AppGlobal.getStringPreference(QuestionActivity.this, "prefUserId").equals(objGameDetail.getPlayer2())) {
                callSetWinnerapi(objGameDetail.getPlayer1(), objGameDetail.getPlayer2(), objGameDetail.getScore1(), "" + ChooseSideActiivty.bounty_rane, objGameDetail.getRound(), "lose", "winner");
            }
        }
    }

    /**
     * Posts the final scores and win/lose labels for both players. Without a network, it only
     * shows a toast and the result is not sent.
     */
    private void callSetWinnerapi(String player1, String player2, String score1, String score2, String round, String win1, String win2) {
        if (AppGlobal.isNetwork(QuestionActivity.this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("method", "setwinner"));
            params.add(new BasicNameValuePair("player1", player1));
            params.add(new BasicNameValuePair("player2", player2));
            params.add(new BasicNameValuePair("score1", score1));
            params.add(new BasicNameValuePair("score2", score2));
            params.add(new BasicNameValuePair("round", round));
            params.add(new BasicNameValuePair("win1", win1));
            params.add(new BasicNameValuePair("win2", win2));


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new AsyncApiCall(QuestionActivity.this, "setwinner", params, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://host-one.example/api.php");
            } else {
                new AsyncApiCall(QuestionActivity.this, "setwinner", params, false).execute("http://host-one.example/api.php");
            }

            Log.e("TAG", "Webserice Url : http://host-one.example/api.php" + params);
        } else {
            AppGlobal.showToast(QuestionActivity.this, QuestionActivity.this.getResources().
                    getString(R.string.network_not_available), 2);
        }
    }

    /**
     * Scores the picked answer `aid` against every shown answer. The picked view is marked right
     * or wrong, and the next screen is scheduled. After each answer's check, the views are locked
     * and the correct one is revealed, unless double damage still allows another pick.
     */
    private void setAnswer(int aid) {
        for (int i = 0; i < arAnswerList.size(); i++) {
            // `findViewById` uses the answer id that `setQuestion` or `setQuestionForIllusion`
            // assigned as the view id.
            View tv = findViewById(Integer.parseInt(arAnswerList.get(i).getId()));

            if (Integer.parseInt(arAnswerList.get(i).getId()) == aid) {
                if (arAnswerList.get(i).getAsstatus().equalsIgnoreCase("true")) {
                    tv.setBackgroundResource(R.drawable.correct_answer_bg);
                    lblResult.setVisibility(View.VISIBLE);
                    if(AppConstant.language.equalsIgnoreCase("es")){
                        lblResult.setImageResource(R.drawable.ic_correcto);
                    }else{
                        lblResult.setImageResource(R.drawable.ic_correct);
                    }
                    lblResult.startAnimation(bounceAnimation);
                    // A correct pick ends double damage and locks that view. Because the flag is
                    // cleared inside the loop, the lock-and-reveal step below runs for this answer
                    // and every later one, but not for earlier ones.
                    if (isDoubleDamage) {
                        isDoubleDamage = false;
                        tv.setClickable(false);
                        tv.setEnabled(false);
                    }
                    // After 1.2 seconds, which leaves time for the bounce animation, the bounty
                    // score is saved. Then the screen for the outcome opens: the illusion screen
                    // if armed, or the correct-answer screen unless a bounty branch already ended
                    // the turn.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (objGameDetail != null) {
                                objDb.updateGameDetail(objGameDetail.getId(), "" + ChooseSideActiivty.bounty_rane, objGameDetail.getRound(), "" + ChooseSideActiivty.bounty_rane);
                            }
                            if (isIllution) {
                                lblResult.setVisibility(View.VISIBLE);
                                showIllusionDialog();
                            } else if(!isTurnOver){
                                if(!isIllution){
                                    showCorrectAnswerDialog();
                                }
                            }
                        }
                    }, 1200);
                    countDownTimer.cancel();
                } else {
                    tv.setBackgroundResource(R.drawable.wrong_answer_bg);
                    // Without double damage, a wrong pick ends the turn at once and shows the
                    // turn-over screen after the same 1.2 second delay. With double damage, only a
                    // wrong pick made once `doubledamage_cnt` has reached 2 ends the turn, and it
                    // skips the result image and delay.
                    if (!isDoubleDamage) {
                        turnOver();
                        lblResult.setVisibility(View.VISIBLE);
                        if(AppConstant.language.equalsIgnoreCase("es")){
                            lblResult.setImageResource(R.drawable.ic_incorrecto);
                        }else{
                            lblResult.setImageResource(R.drawable.ic_incorrect);
                        }
                        lblResult.startAnimation(bounceAnimation);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showTurnOverDialog();
                            }
                        }, 1200);
                    } else if (doubledamage_cnt >= 2) {
                        turnOver();
                        showTurnOverDialog();
                    }
                }
            }
            // Locking runs once per shown answer, after the picked-answer check above. It also
            // paints the correct answer green, so the player sees it even after a wrong pick.
            if (!isDoubleDamage) {
                tv.setClickable(false);
                tv.setEnabled(false);
                if (arAnswerList.get(i).getAsstatus().equalsIgnoreCase("true")) {
                    tv.setBackgroundResource(R.drawable.correct_answer_bg);
                }
            } else if (doubledamage_cnt >= 2) {
                isDoubleDamage = false;
                tv.setClickable(false);
                tv.setEnabled(false);
                if (arAnswerList.get(i).getAsstatus().equalsIgnoreCase("true")) {
                    tv.setBackgroundResource(R.drawable.correct_answer_bg);
                }
            }
        }
    }

    /**
     * Hands the turn to the other player. When player 1's turn ends, the round stays the same and
     * their bounty goes in `score1`. When player 2's turn ends, the round goes up, for example "3"
     * to "4", and their bounty goes in `score2`. A round that is not numeric throws
     * `NumberFormatException`.
     */
    private void turnOver() {
        if (objGameDetail != null) {
            if (AppGlobal.getStringPreference(QuestionActivity.this, "prefUserId").equals(objGameDetail.getPlayer1())) {
                callTurnChange(objGameDetail.getId(), "no", "yes", objGameDetail.getRound(), ChooseSideActiivty.bounty_rane + "", "");
            } else if (AppGlobal.getStringPreference(QuestionActivity.this, "prefUserId").equals(objGameDetail.getPlayer2())) {
                callTurnChange(objGameDetail.getId(), "yes", "no", (Integer.parseInt(objGameDetail.getRound()) + 1) + "", "", ChooseSideActiivty.bounty_rane + "");
            }
        }
    }

    /**
     * Posts the turn change. The reply triggers the sound, the vibration and, after a background
     * move, the time-up screen in `onDelieverResponse`.
     */
    private void callTurnChange(String id, String flag1, String flag2, String round,String score1, String score2) {
        if (AppGlobal.isNetwork(QuestionActivity.this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("method", "turnchange"));
            params.add(new BasicNameValuePair("gameid", id));
            params.add(new BasicNameValuePair("flag1", flag1));
            params.add(new BasicNameValuePair("flag2", flag2));
            params.add(new BasicNameValuePair("round", round));
            params.add(new BasicNameValuePair("score1", score1));
            params.add(new BasicNameValuePair("score2", score2));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new AsyncApiCall(QuestionActivity.this, "turnchange", params, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://host-one.example/api.php");
            } else {
                new AsyncApiCall(QuestionActivity.this, "turnchange", params, false).execute("http://host-one.example/api.php");
            }

            Log.e("TAG", "Webserice Url : http://host-one.example/api.php" + params);
        } else {
            AppGlobal.showToast(QuestionActivity.this, QuestionActivity.this.getResources().
                    getString(R.string.network_not_available), 2);
        }
    }

    private void initView() {
        txtQuestion = (TextView) findViewById(R.id.txtQuestion);
        txtQuestionTimer = (TextView) findViewById(R.id.txtQuestionTimer);
        btnChangeQuestion = (TextView) findViewById(R.id.btnChangeQuestion);
        answerwrap = (LinearLayout) findViewById(R.id.answerwrap);
        questionwrap = (LinearLayout) findViewById(R.id.questionwrap);
        lblResult = (ImageView) findViewById(R.id.lblResult);
        imgQuestion = (ImageView) findViewById(R.id.imgQuestion);

        txtQuestionTimer.setTypeface(tf);
        txtQuestion.setTypeface(tf);
        btnChangeQuestion.setTypeface(tf);

        // Missing extras leave both indexes at 0 and `objGameDetail` null. With a null game
        // detail, every server call that needs the game or player ids is skipped.
        Bundle b = getIntent().getExtras();

        if (b != null) {
            option_id = b.getInt("option_id", 0);
            question_id = b.getInt("question_id", 0);
            objGameDetail = (GameDetailObject) b.getSerializable("gamedetail");
        }

        // The change-question button moves to the next rune and question once, then hides itself.
        // The question index wraps: with 10 questions, index 9 goes back to 0.
        btnChangeQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (option_id >= AppConstant.arLifelineList.size() - 1) {
                    option_id += 0;
                } else {
                    option_id++;
                }

                if (question_id >= AppConstant.arQuestionList.size() - 1) {
                    question_id = 0;
                } else
                    question_id++;
                // Cancelling the old timer comes before `setQuestion` creates a new one. Otherwise
                // the old timer would still finish and end the turn.
                countDownTimer.cancel();
                setQuestion(option_id, question_id);
                btnChangeQuestion.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Counts down `startTime` in one-second ticks. At zero, it ends the turn and opens the time-up
     * screen, unless a screen change has already set `isCounter`.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);

        }

        @Override
        public void onFinish() {
            try {
                if (!isCounter) {
                    turnOver();
                    showTimeUpDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds. For example, 19,500 ms left displays as "19".
            txtQuestionTimer.setText("" + millisUntilFinished / 1000);
        }
    }

    @Override
    public void onDelieverResponse(String serviceType, String data,
                                   Exception error) {
        if (error == null) {
            if (serviceType.equalsIgnoreCase("turnchange")) {
                try {
                    Log.e("TAG", "Response : " + data);

                    // If the app went to the background during the turn, the turn-change reply
                    // opens the time-up screen, and the flag is cleared so this happens only once.
                    if (isAppWentToBg) {
                        isAppWentToBg = false;
                        showTimeUpDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The finish-match sound and a 400 ms vibration depend on the stored "1"/other
                // settings. They follow every successful turn-change reply.
                if(AppGlobal.getStringPreference(QuestionActivity.this,
                        "prefSound").equals("1")) {
                    Intent in = new Intent(QuestionActivity.this, MusicService.class);
                    in.putExtra("action", "ask.dot.com.dotask.action.PLAY_FINISHMATCH");
                    startService(in);
                }

                if(AppGlobal.getStringPreference(QuestionActivity.this,
                        "preVibration").equals("1")){
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(400);
                }
            } else if (serviceType.equalsIgnoreCase("setwinner")) {
                try {
                    Log.e("TAG", "Response : " + data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (serviceType.equalsIgnoreCase("checktimer")) {
                Log.e("TAG", "Response : " + data);
                try {
                    JSONObject jObj = new JSONObject(data);
                    // Only a reply whose "success" is the string "1" updates the stored gold. The
                    // value is read from `data.coin`, and a parse failure is only printed.
                    if (jObj.getString("success").equals("1")) {
                        AppGlobal.setStringPreference(QuestionActivity.this, jObj.getJSONObject("data").getString("coin"),
                                "prefUserGolds");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppGlobal.showToast(QuestionActivity.this, error.getLocalizedMessage(), 2);
        }
    }

    /**
     * Time-up screen (`winstatus` "5"). `FLAG_ACTIVITY_CLEAR_TASK` together with `NEW_TASK` makes
     * the continue screen the root of a fresh task. Earlier activities are dropped from the back
     * stack.
     */
    private void showTimeUpDialog() {
        countDownTimer.cancel();
        isCounter = true;
        Intent i = new Intent(QuestionActivity.this, ContinueScreenActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("winstatus", "5");
        startActivity(i);
        finish();
    }

    /**
     * Bounty-win screen (`winstatus` "4"), opened from the rune 1 winning path after its 2-second
     * delay.
     */
    public void showMaxBottle() {
        countDownTimer.cancel();

        isCounter = true;
        Intent i = new Intent(QuestionActivity.this, ContinueScreenActivity.class);
        i.putExtra("winstatus", "4");
        startActivity(i);
        finish();
    }

    /**
     * Leaving by the back button always goes through a confirmation that ends the turn.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * The dialog cannot be dismissed by touching outside or by pressing back, so only its two
     * buttons close it.
     */
    private void showExitDialog() {
        final AlertDialog localAlertDialog = new AlertDialog.Builder(QuestionActivity.this).create();
        localAlertDialog.setTitle("Exit game");
        localAlertDialog.setMessage("If you press back your turn is over");
        localAlertDialog.setCanceledOnTouchOutside(false);
        localAlertDialog.setCancelable(false);
        localAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Continue", new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(DialogInterface dialog, int which) {
                // Confirming cancels the timer, hands the turn over, clears the rune list and
                // bounty counters shared with the side-selection screen, and returns to
                // `MainActivity`.
                countDownTimer.cancel();
                turnOver();
                resetValue();
                Intent i = new Intent(QuestionActivity.this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        localAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                localAlertDialog.dismiss();
            }
        });
        localAlertDialog.show();
    }

    /**
     * Turn-over screen (`winstatus` "0"). Like the other exits, it cancels the timer and sets
     * `isCounter` before finishing.
     */
    private void showTurnOverDialog() {
        countDownTimer.cancel();
        isCounter = true;
        Intent i = new Intent(QuestionActivity.this, ContinueScreenActivity.class);
        i.putExtra("winstatus", "0");
        startActivity(i);
        finish();
    }

    /**
     * Correct-answer screen. The code is "2" for a bounty answer, "6" when gold was received, and
     * "1" otherwise. The flag that was used is cleared.
     */
    private void showCorrectAnswerDialog() {
        countDownTimer.cancel();
        isCounter = true;
        Intent i = new Intent(QuestionActivity.this, ContinueScreenActivity.class);
        if(isBounty) {
            isBounty = false;
            i.putExtra("winstatus", "2");
        } else if(isGoldReceived) {
            isGoldReceived = false;
            i.putExtra("winstatus", "6");
        } else
            i.putExtra("winstatus", "1");
        startActivity(i);
        finish();
    }

    /**
     * Opens the illusion screen (`winstatus` "7") without finishing this activity. When the player
     * returns, `onResume` sees `isIllution` and loads the extra question.
     */
    public void showIllusionDialog() {
        Intent i = new Intent(QuestionActivity.this, ContinueScreenActivity.class);
        i.putExtra("winstatus", "7");
        startActivity(i);
    }

    /**
     * Static so other screens can reset the bounty counters and the selected rune list shared
     * through `ChooseSideActiivty`.
     */
    public static void resetValue() {
        ChooseSideActiivty.max_bountyrane = 0;
        ChooseSideActiivty.bounty_rane = 0;
        ChooseSideActiivty.arRuneOptionsList.clear();
    }

    /**
     * Max-bounty turn-end screen (`winstatus` "3"), used when rune 1 reaches three counted correct
     * answers in one turn.
     */
    private void showTurnMaxBottle() {
        countDownTimer.cancel();
        isCounter = true;
        Intent i = new Intent(QuestionActivity.this, ContinueScreenActivity.class);
        i.putExtra("winstatus", "3");
        startActivity(i);
        finish();
    }

    /**
     * Builds the extra question granted by the illusion rune. It shows every answer with no rune
     * effects, and it does not update `arLastRune` or `life_option`. Unlike `setQuestion`, it
     * starts the timer before building the views and does not catch exceptions.
     */
    private void setQuestionForIllusion(int questionid) {
        isTurnOver = false;
        lblResult.setVisibility(View.GONE);
        countDownTimer = new MyCountDownTimer(startTime, interval);
        countDownTimer.start();
        AppConstant.arLastQues.clear();
        AppConstant.arLastQues.add(AppConstant.arQuestionList.get(questionid));

        if (AppConstant.arQuestionList.get(questionid).getQtype().equalsIgnoreCase("image")) {
            imgQuestion.setVisibility(View.VISIBLE);
            txtQuestion.setVisibility(View.GONE);
            Glide.with(QuestionActivity.this).load(AppConstant.arQuestionList.get(questionid).getImage())
                    .into(imgQuestion);
        } else {
            imgQuestion.setVisibility(View.GONE);
            txtQuestion.setVisibility(View.VISIBLE);
            txtQuestion.setText(AppConstant.arQuestionList.get(questionid).getQuestion());
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 20, 0, 0);

        answerwrap.removeAllViewsInLayout();
        arAnswerList.clear();
        for (int i = 0; i < AppConstant.arQuestionList.get(questionid).getArAnswer().size(); i++) {
            View txtOption;
            if (AppConstant.arQuestionList.get(questionid).getArAnswer().get(i).getAtype().equalsIgnoreCase("image")) {
                txtOption = new ImageView(QuestionActivity.this);
                try {
                    String imgName = AppConstant.arQuestionList.get(questionid).getArAnswer().get(i).getAnswer();

                    if (imgName.endsWith(".png")) {
                        imgName = imgName.substring(0, imgName.length() - 4);
                    }

                    String removeLink = "http://host-one.example/skin/images/answer_picture/";
                    // Both link prefixes are stripped here, so image answer names from either host
                    // map to the same drawable name.
                    String removeLink2 = "http://host-two.example/skin/images/answer_picture/";

                    imgName = imgName.replace(removeLink, "")
                            .replace(removeLink2, "").toLowerCase()
                            .replace('-', '_').replace('\'', '_');

                    String uri = "drawable/" + imgName.toLowerCase();
                    int imageResource = getResources().getIdentifier(uri, "drawable", getPackageName());

                    Glide.with(QuestionActivity.this).load(imageResource).crossFade().override(60, 60)
                            .into((ImageView)txtOption);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                txtOption.setPadding(5, 5, 5, 5);
            } else {
                txtOption = new TextView(QuestionActivity.this);
                ((TextView)txtOption).setText(AppConstant.arQuestionList.get(questionid).getArAnswer().get(i).getAnswer());
                ((TextView)txtOption).setTextColor(getResources().getColor(R.color.answer_color));
                ((TextView)txtOption).setTypeface(tf, Typeface.BOLD);
                ((TextView)txtOption).setGravity(Gravity.CENTER);
                txtOption.setPadding(10, 20, 10, 20);
            }
            txtOption.setId(Integer.parseInt(AppConstant.arQuestionList.get(questionid).getArAnswer().get(i).getId()));
            txtOption.setLayoutParams(lp);
            txtOption.setBackgroundResource(R.drawable.answer_bg);
            // Tag holds "answerId,status"
            txtOption.setTag(AppConstant.arQuestionList.get(questionid).getArAnswer().get(i).getId()+","+AppConstant.arQuestionList.get(questionid).getArAnswer().get(i).getAsstatus());
            txtOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int aid = Integer.parseInt(v.getTag().toString().split(",")[0]);
                    ContinueScreenActivity.selected_ansid = v.getTag().toString().split(",")[0];
                    countDownTimer.cancel();
                    setAnswer(aid);
                }
            });
            arAnswerList.add(AppConstant.arQuestionList.get(questionid).getArAnswer().get(i));
            answerwrap.addView(txtOption);
        }
    }

    @Override
    protected void onResume() {
        // Runs when the player returns from the illusion screen. It moves to the next rune and
        // question and shows the extra question. `ques_cnt` is counted only when the question
        // index moves forward, not when it wraps to 0. Clearing `isIllution` afterwards stops
        // later resumes from loading another question.
        if (isIllution) {
            lblResult.setVisibility(View.GONE);
            lblResult.clearAnimation();
            if (option_id >= AppConstant.arLifelineList.size() - 1) {
                option_id += 0;
            } else {
                option_id++;
            }

            if (question_id >= AppConstant.arQuestionList.size() - 1) {
                question_id = 0;
            } else {
                question_id++;
                ChooseSideActiivty.ques_cnt++;
            }
            setQuestionForIllusion(question_id);
            isIllution = false;
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void applicationWillEnterForeground() {
        if (isAppWentToBg) {
            isAppWentToBg = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("TAG", "onStop ");
    }

    /**
     * Marks the app as backgrounded when the window has no focus, except while an illusion
     * question is pending. `onDelieverResponse` reads the mark on the next turn-change reply.
     */
    public void applicationdidenterbackground() {
        if (!isWindowFocused) {
            if(!isIllution)
            isAppWentToBg = true;
        }

    }

}
