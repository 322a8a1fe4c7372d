/*
 * Drags a PullToRefreshListView down from its top with raw touch events and checks its header. A
 * short pull shows the pull prompt and springs back without refreshing. A long pull switches to
 * the release prompt; once released, it calls the listener and stays refreshing until
 * onRefreshComplete hides the header.
 */
package com.valvivia.view.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvivia.libary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

	/**
	 * Converts dp to pixels, then sends DOWN and two MOVEs, one half way and one at the full
	 * distance, so the view sees a steady downward drag.
	 */
	private void pull(PullToRefreshListView view, float dp) {
		float y = dp * view.getResources().getDisplayMetrics().density;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 10 + y / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 10, 10 + y, 0));
	}

	/**
	 * UP at the full distance, timed after the pull's events.
	 */
	private void release(PullToRefreshListView view, float dp) {
		float y = dp * view.getResources().getDisplayMetrics().density;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 10, 10 + y, 0));
	}

	@Test
	public void pullAtTopRefreshesAndCompleteHidesHeader() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final PullToRefreshListView view = new PullToRefreshListView(activity);
		activity.setContentView(view);
		view.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		shadowOf(Looper.getMainLooper()).idle();
		// Two rows are laid out after idling, so the list is at its top when pulled.
		assertEquals(2, view.getRefreshableView().getChildCount());
		final int[] calls = { 0 };
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The listener receives the outer pull view itself, not the inner ListView.
				assertSame(view, refreshView);
				calls[0]++;
			}
		});
		TextView tip = (TextView) view.findViewById(R.id.pull_to_refresh_text);
		// The header is hidden before any pull.
		assertFalse(tip.isShown());

		// 下拉不够远: 松开后不刷新
		pull(view, 60);
		assertTrue(tip.isShown());
		assertEquals("下拉刷新", tip.getText().toString());
		release(view, 60);
		assertEquals(0, calls[0]);
		// Released short of the threshold: no refresh, and the header hides again.
		assertFalse(tip.isShown());

		// 下拉超过阈值: 松开刷新
		pull(view, 300);
		assertEquals("松开刷新", tip.getText().toString());
		release(view, 300);
		assertEquals(1, calls[0]);
		// The header stays visible while refreshing, until onRefreshComplete.
		assertTrue(tip.isShown());
		assertEquals("正在刷新…", tip.getText().toString());

		view.onRefreshComplete();
		assertFalse(tip.isShown());
	}
}
