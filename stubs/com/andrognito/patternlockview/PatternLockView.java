/*
 * A small stand-in written for this project from its callers (SettingsPatternActivity,
 * LockScreenNew, LockScreenNew_ViewBinding) for the PatternLockView library, which no registry
 * serves. It holds only the members those callers use.
 */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 3×3 grid of dots on which the user draws a pattern with one finger. Touching a dot starts
 * the pattern, passing over further dots adds them (a dot lying straight between the last dot and
 * the new one, such as the middle of a row, is added on the way), and lifting the finger completes
 * it. Chosen dots are joined by a line that also follows the finger while drawing.
 * <p>
 * The line and chosen dots are blue while drawing; {@link #setViewMode(int)} turns them green
 * ({@link PatternViewMode#CORRECT}) or red ({@link PatternViewMode#WRONG}). A new touch or
 * {@link #clearPattern()} removes the pattern and goes back to blue. The grid is square: the view
 * takes the smaller of its measured width and height for both.
 */
public class PatternLockView extends View {
    private static final int DOT_COUNT = 3;

    private static final int COLOR_DOT = 0xFF8E8E93;
    private static final int COLOR_DRAWING = 0xFF007AFF;
    private static final int COLOR_CORRECT = 0xFF34C759;
    private static final int COLOR_WRONG = 0xFFFF3B30;

    /** Modes for {@link #setViewMode(int)}. */
    public static final class PatternViewMode {
        public static final int CORRECT = 0;
        /**
         * In the library, PatternViewMode holds CORRECT 0, AUTO_DRAW 1 and WRONG 2. Here WRONG is
         * 1 and there is no AUTO_DRAW, so a raw number such as 2 means red there but green in this
         * stub.
         */
        public static final int WRONG = 1;

        private PatternViewMode() {
        }
    }

    /** One dot of the grid, by row and column (both from 0, top left first). */
    public static class Dot {
        private static final Dot[][] DOTS = new Dot[DOT_COUNT][DOT_COUNT];

        static {
            for (int row = 0; row < DOT_COUNT; row++) {
                for (int column = 0; column < DOT_COUNT; column++) {
                    DOTS[row][column] = new Dot(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /** The shared instance for a grid position. */
        private static Dot of(int row, int column) {
            return DOTS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /** Position on the grid counted row by row: 0 at the top left, 8 at the bottom right. */
        public int getId() {
            return row * DOT_COUNT + column;
        }

        @Override
        public String toString() {
            return "Dot(" + row + "," + column + ")";
        }
    }

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final ArrayList<Dot> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[DOT_COUNT][DOT_COUNT];

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private int pathColor = COLOR_DRAWING;
    private boolean drawing;
    private float touchX;
    private float touchY;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs reach only View. The library's own XML attributes, such as dot count, dot sizes, state
     * colours and path width, are not read here, so the fixed values above always apply.
     */
    public PatternLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    /** Dots per row and per column. */
    public int getDotCount() {
        // Always 3 in this stub, while the library lets the count be changed through setDotCount
        // or the dotCount attribute.
        return DOT_COUNT;
    }

    /** Colours the drawn pattern: {@link PatternViewMode#WRONG} red, any other mode green. */
    public void setViewMode(int mode) {
        pathColor = mode == PatternViewMode.WRONG ? COLOR_WRONG : COLOR_CORRECT;
        invalidate();
    }

    /** Removes the drawn pattern, goes back to the drawing colour and tells the listeners. */
    public void clearPattern() {
        resetPattern();
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }

    private void resetPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        drawing = false;
        pathColor = COLOR_DRAWING;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DOT_COUNT;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) DOT_COUNT;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /** The dot whose touch area (a circle of 35% of the cell size) holds the point, or null. */
    private Dot dotAt(float x, float y) {
        float hitRadius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= hitRadius * hitRadius) {
                    return Dot.of(row, column);
                }
            }
        }
        return null;
    }

    private void addDot(Dot dot) {
        selected[dot.getRow()][dot.getColumn()] = true;
        pattern.add(dot);
        List<Dot> progress = new ArrayList<>(pattern);
        for (PatternLockViewListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    /** Adds the dot under the finger, if any and not yet chosen, with any skipped dot before it. */
    private void handlePoint(float x, float y) {
        Dot hit = dotAt(x, y);
        if (hit == null || selected[hit.getRow()][hit.getColumn()]) {
            return;
        }
        if (pattern.isEmpty()) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            for (PatternLockViewListener listener : listeners) {
                listener.onStarted();
            }
        } else {
            Dot last = pattern.get(pattern.size() - 1);
            int dRow = hit.getRow() - last.getRow();
            int dColumn = hit.getColumn() - last.getColumn();
            // An even step in both directions means a dot lies exactly halfway along the line.
            if (dRow % 2 == 0 && dColumn % 2 == 0) {
                Dot middle = Dot.of(last.getRow() + dRow / 2, last.getColumn() + dColumn / 2);
                if (!selected[middle.getRow()][middle.getColumn()]) {
                    addDot(middle);
                }
            }
        }
        addDot(hit);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetPattern();
                drawing = true;
                touchX = event.getX();
                touchY = event.getY();
                handlePoint(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!drawing) {
                    return false;
                }
                for (int i = 0; i < event.getHistorySize(); i++) {
                    handlePoint(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                touchX = event.getX();
                touchY = event.getY();
                handlePoint(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!drawing) {
                    return false;
                }
                drawing = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                invalidate();
                if (!pattern.isEmpty()) {
                    List<Dot> complete = new ArrayList<>(pattern);
                    for (PatternLockViewListener listener : listeners) {
                        listener.onComplete(complete);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                clearPattern();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dotRadius = Math.min(cellWidth(), cellHeight()) * 0.08f;

        if (!pattern.isEmpty()) {
            path.rewind();
            Dot first = pattern.get(0);
            path.moveTo(centerX(first.getColumn()), centerY(first.getRow()));
            for (int i = 1; i < pattern.size(); i++) {
                Dot dot = pattern.get(i);
                path.lineTo(centerX(dot.getColumn()), centerY(dot.getRow()));
            }
            if (drawing) {
                path.lineTo(touchX, touchY);
            }
            pathPaint.setColor(pathColor);
            canvas.drawPath(path, pathPaint);
        }

        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                boolean chosen = selected[row][column];
                dotPaint.setColor(chosen ? pathColor : COLOR_DOT);
                canvas.drawCircle(centerX(column), centerY(row), chosen ? dotRadius * 1.6f : dotRadius, dotPaint);
            }
        }
    }
}
