/*
 * Help menu screen: three labels open the about, rules and how-to-play screens, and a back image
 * closes it. The activity is its own click listener for the labels and dispatches on the clicked
 * view's id, while back uses a separate anonymous listener.
 */
package ask.dot.com.dotask.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import ask.dot.com.dotask.R;

public class HelpActivity extends AppCompatActivity implements View.OnClickListener{
    Typeface tf, tfBold;
    ImageView btnBack;
    TextView  lblRules, lblHowto, lblAbout, lblHelp, lblPrivacypolicy, lblTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_help);
        tf = Typeface.createFromAsset(getAssets(), "Hypatia-Regular.ttf");
        tfBold = Typeface.createFromAsset(getAssets(), "Hypatia-Bold.ttf");
        initView();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Only the three labels and the back button are looked up here. The regular typeface must
     * already be loaded, since it is applied to the labels right away, and registering this
     * activity on each label routes their taps to onClick.
     */
    private void initView() {
        lblRules=(TextView)findViewById(R.id.lblRules);
        lblHowto=(TextView)findViewById(R.id.lblHowto);
        lblAbout=(TextView)findViewById(R.id.lblAbout);
        btnBack=(ImageView)findViewById(R.id.btnBack);
        lblRules.setTypeface(tf);
        lblHowto.setTypeface(tf);
        lblAbout.setTypeface(tf);
        lblRules.setOnClickListener(this);
        lblAbout.setOnClickListener(this);
        lblHowto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case starts a new screen on top of this one without finishing it, so back from
        // there returns to the help menu; any other id does nothing.
        switch (v.getId())
        {
            case R.id.lblAbout:
                Intent intent=new Intent(HelpActivity.this,AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.lblRules:
                Intent intent1=new Intent(HelpActivity.this,RulesActivity.class);
                startActivity(intent1);
                break;
            case R.id.lblHowto:
                Intent intent2=new Intent(HelpActivity.this,HowToPlayActivity.class);
                startActivity(intent2);
                break;
        }
    }
}
