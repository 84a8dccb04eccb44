/*
 * Runs the screen shown after login. Home and Rank swap a fragment into R.id.container, and
 * Profile, Settings and Help each start their own activity. showTab is the one place that marks
 * the selected tab button and replaces the fragment, so the selected state of btnHome and btnRank
 * follows the fragment last shown. As a WsResponseListener it handles "checktimer" answers: on
 * success it stores the returned coin count and, if Home is showing, rebuilds HomeFragment to show
 * it. A failed call only shows a toast.
 */
package ask.dot.com.dotask;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import ask.dot.com.dotask.activity.HelpActivity;
import ask.dot.com.dotask.activity.ProfileActivity;
import ask.dot.com.dotask.activity.SettingsActivity;
import ask.dot.com.dotask.constant.AppGlobal;
import ask.dot.com.dotask.fragment.HomeFragment;
import ask.dot.com.dotask.fragment.RankTabFragment;
import ask.dot.com.dotask.interfaces.WsResponseListener;

import org.json.JSONObject;

/**
 * The screen after login: Home and Rank tabs, and the profile, settings and help buttons.
 */
public class MainActivity extends AppCompatActivity implements WsResponseListener {
    Typeface tfBold;
    TextView btnHome, btnRank, btnProfile, btnSettings, btnHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this and the
        // fullscreen flags come ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);
        tfBold = Typeface.createFromAsset(getAssets(), "Hypatia-Bold.ttf");
        // The font is loaded first because initView applies it to every button. Swapping these two
        // lines would pass a null typeface and leave the default font.
        initView();
        // Home is the starting tab. The listeners below only switch tabs once the user taps.
        showTab(btnHome, new HomeFragment());

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new HomeFragment, so tapping Home again reloads it rather than
                // keeping the old one.
                showTab(btnHome, new HomeFragment());
            }
        });
        btnRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(btnRank, new RankTabFragment());
            }
        });
        btnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ProfileActivity.class));
            }
        });
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, HelpActivity.class));
            }
        });
    }

    private void initView() {
        btnHome = (TextView) findViewById(R.id.btnHome);
        btnRank = (TextView) findViewById(R.id.btnRank);
        btnProfile = (TextView) findViewById(R.id.btnProfile);
        btnSettings = (TextView) findViewById(R.id.btnSettings);
        btnHelp = (TextView) findViewById(R.id.btnHelp);
        btnHome.setTypeface(tfBold);
        btnRank.setTypeface(tfBold);
        btnProfile.setTypeface(tfBold);
        btnSettings.setTypeface(tfBold);
        btnHelp.setTypeface(tfBold);
    }

    /**
     * Passing any button other than the two tab buttons clears both highlights.
     */
    private void showTab(TextView tab, Fragment fragment) {
        btnHome.setSelected(tab == btnHome);
        btnRank.setSelected(tab == btnRank);
        // replace drops whatever fragment sits in the container. commit is queued and runs later
        // on the main thread, not right away.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if (error == null) {
            if (serviceType.equalsIgnoreCase("checktimer")) {
                Log.e("TAG", "Response : " + data);
                try {
                    JSONObject jObj = new JSONObject(data);
                    // org.json's getString turns a number into text, so a numeric 1 and the string
                    // "1" both count as success.
                    if (jObj.getString("success").equals("1")) {
                        // setStringPreference takes the value first and the key second, so the
                        // coin count is stored under "prefUserGolds".
                        AppGlobal.setStringPreference(MainActivity.this, jObj.getJSONObject("data").getString("coin"),
                                "prefUserGolds");
                        // Only a visible Home tab is rebuilt. If Rank is showing, it stays as it
                        // is.
                        if (btnHome.isSelected()) {
                            showTab(btnHome, new HomeFragment());
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing "data" or "coin" throws JSONException here. The
                    // preference is then left unchanged.
                    e.printStackTrace();
                }
            }
        } else {
            AppGlobal.showToast(MainActivity.this, error.getLocalizedMessage(), 2);
        }
    }
}
