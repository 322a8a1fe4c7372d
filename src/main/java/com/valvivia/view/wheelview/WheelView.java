/*
 * Scrollable picker: every adapter item is stacked in one vertical LinearLayout child, and the
 * selection is shown by translating that layout so the current item sits between two lines drawn
 * at the centre. Dragging adds a clamped scrollingOffset to the translation; on release the
 * offset, plus a share of any fling velocity, is rounded to whole items to choose the new
 * selection. Adapter changes rebuild all item views through a registered observer, and selection
 * changes reach listeners added with addChangingListener.
 */
package com.valvivia.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件:竖直排列的选项随手指滚动,停下时居中的选项即为选中项
 */
public class WheelView extends ViewGroup {
	private WheelViewAdapter viewAdapter;
	private LinearLayout itemsLayout;
	private int currentItem = 0;
	private int visibleItems = 5;
	private int itemHeight;
	private float scrollingOffset;
	private float startY;
	private VelocityTracker velocityTracker;
	private int minFlingVelocity;
	private Paint linePaint = new Paint();
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildItems();
		}

		@Override
		public void onInvalidated() {
			rebuildItems();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		addView(itemsLayout);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		linePaint.setColor(0xFFDDDDDD);
		linePaint.setStrokeWidth(2);
	}

	/**
	 * Moves the observer from the old adapter to the new one, so only the current adapter's
	 * changes trigger rebuilds.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		rebuildItems();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 选中某一项,选中项改变时通知监听
	 */
	public void setCurrentItem(int index) {
		// Out-of-range or unchanged indices are ignored, so listeners fire only on a real change;
		// with no adapter every index is out of range.
		if (index < 0 || index >= getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		updateOffset();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void rebuildItems() {
		itemsLayout.removeAllViews();
		int count = getItemsCount();
		// If the data shrank below the selection, the wheel falls back to item 0, and listeners
		// hear of it only when an item 0 exists.
		if (currentItem >= count) {
			int old = currentItem;
			currentItem = 0;
			if (count > 0) {
				for (OnWheelChangedListener listener : changingListeners) {
					listener.onChanged(this, old, currentItem);
				}
			}
		}
		for (int i = 0; i < count; i++) {
			itemsLayout.addView(viewAdapter.getItem(i, null, itemsLayout));
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	private void updateOffset() {
		// Centres the current item: with a 250 px wheel, 50 px items and item 3 selected, the
		// shift is (250-50)/2 - 150 = -50, putting item 3's top at 100.
		itemsLayout.setTranslationY((getHeight() - itemHeight) / 2f - currentItem * itemHeight + scrollingOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Unlimited height lets the layout take the full height of all items; the first child's
		// height then stands for every item's height.
		itemsLayout.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemHeight = itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0).getMeasuredHeight() : 0;
		// Asks for visibleItems rows, for example 5 × 50 = 250 px, subject to the parent's spec.
		setMeasuredDimension(resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		itemsLayout.layout(0, 0, r - l, itemsLayout.getMeasuredHeight());
		updateOffset();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float top = (getHeight() - itemHeight) / 2f;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemHeight == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			scrollingOffset = 0;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 不超出第一项和最后一项
			scrollingOffset = Math.max((currentItem - getItemsCount() + 1) * itemHeight,
					Math.min(currentItem * itemHeight, event.getY() - startY));
			// The offset was clamped so the first item can't pass below the centre nor the last
			// above it: for item 2 of 5 with 50 px items it stays within -100..100.
			updateOffset();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getYVelocity();
			float offset = scrollingOffset;
			// A fling adds a fifth of its speed in px/s, so 1000 px/s adds 200 px, four 50 px
			// items.
			if (Math.abs(velocity) > minFlingVelocity) {
				offset += velocity / 5;
			}
			// A downward (positive) offset lowers the index; rounding picks the nearest item and
			// the result is clamped to the valid range.
			int target = Math.max(0, Math.min(getItemsCount() - 1, currentItem - Math.round(offset / itemHeight)));
			scrollingOffset = 0;
			updateOffset();
			setCurrentItem(target);
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}
}
