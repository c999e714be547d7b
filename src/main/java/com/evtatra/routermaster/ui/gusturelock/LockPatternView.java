/*
 * Square 3×3 pattern input view. Touch events are mapped to cells, which are kept in hit order in
 * pattern, with selected as a matching grid. Listeners get start, cell-added and detected
 * callbacks, each with a copy of the list. A new touch clears the previous pattern, and lifting
 * the finger reports the pattern if any cell was hit. onDraw reads the same state to draw the
 * joining line, the open segment to the finger and the circles, colored by displayMode.
 */
package com.evtatra.routermaster.ui.gusturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3×3 手势密码视图，用 Paint 画出圆圈和连线。
 */
public class LockPatternView extends View {

	private static final int COLOR_CORRECT = Color.rgb(0x33, 0xb5, 0xe5);
	private static final int COLOR_WRONG = Color.RED;
	private static final int COLOR_NORMAL = Color.LTGRAY;

	/**
	 * Cells are shared: of returns one of nine instances made once, and the constructor is
	 * private; a row or column outside 0..2 makes of throw.
	 */
	public static class Cell {
		private static final Cell[][] CELLS = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					CELLS[i][j] = new Cell(i, j);
				}
			}
		}

		int row;
		int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		public static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
		}

		@Override
		public int hashCode() {
			// row*3+column gives 0..8, the same digit that patternToString writes, so equal cells
			// hash alike.
			return row * 3 + column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private OnPatternListener onPatternListener;
	/**
	 * Cells in the order hit. A selected cell is never added again, so the list holds at most
	 * nine.
	 */
	private ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	/**
	 * Mirrors pattern for quick lookups; resetPattern replaces it with a new all-false grid rather
	 * than clearing it.
	 */
	private boolean[][] selected = new boolean[3][3];
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	private boolean patternInProgress = false; // 手指还在画
	/**
	 * Last touch position; the open segment ends here while patternInProgress is true.
	 */
	private float inProgressX;
	private float inProgressY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		this.onPatternListener = onPatternListener;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	public void clearPattern() {
		resetPattern();
		if (onPatternListener != null) {
			onPatternListener.onPatternCleared();
		}
	}

	private void resetPattern() {
		pattern.clear();
		selected = new boolean[3][3];
		patternInProgress = false;
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	/** 每个格子记为 row*3+column 的数字 "0".."8" */
	public static String patternToString(List<Cell> pattern) {
		if (pattern == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Cell cell : pattern) {
			// e.g. cells (0,0), (1,1), (2,2) give "048"; an empty list gives an empty string, and
			// a null list gives null.
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// An unspecified side takes the other side's size, and the smaller side is then used for
		// both, keeping the view square; e.g. width EXACTLY 1080 with height UNSPECIFIED becomes
		// 1080 by 1080.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = height;
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = width;
		}
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while disabled leaves the pattern as it is and lets the touch go to
		// other views.
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			resetPattern(); // 新的一次手势
			detectAndAddHit(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Points batched into one MOVE are checked in order, so a fast swipe does not skip
			// cells between samples.
			for (int i = 0; i < event.getHistorySize(); i++) {
				detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			detectAndAddHit(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			detectAndAddHit(event.getX(), event.getY());
			patternInProgress = false;
			// A touch that hit no cell reports nothing. The listener gets a copy, so later resets
			// do not change what it holds.
			if (!pattern.isEmpty() && onPatternListener != null) {
				onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			break;
		}
		// Stored for every action, UP included, but drawn only while patternInProgress.
		inProgressX = event.getX();
		inProgressY = event.getY();
		invalidate();
		return true;
	}

	private void detectAndAddHit(float x, float y) {
		Cell cell = checkForHit(x, y);
		// Points outside every circle and cells already selected are ignored, so a cell appears at
		// most once.
		if (cell == null || selected[cell.row][cell.column]) {
			return;
		}
		if (!pattern.isEmpty()) { // 直线跳过中间的格子时，把中间的格子也加上
			Cell last = pattern.get(pattern.size() - 1);
			int dRow = cell.row - last.row;
			int dColumn = cell.column - last.column;
			// Only steps of 0 or 2 in each direction have a cell midway. E.g. (0,0) to (0,2) is a
			// difference of (0,2), so (0,1) is added first; (0,0) to (1,2) adds nothing. A step of
			// 0 in both directions cannot reach here, since that cell is already selected.
			if ((dRow == 0 || Math.abs(dRow) == 2) && (dColumn == 0 || Math.abs(dColumn) == 2)) {
				Cell middle = Cell.of(last.row + dRow / 2, last.column + dColumn / 2);
				if (!selected[middle.row][middle.column]) {
					addCell(middle);
				}
			}
		}
		addCell(cell);
	}

	private void addCell(Cell cell) {
		// The first cell starts the pattern, so onPatternStart fires before the first
		// onPatternCellAdded.
		if (pattern.isEmpty()) {
			patternInProgress = true;
			if (onPatternListener != null) {
				onPatternListener.onPatternStart();
			}
		}
		selected[cell.row][cell.column] = true;
		pattern.add(cell);
		if (onPatternListener != null) {
			onPatternListener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
	}

	/** 触点在某个格子中心的半径内才算选中 */
	private Cell checkForHit(float x, float y) {
		float cellWidth = getWidth() / 3f;
		float cellHeight = getHeight() / 3f;
		// Truncation picks the third the point falls in. A point just left of 0 also truncates to
		// 0, but the circle check below rejects it, because it is far from that centre.
		int column = (int) (x / cellWidth);
		int row = (int) (y / cellHeight);
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return null;
		}
		float dx = x - centerX(column);
		float dy = y - centerY(row);
		float radius = radius();
		// e.g. a 900px square has 300px cells and a radius of 90px, so a touch counts only within
		// 90px of a centre.
		if (dx * dx + dy * dy > radius * radius) {
			return null;
		}
		return Cell.of(row, column);
	}

	private float centerX(int column) {
		return (column + 0.5f) * getWidth() / 3f;
	}

	private float centerY(int row) {
		return (row + 0.5f) * getHeight() / 3f;
	}

	private float radius() {
		// Taken from the shorter side, so the circles stay round and inside their cells when the
		// view is not square.
		return Math.min(getWidth(), getHeight()) / 3f * 0.3f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = radius();
		int color = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
		paint.setStyle(Paint.Style.STROKE);
		if (!pattern.isEmpty()) { // 连线
			path.rewind();
			for (int i = 0; i < pattern.size(); i++) {
				Cell cell = pattern.get(i);
				if (i == 0) {
					path.moveTo(centerX(cell.column), centerY(cell.row));
				} else {
					path.lineTo(centerX(cell.column), centerY(cell.row));
				}
			}
			// While the finger is down, the line runs on from the last cell to the finger.
			if (patternInProgress) {
				path.lineTo(inProgressX, inProgressY);
			}
			paint.setColor(color);
			paint.setStrokeWidth(radius / 5);
			canvas.drawPath(path, paint);
		}
		// Circles use a thinner stroke than the line. Selected ones take the mode color and get a
		// filled dot a third of the radius.
		paint.setStrokeWidth(radius / 10);
		for (int i = 0; i < 3; i++) { // 圆圈，选中的填上中心点
			for (int j = 0; j < 3; j++) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(selected[i][j] ? color : COLOR_NORMAL);
				canvas.drawCircle(centerX(j), centerY(i), radius, paint);
				if (selected[i][j]) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(centerX(j), centerY(i), radius / 3, paint);
				}
			}
		}
	}
}
