/*
 * Shows a ranking list in list_rank_row rows: rank number, display name, level and points for each
 * RankObject. The constructor keeps the caller's list and loads a typeface into a static field
 * that MyViewHolder applies to all four text views when a row is created. onBindViewHolder then
 * fills a row from the entry at its position.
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
import ask.dot.com.dotask.model.RankObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RankHistoryAdapter extends
        RecyclerView.Adapter {

    Activity mConActivity;
    ArrayList<RankObject> ranklist = new ArrayList<RankObject>();
    LayoutInflater vi;
    int Resource;
    /**
     * Static and shared across instances; each constructor overwrites it before holders read it.
     */
    static Typeface tf;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    FragmentManager fragmentManager;
    Fragment fragment;


    public RankHistoryAdapter(Activity context, Fragment mFragment, ArrayList<RankObject> arRankList) {
        super();
        mConActivity = context;
        // Holds the caller's list itself, so the order the caller gives is the order shown.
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
        // The rank shown is the list position plus one, e.g. position 0 shows "1", so ranks follow
        // list order, not a value in RankObject.
        if (viewHolder instanceof MyViewHolder) {
            ((MyViewHolder) viewHolder).id.setText("" + (position + 1));
            // showname "1" shows the username; any other value shows the full name.
            if(ranklist.get(position).getShowname().equals("1")){
                ((MyViewHolder) viewHolder).name.setText(ranklist.get(position).getPlayerusername());
            }
            else
                ((MyViewHolder) viewHolder).name.setText(ranklist.get(position).getPlayername());
            ((MyViewHolder) viewHolder).level.setText(ranklist.get(position).getLevel());

            ((MyViewHolder) viewHolder).score.setText(ranklist.get(position).getPoint());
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
            // The txtXp view holds the points value in this adapter.
            score = (TextView) itemView.findViewById(R.id.txtXp);

            id.setTypeface(tf);
            name.setTypeface(tf);
            level.setTypeface(tf);
            score.setTypeface(tf);

        }
    }


}
