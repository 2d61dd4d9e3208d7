/*
 * Pages are advanced by one Runnable posted to a Handler. schedule() cancels any pending post
 * before posting again, so at most one is queued, and it posts only while the view is attached and
 * the interval is positive. Attaching, detaching, changing the interval and every tick all go
 * through schedule().
 */
package com.seltarex.cps.internal.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that moves on to the next page every few seconds while it is attached to a window,
 * and from the last page back to the first.
 */
public class AutoViewPager extends ViewPager {

	private final Handler handler = new Handler();
	private int intervalSeconds;
	private boolean attached;

	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// With 3 pages, item 2 gives (2 + 1) % 3 = 0, the first page.
				int next = (getCurrentItem() + 1) % adapter.getCount();
				// Wrapping back to the first page jumps instead of scrolling across all pages.
				setCurrentItem(next, next != 0);
			}
			// The tick is rescheduled even with one page or no adapter, so paging begins once more
			// pages are added.
			schedule();
		}
	};

	public AutoViewPager(Context context) {
		super(context);
	}

	public AutoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Restarts the timer with the new interval; 0 or less stops paging.
	 */
	public void setIntervalSeconds(int intervalSeconds) {
		this.intervalSeconds = intervalSeconds;
		schedule();
	}

	private void schedule() {
		handler.removeCallbacks(nextPage);
		if (attached && intervalSeconds > 0) {
			// The long multiplier keeps a large interval from overflowing int; e.g. 5 seconds
			// posts 5000 ms.
			handler.postDelayed(nextPage, intervalSeconds * 1000L);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cleared before schedule(), which then only removes the pending post.
		attached = false;
		schedule();
		super.onDetachedFromWindow();
	}
}
