/*
 * Starts a turn. It reads the game from the "gamedetail" extra and fills the bottle from the
 * current user's score in that game. It records a new game in the local database and fills the
 * shared rune list once per process. It then asks the web service for questions, which land in
 * AppConstant.arQuestionList. Each onResume redraws the bottle and reshuffles the runes, and
 * tapping a side opens QuestionActivity with that side and the next question index.
 */
package ask.dot.com.dotask.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import ask.dot.com.dotask.R;
import ask.dot.com.dotask.async.AsyncApiCall;
import ask.dot.com.dotask.constant.AppConstant;
import ask.dot.com.dotask.constant.AppGlobal;
import ask.dot.com.dotask.constant.WsConstant;
import ask.dot.com.dotask.database.DatabaseHelper;
import ask.dot.com.dotask.interfaces.WsResponseListener;
import ask.dot.com.dotask.model.GameDetailObject;
import ask.dot.com.dotask.model.LifeLineObject;
import ask.dot.com.dotask.model.QuestionResponse;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Start of a turn: loads the questions, shows the player's bottle and lets the player choose one
 * of two sides, each hiding a rune, before every question.
 */
public class ChooseSideActiivty extends AppCompatActivity implements WsResponseListener {
    /**
     * A shuffled copy of AppConstant.arLifelineList, rebuilt on every onResume, so its order
     * changes before each question.
     */
    public static ArrayList<LifeLineObject> arRuneOptionsList = new ArrayList<LifeLineObject>();
    /**
     * The bottle level shown by fillBounty. onCreate sets it from the user's score, and fillBounty
     * draws it as "n / 5".
     */
    public static int bounty_rane = 0;
    /**
     * Set back to 0 at the start of every turn.
     */
    public static int max_bountyrane = 0;
    /**
     * This is static and onCreate never resets it, so the question index carries over from one
     * turn to the next. openQuestion wraps it to 0.
     */
    public static int ques_cnt = 0;
    // static, as QuestionActivity fills the bottle while this screen waits below
    static ProgressBar pbBottle;
    static TextView txtBottle;
    TextView lblChoose, btnLeftSide, btnRightSide;
    Typeface tf, tfBold;
    GameDetailObject objGameDetail;
    DatabaseHelper objDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choose_side);
        tf = Typeface.createFromAsset(getAssets(), "Hypatia-Regular.ttf");
        tfBold = Typeface.createFromAsset(getAssets(), "Hypatia-Bold.ttf");
        objDb = new DatabaseHelper(ChooseSideActiivty.this);
        initView();

        Bundle b = getIntent().getExtras();
        // Requires extras with a "gamedetail" entry. getExtras returns null when the Intent has no
        // extras, and b.getSerializable would then throw.
        objGameDetail = (GameDetailObject) b.getSerializable("gamedetail");
        // the bottle starts the turn as full as the user's own score in this game
        String score = AppGlobal.getStringPreference(this, "prefUserId").equals(objGameDetail.getPlayer1())
                ? objGameDetail.getScore1() : objGameDetail.getScore2();
        // A null or empty score gives 0. A non-numeric score throws NumberFormatException. For
        // example, score "3" gives bounty_rane 3, shown as "3 / 5".
        bounty_rane = (score == null || score.equals("")) ? 0 : Integer.parseInt(score);
        max_bountyrane = 0;
        // "true".equals(...) treats a missing "isnewgame" extra, which is null, as false, so no
        // row is inserted.
        if ("true".equals(b.getString("isnewgame"))) {
            // Only a new game gets a local row here. The two "0" values are passed as given.
            objDb.insertGameDetail(objGameDetail.getId(), "0", objGameDetail.getRound(), "0");
        }
        // The list is static, so this check fills it once per process and stops later turns from
        // adding the seven runes again.
        if (AppConstant.arLifelineList.isEmpty()) {
            AppConstant.arLifelineList.add(new LifeLineObject(1, "Bounty"));
            AppConstant.arLifelineList.add(new LifeLineObject(2, "Arcane"));
            AppConstant.arLifelineList.add(new LifeLineObject(3, "Double Damage"));
            AppConstant.arLifelineList.add(new LifeLineObject(4, "Gold"));
            AppConstant.arLifelineList.add(new LifeLineObject(5, "Change Question"));
            AppConstant.arLifelineList.add(new LifeLineObject(6, "Haste"));
            AppConstant.arLifelineList.add(new LifeLineObject(7, "Illusion"));
        }
        // The request runs in the background and its answer arrives in onDelieverResponse. Until
        // then the question list may be empty, or hold the previous turn's questions.
        getQuestions();

        btnLeftSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuestion(0);
            }
        });
        btnRightSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuestion(1);
            }
        });
    }

    private void initView() {
        lblChoose = (TextView) findViewById(R.id.lblChoose);
        btnLeftSide = (TextView) findViewById(R.id.btnLeftSide);
        btnRightSide = (TextView) findViewById(R.id.btnRightSide);
        pbBottle = (ProgressBar) findViewById(R.id.pbBottle);
        txtBottle = (TextView) findViewById(R.id.txtBottle);
        lblChoose.setTypeface(tfBold);
        btnLeftSide.setTypeface(tfBold);
        btnRightSide.setTypeface(tfBold);
        txtBottle.setTypeface(tf);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on the way back from QuestionActivity, so the bottle is redrawn from
        // whatever bounty_rane now holds.
        fillBounty(bounty_rane);
        arRuneOptionsList.clear();
        arRuneOptionsList.addAll(AppConstant.arLifelineList);
        // A new shuffle before each question means the two sides don't keep the same runes from
        // one question to the next.
        Collections.shuffle(arRuneOptionsList);
    }

    /**
     * Shows how full the player's bottle is, 0 to 5 of 5.
     */
    public static void fillBounty(int bounty) {
        // This is static and can be called when no ChooseSideActiivty view has been created yet.
        // The null check skips drawing then, and txtBottle is set in initView together with
        // pbBottle.
        if (pbBottle != null) {
            pbBottle.setProgress(bounty);
            txtBottle.setText(bounty + " / 5");
        }
    }

    /**
     * side is 0 for the left button and 1 for the right.
     */
    private void openQuestion(int side) {
        if (AppConstant.arQuestionList.isEmpty()) {
            // Taps before the questions have loaded do nothing.
            return;
        }
        if (ques_cnt >= AppConstant.arQuestionList.size()) {
            // The index wraps around. With 10 questions, ques_cnt 10 becomes 0, question 0 opens,
            // and ques_cnt moves to 1.
            ques_cnt = 0;
        }
        Intent i = new Intent(ChooseSideActiivty.this, QuestionActivity.class);
        i.putExtra("option_id", side);
        i.putExtra("question_id", ques_cnt);
        i.putExtra("gamedetail", objGameDetail);
        // The index is raised only after it was put in the Intent, so the extra carries the
        // current question and the next tap gets the following one.
        ques_cnt++;
        startActivity(i);
    }

    private void getQuestions() {
        if (AppGlobal.isNetwork(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair(WsConstant.Param_METHOD, WsConstant.REQ_GETQUESTION));
            params.add(new BasicNameValuePair(WsConstant.Param_USERID, AppGlobal.getStringPreference(this, "prefUserId")));
            params.add(new BasicNameValuePair(WsConstant.Param_LEVEL, AppGlobal.getStringPreference(this, "preLevel")));
            params.add(new BasicNameValuePair(WsConstant.Param_LANGUAGE, AppConstant.language));
            // From API 11 onward, plain execute runs tasks one after another. executeOnExecutor
            // with THREAD_POOL_EXECUTOR lets this call run in parallel with other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new AsyncApiCall(ChooseSideActiivty.this, WsConstant.REQ_GETQUESTION, params, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, WsConstant.WS_ROOT);
            } else {
                new AsyncApiCall(ChooseSideActiivty.this, WsConstant.REQ_GETQUESTION, params, true).execute(WsConstant.WS_ROOT);
            }
            Log.e("TAG", "Webserice Url : " + WsConstant.WS_ROOT + params);
        } else {
            AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
        }
    }

    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if (error == null) {
            if (serviceType.equalsIgnoreCase(WsConstant.REQ_GETQUESTION)) {
                try {
                    Log.e("TAG", "Response : " + data);
                    // Jackson maps the whole answer onto QuestionResponse. A parse failure is
                    // caught below and leaves the question list as it was.
                    QuestionResponse holder = new ObjectMapper().readValue(data, QuestionResponse.class);
                    if (holder.getSuccess().equalsIgnoreCase("1")) {
                        // Clearing before addAll replaces the previous turn's questions instead of
                        // adding to them.
                        AppConstant.arQuestionList.clear();
                        AppConstant.arQuestionList.addAll(holder.getArQuestionList());
                    } else {
                        AppGlobal.showToast(this, holder.getMessage(), 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppGlobal.showToast(this, error.getLocalizedMessage(), 2);
        }
    }
}
