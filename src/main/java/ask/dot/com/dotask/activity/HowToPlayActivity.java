/*
 * Shows a swipeable three-page tutorial with a page indicator, and a back button that closes the
 * screen. initView binds the views, fills the pager through setupViewPager, and then hands the
 * pager to the indicator.
 */
package ask.dot.com.dotask.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import ask.dot.com.dotask.R;
import ask.dot.com.dotask.adapter.ViewPagerAdapter;
import ask.dot.com.dotask.extras.ViewPagerIndicator;
import ask.dot.com.dotask.fragment.LearnPlayFragment1;
import ask.dot.com.dotask.fragment.LearnPlayFragment2;
import ask.dot.com.dotask.fragment.LearnPlayFragment3;

public class HowToPlayActivity extends AppCompatActivity {
    ImageView btnBack;
    private ViewPager mViewPager;
    ViewPagerIndicator indicator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_how_to_play);
        initView();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public void initView(){
        btnBack=(ImageView)findViewById(R.id.btnBack);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        indicator = (ViewPagerIndicator) findViewById(R.id.indicator);



        // The adapter is attached before the indicator gets the pager, so the pager already holds
        // its three pages when the indicator is bound to it.
        setupViewPager(mViewPager);
        indicator.setViewPager(mViewPager);
    }
    private void setupViewPager(ViewPager viewPager) {
        // Three tutorial fragments are registered with the adapter, each with a title string, and
        // the filled adapter is then set on the pager.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new LearnPlayFragment1(), "Dashboard");
        adapter.addFragment(new LearnPlayFragment2(), "Total PV Count");
        adapter.addFragment(new LearnPlayFragment3(), "Total Earning");
        viewPager.setAdapter(adapter);
    }
}
