/*
 * Draws a grid of row by column cells below a title band of height top, asking a SeatChecker for
 * each cell whether it is valid or sold and what text a checked cell shows. onTouchEvent turns a
 * short press into a cell position and passes it to clickSeat, which toggles that cell's key in
 * selects, calls checked or unCheck on the checker and redraws. setData must be called to give the
 * grid its size, and it also clears the selection. onMeasure, onDraw and touch handling all size
 * cells by the same rule.
 */
package com.selranor.tea.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.valvivia.util.ScreenSizeUtil;

import java.util.ArrayList;

/**
 * 地块单元格选择图:售出、不可售的单元格另画,点击空闲单元格选中(不超过最多可选数)或取消。
 * 行、列从1数起,与地块单元格的x、y相同
 */
public class SeatTableView extends View {

	public interface SeatChecker {
		boolean isValidSeat(int row, int column);

		boolean isSold(int row, int column);

		void checked(int row, int column);

		void unCheck(int row, int column);

		String[] checkedSeatTxt(int row, int column);
	}

	String screenName = "";
	/**
	 * No limit until setMaxSelected is called; e.g. with 2, a third pick shows a toast and is
	 * refused.
	 */
	int maxSelected = Integer.MAX_VALUE;
	int row, column;
	SeatChecker seatChecker;
	/**
	 * Holds key(i, j) for each checked cell; setData clears it.
	 */
	ArrayList<Integer> selects = new ArrayList<Integer>();
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * cell is recomputed on every draw and tap; top is the title band height, 40dp.
	 */
	int cell, top;
	float downX, downY;

	public SeatTableView(Context context) {
		this(context, null);
	}

	public SeatTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		top = ScreenSizeUtil.dip2px(context, 40);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
		invalidate();
	}

	public void setMaxSelected(int maxSelected) {
		this.maxSelected = maxSelected;
	}

	public void setSeatChecker(SeatChecker seatChecker) {
		this.seatChecker = seatChecker;
		invalidate();
	}

	public void setData(int row, int column) {
		this.row = row;
		this.column = column;
		selects.clear();
		requestLayout();
		invalidate();
	}

	/**
	 * Starts at 40dp and shrinks so every column fits the width; e.g. width 300px and 10 columns
	 * gives at most 30px. Before layout the width is 0, so it stays at 40dp.
	 */
	int cellSize() {
		int size = ScreenSizeUtil.dip2px(getContext(), 40);
		if (getWidth() > 0 && column > 0) {
			size = Math.min(size, getWidth() / column);
		}
		return size;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the offered width, since getWidth is not set yet while measuring; height is the
		// title band plus one cell per row.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int size = ScreenSizeUtil.dip2px(getContext(), 40);
		if (width > 0 && column > 0) {
			size = Math.min(size, width / column);
		}
		setMeasuredDimension(width, top + row * size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		cell = cellSize();
		paint.setTextSize(cell / 3f);
		paint.setColor(Color.DKGRAY);
		// The title is drawn even with no checker, centred at 60% of the band height.
		canvas.drawText(screenName == null ? "" : screenName, getWidth() / 2f, top * 0.6f, paint);
		if (seatChecker == null) {
			return;
		}
		// A gap of at least 1px, a tenth of a cell, insets each square so neighbours do not touch.
		int gap = Math.max(1, cell / 10);
		for (int i = 1; i <= row; i++) {
			for (int j = 1; j <= column; j++) {
				int left = (j - 1) * cell, y = top + (i - 1) * cell;
				boolean checked = selects.contains(key(i, j));
				// Branch order fixes the colour: invalid wins over sold, sold over checked,
				// checked over free.
				if (!seatChecker.isValidSeat(i, j)) {
					paint.setColor(Color.parseColor("#EEEEEE"));
				} else if (seatChecker.isSold(i, j)) {
					paint.setColor(Color.parseColor("#E57373"));
				} else if (checked) {
					paint.setColor(Color.parseColor("#4CAF50"));
				} else {
					paint.setColor(Color.parseColor("#C8E6C9"));
				}
				canvas.drawRect(left + gap, y + gap, left + cell - gap, y + cell - gap, paint);
				if (checked) {
					paint.setColor(Color.WHITE);
					String[] txt = seatChecker.checkedSeatTxt(i, j);
					if (txt != null && txt.length > 0) {
						// Only the first string is drawn, moved down an eighth of a cell so it
						// sits near the centre.
						canvas.drawText(txt[0], left + cell / 2f, y + cell / 2f + cell / 8f, paint);
					}
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// Returning true on down is what lets the view receive the matching up event.
			return true;
		case MotionEvent.ACTION_UP:
			cell = cellSize();
			// A tap counts only if the finger moved less than half a cell each way and lifted
			// below the title band; e.g. cell 40 allows under 20px.
			if (Math.abs(event.getX() - downX) < cell / 2 && Math.abs(event.getY() - downY) < cell / 2
					&& event.getY() >= top) {
				// Rows and columns start at 1; e.g. top 100, cell 40 and y 185 give (185 - 100) /
				// 40 = 2.125, so row 3.
				int i = (int) ((event.getY() - top) / cell) + 1;
				int j = (int) (event.getX() / cell) + 1;
				if (i <= row && j <= column) {
					clickSeat(i, j);
				}
			}
			return true;
		default:
			return true;
		}
	}

	void clickSeat(int i, int j) {
		// Taps on invalid or sold cells, or with no checker, are ignored.
		if (seatChecker == null || !seatChecker.isValidSeat(i, j) || seatChecker.isSold(i, j)) {
			return;
		}
		Integer key = key(i, j);
		if (selects.contains(key)) {
			// key returns an Integer, so this removes by value rather than by index.
			selects.remove(key);
			seatChecker.unCheck(i, j);
		} else if (selects.size() >= maxSelected) {
			Toast.makeText(getContext(), "最多只能选择" + maxSelected + "个", Toast.LENGTH_SHORT).show();
			return;
		} else {
			selects.add(key);
			seatChecker.checked(i, j);
		}
		invalidate();
	}

	/**
	 * Unique per cell while column is fixed, since j runs 1 to column; e.g. column 5 gives (1,5)
	 * as 10 and (2,1) as 11. setData clears selects because a new column count changes every key.
	 */
	Integer key(int i, int j) {
		return i * column + j;
	}
}
