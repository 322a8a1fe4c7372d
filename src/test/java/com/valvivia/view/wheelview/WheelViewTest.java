/*
 * Puts a five-item WheelView in an activity and turns it both with raw drags and with
 * setCurrentItem. It checks the chosen index and what the changing listener reports. Each item is
 * 40 px high and five are visible, so the wheel measures 200 px.
 */
package com.valvivia.view.wheelview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {
	/**
	 * Item height in pixels, used both for the item layouts and to size the drags.
	 */
	static final int ITEM = 40;

	/**
	 * Starts at y 300 and moves in two steps; the third MOVE repeats the end point 800 ms later,
	 * so the last step before release covers no distance.
	 */
	private void drag(WheelView wheel, float dy) {
		float y = 300;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}

	@Test
	public void turningTheWheelReportsTheChange() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WheelView wheel = new WheelView(activity);
		wheel.setViewAdapter(new WheelViewAdapter() {
			public int getItemsCount() {
				return 5;
			}

			public View getItem(int index, View convertView, ViewGroup parent) {
				TextView text = new TextView(activity);
				// Every item gets the same fixed height, so drag distance maps directly to items.
				text.setLayoutParams(new LinearLayout.LayoutParams(200, ITEM));
				text.setText("item" + index);
				return text;
			}

			public View getEmptyItem(View convertView, ViewGroup parent) {
				return null;
			}

			public void registerDataSetObserver(DataSetObserver observer) {
			}

			public void unregisterDataSetObserver(DataSetObserver observer) {
			}
		});
		wheel.setVisibleItems(5);
		final List<String> changes = new ArrayList<String>();
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				// Records the old and new index together with getCurrentItem, which shows the
				// wheel already holds the new index while listeners run.
				changes.add(oldValue + ">" + newValue + ":" + w.getCurrentItem());
			}
		});
		LinearLayout root = new LinearLayout(activity);
		root.addView(wheel, new LinearLayout.LayoutParams(200, LinearLayout.LayoutParams.WRAP_CONTENT));
		activity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ITEM * 5, wheel.getHeight());

		// 向上拖动两项
		drag(wheel, -2 * ITEM - 10);
		assertEquals(2, wheel.getCurrentItem());
		// 拖过头停在最后一项
		drag(wheel, -10 * ITEM);
		// -400 px would reach index 12, but only indexes 0 to 4 exist.
		assertEquals(4, wheel.getCurrentItem());
		// 代码选中: 超出范围的不理会
		wheel.setCurrentItem(1);
		// Index 5 is one past the last item, 4, so neither the item nor the listener changes.
		wheel.setCurrentItem(5);
		// Three changes: one from each drag and one from setCurrentItem(1).
		assertEquals("[0>2:2, 2>4:4, 4>1:1]", changes.toString());
	}
}
