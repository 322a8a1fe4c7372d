/*
 * A ViewPager that turns one page every interval milliseconds on the main thread, going from the
 * last page back to the first. A self-reposting Runnable drives it. A touch pauses it until the
 * finger lifts, and attaching to or detaching from the window restarts or stops it. During
 * automatic turns only, the swipe animation's length is scaled by a scroller swapped into
 * ViewPager that multiplies the duration.
 */
package com.valvivia.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动翻页的ViewPager,翻到最后一页后回到第一页
 */
public class AutoScrollLoopViewPager extends ViewPager {
	/**
	 * This stays zero until startAutoScroll runs, and touch and attach handling resume scrolling
	 * only while it is positive.
	 */
	private long interval;
	private double durationFactor = 1.0;
	private DurationScroller scroller;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			// Because the task reposts itself, one postDelayed keeps the cycle running until
			// removeCallbacks stops it.
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollLoopViewPager(Context context) {
		super(context);
		initScroller();
	}

	public AutoScrollLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller();
	}

	private void initScroller() {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			scroller = new DurationScroller(getContext());
			field.set(this, scroller);
		} catch (Exception e) {
			// If the private field is missing or cannot be set, pages still turn with the default
			// duration, and the factor is simply not applied.
			scroller = null;
		}
	}

	/**
	 * 开始自动翻页
	 * 
	 * @param delayTimeInMills
	 *            翻页间隔(毫秒)
	 */
	public void startAutoScroll(int delayTimeInMills) {
		interval = delayTimeInMills;
		// Removing any pending run first keeps a second start from running two cycles at once.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	/**
	 * 设置自动翻页时滑动动画时长的倍数
	 */
	public void setAutoScrollDurationFactor(double factor) {
		durationFactor = factor;
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count > 1) {
			if (scroller != null)
				scroller.factor = durationFactor;
			// The modulo wraps around: with 4 pages, page 3 goes to (3+1)%4 = 0.
			setCurrentItem((getCurrentItem() + 1) % count, true);
			if (scroller != null)
				scroller.factor = 1;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (interval > 0) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				handler.removeCallbacks(scrollTask);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				handler.removeCallbacks(scrollTask);
				handler.postDelayed(scrollTask, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (interval > 0) {
			handler.removeCallbacks(scrollTask);
			handler.postDelayed(scrollTask, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}

	private static class DurationScroller extends Scroller {
		double factor = 1;

		DurationScroller(Context context) {
			super(context, new Interpolator() {
				@Override
				public float getInterpolation(float t) {
					t -= 1.0f;
					return t * t * t * t * t + 1.0f;
				}
			});
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
