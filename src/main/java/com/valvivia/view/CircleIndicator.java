/*
 * A centered horizontal row of 6dp round dots, one per page of a ViewPager's adapter. The current
 * page's dot is opaque white and the others are translucent white. setViewPager builds the dots
 * from the adapter's count at that moment, then follows page changes through a listener that calls
 * setSelectedPos.
 */
package com.valvivia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * ViewPager的圆点指示器,每页一个圆点,跟随ViewPager翻页
 */
public class CircleIndicator extends LinearLayout {
	public CircleIndicator(Context context) {
		super(context);
		init();
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setViewPager(ViewPager viewPager) {
		removeAllViews();
		// Pages added to the adapter later get no dot until setViewPager is called again.
		int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			dot.setBackground(shape);
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			addView(dot, params);
		}
		// setOnPageChangeListener replaces any listener set earlier on the pager through the same
		// setter.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setSelectedPos(position);
			}
		});
		setSelectedPos(viewPager.getCurrentItem());
	}

	/**
	 * 设置选中的圆点
	 */
	public void setSelectedPos(int pos) {
		for (int i = 0; i < getChildCount(); i++) {
			GradientDrawable shape = (GradientDrawable) getChildAt(i).getBackground();
			// A pos outside 0 to childCount-1 leaves every dot unselected.
			shape.setColor(i == pos ? Color.WHITE : 0x88FFFFFF);
			getChildAt(i).setSelected(i == pos);
		}
	}
}
