/*
 * Draws one dot per page of the attached ViewPager, with the current page's dot darker.
 * setViewPager registers the view as the pager's page-change listener, builds the dots from the
 * adapter count and marks the starting page. After that, onPageSelected keeps the mark in step
 * with swipes. Page events are passed on to one optional listener. setViewPager must come first,
 * since notifyDataSetChanged and setCurrentItem both read mViewPager.
 */
package ask.dot.com.dotask.extras;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One dot per page of the ViewPager, the current one marked; follows the pager as pages change.
 */
public class ViewPagerIndicator extends LinearLayout implements PagerIndicator {
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, viewPager.getCurrentItem());
    }

    @Override
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        // Detaching from the previous pager stops its page changes from moving these dots.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        // Dots are built before the current item is set, so markDots has children to colour.
        notifyDataSetChanged();
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        // With no adapter there are no dots.
        int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        // This converts 10 dp to pixels. At density 2.0 a dot is 20 px with 10 px margins on each
        // side, taking 40 px of width.
        int size = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            dot.setLayoutParams(lp);
            addView(dot);
        }
        markDots();
    }

    @Override
    public void setCurrentItem(int item) {
        mCurrentPage = item;
        // The pager is moved only when it is on another page, to avoid a redundant setCurrentItem
        // call on it.
        if (mViewPager.getCurrentItem() != item) {
            mViewPager.setCurrentItem(item);
        }
        markDots();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private void markDots() {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // Each dot gets a new oval drawable, dark grey for mCurrentPage and light grey for the
            // rest.
            shape.setColor(i == mCurrentPage ? Color.DKGRAY : Color.LTGRAY);
            getChildAt(i).setBackground(shape);
            getChildAt(i).setSelected(i == mCurrentPage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Swipes update the mark here. setCurrentItem is only for changes made in code.
        mCurrentPage = position;
        markDots();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
