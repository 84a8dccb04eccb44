/*
 * Drives a game's home screen: it shows the player's level, experience bar, coin balance, pending
 * turns and finished games, and lets the player start a match or clear the history. Each server
 * request is a list of name/value pairs holding a "method" entry and the stored user id, run
 * through AsyncApiCall. Answers come back to onDelieverResponse, which picks a branch by the same
 * service-type string. State is shared through string preferences (prefUserGolds, prePoints,
 * preLevel): responses overwrite them and setLevelWisePoints reads them back to redraw. onResume
 * starts each cycle by fetching history, and a static countDownTimer counts toward a 100-coin
 * refill while the balance is 200 or less.
 */
package ask.dot.com.dotask.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import ask.dot.com.dotask.MyApplication;
import ask.dot.com.dotask.R;
import ask.dot.com.dotask.activity.ChooseSideActiivty;
import ask.dot.com.dotask.adapter.GameHistoryAdapter;
import ask.dot.com.dotask.adapter.TurnAdapter;
import ask.dot.com.dotask.async.AsyncApiCall;
import ask.dot.com.dotask.constant.AppConstant;
import ask.dot.com.dotask.constant.AppGlobal;
import ask.dot.com.dotask.interfaces.WsResponseListener;
import ask.dot.com.dotask.model.GameDetailObject;
import ask.dot.com.dotask.model.GameHistoryResponse;
import ask.dot.com.dotask.model.GoldTimerResponse;
import ask.dot.com.dotask.model.NewGameResponse;
import ask.dot.com.dotask.soundmanager.MusicService;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Acts as the WsResponseListener for each request that passes this fragment to AsyncApiCall, so
 * all of those results arrive in one dispatch method and are told apart only by service type.
 */
public class HomeFragment extends Fragment implements WsResponseListener {
    Typeface tf,tfBold;
    TextView lblLevel,lblTime,lblYourturn,lblHisturn,lblGamehistory,lblCoins;
    RecyclerView yourturnlist,histurnlist,gamehistorylist;
    /**
     * Static, so one timer reference is shared by every instance of this fragment. Code that
     * starts a new timer first cancels and nulls any existing one, so two timers never write to
     * lblTime at once.
     */
    public static CountDownTimer countDownTimer;
    TurnAdapter youtTurnAdapter,hisTurnAdapter;
    ImageView imgLevel,btnDelete;

