/*
 * Fills each row of a RecyclerView list of games with the opponent's name, the round, the score
 * and the time left for the turn. The adapter keeps the list passed in and reads the signed-in
 * user id from preferences on every bind, so the same GameDetailObject shows player 2 to player 1
 * and player 1 to player 2. The turename value, fixed at construction, picks the score order and
 * whether tapping a row opens ChooseSideActiivty with that game. getTimeString turns the
 * millisecond gap worked out in onBindViewHolder into hours and minutes.
 */
package ask.dot.com.dotask.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ask.dot.com.dotask.R;
import ask.dot.com.dotask.activity.ChooseSideActiivty;
import ask.dot.com.dotask.constant.AppGlobal;
import ask.dot.com.dotask.model.GameDetailObject;
import ask.dot.com.dotask.soundmanager.MusicService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TurnAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the caller's list in the constructor; getItemCount and every bind read that list
     * by position.
     */
    ArrayList<GameDetailObject> turnlist = new ArrayList<GameDetailObject>();
    LayoutInflater vi;
    int Resource;
    /**
     * Static, so each new adapter reloads the font from assets and replaces the one shared by all
     * instances.
     */
    static Typeface tf;
    FragmentManager fragmentManager;
    Fragment fragment;
    /**
     * Compared case-insensitively with "your" in onBindViewHolder; any other value takes the
     * branch with reversed score order and no click handler.
     */
    String turename = "your";
    /**
     * Both server timestamps must match this pattern; a string in any other form makes parse throw
     * and the time cell is left as it was.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat tdf = new SimpleDateFormat("hh:mm:ss");
    Activity mConActivity;

    public TurnAdapter(Activity context, Fragment fragment, ArrayList<GameDetailObject> arturns,String turename) {
        super();
        this.mConActivity = context;
        this.turnlist = arturns;
        // Needs a fragment already attached to an activity, since the result of getActivity() is
        // used right away.
        fragmentManager = fragment.getActivity().getSupportFragmentManager();
        this.fragment = fragment;
        this.turename = turename;
        tf =Typeface.createFromAsset(context.getAssets(),"Hypatia-Regular.ttf");
    }

    @Override
    public int getItemCount() {
        return turnlist.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof MyViewHolder) {
            try {
                // For "your" turns the viewer's own score comes first: score1-score2 when the
                // viewer is player 1, score2-score1 otherwise.
                if (turename.equalsIgnoreCase("your")) {
                    // The stored user id decides which seat the viewer holds, and the other
                    // player's name is shown.
                    if (AppGlobal.getStringPreference(mConActivity, "prefUserId").equals(turnlist.get(i).getPlayer1())) {
                        // The username is shown only when the opponent's showname flag is "1",
                        // else the real name; an empty string in the chosen field shows "Random
                        // Opponent" instead.
                        if (turnlist.get(i).getPlayer2showname()!=null && turnlist.get(i).getPlayer2showname().equals("1")) {
                            if(turnlist.get(i).getPlayer2username().equals("")){
                                ((MyViewHolder) viewHolder).etvName.setText("Random Opponent");
                            }else{
                                ((MyViewHolder) viewHolder).etvName.setText(turnlist.get(i).getPlayer2username());
                            }
                        } else {
                            if(turnlist.get(i).getPlayer2name().equals("")){
                                ((MyViewHolder) viewHolder).etvName.setText("Random Opponent");
                            }else{
                                ((MyViewHolder) viewHolder).etvName.setText(turnlist.get(i).getPlayer2name());
                            }


                        }
                        ((MyViewHolder) viewHolder).etvScore.setText(turnlist.get(i).getScore1()+"-"+turnlist.get(i).getScore2());

                    } else {
                        // The viewer is player 2 here, and player 1's name is shown without the
                        // empty-string fallback used for player 2.
                        if (turnlist.get(i).getPlayer1showname()!=null && turnlist.get(i).getPlayer1showname().equals("1")) {
                            ((MyViewHolder) viewHolder).etvName.setText(turnlist.get(i).getPlayer1username());
                        } else {
                            ((MyViewHolder) viewHolder).etvName.setText(turnlist.get(i).getPlayer1name());
                        }
                        ((MyViewHolder) viewHolder).etvScore.setText(turnlist.get(i).getScore2()+"-"+turnlist.get(i).getScore1());
                    }

                    ((MyViewHolder) viewHolder).rowclick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The start-match sound is played through MusicService only when the
                            // sound preference is "1".
                            if(AppGlobal.getStringPreference(mConActivity, "prefSound").equals("1")){
                                Intent in=new Intent(mConActivity, MusicService.class);
                                in.putExtra("action", "ask.dot.com.dotask.action.PLAY_STARTMATCH");
                                mConActivity.startService(in);
                            }
                            // Opens the side chooser for an existing game, passing the whole game
                            // object of the tapped position.
                            Intent intent = new Intent(mConActivity, ChooseSideActiivty.class);
                            intent.putExtra("isnewgame", "false");
                            intent.putExtra("gamedetail", turnlist.get(i));
                            mConActivity.startActivity(intent);
                        }
                    });
                } else {

                    // Other turns reverse the order: player 1 sees score2-score1 and player 2 sees
                    // score1-score2.
                    if (AppGlobal.getStringPreference(mConActivity, "prefUserId").equals(turnlist.get(i).getPlayer1())) {
                        if (turnlist.get(i).getPlayer2showname()!=null && turnlist.get(i).getPlayer2showname().equals("1")) {
                            if(turnlist.get(i).getPlayer2username().equals("")){
                                ((MyViewHolder) viewHolder).etvName.setText("Random Opponent");
                            }else{
                            ((MyViewHolder) viewHolder).etvName.setText(turnlist.get(i).getPlayer2username());
                        }
                        } else {
                            if(turnlist.get(i).getPlayer2name().equals("")){
                                ((MyViewHolder) viewHolder).etvName.setText("Random Opponent");
                        }else {
                                ((MyViewHolder) viewHolder).etvName.setText(turnlist.get(i).getPlayer2name());
                            }
                        }
                        ((MyViewHolder) viewHolder).etvScore.setText(turnlist.get(i).getScore2()+"-"+turnlist.get(i).getScore1());
                    } else {
                        if (turnlist.get(i).getPlayer1showname()!=null && turnlist.get(i).getPlayer1showname().equals("1")) {
                            ((MyViewHolder) viewHolder).etvName.setText(turnlist.get(i).getPlayer1username());
                        } else {
                            ((MyViewHolder) viewHolder).etvName.setText(turnlist.get(i).getPlayer1name());
                        }
                        ((MyViewHolder) viewHolder).etvScore.setText(turnlist.get(i).getScore1()+"-"+turnlist.get(i).getScore2());
                    }

                }
                ((MyViewHolder) viewHolder).etvRound.setText(turnlist.get(i).getRound());

            } catch (Exception e) {
                // Any exception, such as from a null field, stops filling the rest of these cells,
                // but the time block below still runs.
                e.printStackTrace();
            }
            try {

                // The deadline is modifydate plus 24 hours, and the server's currenttime rather
                // than the device clock is subtracted; modified at 10:00 with current time 22:30
                // the same day gives 41,400,000 ms, shown as "11 h 30 m".
                Date d1 = sdf.parse(turnlist.get(i).getModifydate());
                Date d2 = sdf.parse(turnlist.get(i).getCurrenttime());

                // time left until 24 hours after the last modification
                Calendar cal = Calendar.getInstance();
                cal.setTime(d1);
                cal.add(Calendar.HOUR, 24);
                Date futureTime = cal.getTime();

                long diff = futureTime.getTime() - d2.getTime();

                ((MyViewHolder) viewHolder).etvTime.setText(getTimeString(diff));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Uses strict greater-than tests: 5,430,000 ms gives "1 h " then 1,830,000 left gives "30 m";
     * exactly 3,600,000 fails the hour test and gives "60 m"; zero or a negative gap gives an
     * empty string.
     */
    private String getTimeString(long milliSecs) {
        StringBuffer buf = new StringBuffer("");


        long temp;
        // Values past a full day keep only the remainder after whole days, so the text never shows
        // more than 23 hours.
        if (milliSecs > 24 * 3600 * 1000) {
            milliSecs = milliSecs % (24 * 3600 * 1000);
        }
        if (milliSecs > 3600 * 1000) {
            temp = milliSecs / (3600 * 1000);
            buf.append(temp + " h ");
            milliSecs = milliSecs % (3600 * 1000);
        }
        if (milliSecs > 60 * 1000) {
            temp = milliSecs / (60 * 1000);
            buf.append(temp + " m");
            milliSecs = milliSecs % (60 * 1000);
        }
        // Seconds are split off here but never appended, so the output stops at minutes.
        if (milliSecs > 1000) {
            temp = milliSecs / (1000);
            milliSecs = milliSecs % (1000);
        }

        return buf.toString();

    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_home_turn_row, viewGroup, false);
        return new MyViewHolder(v);
    }

    /**
     * Looks up the row's views once so each bind can set text without searching the layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView etvName;
        private TextView etvRound;
        private TextView etvScore;
        private TextView etvTime;
        private LinearLayout rowclick;

        public MyViewHolder(View itemView) {
            super(itemView);

            etvName = (TextView) itemView.findViewById(R.id.txtName);
            etvRound = (TextView) itemView.findViewById(R.id.txtRound);
            etvScore = (TextView) itemView.findViewById(R.id.txtscore);
            etvTime = (TextView) itemView.findViewById(R.id.txtTime);
            rowclick = (LinearLayout) itemView.findViewById(R.id.rowclick);
        }
    }
}
