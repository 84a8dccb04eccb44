/*
 * Shows a ranking by total wins in the shared list_rank_row layout: rank number, display name, and
 * win count in the level column. The points column is hidden. The constructor stores the caller's
 * list and loads a typeface into a static field that MyViewHolder applies when rows are created.
 * onBindViewHolder fills each row from the RankMoreWinObject at its position.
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
import ask.dot.com.dotask.model.RankMoreWinObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RankMorewinHistoryAdapter extends
        RecyclerView.Adapter {

    Activity mConActivity;
    ArrayList<RankMoreWinObject> ranklist = new ArrayList<RankMoreWinObject>();
    LayoutInflater vi;
    int Resource;
    /**
     * Static and shared by every instance; reloaded by each constructor and read by holders at
     * creation.
     */
    static Typeface tf;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    FragmentManager fragmentManager;
    Fragment fragment;


    public RankMorewinHistoryAdapter(Activity context, Fragment mFragment, ArrayList<RankMoreWinObject> arRankList) {
        super();
        mConActivity = context;
        // Uses the caller's list without copying it, so its order is the ranking order.
        ranklist = arRankList;
        this.fragmentManager = mFragment.getActivity().getSupportFragmentManager();
        this.fragment = mFragment;
        tf = Typeface.createFromAsset(context.getAssets(),"Hypatia-Regular.ttf");
    }

    @Override
    public int getItemCount() {
        return ranklist.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Rank comes from position, e.g. position 2 shows "3". The name follows the showname flag
        // as elsewhere: "1" picks the username, anything else the full name.
        if (viewHolder instanceof MyViewHolder) {
            ((MyViewHolder) viewHolder).id.setText("" + (position + 1));
            if(ranklist.get(position).getShowname().equals("1")){
                ((MyViewHolder) viewHolder).name.setText(ranklist.get(position).getPlayerusername());
            }
            else
                ((MyViewHolder) viewHolder).name.setText(ranklist.get(position).getPlayername());
            ((MyViewHolder) viewHolder).level.setText(ranklist.get(position).getTotalwin());

            ((MyViewHolder) viewHolder).score.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_rank_row, viewGroup, false);
        return new MyViewHolder(v);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView id;
        private TextView name;
        private TextView level;
        private TextView score;

        public MyViewHolder(View itemView) {
            super(itemView);
            id=(TextView)itemView.findViewById(R.id.txtRankid);
            name = (TextView) itemView.findViewById(R.id.txtName);
            level = (TextView) itemView.findViewById(R.id.txtLvl);
            // Found and styled even though this adapter hides it when binding.
            score = (TextView) itemView.findViewById(R.id.txtXp);

            id.setTypeface(tf);
            name.setTypeface(tf);
            level.setTypeface(tf);
            score.setTypeface(tf);

        }
    }


}