    SeekBar pointSeekbar;
    TextView btnFindMatch,txtSeekbarvalue;
    LinearLayout clockwrap,gamehistorywrap;
    GameHistoryAdapter objGameHistory;
    ArrayList<GameDetailObject> arYourTurnList=new ArrayList<>();
    ArrayList<GameDetailObject> arHisTurnList=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_home_fragment, container, false);
        // initView applies tf and tfBold to the labels, so both fonts must be loaded before it is
        // called.
        tf = Typeface.createFromAsset(getActivity().getAssets(), "Hypatia-Regular.ttf");
        tfBold = Typeface.createFromAsset(getActivity().getAssets(), "Hypatia-Bold.ttf");
        initView(v);
        btnFindMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound preference is read on every click rather than cached, so a change to
                // the setting applies to the next tap.
                Log.e("HOME","Sound pref value: "+AppGlobal.getStringPreference(getActivity(),"prefSound"));

                // Only when sound is on ("1") does a click both ask MusicService to play the
                // find-match sound and register the device token through setDeviceID.
                if(AppGlobal.getStringPreference(getActivity(),"prefSound").equals("1")) {
                    Intent in = new Intent(getActivity(), MusicService.class);
                    in.putExtra("action", "ask.dot.com.dotask.action.PLAY_FINDMATCH");
                    setDeviceID();
                    getActivity().startService(in);
                }
                // the coins are not known until the server has answered
                if(!AppGlobal.getStringPreference(getActivity(),"prefUserGolds").equals(""))
                    requestForNewgame(Integer.parseInt(AppGlobal.getStringPreference(getActivity(),"prefUserGolds"))-100);
            }
        });
        // Deletion goes through a confirmation dialog first; the request itself is sent from the
        // dialog's Yes button.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteHistory();
            }
        });
        return v;
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch, so the user must answer Yes
     * or No. Only Yes sends the delete request; No just closes the dialog.
     */
    private void deleteHistory() {
        final AlertDialog localAlertDialog = new AlertDialog.Builder(getActivity()).create();
        localAlertDialog.setTitle("Delete");
        localAlertDialog.setMessage("Are you sure want to delete history?");
        localAlertDialog.setCanceledOnTouchOutside(false);
        localAlertDialog.setCancelable(false);
        localAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {

                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int which) {
                        callDeleteHistoryApi();
                    }
                });
        localAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        localAlertDialog.dismiss();
                    }
                });
        localAlertDialog.show();
    }

    /**
     * Sends the deletegamehistory request. The deletegamehistory branch of onDelieverResponse
     * hides the history views once the server reports success. With no network, only a toast is
     * shown and nothing is sent.
     */
    private void callDeleteHistoryApi() {
        if (AppGlobal.isNetwork(getActivity())) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("method", "deletegamehistory"));

            params.add(new BasicNameValuePair("userid", AppGlobal.getStringPreference(getActivity(), "prefUserId")));

            // From Honeycomb on, AsyncTask.execute runs tasks one after another on a single
            // background thread. THREAD_POOL_EXECUTOR lets this call run alongside the other
            // requests fired here, such as setpoint, setlevel and settimer. Older versions use
            // plain execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new AsyncApiCall(getActivity(),
                        this, "deletegamehistory", params, true).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        "http://backend.example/api.php");
            } else {
                new AsyncApiCall(getActivity(),
                        this, "deletegamehistory", params, true).execute(
                        "http://backend.example/api.php");
            }
            // Logs the endpoint with the parameter list appended.
            Log.e("TAG", "Webserice Url : http://backend.example/api.php" + params);

        } else {

            AppGlobal.showToast(getActivity(), getResources().getString(R.string.network_not_available), 2);

        }
    }

    /**
     * Called from onResume. Its response replaces the stored level, coins and points with the
     * server's values and rebuilds the three lists. The try/catch turns any exception thrown while
     * building the request into a logged stack trace.
     */
    private void getGameHistory() {
        try {
            if (AppGlobal.isNetwork(getActivity())) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("method", "getmyhistory"));

                params.add(new BasicNameValuePair("userid", AppGlobal.getStringPreference(getActivity(), "prefUserId")));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new AsyncApiCall(getActivity(),
                            this, "getmyhistory", params, true).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            "http://backend.example/api.php");
                } else {
                    new AsyncApiCall(getActivity(),
                            this, "getmyhistory", params, true).execute(
                            "http://backend.example/api.php");
                }
                Log.e("TAG", "Webserice Url : http://backend.example/api.php" + params);

            } else {

                AppGlobal.showToast(getActivity(), getResources().getString(R.string.network_not_available), 2);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the Firebase instance token as deviceid for the stored user id. The request goes out
     * only when the find-match click runs with sound enabled.
     */
    private void setDeviceID() {
        try {
            if (AppGlobal.isNetwork(getActivity())) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                String newToken = FirebaseInstanceId.getInstance().getToken();
                params.add(new BasicNameValuePair("method", "setdeviceid"));

                params.add(new BasicNameValuePair("userid", AppGlobal.getStringPreference(getActivity(), "prefUserId")));
                params.add(new BasicNameValuePair("deviceid", newToken));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new AsyncApiCall(getActivity(),
                            this, "setdeviceid", params, true).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            "http://backend.example/api.php");
                } else {
                    new AsyncApiCall(getActivity(),
                            this, "setdeviceid", params, true).execute(
                            "http://backend.example/api.php");
                }
                Log.e("TAG", "Webserice Url : http://backend.example/api.php" + params);

            } else {

                AppGlobal.showToast(getActivity(), getResources().getString(R.string.network_not_available), 2);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * points is the coin figure the click handler computes as stored balance minus 100, clamped
     * here at zero. For example, 150 coins sends coin=50, while 80 coins gives -20 and sends
     * coin=0. The request also sends round 1 and the stored preLevel.
     */
    private void requestForNewgame(int points) {
        if (AppGlobal.isNetwork(getActivity())) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("method", "newgame"));

            params.add(new BasicNameValuePair("userid", AppGlobal.getStringPreference(getActivity(),"prefUserId")));
            params.add(new BasicNameValuePair("round", "1"));
            params.add(new BasicNameValuePair("level",AppGlobal.getStringPreference(getActivity(),"preLevel")));
            if(points<=0){
                points=0;
            }
            params.add(new BasicNameValuePair("coin",""+points));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new AsyncApiCall(getActivity(),
                        this, "newgame", params, true).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        "http://backend.example/api.php");
            } else {
                new AsyncApiCall(getActivity(),
                        this, "newgame", params, true).execute(
                        "http://backend.example/api.php");
            }
            Log.e("TAG", "Webserice Url : http://backend.example/api.php" + params);

        } else {

            AppGlobal.showToast(getActivity(), getResources().getString(R.string.network_not_available), 2);

        }
    }

    /**
     * Binds every view field by id and then styles them. It is the only place the view fields are
     * assigned, so onCreateView must call it before any listener or response touches them.
     */
    private void initView(View v) {
        btnFindMatch=(TextView)v.findViewById(R.id.btnFindMatch);
        lblCoins=(TextView)v.findViewById(R.id.lblCoins);
        txtSeekbarvalue=(TextView)v.findViewById(R.id.txtSeekbarvalue);
        pointSeekbar=(SeekBar)v.findViewById(R.id.pointSeekBar);
        yourturnlist=(RecyclerView)v.findViewById(R.id.yourturnlist);
        histurnlist=(RecyclerView)v.findViewById(R.id.histurnlist);
        gamehistorylist=(RecyclerView)v.findViewById(R.id.gamehistorylist);
        lblLevel=(TextView)v.findViewById(R.id.lblLevel);
        lblTime=(TextView)v.findViewById(R.id.lblTime);
        lblYourturn=(TextView)v.findViewById(R.id.lblYourturn);
        lblHisturn=(TextView)v.findViewById(R.id.lblHisturn);
        lblGamehistory=(TextView)v.findViewById(R.id.lblGamehistory);
        clockwrap=(LinearLayout)v.findViewById(R.id.clockwrap);
        gamehistorywrap=(LinearLayout)v.findViewById(R.id.gamehistorywrap);
        btnDelete=(ImageView) v.findViewById(R.id.btnDelete);
        imgLevel=(ImageView)v.findViewById(R.id.imgLevel);
        // With the bar disabled, only setLevelWisePoints moves it, through setMax and setProgress.
        pointSeekbar.setEnabled(false);
        // consume touches so the progress bar cannot be dragged
        pointSeekbar.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        btnFindMatch.setTypeface(tfBold);
        lblCoins.setTypeface(tf);
        txtSeekbarvalue.setTypeface(tf);
        lblLevel.setTypeface(tf);
        lblTime.setTypeface(tf);
        lblYourturn.setTypeface(tfBold);
        lblHisturn.setTypeface(tfBold);
        lblGamehistory.setTypeface(tfBold);
        // Each RecyclerView gets its own LinearLayoutManager because RecyclerView refuses a layout
        // manager that is already attached to another RecyclerView.
        LinearLayoutManager lm=new LinearLayoutManager(getActivity());
        yourturnlist.setLayoutManager(lm);
        // Nested scrolling is turned off on all three lists.
        yourturnlist.setNestedScrollingEnabled(false);
        LinearLayoutManager lm1=new LinearLayoutManager(getActivity());
        histurnlist.setLayoutManager(lm1);
        histurnlist.setNestedScrollingEnabled(false);
        LinearLayoutManager lm2=new LinearLayoutManager(getActivity());
        gamehistorylist.setLayoutManager(lm2);
        gamehistorylist.setNestedScrollingEnabled(false);
    }

    /**
     * Reads stored points (default 0) and level (default 1), applies a level-up if the points
     * reach the threshold for that level's band, and pushes both values to the server. It then
     * stores them back and redraws the bar, the find-match button, the level number and the level
     * image. Each preference access is tried with the activity first; if that throws
     * NullPointerException, it is retried with the application instance from MyApplication.
     */
    private void setLevelWisePoints() {
        int Points=0,preLevel=1;
        try {
            if(AppGlobal.getStringPreference(getActivity(),"prePoints")!=null &&
                    !AppGlobal.getStringPreference(getActivity(), "prePoints").equals("")) {
                Points = Integer.parseInt(AppGlobal.getStringPreference(getActivity(), "prePoints"));
            }
        }catch (NullPointerException e){
            e.printStackTrace();
            if(AppGlobal.getStringPreference(MyApplication.getmInstance(),"prePoints")!=null &&
                    !AppGlobal.getStringPreference(MyApplication.getmInstance(), "prePoints").equals("")) {
                Points = Integer.parseInt(AppGlobal.getStringPreference(MyApplication.getmInstance(), "prePoints"));
            }
        }

        try{
            if(AppGlobal.getStringPreference(getActivity(),"preLevel")!=null &&
                    !AppGlobal.getStringPreference(getActivity(), "preLevel").equals("")) {
                preLevel = Integer.parseInt(AppGlobal.getStringPreference(getActivity(), "preLevel"));
            }}catch (NullPointerException e){
            e.printStackTrace();
            if(AppGlobal.getStringPreference(MyApplication.getmInstance(),"preLevel")!=null &&
                    !AppGlobal.getStringPreference(MyApplication.getmInstance(), "preLevel").equals("")) {
                preLevel = Integer.parseInt(AppGlobal.getStringPreference(MyApplication.getmInstance(), "preLevel"));
            }
        }

            // Thresholds by level band: levels up to 9 need 300 points, 10 to 19 need 400, and 20
            // to 24 need 500. Reaching the threshold raises the level by one and resets points to
            // 0, and any surplus is dropped. For example, level 9 with 320 points becomes level 10
            // with 0 points. From level 25 no band matches, so level and points are left as they
            // are.
            if (preLevel <= 9) {
                if (Points >= 300) {
                    preLevel = preLevel + 1;
                    Points = 0;
                }
            } else if (preLevel > 9 && preLevel <= 19) {
                if (Points >= 400) {
                    preLevel = preLevel + 1;
                    Points = 0;
                }
            } else if (preLevel > 19 && preLevel <= 24) {
                if (Points >= 500) {
                    preLevel = preLevel + 1;
                    Points = 0;
                }
            }

            // Both values go to the server before they are stored locally. setLevel raises a level
            // of 0 or less to 1 only in the request; the local preLevel keeps the original value.
            setPoints(Points);
            setLevel(preLevel);
            // The bar's maximum follows the new level's band, so the just-levelled example above
            // shows 0 xp/400 xp. Above level 24 no branch runs, and the bar keeps whatever maximum
            // it already had.
            if (preLevel <= 9) {
                pointSeekbar.setMax(300);
            } else if (preLevel > 9 && preLevel <= 19) {
                pointSeekbar.setMax(400);
            } else if (preLevel > 19 && preLevel <= 24) {
                pointSeekbar.setMax(500);
            }

        // Persists the possibly changed level and points, so the next call starts from them. If
        // the activity is not available, the application instance is used instead.
        try{
            AppGlobal.setStringPreference(getActivity(),""+preLevel,"preLevel");
            AppGlobal.setStringPreference(getActivity(),""+Points,"prePoints");
        }catch (NullPointerException e){
            AppGlobal.setStringPreference(MyApplication.getmInstance(),""+preLevel,"preLevel");
            AppGlobal.setStringPreference(MyApplication.getmInstance(),""+Points,"prePoints");
        }

        // The label and progress are read back from the preference just written rather than from
        // the local Points. The result is the same string, shown as for example "120 xp/300 xp".
        try{
        txtSeekbarvalue.setText(AppGlobal.getStringPreference(getActivity(),"prePoints")
                + " xp" + "/" + pointSeekbar.getMax() + " xp");
        pointSeekbar.setProgress(Integer.parseInt(AppGlobal.getStringPreference(getActivity(),"prePoints")));
        }catch (NullPointerException e){
            txtSeekbarvalue.setText(AppGlobal.getStringPreference(MyApplication.getmInstance(),"prePoints")
                    + " xp" + "/" + pointSeekbar.getMax() + " xp");
            pointSeekbar.setProgress(Integer.parseInt(AppGlobal.getStringPreference(MyApplication.getmInstance(),"prePoints")));
        }

        // An empty balance leaves the button enabled. A balance of 0 or less disables it and fades
        // it to half opacity, and any other balance enables it at full opacity.
        try{
            if(!AppGlobal.getStringPreference(getActivity(),"prefUserGolds").equals("")
                    && Integer.parseInt(AppGlobal.getStringPreference(getActivity(), "prefUserGolds")) <= 0) {
                btnFindMatch.setEnabled(false);
                btnFindMatch.setAlpha(0.5f);
            } else {
                btnFindMatch.setEnabled(true);
                btnFindMatch.setAlpha(1f);
            }
        }catch (NullPointerException e){
            if(!AppGlobal.getStringPreference(MyApplication.getmInstance(),"prefUserGolds").equals("")
                    && Integer.parseInt(AppGlobal.getStringPreference(MyApplication.getmInstance(), "prefUserGolds")) <= 0) {
                btnFindMatch.setEnabled(false);
                btnFindMatch.setAlpha(0.5f);
            } else {
                btnFindMatch.setEnabled(true);
                btnFindMatch.setAlpha(1f);
            }
        }

        // The image index is level minus one, so level 3 shows levelImgArr[2]. Level 0, or a level
        // past the end of the array, falls back to the first image.
        lblLevel.setText(""+preLevel);
        if(preLevel==0){
            imgLevel.setImageResource(AppConstant.levelImgArr[0]);
        }else if (preLevel-1>=AppConstant.levelImgArr.length){
            imgLevel.setImageResource(AppConstant.levelImgArr[0]);
        }else {
            imgLevel.setImageResource(AppConstant.levelImgArr[preLevel-1]);
        }
    }

    /**
     * Sends setlevel with the stored user id. It passes false as the last AsyncApiCall argument,
     * where the user-started requests pass true. No branch in onDelieverResponse handles a
     * setlevel answer.
     */
    private void setLevel(int preLevel) {
        if (AppGlobal.isNetwork(getActivity())) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("method", "setlevel"));
            params.add(new BasicNameValuePair("userid", AppGlobal.getStringPreference(getActivity(), "prefUserId")));
            if(preLevel<=0){
                preLevel=1;
            }
            params.add(new BasicNameValuePair("level", ""+preLevel));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new AsyncApiCall(getActivity(),
                        this, "setlevel", params,false).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        "http://backend.example/api.php");
            } else {
                new AsyncApiCall(getActivity(),
                        this, "setlevel", params,false).execute(
                        "http://backend.example/api.php");
            }
            Log.e("TAG", "Webserice Url : http://backend.example/api.php" + params);

        } else {

            AppGlobal.showToast(getActivity(), getResources().getString(R.string.network_not_available), 2);

        }
    }

    /**
     * Sends setpoint with the point total clamped at zero. Like setLevel, its answer has no branch
     * in onDelieverResponse.
     */
    private void setPoints(int points) {
        if (AppGlobal.isNetwork(getActivity())) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("method", "setpoint"));
            params.add(new BasicNameValuePair("userid", AppGlobal.getStringPreference(getActivity(), "prefUserId")));
            if(points<=0){
                points=0;
            }
            params.add(new BasicNameValuePair("point", ""+points));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new AsyncApiCall(getActivity(),
                        this, "setpoint", params,false).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        "http://backend.example/api.php");
            } else {
                new AsyncApiCall(getActivity(),
                        this, "setpoint", params,false).execute(
                        "http://backend.example/api.php");
            }
            Log.e("TAG", "Webserice Url : http://backend.example/api.php" + params);

        } else {

            AppGlobal.showToast(getActivity(), getResources().getString(R.string.network_not_available), 2);

        }
    }

    /**
     * Matches the service type without regard to case. The newgame, getmyhistory,
     * deletegamehistory, checktimer and settimer types each have a branch, and any other type is
     * ignored. When error is non-null, only its localized message is shown as a toast and data is
     * not read.
     */
    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if(error==null){
            if(serviceType.equalsIgnoreCase("newgame")){
                try{
                    Log.e("TAG", "Response : " + data);
                    ObjectMapper objectMapper = new ObjectMapper();
                    NewGameResponse holder = objectMapper.readValue(data,NewGameResponse.class);
                    // On success the first entry of player 1 supplies the new coin balance, which
                    // is stored and shown. The player lists, a string "true" flag for isnewgame
                    // and the first game detail are then handed to ChooseSideActiivty. The game
                    // detail is cast to Serializable to pick that putExtra overload.
                    if (holder.getSuccess().equalsIgnoreCase("1")) {
                        if(holder.arPlayer1.size()>0){
                            AppGlobal.setStringPreference(getActivity(), holder.getArPlayer1().get(0).getCoins(), "prefUserGolds");
                            lblCoins.setText(AppGlobal.getStringPreference(getActivity(),"prefUserGolds"));
                        }
                        Intent i=new Intent(getActivity(), ChooseSideActiivty.class);
                        i.putExtra("player1", holder.getArPlayer1());
                        i.putExtra("player2", holder.getArPlayer2());
                        i.putExtra("isnewgame","true");
                        i.putExtra("gamedetail", (Serializable) holder.getGamedetail().get(0));
                        startActivity(i);
                    }
                    // Runs whether or not the game was created. A balance of 200 or less asks the
                    // server for a refill timer, but only if MyApplication.isGoldRecevied is still
                    // false. A higher balance stops any running timer and hides the clock. If the
                    // stored balance is empty or not numeric, parseInt throws and the outer catch
                    // skips setLevelWisePoints.
                    lblCoins.setText(AppGlobal.getStringPreference(getActivity(),"prefUserGolds"));
                        if(Integer.parseInt(AppGlobal.getStringPreference(getActivity(),"prefUserGolds"))<=200){
                            if(!MyApplication.isGoldRecevied) {
                                setTimerCall();
                            }
                        }else {
                            if (countDownTimer != null) {
                                clockwrap.setVisibility(View.GONE);
                                countDownTimer.cancel();
                            }
                        }
                    setLevelWisePoints();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else if(serviceType.equalsIgnoreCase("getmyhistory")){
                try{
                    Log.e("TAG", "Response : " + data);
                    ObjectMapper objectMapper = new ObjectMapper();
                    GameHistoryResponse holder = objectMapper.readValue(data,GameHistoryResponse.class);
                    // The server's level, coin and points overwrite the local preferences, so
                    // setLevelWisePoints works from server values on this path.
                    if (holder.getSuccess().equalsIgnoreCase("1")) {
                        AppGlobal.setStringPreference(getActivity(),holder.getLevel(),"preLevel");
                        AppGlobal.setStringPreference(getActivity(),holder.getCoin(),"prefUserGolds");
                        AppGlobal.setStringPreference(getActivity(),holder.getPoints(),"prePoints");

                        // The countdown is computed only when both the timer start time and the
                        // server's current time are present. Both must use the yyyy-MM-dd HH:mm:ss
                        // pattern, or parse throws into the inner catch.
                        if(!holder.getStartcount().equals("") && !holder.getCurrenttime().equals("")) {
                            try {
                                String d1 = holder.getStartcount();
                                String d2 = holder.getCurrenttime();

                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date1 = sdf.parse(d1);
                                Date date2 = sdf.parse(d2);

                                //milliseconds
                                long different = date2.getTime() - date1.getTime();

                                long secondsInMilli = 1000;
                                long minutesInMilli = secondsInMilli * 60;
                                long hoursInMilli = minutesInMilli * 60;

                                long elapsedHours = different / hoursInMilli;
                                different = different % hoursInMilli;

                                long elapsedMinutes = different / minutesInMilli;

                                // Within the first hour, the remaining whole minutes are counted
                                // down locally. Once a full hour or more has passed, checktimer is
                                // asked for the balance instead of starting a timer.
                                if (elapsedHours == 0 && elapsedMinutes < 60) {
                                        long remainMin = 60 - elapsedMinutes;
                                        // The clock is shown and a timer started only while the
                                        // stored balance is 200 or less. Above that, any running
                                        // timer is stopped and the clock hidden.
                                        if (Integer.parseInt(AppGlobal.getStringPreference(getActivity(), "prefUserGolds")) <= 200) {
                                            clockwrap.setVisibility(View.VISIBLE);
                                            if(countDownTimer!=null) {
                                                countDownTimer.cancel();
                                                countDownTimer=null;
                                            }
                                            countDownTimer = new MyCountDownTimer(remainMin * 60 * 1000, 1000);
                                            countDownTimer.start();
                                        } else {
                                            if (countDownTimer != null) {
                                                clockwrap.setVisibility(View.GONE);
                                                countDownTimer.cancel();
                                            }
                                        }
                                } else {
                                    checkTimerApiCall();
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                        }

                        // Each list gets a new adapter built from the response on every history
                        // load. When a list is empty, only its heading is hidden, not the
                        // RecyclerView itself.
                        if(holder.getArYourturn().size()>0){
                            lblYourturn.setVisibility(View.VISIBLE);
                            youtTurnAdapter=new TurnAdapter(getActivity(),this,holder.getArYourturn(),"your");
                            yourturnlist.setAdapter(youtTurnAdapter);
                        }else {
                            lblYourturn.setVisibility(View.GONE);
                        }
                        if(holder.getArHisTurn().size()>0){
                            lblHisturn.setVisibility(View.VISIBLE);
                            hisTurnAdapter=new TurnAdapter(getActivity(),this,holder.getArHisTurn(),"his");
                            histurnlist.setAdapter(hisTurnAdapter);
                        }else {
                            lblHisturn.setVisibility(View.GONE);
                        }

                        // The history wrapper and list are made visible again here, which undoes a
                        // hide left by an earlier successful delete.
                        if(holder.getArGameHistory().size()>0){
                            gamehistorywrap.setVisibility(View.VISIBLE);
                            gamehistorylist.setVisibility(View.VISIBLE);
                            objGameHistory=new GameHistoryAdapter(getActivity(),this,holder.getArGameHistory());
                            gamehistorylist.setAdapter(objGameHistory);
                        }else {
                            gamehistorywrap.setVisibility(View.GONE);
                        }
                    }else {
                        // When success is not "1", the three section headings and the history
                        // wrapper are hidden, and no adapters are replaced.
                        lblHisturn.setVisibility(View.GONE);
                        gamehistorywrap.setVisibility(View.GONE);
                        lblYourturn.setVisibility(View.GONE);
                    }

                    // Unlike the newgame branch, this check calls setTimerCall whenever the
                    // balance is 200 or less, without consulting MyApplication.isGoldRecevied.
                    lblCoins.setText(AppGlobal.getStringPreference(getActivity(),"prefUserGolds"));

                        if(Integer.parseInt(AppGlobal.getStringPreference(getActivity(),"prefUserGolds"))<=200){
                            setTimerCall();
                        }else {
                            if (countDownTimer != null) {
                                clockwrap.setVisibility(View.GONE);
                                countDownTimer.cancel();
                            }
                        }

                    setLevelWisePoints();


                }catch (Exception e){
                    // Even when parsing or drawing fails, setLevelWisePoints still runs, so the
                    // level bar is drawn from whatever the preferences already hold.
                    e.printStackTrace();
                    setLevelWisePoints();
                }

            }
            else if(serviceType.equalsIgnoreCase("deletegamehistory")) {
                try{
                    // Read with a plain JSONObject instead of a mapped model. Success hides both
                    // the history wrapper and the list; a failed answer or a parse error leaves
                    // the screen unchanged.
                    JSONObject jObj=new JSONObject(data);
                    if(jObj.getString("success").equals("1")){
                        gamehistorywrap.setVisibility(View.GONE);
                        gamehistorylist.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if(serviceType.equalsIgnoreCase("checktimer")) {
                Log.e("TAG", "Response : " + data);
                try{
                    // A success answer carries the balance under data.coin, which replaces the
                    // stored balance and the coin label.
                    JSONObject jObj=new JSONObject(data);
                    if(jObj.getString("success").equals("1")){
                        JSONObject jData=jObj.getJSONObject("data");
                        AppGlobal.setStringPreference(getActivity(),jData.getString("coin"),"prefUserGolds");
                        lblCoins.setText(AppGlobal.getStringPreference(getActivity(),"prefUserGolds"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if(serviceType.equalsIgnoreCase("settimer")) {
                Log.e("TAG", "Response : " + data);
                try{
                    ObjectMapper objectMapper = new ObjectMapper();
                    // Uses the same hour-and-minute arithmetic as the history branch, with
                    // timecounter as the start time. There is no coin check here, so the clock is
                    // shown whenever under an hour has passed. For example, 59 minutes elapsed
                    // starts a one-minute timer, while a full hour or more does nothing.
                    GoldTimerResponse holder = objectMapper.readValue(data,GoldTimerResponse.class);
                    if(holder.getSuccess().equals("1")){
                        if(!holder.getTimecounter().equals("") && !holder.getCurrenttime().equals("")){
                            try{
                                String d1=holder.getTimecounter();
                                String d2=holder.getCurrenttime();

                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date1 = sdf.parse(d1);
                                Date date2 = sdf.parse(d2);

                                long different = date2.getTime() - date1.getTime();

                                long secondsInMilli = 1000;
                                long minutesInMilli = secondsInMilli * 60;
                                long hoursInMilli = minutesInMilli * 60;

                                long elapsedHours = different / hoursInMilli;
                                different = different % hoursInMilli;

                                long elapsedMinutes = different / minutesInMilli;

                                if(elapsedHours==0){
                                    if(elapsedMinutes<60){
                                        clockwrap.setVisibility(View.VISIBLE);
                                        long remainMin=60-elapsedMinutes;
                                        if(countDownTimer!=null){
                                            countDownTimer.cancel();
                                            countDownTimer=null;
                                        }
                                        countDownTimer = new MyCountDownTimer(remainMin*60*1000, 1000);
                                        countDownTimer.start();
                                    }
                                }
                            }catch (Exception exception){
                                exception.printStackTrace();
                            }
                        }}
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else {
            // Network or request failures end here, and all response parsing is skipped.
            AppGlobal.showToast(getActivity(),error.getLocalizedMessage(),2);
        }
    }

    /**
     * Declared as an inner class so its callbacks can reach the fragment's clock views and
     * preferences directly.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            try{
                AppGlobal.setStringPreference(getActivity(),
                        ""+(Integer.parseInt(AppGlobal.getStringPreference(getActivity(), "prefUserGolds"))+100),"prefUserGolds");
                clockwrap.setVisibility(View.GONE);
                countDownTimer=null;
                checkTimerApiCall();
                AppGlobal.setStringPreference(getActivity(),"1","preGoldReceived");
                MyApplication.isGoldRecevied=true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole minutes, then the leftover seconds without zero padding. 2,100,000 ms
            // shows "35 : 0", and 125,000 ms shows "2 : 5".
            lblTime.setText("" + TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) + " : "
                    + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        }
    }

    /**
     * Asks the server for the refill timer's start time. The settimer branch of onDelieverResponse
     * turns the answer into a local countdown.
     */
    private void setTimerCall() {
        if (AppGlobal.isNetwork(getActivity())) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("method", "settimer"));
            params.add(new BasicNameValuePair("userid", AppGlobal.getStringPreference(getActivity(), "prefUserId")));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new AsyncApiCall(getActivity(),
                        this, "settimer", params,false).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        "http://backend.example/api.php");
            } else {
                new AsyncApiCall(getActivity(),
                        this, "settimer", params,false).execute(
                        "http://backend.example/api.php");
            }
            Log.e("TAG", "Webserice Url : http://backend.example/api.php" + params);

        } else {

            AppGlobal.showToast(getActivity(), getResources().getString(R.string.network_not_available), 2);

        }
    }

    /**
     * Asks the server for the current coin balance after a refill period. This is the only request
     * here that uses the AsyncApiCall constructor without a listener argument; the checktimer
     * branch in onDelieverResponse reads its answer.
     */
    private void checkTimerApiCall() {
        if (AppGlobal.isNetwork(getActivity())) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("method", "checktimer"));
            params.add(new BasicNameValuePair("userid", AppGlobal.getStringPreference(getActivity(), "prefUserId")));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new AsyncApiCall(getActivity(),
                         "checktimer", params,false).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        "http://backend.example/api.php");
            } else {
                new AsyncApiCall(getActivity(),
                         "checktimer", params,false).execute(
                        "http://backend.example/api.php");
            }
            Log.e("TAG", "Webserice Url : http://backend.example/api.php" + params);

        } else {

            AppGlobal.showToast(getActivity(), getResources().getString(R.string.network_not_available), 2);

        }
    }

    /**
     * Stops any running countdown and hides the clock before reloading history, because the
     * history answer recomputes the remaining time and starts a new timer. The stopped timer is
     * not nulled here; the history branch nulls it before replacing it.
     */
    @Override
    public void onResume() {
        if (countDownTimer != null) {
            clockwrap.setVisibility(View.GONE);
            countDownTimer.cancel();
        }
        getGameHistory();
        super.onResume();
    }
}
