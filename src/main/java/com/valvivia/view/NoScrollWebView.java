/*
 * A WebView that measures to the full height of its content, so an enclosing ScrollView scrolls
 * the page.
 */
package com.valvivia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 放在ScrollView中显示全部内容的WebView
 */
public class NoScrollWebView extends WebView {

	public NoScrollWebView(Context context) {
		super(context);
	}

	public NoScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 fits the size bits of a MeasureSpec, and AT_MOST lets the page report its
		// whole content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
