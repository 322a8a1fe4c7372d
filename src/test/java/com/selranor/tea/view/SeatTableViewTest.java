/*
 * Builds a seat view of 2 rows and 3 columns with a checker that marks one seat sold and one not
 * for sale. It then taps seats with real touch events and records which seats the view reports as
 * checked or unchecked, with a limit of two at a time.
 */
package com.selranor.tea.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.valvivia.util.ScreenSizeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeatTableViewTest {

	/** Taps cell (row, col), counted from 1, of a view laid out with 40dp cells below its 40dp title. */
	public static void tap(SeatTableView view, int row, int col) {
		// Cell size in pixels at the current density; at density 1 it is 40, so cell (1, 1) is
		// tapped at x 20, y 60.
		int cell = ScreenSizeUtil.dip2px(view.getContext(), 40);
		// Row 0 of the grid is taken by the title, which is why y uses row while x uses col - 1.
		float x = (col - 1) * cell + cell / 2f, y = row * cell + cell / 2f;
		// A DOWN and an UP at the same point, 10 ms apart, make up the tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void checksFreeCellsRefusesSoldUnavailableAndPastMaximum() {
		final List<String> events = new ArrayList<String>();
		SeatTableView view = new SeatTableView(RuntimeEnvironment.getApplication());
		view.setScreenName("一号地");
		view.setMaxSelected(2);
		view.setSeatChecker(new SeatTableView.SeatChecker() {
			public boolean isValidSeat(int row, int column) {
				// Seat (2, 3) is not for sale; seat (1, 2) below is sold.
				return !(row == 2 && column == 3);
			}

			public boolean isSold(int row, int column) {
				return row == 1 && column == 2;
			}

			public void checked(int row, int column) {
				// Events are written as a sign, the row and the column, so "+21" means row 2,
				// column 1 checked.
				events.add("+" + row + column);
			}

			public void unCheck(int row, int column) {
				events.add("-" + row + column);
			}

			public String[] checkedSeatTxt(int row, int column) {
				return new String[] { row + "-" + column };
			}
		});
		view.setData(2, 3);
		int cell = ScreenSizeUtil.dip2px(view.getContext(), 40);
		view.measure(View.MeasureSpec.makeMeasureSpec(3 * cell, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// With the width fixed to 3 cells and the height left open, the view asks for 3 cells: the
		// title plus two rows.
		assertEquals(3 * cell, view.getMeasuredHeight());
		view.layout(0, 0, 3 * cell, 3 * cell);

		tap(view, 1, 1); // free: checked
		tap(view, 1, 2); // sold: refused
		tap(view, 2, 3); // not for sale: refused
		tap(view, 2, 1); // free: checked, the maximum reached
		tap(view, 2, 2); // past the maximum: refused with a message
		assertEquals("最多只能选择2个", ShadowToast.getTextOfLatestToast());
		tap(view, 1, 1); // checked again: unchecked
		tap(view, 2, 2); // room again: checked
		// Refused taps add nothing; only the two checks, the uncheck and the later check appear.
		assertEquals("[+11, +21, -11, +22]", events.toString());
	}
}
