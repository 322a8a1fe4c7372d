/*
 * Vertical LinearLayout that puts a hidden header above a subclass-supplied view and turns a
 * downward drag at that view's top into a refresh. onInterceptTouchEvent takes the gesture once
 * the finger passes the touch slop while isReadyForPull holds; onTouchEvent then shows the header,
 * switching its label when the damped distance reaches about 60 dp. Releasing past that point
 * marks the view refreshing and calls the listener, after which touches are ignored until
 * onRefreshComplete hides the header.
 */
package com.valvivia.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvivia.libary.R;

/**
 * 下拉刷新的基类:顶部的刷新头和可刷新的View
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/**
	 * Divides the finger's travel, so the 60 dp threshold needs 120 dp of actual drag.
	 */
	static final float FRICTION = 2.0f;

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private T refreshableView;
	private View header;
	private TextView headerText;
	private ProgressBar headerProgress;
	private OnRefreshListener<T> onRefreshListener;

	private int touchSlop;
	private int threshold;
	private float startY;
	private boolean beingDragged = false;
	private boolean refreshing = false;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * 创建可刷新的View
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 可刷新的View是否已在顶部
	 */
	protected abstract boolean isReadyForPull();

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this, false);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		headerProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		header.setVisibility(View.GONE);
		// Added before the refreshable view, so the header sits above it in the vertical layout.
		addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Runs inside this class's constructor, before subclass field initialisers, so an
		// implementation cannot rely on its own instance fields here.
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	/**
	 * 刷新完成,隐藏刷新头
	 */
	public void onRefreshComplete() {
		refreshing = false;
		beingDragged = false;
		header.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Intercepts only a downward move beyond the slop, while not refreshing and with the
			// child at its top; otherwise the child keeps the gesture.
			if (!refreshing && event.getY() - startY > touchSlop && isReadyForPull()) {
				beingDragged = true;
			}
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			// Claims the event stream only when the child is at its top, so later moves arrive
			// here.
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			float distance = (event.getY() - startY) / FRICTION;
			if (distance > 0) {
				beingDragged = true;
				header.setVisibility(View.VISIBLE);
				headerProgress.setVisibility(View.GONE);
				headerText.setText(distance >= threshold ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
			} else {
				header.setVisibility(View.GONE);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Refreshes only if the damped distance at release still reaches the threshold; the
			// header then stays until onRefreshComplete.
			if (beingDragged && (event.getY() - startY) / FRICTION >= threshold) {
				refreshing = true;
				headerProgress.setVisibility(View.VISIBLE);
				headerText.setText(R.string.pull_to_refresh_refreshing_label);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				}
			} else {
				header.setVisibility(View.GONE);
			}
			beingDragged = false;
			return true;
		}
		return false;
	}
}
