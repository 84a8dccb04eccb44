/*
 * Turns a list of played games into rows showing result, score and opponent, all from the point of
 * view of the user whose id is stored under "prefUserId". If that id equals player1, the row uses
 * the "1"-suffixed fields as the user's own; otherwise the "2"-suffixed ones. The constructor
 * loads a typeface into a static field that MyViewHolder applies when rows are created, so an
 * adapter must be constructed before any holder is made. RecyclerView drives the flow:
 * getItemCount sizes the list, onCreateViewHolder inflates rows, and onBindViewHolder fills them
 * by position.
 */
package ask.dot.com.dotask.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ask.dot.com.dotask.R;
import ask.dot.com.dotask.constant.AppGlobal;
import ask.dot.com.dotask.model.GameHistoryObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class GameHistoryAdapter extends RecyclerView.Adapter {
    Activity mConActivity;
    /**
     * Replaced by the caller's list in the constructor, not copied, so later changes to that list
     * show up once the adapter is notified.
     */
    ArrayList<GameHistoryObject> historylist = new ArrayList<GameHistoryObject>();
    LayoutInflater vi;
    int Resource;
    /**
     * Static, so it is shared by all instances; each new adapter reloads it, and holders use
     * whatever was loaded last.
     */
    static Typeface tf;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    FragmentManager fragmentManager;
    Fragment fragment;


    public GameHistoryAdapter(Activity context, Fragment mFragment, ArrayList<GameHistoryObject> arHistory) {
        super();
        mConActivity = context;
        historylist = arHistory;
        // The fragment must already be attached to an activity, or getActivity() returns null
        // here.
        this.fragmentManager = mFragment.getActivity().getSupportFragmentManager();
        this.fragment = mFragment;
        tf = Typeface.createFromAsset(context.getAssets(), "Hypatia-Regular.ttf");
    }

    @Override
    public int getItemCount() {
        return historylist.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Any exception while binding is caught and printed, so that row keeps whatever text its
        // recycled view last held.
        try {
            if (viewHolder instanceof MyViewHolder) {
                if (AppGlobal.getStringPreference(mConActivity, "prefUserId").equals(historylist.get(position).getPlayer1())) {
                    // Only a case-insensitive "winner" counts as a win; any other value shows "You
                    // lose". The score puts the user's side first, e.g. score1 5 and score2 3 show
                    // "5-3" to player1.
                    if (historylist.get(position).getWin1().equalsIgnoreCase("winner")) {
                        ((MyViewHolder) viewHolder).etvStatus.setText("You win");
                        ((MyViewHolder) viewHolder).etvStatus.setTextColor(mConActivity.getResources().getColor(R.color.green));
                    } else {
                        ((MyViewHolder) viewHolder).etvStatus.setText("You lose");
                        ((MyViewHolder) viewHolder).etvStatus.setTextColor(mConActivity.getResources().getColor(R.color.red));
                    }
                    ((MyViewHolder) viewHolder).etvScore.setText(historylist.get(position).getScore1() + "-" + historylist.get(position).getScore2());
                    // Opponent showname "1" selects the username, any other value the full name;
                    // an empty choice falls back to "Random Opponent".
                    if (historylist.get(position).getPlayer2showname().equals("1")) {
                        if (historylist.get(position).getPlayer2username().equals("")) {
                            ((MyViewHolder) viewHolder).etvName.setText("Random Opponent");
                        } else
                            ((MyViewHolder) viewHolder).etvName.setText(historylist.get(position).getPlayer2username());
                    } else {
                        if (historylist.get(position).getPlayer2name().equals("")) {
                            ((MyViewHolder) viewHolder).etvName.setText("Random Opponent");
                        } else
                            ((MyViewHolder) viewHolder).etvName.setText(historylist.get(position).getPlayer2name());
                    }
                } else {
                    // Mirror of the branch above: the user is taken to be player2, so win2 decides
                    // the result. Scores show reversed, e.g. score1 5 and score2 3 appear as
                    // "3-5".
                    if (historylist.get(position).getWin2().equalsIgnoreCase("winner")) {
                        ((MyViewHolder) viewHolder).etvStatus.setText("You win");
                        ((MyViewHolder) viewHolder).etvStatus.setTextColor(mConActivity.getResources().getColor(R.color.green));
                    } else {
                        ((MyViewHolder) viewHolder).etvStatus.setText("You lose");
                        ((MyViewHolder) viewHolder).etvStatus.setTextColor(mConActivity.getResources().getColor(R.color.red));
                    }
                    ((MyViewHolder) viewHolder).etvScore.setText(historylist.get(position).getScore2() + "-" + historylist.get(position).getScore1());

                    // Here the opponent is player1, so player1's showname flag and names are used.
                    if (historylist.get(position).getPlayer1showname().equals("1")) {
                        if (historylist.get(position).getPlayer1username().equals("")) {
                            ((MyViewHolder) viewHolder).etvName.setText("Random Opponent");
                        } else
                            ((MyViewHolder) viewHolder).etvName.setText(historylist.get(position).getPlayer1username());
                    } else {
                        if (historylist.get(position).getPlayer1name().equals("")) {
                            ((MyViewHolder) viewHolder).etvName.setText("Random Opponent");
                        } else
                            ((MyViewHolder) viewHolder).etvName.setText(historylist.get(position).getPlayer1name());
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent for layout params but not attached; RecyclerView attaches the
        // row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_game_history_row, viewGroup, false);
        return new MyViewHolder(v);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView etvName;
        private TextView etvStatus;
        private TextView etvScore;

        public MyViewHolder(View itemView) {
            super(itemView);
            etvName = (TextView) itemView.findViewById(R.id.txtName);
            etvStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            etvScore = (TextView) itemView.findViewById(R.id.txtscore);


            // Reads the static typeface at creation time, so it depends on an adapter constructor
            // having run first.
            etvName.setTypeface(tf);
            etvStatus.setTypeface(tf);
            etvScore.setTypeface(tf);

        }
    }


}
