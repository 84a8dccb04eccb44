/*
 * Shows a fullscreen page with the about text in the regular Hypatia font. Its back image only
 * calls finish, which returns to whichever screen started it.
 */
package ask.dot.com.dotask.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import ask.dot.com.dotask.R;

public class AboutActivity extends AppCompatActivity {
    Typeface tf;
    ImageView btnBack;
    TextView lblAboutText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature is requested before super.onCreate and setContentView, since a window
        // can't change features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about);
        tf = Typeface.createFromAsset(getAssets(), "Hypatia-Regular.ttf");
        btnBack = (ImageView) findViewById(R.id.btnBack);
        lblAboutText = (TextView) findViewById(R.id.lblAboutText);
        lblAboutText.setTypeface(tf);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
