/*
 * Draws steps evenly across the width, each a circle with its name below and a bar joining it to
 * the step before; steps at or below progress are green, the rest light grey. setItems animates
 * progress from -1 to the current index over the given milliseconds, redrawing on each frame.
 */
package com.selranor.tea.view.stateprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 订单进度: 各步骤排成一行, 当前步骤及之前的标为完成
 */
public class StateProgressView extends View {
	List<String> names;
	/**
	 * -1 means no step is done, so every step starts grey.
	 */
	float progress = -1;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public StateProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItems(List<String> names, int current, int animation) {
		this.names = names;
		// An index out of range gives an empty description; names must not be null here, since
		// size is called on it.
		setContentDescription(current >= 0 && current < names.size() ? names.get(current) : "");
		ValueAnimator animator = ValueAnimator.ofFloat(-1, current);
		animator.setDuration(animation);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				progress = (Float) a.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (names == null || names.isEmpty())
			return;
		float step = getWidth() / (float) names.size();
		// Radius is an eighth of the smaller of step and height; e.g. step 100 and height 80 give
		// r 10 and text size 20.
		float cy = getHeight() / 3f, r = Math.min(step, getHeight()) / 8f;
		paint.setTextSize(r * 2);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < names.size(); i++) {
			float cx = step * i + step / 2;
			paint.setColor(i <= progress ? Color.parseColor("#4CAF50") : Color.LTGRAY);
			// The bar for step i spans from the previous centre to this one and takes step i's
			// colour.
			if (i > 0)
				canvas.drawRect(cx - step, cy - r / 4, cx, cy + r / 4, paint);
			canvas.drawCircle(cx, cy, r, paint);
			canvas.drawText(names.get(i), cx, cy + r * 4, paint);
		}
	}
}
