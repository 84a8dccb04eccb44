/*
 * Shows a ranking list and a countdown to the end of the month. The first list comes from the
 * constructor. getRankHistory asks the server for method getrank, and onDelieverResponse then puts
 * in a new adapter and restarts the countdown from the server's current time. When the countdown
 * finishes, it adds PLAYPOINT to the gold stored in preferences. The countDownTimer field is
 * shared, so only one countdown runs at a time.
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
import ask.dot.com.dotask.adapter.RankHistoryAdapter;
import ask.dot.com.dotask.async.AsyncApiCall;
import ask.dot.com.dotask.constant.AppConstant;
import ask.dot.com.dotask.constant.AppGlobal;
import ask.dot.com.dotask.constant.WsConstant;
import ask.dot.com.dotask.interfaces.WsResponseListener;
import ask.dot.com.dotask.model.RankHistoryResponse;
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
 * Silences lint's ValidFragment check so the list-taking constructor can sit alongside the
 * no-argument one.
 */
@SuppressLint("ValidFragment")
public class RankFragment extends Fragment implements WsResponseListener{

	RankHistoryAdapter objAdapter;
	 RecyclerView ranklist;
	TextView txtNodata,txtrankcounter,lblFinishin,lblranktime,txtRankid,txtName,txtLvl,txtXp;
	/**
	 * Starts out empty, so a fragment built with the no-argument constructor shows the no-data
	 * message.
	 */
	ArrayList<RankObject> arRankList=new ArrayList<RankObject>();

	Typeface tf;

	/**
	 * Only one timer is kept here: setTimerTab cancels the old one before starting a new one, and
	 * onFinish sets this back to null.
	 */
	public CountDownTimer countDownTimer;


	/** The framework re-creates the fragment through this one, with an empty list. */
	public RankFragment()
	{
	}

	/**
	 * Stores the caller's list reference itself, and onCreateView hands that same list to the
	 * adapter.
	 */
	public RankFragment(ArrayList<RankObject> arRankList)
	{
		this.arRankList=arRankList;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.layout_rank_activity, container, false);

		tf=Typeface.createFromAsset(getActivity().getAssets(),"Hypatia-Regular.ttf");
		initView(v);

		// An empty list hides the RecyclerView and shows txtNodata instead.
		if(arRankList.size()>0)
		{
			ranklist.setVisibility(View.VISIBLE);
			txtNodata.setVisibility(View.GONE);
			objAdapter=new RankHistoryAdapter(getActivity(), RankFragment.this,arRankList);
			ranklist.setAdapter(objAdapter);
		}
		else
		{
			ranklist.setVisibility(View.GONE);
			txtNodata.setVisibility(View.VISIBLE);
		}


