/*
 * Drives LockPatternView with made-up touch events on a view measured to 300x300, and checks the
 * listener callbacks it fires, patternToString's encoding, the disable/enable switch, and a
 * gesture that lands between cells. setUp installs a listener that records each callback as a
 * string in events, so each test compares that list with the sequence it expects. drawPattern and
 * touch turn cell numbers into MotionEvents at cell centres and dispatch them to the view.
 */
package com.evtatra.routermaster.ui.gusturelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

	private LockPatternView view;
	/**
	 * Filled only by the listener from setUp. JUnit makes a new test instance for each test
	 * method, so the list starts empty in every test.
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		view = new LockPatternView(RuntimeEnvironment.getApplication());
		view.setOnPatternListener(new LockPatternView.OnPatternListener() {
			@Override
			public void onPatternStart() {
				events.add("start");
			}

			@Override
			public void onPatternCleared() {
				events.add("cleared");
			}

			@Override
			public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
				events.add("added " + LockPatternView.patternToString(pattern));
			}

			@Override
			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				events.add("detected " + LockPatternView.patternToString(pattern));
			}
		});
		// 可用 300x480 的空间，视图取较小的一边成正方形
		view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
		// Layout gives getWidth and getHeight the measured size, which drawPattern divides by
		// three to find cell centres; before layout both are 0.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	}

	/** 手指依次经过各格子中心（格子编号 row*3+column），最后一格抬起 */
	static boolean drawPattern(LockPatternView view, int... cells) {
		float cellWidth = view.getWidth() / 3f;
		float cellHeight = view.getHeight() / 3f;
		boolean handled = true;
		// The loop runs one step past the last cell. Step 0 is ACTION_DOWN on the first cell,
		// middle steps are ACTION_MOVE, and the extra step is ACTION_UP on the last cell again
		// because the index is clamped: cells 0,1,2 give DOWN 0, MOVE 1, MOVE 2, UP 2. An empty
		// cells array throws at step 0, since the index is min(0,-1) = -1.
		for (int i = 0; i <= cells.length; i++) {
			int cell = cells[Math.min(i, cells.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Cell c is column c%3 and row c/3. On the 300-wide view, cell 5 is at
			// x=(2+0.5)*100=250 and y=(1+0.5)*100=150. handled is ANDed, so one refused event
			// makes the whole result false.
			handled &= touch(view, action, (cell % 3 + 0.5f) * cellWidth, (cell / 3 + 0.5f) * cellHeight);
		}
		return handled;
	}

	static boolean touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		boolean handled = view.dispatchTouchEvent(event);
		// Returns the event to the pool after dispatch, so it must not be used after this line.
		event.recycle();
		return handled;
	}

	@Test
	public void gestureAcrossCellsReportsCellsInOrder() {
		assertEquals(300, view.getWidth());
		assertEquals(300, view.getHeight());

		// Top row, then down the right column. Each cell reached fires one added event carrying
		// the pattern so far, and the final UP fires detected.
		assertTrue(drawPattern(view, 0, 1, 2, 5, 8));
		assertEquals(Arrays.asList("start", "added 0", "added 01", "added 012", "added 0125",
				"added 01258", "detected 01258"), events);

		// 新的按下开始新的图案；直线跳过的中间格子也加入
		events.clear();
		// The line from 6 to 8 passes cell 7, and the line from 8 to 0 passes the centre cell 4,
		// so the detected pattern is 67840.
		drawPattern(view, 6, 8, 0);
		assertEquals("detected 67840", events.get(events.size() - 1));
		// Because events was cleared, the first entry shows that the new ACTION_DOWN fires start
		// again.
		assertEquals("start", events.get(0));
	}

	@Test
	public void patternToStringWritesRowTimesThreePlusColumn() {
		List<LockPatternView.Cell> pattern = Arrays.asList(LockPatternView.Cell.of(0, 0),
				LockPatternView.Cell.of(1, 1), LockPatternView.Cell.of(2, 2), LockPatternView.Cell.of(2, 1));
		// (0,0)->0, (1,1)->4, (2,2)->8, (2,1)->7, joined with no separators.
		assertEquals("0487", LockPatternView.patternToString(pattern));
		// A null list gives null, not an empty string.
		assertNull(LockPatternView.patternToString(null));
	}

	@Test
	public void disabledInputIgnoresTouches() {
		view.disableInput();
		// A false result means at least one event was refused, and no callback fires while input
		// is disabled.
		assertFalse(drawPattern(view, 0, 1, 2, 5));
		assertTrue(events.isEmpty());

		view.enableInput();
		drawPattern(view, 0, 1, 2, 5);
		// The same gesture is recognised again once enableInput is called.
		assertEquals("detected 0125", events.get(events.size() - 1));
	}

	@Test
	public void touchBetweenCellsHitsNothing() {
		// On the 100-pixel grid, (100,100) and (200,200) are cell corners and (150,100) is a row
		// boundary, so no point lies at a cell centre; with nothing hit, not even start is
		// reported.
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 150, 100);
		touch(view, MotionEvent.ACTION_UP, 200, 200);
		assertTrue(events.isEmpty());
	}
}
