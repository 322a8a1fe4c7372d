/*
 * Places an AutoScrollLoopViewPager of three text pages above a CircleIndicator in a live
 * activity. It then advances the paused main looper by the scroll interval several times. Each
 * time, the pager must move one page and the indicator must follow, wrapping from the last page
 * back to the first.
 */
package com.valvivia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoScrollLoopViewPagerTest {

	@Test
	public void pagesTurnByThemselvesAndWrapRoundWithTheIndicator() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AutoScrollLoopViewPager pager = new AutoScrollLoopViewPager(activity);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is a TextView added to the container and returned as its own key,
				// which isViewFromObject matches by identity.
				TextView page = new TextView(activity);
				page.setText("page" + position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		CircleIndicator indicator = new CircleIndicator(activity);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(pager, new LinearLayout.LayoutParams(300, 200));
		root.addView(indicator, new LinearLayout.LayoutParams(300, 20));
		activity.setContentView(root);
		// Interval of 3000 ms; the loop below advances the clock by exactly that much per step.
		pager.startAutoScroll(3000);
		pager.setAutoScrollDurationFactor(15);
		// Attached after scrolling has started; the indicator builds one child per adapter page
		// and selects the current one.
		indicator.setViewPager(pager);
		// Idling runs the pending layout and setup before the first check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, indicator.getChildCount());
		assertTrue(indicator.getChildAt(0).isSelected());

		// From page 0 the expected order is 1, then 2, then back to 0 by wrapping.
		int[] expected = { 1, 2, 0 };
		for (int page : expected) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			assertEquals(page, pager.getCurrentItem());
			assertTrue(indicator.getChildAt(page).isSelected());
		}
	}
}
