/*
 * Shows a ranking screen with three tabs, keeps a TabHost and a ViewPager on the same index, and
 * counts down to the end of the month. On view creation it sends a "getrank" request through
 * AsyncApiCall, with this fragment as the listener. The reply arrives in onDelieverResponse. That
 * method parses it with Jackson into RankHistoryResponse, keeps its rank and more-wins lists, and
 * rebuilds the three page fragments. It then starts MyCountDownTimer from the server's current
 * time to the last day of the device's month. The timer updates day, hour, minute and second
 * labels every second and adds 100 to the stored "prefUserGolds" value when it ends.
 */
package ask.dot.com.dotask.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import ask.dot.com.dotask.R;
import ask.dot.com.dotask.adapter.TabPagerAdapter;
import ask.dot.com.dotask.async.AsyncApiCall;
import ask.dot.com.dotask.constant.AppGlobal;
import ask.dot.com.dotask.extras.MyTabFactory;
import ask.dot.com.dotask.interfaces.WsResponseListener;
import ask.dot.com.dotask.model.RankHistoryResponse;
import ask.dot.com.dotask.model.RankMoreWinObject;
import ask.dot.com.dotask.model.RankObject;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The fragment is also its own WsResponseListener, which is why getRankHistory can pass
 * RankTabFragment.this to AsyncApiCall.
 */
public class RankTabFragment extends Fragment implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener, WsResponseListener {
    private TabPagerAdapter mSectionsPagerAdapter;
    private TabHost mTabHost;
    private ViewPager mViewPager;

