/*
 * Shows the result of one question. The "winstatus" extra picks a status message. The last
 * question in AppConstant.arLastQues is drawn with the right answer and the chosen wrong one
 * marked, and the rune name comes from AppConstant.arLastRune. Statuses "1", "2", "6" and "7" keep
 * the turn going: the button only finishes, returning to the screen below. Any other status ends
 * the turn. The button then calls QuestionActivity.resetValue and goes back to MainActivity.
 */
package ask.dot.com.dotask.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import ask.dot.com.dotask.MainActivity;
import ask.dot.com.dotask.R;
import ask.dot.com.dotask.constant.AppConstant;
import ask.dot.com.dotask.model.LevelAnswerObject;
import ask.dot.com.dotask.model.LevelQuestionObject;

/**
 * The result of one question: a message for the "winstatus", the question with the chosen and the
 * right answer, and the rune used. Its button goes on with the turn, or back home when it is over.
 */
public class ContinueScreenActivity extends AppCompatActivity {
    /**
     * This static value is compared with each answer's id to pick which answer gets the
     * wrong-answer background.
     */
    public static String selected_ansid = "";
    Typeface tf, tfBold;
    TextView lblStatus, txtQuestion, txtRune, btnContinue;
    LinearLayout answerwrap;
    String winstatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_continue);
        tf = Typeface.createFromAsset(getAssets(), "Hypatia-Regular.ttf");
        tfBold = Typeface.createFromAsset(getAssets(), "Hypatia-Bold.ttf");
        initView();
        // Requires a "winstatus" extra. A null status would throw in both the switch of
        // getStatusMessage and the equals calls of the button.
        winstatus = getIntent().getStringExtra("winstatus");
        lblStatus.setText(getStatusMessage(winstatus));
        setLastQuestion();

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These four statuses continue the turn. For example, "6" (100 gold) finishes this
                // screen, and "3" (bottle filled three times) goes home.
                if (winstatus.equals("1") || winstatus.equals("2") || winstatus.equals("6") || winstatus.equals("7")) {
                    finish();
                } else {
                    QuestionActivity.resetValue();
                    Intent i = new Intent(ContinueScreenActivity.this, MainActivity.class);
                    // CLEAR_TOP finishes every activity above an existing MainActivity in the
                    // task, so the game screens are dropped from the back stack.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
            }
        });
    }

    private void initView() {
        lblStatus = (TextView) findViewById(R.id.lblStatus);
        txtQuestion = (TextView) findViewById(R.id.txtQuestion);
        txtRune = (TextView) findViewById(R.id.txtRune);
        btnContinue = (TextView) findViewById(R.id.btnContinue);
        answerwrap = (LinearLayout) findViewById(R.id.answerwrap);
        lblStatus.setTypeface(tfBold);
        txtQuestion.setTypeface(tf);
        txtRune.setTypeface(tf);
        btnContinue.setTypeface(tfBold);
    }

    /**
     * default covers "7" and also any code not listed, so an unknown status shows the Illusion
     * message.
     */
    private String getStatusMessage(String status) {
        switch (status) {
            case "0":
                return "Wrong answer. Your turn is over";
            case "1":
                return "Right answer!";
            case "2":
                return "Right answer! Your bottle fills up";
            case "3":
                return "Your bottle filled three times. Your turn is over";
            case "4":
                return "Your bottle was full. You win the game!";
            case "5":
                return "Time is up. Your turn is over";
            case "6":
                return "Right answer! 100 gold received";
            default:
                return "Illusion! Right answer, one more question";
        }
    }

    private void setLastQuestion() {
        if (!AppConstant.arLastQues.isEmpty()) {
            // Only the first stored question is shown.
            LevelQuestionObject question = AppConstant.arLastQues.get(0);
            txtQuestion.setText(question.getQuestion());
            for (LevelAnswerObject answer : question.getArAnswer()) {
                TextView txtAnswer = new TextView(this);
                txtAnswer.setText(answer.getAnswer());
                txtAnswer.setTypeface(tf);
                txtAnswer.setTextColor(getResources().getColor(R.color.answer_color));
                txtAnswer.setPadding(10, 20, 10, 20);
                // The correct-answer background is checked first. When the player chose the right
                // answer, it shows as correct, not as chosen.
                if (answer.getAsstatus().equalsIgnoreCase("true")) {
                    txtAnswer.setBackgroundResource(R.drawable.correct_answer_bg);
                } else if (answer.getId().equals(selected_ansid)) {
                    txtAnswer.setBackgroundResource(R.drawable.wrong_answer_bg);
                } else {
                    txtAnswer.setBackgroundResource(R.drawable.answer_bg);
                }
                // Answer views are added on each onCreate. Every visit is a new activity, so they
                // don't pile up.
                answerwrap.addView(txtAnswer);
            }
        }
        if (!AppConstant.arLastRune.isEmpty()) {
            // Only the first stored rune is named. With an empty list, txtRune keeps its layout
            // text.
            txtRune.setText("Rune: " + AppConstant.arLastRune.get(0).getName());
        }
    }
}
