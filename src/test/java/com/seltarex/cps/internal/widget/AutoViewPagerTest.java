/*
 * Checks that AutoViewPager moves to the next page on its own every interval and wraps from the
 * last page back to the first. It uses a three-page adapter of plain views and moves Robolectric's
 * main-looper clock by hand.
 */
package com.seltarex.cps.internal.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoViewPagerTest {

	@Test
	public void movesOnEveryIntervalAndWrapsToTheFirstPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AutoViewPager pager = new AutoViewPager(activity);
		activity.setContentView(pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(container.getContext());
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		// With a 2 s interval, each 2 s idle moves exactly one page. Starting from page 0 that
		// gives 1, then 2, then back to 0, since there are 3 pages.
		pager.setIntervalSeconds(2);

		int[] expected = { 1, 2, 0 };
		for (int page : expected) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertEquals(page, pager.getCurrentItem());
		}
	}
}