    /**
     * Page index equals tab index, so this list must be filled in the same order that initview
     * adds the tabs: experience, more wins, more winrates.
     */
    ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * These start as empty lists, so the pages can still be built when the server returns no
     * entries or a failure.
     */
    ArrayList<RankObject> ranklist = new ArrayList<>();
    ArrayList<RankMoreWinObject> morewinlist = new ArrayList<>();
    TextView lblRankdays, lblRankhour, lblRankmin, lblRanksecond, txtRankdays, txtRankhour, txtRankmin, txtRanksecond, ranktext;
    public CountDownTimer countDownTimer;
    Typeface tf;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.layout_rank_tab, container, false);
        // The font is loaded before initview because initview and getTabIndicator both apply tf to
        // their text views.
        tf = Typeface.createFromAsset(getActivity().getAssets(), "Hypatia-Bold.ttf");

        initview(v);
        getRankHistory();
        return v;
    }

    private void initview(View v) {
        mViewPager = (ViewPager) v.findViewById(R.id.innercontainer);
        mTabHost = (TabHost) v.findViewById(android.R.id.tabhost);
        // A TabHost found with findViewById must be set up before addTab is called on it.
        mTabHost.setup();

        lblRankdays = (TextView) v.findViewById(R.id.lblrankdays);
        lblRankhour = (TextView) v.findViewById(R.id.lblrankhour);
        lblRankmin = (TextView) v.findViewById(R.id.lblrankmin);
        lblRanksecond = (TextView) v.findViewById(R.id.lblranksecond);
        txtRankdays = (TextView) v.findViewById(R.id.txtrankdays);
        txtRankhour = (TextView) v.findViewById(R.id.txtrankhour);
        txtRankmin = (TextView) v.findViewById(R.id.txtrankmin);
        txtRanksecond = (TextView) v.findViewById(R.id.txtranksecond);
        ranktext = (TextView) v.findViewById(R.id.ranktext);

        lblRankdays.setTypeface(tf);
        lblRankhour.setTypeface(tf);
        lblRankmin.setTypeface(tf);
        lblRanksecond.setTypeface(tf);
        txtRankdays.setTypeface(tf);
        txtRankhour.setTypeface(tf);
        txtRankmin.setTypeface(tf);
        txtRanksecond.setTypeface(tf);
        ranktext.setTypeface(tf);

        AddTab(mTabHost, getResources().getString(R.string.experience), getResources().getString(R.string.experience), 0);
        AddTab(mTabHost, getResources().getString(R.string.more_wins), getResources().getString(R.string.more_wins), 0);
        AddTab(mTabHost, getResources().getString(R.string.more_winrates), getResources().getString(R.string.more_winrates), 0);

        // The listeners are attached only after all three tabs exist, so tab and page indices
        // already line up when the first callback fires.
        mViewPager.setOnPageChangeListener(this);
        mTabHost.setOnTabChangedListener(this);
    }

    private void getRankHistory() {
        if (AppGlobal.isNetwork(getActivity()))//if internet available
        {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("method", "getrank"));

            // executeOnExecutor only exists from API 11. From that level, plain execute runs tasks
            // one at a time, so the thread pool lets this request run beside other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)//for Android API level 11 and above
            {
                // The "getrank" tag passed here is the same string that onDelieverResponse
                // compares serviceType against.
                new AsyncApiCall(getActivity(), RankTabFragment.this, "getrank", params, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://quiz-api.example/api.php");
            } else {
                new AsyncApiCall(getActivity(), RankTabFragment.this, "getrank", params, false).execute("http://quiz-api.example/api.php");
            }
            Log.e("TAG", "Webserice Url : http://quiz-api.example/api.php" + params);
        } else//if internet not available,show message to user
        {
            AppGlobal.showToast(getActivity(), getResources().getString(R.string.network_not_available), 2);
        }
    }

    private void AddTab(TabHost tabHost, String tag, String title, int icon) {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
        tabSpec.setIndicator(getTabIndicator(tabHost.getContext(), title, icon));
        // Each tab gets its content from MyTabFactory. The pages the user sees come from the
        // ViewPager adapter built in onDelieverResponse.
        tabSpec.setContent(new MyTabFactory(getActivity(), null, 0));
        tabHost.addTab(tabSpec);
    }

    private View getTabIndicator(Context context, String title, int icon) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_innertab_indicator, null);
        TextView tv = (TextView) view.findViewById(R.id.textView);
        tv.setText(title);
        tv.setTypeface(tf);
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The tab follows the pager's current item, not the position argument, which during a
        // swipe can be the page to the left of the one being dragged into view.
        int pos = mViewPager.getCurrentItem();
        mTabHost.setCurrentTab(pos);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab taps drive the pager here. Together with onPageScrolled, this keeps both widgets on
        // one index.
        int pos = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(pos);
    }

    long endTime;

    /**
     * Counts down from the server time in currenttime to the last day of the device's current
     * month. If parsing fails, the exception is caught and no timer runs. Example: a server time
     * exactly two days before that point gives diff = 172,800,000 ms.
     */
    private void setTimerTab(String currenttime) {
        if (countDownTimer != null)
            countDownTimer.cancel();

            /*----last day of the current month ----*/
        java.util.Calendar cal = java.util.Calendar.getInstance();
        // Only the day of the month changes, so the current time of day stays. For example, 10 Feb
        // 14:30 in a non-leap year becomes 28 Feb 14:30.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        Date lastDayOfMonth = cal.getTime();

        try {
            /*----time left from server time until month end ----*/
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = sdf.parse(currenttime);//SERVER DATE
            Date d2 = lastDayOfMonth;//LAST DAY OF MONTH

            long diff = d2.getTime() - d1.getTime();
            endTime = d2.getTime();

            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // A 1000 ms interval makes onTick refresh the labels about once per second.
            countDownTimer = new MyCountDownTimer(diff, 1000);
            countDownTimer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if (error == null) {
            if (serviceType.equalsIgnoreCase("getrank")) {
                try {
                    Log.e("TAG", "Response : " + data);
                    ObjectMapper objectMapper = new ObjectMapper();
                    RankHistoryResponse holder = objectMapper.readValue(data, RankHistoryResponse.class);

                    if (holder.getSuccess().equalsIgnoreCase("1")) {
                        // A list is replaced only when the new one has entries, so an empty reply
                        // keeps the lists from an earlier response.
                        if (holder.getArRankList().size() > 0) {
                            ranklist = holder.getArRankList();
                        }
                        if (holder.getArmorewinList().size() > 0) {
                            morewinlist = holder.getArmorewinList();
                        }
                    } else {
                        AppGlobal.showToast(getActivity(), holder.getMessage().toString(), 2);
                    }
                    // The timer is restarted whether or not success was "1", as long as parsing
                    // got this far.
                    setTimerTab(holder.getCurrenttime());

                    // The list is cleared first so that a repeated response rebuilds exactly three
                    // pages instead of appending more.
                    mFragmentList.clear();
                    mFragmentList.add(new RankFragment(ranklist));
                    // The more-wins and more-winrates pages are both given the same morewinlist.
                    mFragmentList.add(new RankMoreWinFragment(morewinlist));
                    mFragmentList.add(new RankMoreWinrateFragment(morewinlist));

                    mSectionsPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), mFragmentList);
                    mViewPager.setAdapter(mSectionsPagerAdapter);

                    mViewPager.getAdapter().notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else //if getting Exception
        {
            AppGlobal.showToast(getActivity(), error.getLocalizedMessage(), 2);
        }

    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops onTick from writing to text views that belong to a destroyed view.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * This is an inner, non-static class, so its callbacks can write directly to the fragment's
     * labels and to the countDownTimer field.
     */
    public class MyCountDownTimer extends CountDownTimer {

        StringBuilder time = new StringBuilder();

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            try {
                // The stored gold value is read as text, parsed, increased by 100 and written
                // back. If parsing fails, the exception is caught and countDownTimer keeps its
                // reference.
                AppGlobal.setStringPreference(getActivity(),
                        "" + (Integer.parseInt(
                                AppGlobal.getStringPreference(getActivity(), "prefUserGolds"))
                                + 100),
                        "prefUserGolds");

                countDownTimer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each unit is the whole quotient modulo the next unit. For example, 90,061,000 ms
            // gives 1 day, 1 hour, 1 minute and 1 second. Days wrap at 365.
            long seconds = millisUntilFinished / 1000 % 60;
            long minutes = millisUntilFinished / (60 * 1000) % 60;
            long hours = millisUntilFinished / (60 * 60 * 1000) % 24;
            int days = (int) (millisUntilFinished / (24 * 60 * 60 * 1000) % 365);

            txtRankdays.setText("" + days);
            txtRankhour.setText("" + hours);
            txtRankmin.setText("" + minutes);
            txtRanksecond.setText("" + seconds);

        }
    }
}
