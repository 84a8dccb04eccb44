/*
 * Shows players ranked by win percentage. onCreateView turns each entry of the list it was given
 * into a RankWinrateObject with a computed rate, sorts these with OrderByWinrate and hands the
 * sorted copy to RankMorewinrateAdapter; if the list is empty, it shows the no-data label instead.
 * initView binds and styles the views and labels the level header Winrate, so the font must be
 * loaded before it runs. The request helper, setTimerTab and MyCountDownTimer follow the same flow
 * as in RankMoreWinFragment. That means a getrank call through AsyncApiCall, plus a monthly
 * countdown that updates txtrankcounter each second and adds to the stored gold count when it
 * ends.
 */
package ask.dot.com.dotask.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ask.dot.com.dotask.R;
import ask.dot.com.dotask.adapter.RankMorewinrateAdapter;
import ask.dot.com.dotask.async.AsyncApiCall;
import ask.dot.com.dotask.constant.AppGlobal;
import ask.dot.com.dotask.model.RankMoreWinObject;
import ask.dot.com.dotask.model.RankWinrateObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The list arrives through the constructor that takes it; the framework re-creates the fragment
 * through the no-argument one, with an empty list. The annotation silences the lint check on the
 * constructor with an argument.
 */
@SuppressLint("ValidFragment")
public class RankMoreWinrateFragment extends Fragment {
    Typeface tf;
    /**
     * Raw rows as received. onCreateView never reorders this list; only the derived list is
     * sorted.
     */
    ArrayList<RankMoreWinObject> arRankList = new ArrayList<>();
    RankMorewinrateAdapter objAdapter;
    RecyclerView ranklist;
    TextView txtNodata,txtrankcounter,lblFinishin,lblranktime;
    public CountDownTimer countDownTimer;
    /**
     * Epoch milliseconds of the last-day-of-month target set by setTimerTab.
     */
    long endTime ;
    TextView txtRankid,txtName,txtLvl,txtXp;

    public RankMoreWinrateFragment() {
    }

    public RankMoreWinrateFragment(ArrayList<RankMoreWinObject> arRankList) {
        this.arRankList=arRankList;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.layout_rank_activity,container,false);
        // tf is read by initView, so it is created first.
        tf= Typeface.createFromAsset(getActivity().getAssets(), "Hypatia-Regular.ttf");
        initView(v);

        // Compute each player's win percentage and sort by it, highest first
        ArrayList<RankWinrateObject> arTempList = new ArrayList<>();
        // An empty count is treated as zero. Example: wins "3" and losses "1" give 3 / (3 + 1) *
        // 100 = 75.0. A non-numeric count makes parseDouble throw NumberFormatException out of
        // onCreateView.
        for (int i = 0; i < arRankList.size(); i++) {
            double winrate_cnt = 0.0;
            double win_cnt = 0.0;
            double lose_cnt = 0.0;
            if (!arRankList.get(i).getTotalwin().equals(""))
                win_cnt = Double.parseDouble(arRankList.get(i).getTotalwin());
            if (!arRankList.get(i).getTotallos().equals("")) {
                lose_cnt = Double.parseDouble(arRankList.get(i).getTotallos());
            }
            // With no wins the rate stays 0.0 and no division happens, so a player with zero wins
            // and zero losses does not get NaN.
            if (win_cnt != 0)
                winrate_cnt = (win_cnt / (win_cnt + lose_cnt)) * 100;
            // Each new object carries the original string fields plus the numeric rate that the
            // comparator reads.
            arTempList.add(new RankWinrateObject(arRankList.get(i).getId(), arRankList.get(i).getPlayername(), arRankList.get(i).getPlayerusername(), arRankList.get(i).getLevel(), arRankList.get(i).getPoint(), arRankList.get(i).getShowpic(), arRankList.get(i).getShowname(), arRankList.get(i).getTotalwin(), arRankList.get(i).getTotallos(), winrate_cnt));
        }
        // Collections.sort is stable, so players with equal rates keep their order from
        // arRankList.
        Collections.sort(arTempList, new OrderByWinrate());

