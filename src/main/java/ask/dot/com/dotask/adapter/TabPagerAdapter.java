/*
 * Serves pages from a list handed in by the caller. The adapter keeps the caller's list itself, so
 * its size and order decide how many pages there are and which fragment each one shows.
 */
package ask.dot.com.dotask.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per fragment, in the order of the list.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> mFragmentList;

    public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.mFragmentList = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so position is always a valid index.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
