/*
 * Static rules screen that sets custom fonts on three headings and their three descriptions, and
 * closes when the back image is tapped.
 */
package ask.dot.com.dotask.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import ask.dot.com.dotask.R;

/**
 * Extends the plain framework Activity, unlike the other screens shown here, which use
 * AppCompatActivity.
 */
public class RulesActivity extends Activity {
    Typeface tf, tfBold;
    TextView title1, title2, title3, descr1, descr2, descr3;
    ImageView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rules);
        initView();
        tf = Typeface.createFromAsset(getAssets(), "Hypatia-Regular.ttf");
        tfBold = Typeface.createFromAsset(getAssets(), "Hypatia-Bold.ttf");
        initView();
        // Headings get the bold face and descriptions the regular one; this has to follow
        // initView, which fills these fields, and the typeface loading above.
        title1.setTypeface(tfBold);
        title2.setTypeface(tfBold);
        title3.setTypeface(tfBold);
        descr1.setTypeface(tf);
        descr2.setTypeface(tf);
        descr3.setTypeface(tf);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Only looks up views and applies no fonts, so calling it more than once binds the same views
     * again.
     */
    public void initView() {
        title1 = (TextView) findViewById(R.id.lblGameOBJ);
        title2 = (TextView) findViewById(R.id.lblFillBott);
        title3 = (TextView) findViewById(R.id.lblVictCon);
        descr1 = (TextView) findViewById(R.id.lblGameObjective);
        descr2 = (TextView) findViewById(R.id.lblFillBottle);
        descr3 = (TextView) findViewById(R.id.lblVictCondition);
        btnBack = (ImageView) findViewById(R.id.btnBack);
    }
}
