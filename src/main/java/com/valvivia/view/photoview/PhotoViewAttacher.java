/*
 * Adds pinch zoom, double-tap zoom, dragging and tap callbacks to an ImageView by driving its
 * image matrix. The drawn matrix is baseMatrix, which fits the drawable by scale type, followed by
 * suppMatrix, which holds the user's zoom and pan. Each gesture edits suppMatrix and then calls
 * checkAndDisplayMatrix, which keeps the image in place and pushes the product to the view. update
 * must run after the drawable or size changes, and it resets any zoom.
 */
package com.valvivia.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * 给ImageView加上双指缩放、双击缩放、拖动和点击图片的处理
 */
public class PhotoViewAttacher implements View.OnTouchListener {
	/**
	 * These bounds apply to suppMatrix only, so 1.0 means the base fit.
	 */
	static final float MIN_SCALE = 1.0f;
	static final float MID_SCALE = 1.75f;
	static final float MAX_SCALE = 3.0f;

	public static interface OnPhotoTapListener {
		/**
		 * 点击图片
		 * 
		 * @param x
		 *            点击处在图片宽度中的比例(0-1)
		 * @param y
		 *            点击处在图片高度中的比例(0-1)
		 */
		void onPhotoTap(View view, float x, float y);
	}

	private ImageView imageView;
	private Matrix baseMatrix = new Matrix();
	private Matrix suppMatrix = new Matrix();
	private Matrix drawMatrix = new Matrix();
	private float[] values = new float[9];
	private ScaleType scaleType = ScaleType.FIT_CENTER;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private OnPhotoTapListener photoTapListener;

	public PhotoViewAttacher(ImageView view) {
		imageView = view;
		imageView.setOnTouchListener(this);
		scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale() * factor;
				// The factor is clamped so the scale lands exactly on a bound: at 2.8 a factor of
				// 1.2 would give 3.36, so the factor becomes 3.0/2.8.
				if (scale > MAX_SCALE) {
					factor = MAX_SCALE / getScale();
				} else if (scale < MIN_SCALE) {
					factor = MIN_SCALE / getScale();
				}
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				checkAndDisplayMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				suppMatrix.postTranslate(-distanceX, -distanceY);
				checkAndDisplayMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Below 1.75 this zooms to 1.75 around the tap point, and otherwise returns to
				// 1.0; for example, at 2.5 the factor is 1.0/2.5 = 0.4.
				float scale = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
				float factor = scale / getScale();
				suppMatrix.postScale(factor, factor, e.getX(), e.getY());
				checkAndDisplayMatrix();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				// Taps outside the drawn image, such as in letterbox bands, are not reported.
				if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
							(e.getY() - rect.top) / rect.height());
				}
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setScaleType(ScaleType type) {
		scaleType = type;
		update();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
			// 放大时由图片处理拖动
			v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
		}
		scaleDetector.onTouchEvent(event);
		// During a pinch the gesture detector is skipped, so the two-finger movement is not also
		// applied as a drag.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	/**
	 * 图片或大小改变后重新计算基础矩阵并复原缩放
	 */
	public void update() {
		Drawable d = imageView.getDrawable();
		int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		// With no drawable, a zero-size drawable or a view not yet laid out, the identity matrix
		// is shown; onSizeChanged calls update again once the view has a size.
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewWidth <= 0 || viewHeight <= 0) {
			imageView.setImageMatrix(baseMatrix);
			return;
		}
		RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, viewWidth, viewHeight);
		if (scaleType == ScaleType.FIT_XY) {
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
		} else if (scaleType == ScaleType.CENTER_CROP) {
			// The larger ratio makes the image cover the view: a 100x50 image in a 200x200 view is
			// scaled by 4 to 400x200 and shifted left by 100.
			float scale = Math.max(viewWidth / src.width(), viewHeight / src.height());
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((viewWidth - src.width() * scale) / 2, (viewHeight - src.height() * scale) / 2);
		} else {
			// Any other type, including CENTER and CENTER_INSIDE, is fitted as FIT_CENTER.
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		checkAndDisplayMatrix();
	}

	private float getScale() {
		suppMatrix.getValues(values);
		// Only the x scale is read, because every postScale on suppMatrix scales both axes alike.
		return values[Matrix.MSCALE_X];
	}

	private RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		return rect;
	}

	/**
	 * 不让图片移出视图,然后显示
	 */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		float viewWidth = imageView.getWidth(), viewHeight = imageView.getHeight();
		float dx = 0, dy = 0;
		// An image narrower than the view is centered. A wider one is pulled back only when an
		// edge has moved inside the view; for example, a left edge at 30 shifts by -30.
		if (rect.width() <= viewWidth) {
			dx = (viewWidth - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < viewWidth) {
			dx = viewWidth - rect.right;
		}
		if (rect.height() <= viewHeight) {
			dy = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight) {
			dy = viewHeight - rect.bottom;
		}
		suppMatrix.postTranslate(dx, dy);
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}
}
