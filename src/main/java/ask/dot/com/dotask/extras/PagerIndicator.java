/*
 * Contract for a page indicator tied to a ViewPager: it gets page-change callbacks itself, can be
 * attached with an optional starting page, and can pass events on to a further listener.
 */
package ask.dot.com.dotask.extras;

import android.support.v4.view.ViewPager;

public interface PagerIndicator extends ViewPager.OnPageChangeListener {
	public void setViewPager(ViewPager viewPager);

	public void setViewPager(ViewPager viewPager, int initialPosition);

	public void notifyDataSetChanged();

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
