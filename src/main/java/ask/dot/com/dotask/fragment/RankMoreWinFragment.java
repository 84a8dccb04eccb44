/*
 * Shows a ranking of players, handed in as a list, in a vertical RecyclerView whose level header
 * reads Wins, or a no-data label when the list is empty. onCreateView loads the font, lets
 * initView bind and style every view, then picks whether the list or the label is shown.
 * getRankHistory sends a getrank request through AsyncApiCall and passes this fragment along.
 * setTimerTab drives MyCountDownTimer, which writes the remaining time into txtrankcounter each
 * second and raises the stored gold count when it finishes. setTimerTab and the timer both use the
 * countDownTimer field, and the timer clears it on finish.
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
import ask.dot.com.dotask.adapter.RankMorewinHistoryAdapter;
import ask.dot.com.dotask.async.AsyncApiCall;
import ask.dot.com.dotask.constant.AppGlobal;
import ask.dot.com.dotask.model.RankMoreWinObject;
import ask.dot.com.dotask.model.RankWinrateObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
public class RankMoreWinFragment extends Fragment {
    /**
     * Created in onCreateView and applied to every label in initView, so it must be set before
     * initView runs.
     */
    Typeface tf;
    /**
     * Starts empty so the size check in onCreateView holds after the no-argument constructor. The
     * other constructor stores the caller's list itself rather than a copy.
     */
    ArrayList<RankMoreWinObject> arRankList = new ArrayList<>();
    RankMorewinHistoryAdapter objAdapter;
    RecyclerView ranklist;
    TextView txtNodata,txtrankcounter,lblFinishin,lblranktime;
    /**
     * setTimerTab cancels any running timer before storing a new one here, and a completed
     * onFinish sets it back to null.
     */
    public CountDownTimer countDownTimer;
    /**
     * Epoch milliseconds of the countdown target that setTimerTab computes.
     */
    long endTime ;
    TextView txtRankid,txtName,txtLvl,txtXp;

    public RankMoreWinFragment() {
    }

    public RankMoreWinFragment(ArrayList<RankMoreWinObject> arRankList) {
        this.arRankList=arRankList;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.layout_rank_activity,container,false);
        // initView reads tf, so the font is created first.
        tf= Typeface.createFromAsset(getActivity().getAssets(), "Hypatia-Regular.ttf");
        initView(v);

        // With no rows the RecyclerView is hidden, txtNodata is shown and no adapter is created.
        if (arRankList.size()>0){
            ranklist.setVisibility(View.VISIBLE);
            txtNodata.setVisibility(View.GONE);
            // The adapter receives this fragment as well as the activity and the list.
            objAdapter=new RankMorewinHistoryAdapter(getActivity(),this,arRankList);
            ranklist.setAdapter(objAdapter);
        }else {
            ranklist.setVisibility(View.GONE);
            txtNodata.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Without a network connection only a toast is shown and no request starts. From Honeycomb on,
     * executeOnExecutor with the thread pool lets this task run alongside other AsyncTasks instead
     * of queueing behind them; older versions have only execute.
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

        // A RecyclerView lays out no rows until it has a layout manager.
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

        // The XP header of the shared rank layout is hidden, and the level header is relabelled
        // for win counts.
        txtXp.setVisibility(View.GONE);
        txtLvl.setText("Wins");
    }
    // Counts down from the given time to the last day of the current month.
    private void setTimerTab(String currenttime) {
        if (countDownTimer != null)
            countDownTimer.cancel();
        Calendar cal = Calendar.getInstance();
        // Only the day field changes, so the target keeps the current time of day: at 14:30 on the
        // 10th of a 31-day month it becomes 14:30 on the 31st.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date lastDayOfMonth = cal.getTime();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            // A string that does not match the pattern makes parse throw. The catch below swallows
            // the exception, so no new timer starts and any earlier one stays cancelled.
            Date d1 = sdf.parse(currenttime);
            Date d2 = lastDayOfMonth;
            long from = d1.getTime();
            long to = d2.getTime();
            // Example: a currenttime exactly two days before the target gives diff = 172,800,000
            // ms.
            long diff = to - from;
            endTime = d2.getTime();

            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // onTick fires about once every 1000 ms until diff has elapsed.
            countDownTimer = new MyCountDownTimer(diff, 1000);
            countDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Puts higher winrates first: compare returns 1 when o1 is lower, so for 50 and 75 it returns
     * 1 and the 75 entry goes ahead. Equal rates return 0.
     */
    public static class OrderByWinrate implements Comparator<RankWinrateObject> {
        @Override
        public int compare(RankWinrateObject o1, RankWinrateObject o2) {
            return o1.getWinrate() < o2.getWinrate() ? 1 : o1.getWinrate() > o2.getWinrate() ? -1 : 0;
        }
    }

    /**
     * An inner class, so its callbacks reach the fragment's views, its activity and the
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
            // Splits the remaining time into fields without zero padding: 90,061,000 ms gives 1
            // day, 1 hour, 1 minute and 1 second, shown as 1 : 1 : 1 : 1. Days wrap at 365.
            long seconds = (millisUntilFinished / 1000) % 60;
            long minutes = (millisUntilFinished / (1000 * 60)) % 60;
            long hours = (millisUntilFinished / (1000 * 60 * 60)) % 24;
            int days = (int) ((millisUntilFinished / (1000 * 60 * 60 * 24)) % 365);

            txtrankcounter.setText(days+" : "+hours+" : "+minutes+" : "+seconds);
        }
    }
}
