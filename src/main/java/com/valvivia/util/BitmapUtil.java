/*
 * Makes a rounded-corner copy of a bitmap by drawing an anti-aliased rounded-rectangle mask onto a
 * new transparent ARGB_8888 bitmap of the same size, then painting the source through that mask;
 * getRoundCorner uses a radius of 80.
 */
package com.valvivia.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapUtil {
	/** 圆角图片, 默认圆角大小 */
	public static Bitmap getRoundCorner(Bitmap bitmap) {
		return toRoundCorner(bitmap, 80);
	}

	/** 把图片做成圆角, pixels为圆角半径 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// SRC_IN keeps source pixels only where the mask was drawn, so the corners outside it stay
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