        // This list has the same length as arRankList, so the branch depends only on whether any
        // rows were handed in.
        if (arTempList.size()>0){
            ranklist.setVisibility(View.VISIBLE);
            txtNodata.setVisibility(View.GONE);
            objAdapter=new RankMorewinrateAdapter(getActivity(),this,arTempList);
            ranklist.setAdapter(objAdapter);
        }else {
            ranklist.setVisibility(View.GONE);
            txtNodata.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Sends a getrank request only when AppGlobal reports a connection, and shows a toast
     * otherwise. The thread-pool executor, available from Honeycomb, keeps this task from waiting
     * behind other AsyncTasks.
     */
    private void getRankHistory() {
        if (AppGlobal.isNetwork(getActivity())) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("method", "getrank"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new AsyncApiCall(getActivity(), this, "getrank", params, false)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://quiz.example/api.php");
            } else {
                new AsyncApiCall(getActivity(), this, "getrank", params, false)
                        .execute("http://quiz.example/api.php");
            }
            Log.e("TAG", "Webserice Url : http://quiz.example/api.php" + params);
        } else {
            AppGlobal.showToast(getActivity(), getResources().getString(R.string.network_not_available), 2);
        }
    }
    private void initView(View v) {
        ranklist= (RecyclerView) v.findViewById(R.id.ranklist);
        txtNodata= (TextView) v.findViewById(R.id.txtNodata);
        txtrankcounter= (TextView) v.findViewById(R.id.txtrankcounter);
        lblFinishin= (TextView) v.findViewById(R.id.lblfinishin);
        lblranktime= (TextView) v.findViewById(R.id.lblrankcount);
        txtRankid= (TextView) v.findViewById(R.id.txtRankid);
        txtName= (TextView) v.findViewById(R.id.txtName);
        txtLvl= (TextView) v.findViewById(R.id.txtLvl);
        txtXp= (TextView) v.findViewById(R.id.txtXp);


        // Without a layout manager the RecyclerView draws no rows.
        LinearLayoutManager lm=new LinearLayoutManager(getActivity());
        ranklist.setLayoutManager(lm);

        txtNodata.setTypeface(tf);
        txtrankcounter.setTypeface(tf);
        lblFinishin.setTypeface(tf);
        lblranktime.setTypeface(tf);
        txtRankid.setTypeface(tf);
        txtName.setTypeface(tf);
        txtLvl.setTypeface(tf);
        txtXp.setTypeface(tf);

        // Hides the XP header of the shared layout and renames the level header to describe the
        // rate column.
        txtXp.setVisibility(View.GONE);
        txtLvl.setText("Winrate");

    }
    /**
     * Descending order by winrate: a lower o1 yields 1, so 40.0 against 80.0 puts the 80.0 player
     * first.
     */
    public static class OrderByWinrate implements Comparator<RankWinrateObject> {
        @Override
        public int compare(RankWinrateObject o1, RankWinrateObject o2) {
            return o1.getWinrate() < o2.getWinrate() ? 1 : o1.getWinrate() > o2.getWinrate() ? -1 : 0;
        }
    }

    // Counts down from the given time to the last day of the current month.
    private void setTimerTab(String currenttime) {
        if (countDownTimer != null)
            countDownTimer.cancel();
        Calendar cal = Calendar.getInstance();
        // Moves only the day to the month's last, keeping the current hour, minute and second.
        // diff below is that target minus the parsed time; a time three hours earlier gives
        // 10,800,000 ms.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date lastDayOfMonth = cal.getTime();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            // On a parse failure the exception is caught below, and no timer replaces the one just
            // cancelled.
            Date d1 = sdf.parse(currenttime);
            Date d2 = lastDayOfMonth;
            long from = d1.getTime();
            long to = d2.getTime();
            long diff = to - from;
            endTime = d2.getTime();

            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Ticks every second for diff milliseconds.
            countDownTimer = new MyCountDownTimer(diff, 1000);
            countDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Being an inner class gives the callbacks access to txtrankcounter, getActivity and the
     * countDownTimer field.
     */
    public class MyCountDownTimer extends CountDownTimer {
        StringBuilder time = new StringBuilder();

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            try {
                // Rewards the user with 100 golds when the countdown ends
                AppGlobal.setStringPreference(getActivity(), (Integer.parseInt(AppGlobal.getStringPreference(getActivity(), "prefUserGolds")) + 100) + "", ("prefUserGolds"));
                countDownTimer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 3,723,000 ms left shows 0 : 1 : 2 : 3, that is 0 days, 1 hour, 2 minutes
            // and 3 seconds. Fields are not padded, and days wrap at 365.
            long seconds = (millisUntilFinished / 1000) % 60;
            long minutes = (millisUntilFinished / (1000 * 60)) % 60;
            long hours = (millisUntilFinished / (1000 * 60 * 60)) % 24;
            int days = (int) ((millisUntilFinished / (1000 * 60 * 60 * 24)) % 365);

            txtrankcounter.setText(days+" : "+hours+" : "+minutes+" : "+seconds);
        }
    }

}
