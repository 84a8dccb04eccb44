package ask.dot.com.dotask.extras;

import android.support.v4.view.ViewPager;

public abstract interface PagerIndicator extends ViewPager.OnPageChangeListener {
	public abstract void setViewPager(ViewPager viewPager);

	public abstract void setViewPager(ViewPager viewPager, int initialPosition);

	public abstract void notifyDataSetChanged();

	public abstract void setCurrentItem(int item);

	public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
