/*
 * Entry screen for a logged-out user. It sets its title and button in bold Hypatia, and its only
 * button starts LoginAccountActivity. This activity is not finished when the button is used, so
 * Back from the account screen returns here.
 */
package ask.dot.com.dotask.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import ask.dot.com.dotask.R;

/**
 * Where a logged-out user lands: opens the e-mail login.
 */
public class LoginActivity extends AppCompatActivity {
    Typeface tfBold;
    TextView lblTitle, btnEmailLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags go before super.onCreate and setContentView,
        // since a window can't take new features once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        tfBold = Typeface.createFromAsset(getAssets(), "Hypatia-Bold.ttf");
        lblTitle = (TextView) findViewById(R.id.lblTitle);
        btnEmailLogin = (TextView) findViewById(R.id.btnEmailLogin);
        lblTitle.setTypeface(tfBold);
        btnEmailLogin.setTypeface(tfBold);

        btnEmailLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, LoginAccountActivity.class));
            }
        });
    }
}