		return v;
	}

	private void getRankHistory()
	{
		// Without a network only a toast is shown and no request is made.
		if(AppGlobal.isNetwork(getActivity()))
		{
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(WsConstant.Param_METHOD,WsConstant.REQ_GETRANK));

			// From Honeycomb on, plain execute runs AsyncTasks one after another, so the thread
			// pool executor lets this call run alongside other tasks.
			if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB)
			{
				// This fragment is passed as the listener, and REQ_GETRANK is the service type
				// that onDelieverResponse checks for.
				new AsyncApiCall(
						getActivity(),
						RankFragment.this,
						WsConstant.REQ_GETRANK,params,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, WsConstant.WS_ROOT);
			}
			else
			{
				new AsyncApiCall(
						getActivity(),
						RankFragment.this,
						WsConstant.REQ_GETRANK,params,false).execute(WsConstant.WS_ROOT);
			}
			Log.e("TAG", "Webserice Url : "+WsConstant.WS_ROOT+params);
		}
		else
		{
			AppGlobal.showToast(getActivity(),getResources().getString(R.string.network_not_available), 2);
		}
	}

	private void initView(View v)
	{
		ranklist= (RecyclerView) v.findViewById(R.id.ranklist);
		txtNodata=(TextView) v.findViewById(R.id.txtNodata);
		txtrankcounter=(TextView)v.findViewById(R.id.txtrankcounter);
		lblFinishin=(TextView)v.findViewById(R.id.lblfinishin);
		lblranktime=(TextView) v.findViewById(R.id.lblrankcount);
		txtRankid=(TextView)v.findViewById(R.id.txtRankid);
		txtName=(TextView)v.findViewById(R.id.txtName);
		txtLvl=(TextView)v.findViewById(R.id.txtLvl);
		txtXp=(TextView)v.findViewById(R.id.txtXp);


		// A RecyclerView shows nothing until it has a layout manager; this one lays the rows out
		// in a vertical list.
		LinearLayoutManager lm = new LinearLayoutManager(getActivity());
		ranklist.setLayoutManager(lm);
		txtNodata.setTypeface(tf);
		txtrankcounter.setTypeface(tf);
		lblFinishin.setTypeface(tf);
		lblranktime.setTypeface(tf);
		txtRankid.setTypeface(tf);
		txtName.setTypeface(tf);
		txtLvl.setTypeface(tf);
		txtXp.setTypeface(tf);

		}


	long endTime;
	/**
	 * Counts down from the server's time to the last day of this month at the device's current
	 * time of day. Only the day of the month changes in cal. For example, a server time on the
	 * 10th and a month-end on the 31st at the same clock time give 21 days.
	 */
	private void setTimerTab(String currenttime) {

		if (countDownTimer != null)
			countDownTimer.cancel();

		Calendar cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));

		Date lastDayOfMonth = cal.getTime();
		try {
			// The server's currenttime has to follow this pattern. A text that fails to parse ends
			// in the catch, so no new timer starts and the old one is already cancelled.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			Date d1 = sdf.parse(currenttime);
			Date d2 = lastDayOfMonth;

			// If the result is zero or negative, CountDownTimer calls onFinish at once, which
			// awards the gold right away.
			long diff = d2.getTime() - d1.getTime();
			endTime = d2.getTime();
			if (countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
			}

			// Ticks once a second to refresh txtrankcounter.
			countDownTimer = new MyCountDownTimer(diff, 1000);
			countDownTimer.start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}



	public  class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			try {

				// Gold is kept as text. A missing or non-numeric value makes parseInt throw, and
				// the catch leaves the gold unchanged.
				int currentgold = Integer.parseInt(AppGlobal.getStringPreference(getActivity(), AppConstant.PREF_USER_GOLD));

				// The compound assignment also changes currentgold, so term is the new total, e.g.
				// 250 + 100 = 350. setStringPreference takes the value before the key.
				int term = currentgold += AppConstant.PLAYPOINT;
				AppGlobal.setStringPreference(getActivity(), "" + term, AppConstant.PREF_USER_GOLD);
				// Clearing the field lets the next setTimerTab skip the cancel.
				countDownTimer = null;
			}catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Splits the remaining milliseconds into days, hours, minutes and seconds without zero
			// padding. For example, 90061000 ms shows as 1 : 1 : 1 : 1.
			long Seconds=millisUntilFinished / 1000 % 60;
			long Minutes=millisUntilFinished / (60 * 1000) % 60;
			long Hours=millisUntilFinished / (60 * 60 * 1000) % 24;
			int Days=(int)(millisUntilFinished / (24 * 60 * 60 * 1000) % 365);

			txtrankcounter.setText(Days+" : "+ Hours +" : "+ Minutes +" : "+ Seconds);
		}

		StringBuilder  time = new StringBuilder();
	}

	/**
	 * Handles only the getrank response. A success of "1" with a non-empty list puts in a new
	 * adapter. An empty list, or any other success value, shows txtNodata, and the second case
	 * also shows a toast with the server message. A failure to parse the JSON is printed and
	 * leaves the screen as it was.
	 */
	@Override
	public void onDelieverResponse(String serviceType, String data,	Exception error) {
		if(error==null)
		{ if(serviceType.equalsIgnoreCase(WsConstant.REQ_GETRANK))
		{
			try {
				Log.e("TAG","Response : "+data);
				ObjectMapper objectMapper = new ObjectMapper();
				RankHistoryResponse holder = objectMapper.readValue(data, RankHistoryResponse.class);
				// Success is compared as text, so only "1" in any case counts as success.
				if(holder.getSuccess().equalsIgnoreCase("1"))
				{
					if(holder.getArRankList().size()>0)
					{
						ranklist.setVisibility(View.VISIBLE);
						txtNodata.setVisibility(View.GONE);
						objAdapter=new RankHistoryAdapter(getActivity(), RankFragment.this,holder.getArRankList());
						ranklist.setAdapter(objAdapter);
					}
					else
					{
						ranklist.setVisibility(View.GONE);
						txtNodata.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					AppGlobal.showToast(getActivity(), holder.getMessage().toString(), 2);
					ranklist.setVisibility(View.GONE);
					txtNodata.setVisibility(View.VISIBLE);
				}

				// Runs for successful and unsuccessful replies alike, so the countdown restarts
				// whenever the reply parses.
				setTimerTab(holder.getCurrenttime());
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}
		}
		else
		{
			// On a transport error only a toast appears; neither the list nor the timer changes.
			AppGlobal.showToast(getActivity(),error.getLocalizedMessage(), 2);
		}
	}



}
