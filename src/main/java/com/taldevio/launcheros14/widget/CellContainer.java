/*
 * Lays children out on a grid of whole cells and keeps the page's cell bookkeeping: occupancy
 * tests, free-space search, and mapping pixel points to cells and cells to children. Geometry is
 * never cached; it is worked out from the current size and the AppSettings icon size on each call,
 * so measuring, layout and hit-testing always agree. While an item is dragged, peekItemAndSwap
 * times how long the pointer rests on a cell and then calls shiftToFreeCell, which slides a run of
 * 1x1 icons one cell along; vitLoNew closes every gap at once. Both move views through moveView,
 * which updates the LayoutParams and the Item tag, tells the listener and saves the item; the
 * caller then requests a layout so the views take their new cells. A separately animated alpha
 * draws the edit-mode card behind the icons.
 */
package com.taldevio.launcheros14.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.BaseDatabaseHelper;
import com.taldevio.launcheros14.util.Definitions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One desktop page: a grid of cellSpanH columns by cellSpanV rows. Each child sits on whole cells
 * given by its LayoutParams (x, y, xSpan, ySpan). The grid keeps a side margin of half the gap
 * between icons, so with the icon size from AppSettings the icons are spaced evenly across the
 * width, edges included; rows share the height equally.
 */
public class CellContainer extends ViewGroup {

    /**
     * How long the dragged pointer must rest on the edge of an occupied cell before that cell is
     * cleared for it. Passing over a cell quicker leaves it alone, so the centre of an icon can be
     * reached to drop into a folder.
     */
    private static final long PEEK_DELAY = 350;

    /**
     * Read and written from outside; setGridSize changes both together. Occupancy arrays are sized
     * from these values at each call.
     */
    public int cellSpanH = 4;
    public int cellSpanV = 6;
    /**
     * May be null; moveView checks before calling it.
     */
    public OnItemRearrangeListener onItemRearrangeListener;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF backgroundRect = new RectF();
    private int backgroundColor;
    /**
     * 0 means the edit card is hidden and 1 means fully shown; only animateBackground changes it.
     */
    private float backgroundAlpha = 0;
    private ValueAnimator backgroundAnimator;

    /**
     * The cell the dragged pointer rests on, or null when no rest is being timed. peekStart is
     * when the rest began and peekLast is the time of the latest drag event.
     */
    private Point peekCoordinate;
    private long peekStart;
    private long peekLast;

    public CellContainer(Context context) {
        this(context, null);
    }

    public CellContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; the edit-mode card is drawn there.
        setWillNotDraw(false);
        backgroundColor = ContextCompat.getColor(context, R.color.desktop_edit_page_background);
    }

    public void setGridSize(int x, int y) {
        cellSpanH = x;
        cellSpanV = y;
        // Only a relayout follows; children keep their cell numbers even if these now lie outside
        // the grid.
        requestLayout();
    }

    // ---------------------------------------------------------------------------------------------
    // Geometry

    /**
     * Half the gap between icons, used as the left and right margin of the grid, for a page this
     * wide. Example: width 1080, 4 columns of 135 px icons give a gap of 108, so the margin is 54
     * and cells are 243 wide.
     */
    private int sideMargin(int width) {
        int inner = width - getPaddingLeft() - getPaddingRight();
        // The gap is shared by cellSpanH + 1 spaces, between the icons and at both ends. Integer
        // division drops the remainder. Icons wider than the page give a negative gap, which the
        // max below turns into a margin of 0.
        int gap = (inner - cellSpanH * AppSettings.get().getIconSize()) / (cellSpanH + 1);
        return Math.max(0, gap / 2);
    }

    private int cellWidth(int width) {
        // At least 1, so the divisions in touchPosToCoordinate never divide by zero, even before
        // the first layout when the width is 0.
        return Math.max(1, (width - getPaddingLeft() - getPaddingRight() - 2 * sideMargin(width)) / cellSpanH);
    }

    private int cellHeight(int height) {
        // Rows get no margin; any remainder of the division is left empty at the bottom. For
        // example, 1500 / 6 gives rows of 250.
        return Math.max(1, (height - getPaddingTop() - getPaddingBottom()) / cellSpanV);
    }

    private int gridLeft() {
        return getPaddingLeft() + sideMargin(getWidth());
    }

    private int gridTop() {
        return getPaddingTop();
    }

    private int cellWidth() {
        return cellWidth(getWidth());
    }

    private int cellHeight() {
        return cellHeight(getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The page always takes the size its parent offers, whatever the measure mode.
        setMeasuredDimension(width, height);

        int cellWidth = cellWidth(width);
        int cellHeight = cellHeight(height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Children are measured EXACTLY to their spans, so for a 2x1 item with 243 x 250 cells
            // the child is 486 x 250.
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth * lp.xSpan, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight * lp.ySpan, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = gridLeft();
        int top = gridTop();
        int cellWidth = cellWidth();
        int cellHeight = cellHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Cell numbers become pixels from the grid's top-left corner; the remainder pixels of
            // the width lie right of the last column.
            int childLeft = left + lp.x * cellWidth;
            int childTop = top + lp.y * cellHeight;
            child.layout(childLeft, childTop, childLeft + cellWidth * lp.xSpan, childTop + cellHeight * lp.ySpan);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When hidden, nothing beyond the children is drawn.
        if (backgroundAlpha <= 0) return;
        // The edit-mode panel: a rounded, translucent card behind the icons.
        backgroundPaint.setColor(backgroundColor);
        // Scales the colour's own alpha, so when fully shown the card keeps whatever translucency
        // the colour resource gives it.
        backgroundPaint.setAlpha((int) (Color.alpha(backgroundColor) * backgroundAlpha));
        // The corner radius follows the page width; for example, 54 px on a 1080 px page.
        float radius = getWidth() * 0.05f;
        backgroundRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(backgroundRect, radius, radius, backgroundPaint);
    }

    // ---------------------------------------------------------------------------------------------
    // Layout params

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass; other params go through generateLayoutParams, which
        // keeps the width and height but places the view at cell (0, 0) with a 1x1 span.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height, 0, 0);
    }

    // ---------------------------------------------------------------------------------------------
    // Cells

    public void addViewToGrid(View view, int x, int y, int xSpan, int ySpan) {
        // Cells are not checked here; callers pick a free area first, for example with
        // findFreeSpace or checkOccupied.
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, x, y, xSpan, ySpan));
        addView(view);
    }

    /**
     * A copy of the children, so callers may remove views while they walk it.
     */
    public List<View> getAllCells() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            views.add(getChildAt(i));
        }
        return views;
    }

    /**
     * occupied[x][y] is true where a child covers the cell. The view given is left out, so a view
     * can look for room as if it were not there.
     */
    private boolean[][] occupiedCells(View except) {
        // Indexed [column][row], as are all the other occupancy arrays in this class.
        boolean[][] occupied = new boolean[cellSpanH][cellSpanV];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == except) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            for (int x = lp.x; x < lp.x + lp.xSpan; x++) {
                for (int y = lp.y; y < lp.y + lp.ySpan; y++) {
                    // Parts of a child outside the grid, such as after setGridSize shrinks it, are
                    // skipped instead of indexing out of range.
                    if (x >= 0 && x < cellSpanH && y >= 0 && y < cellSpanV) occupied[x][y] = true;
                }
            }
        }
        return occupied;
    }

    /**
     * True when any cell of the area is taken or lies outside the grid, that is when nothing of
     * that size can be put there.
     */
    public boolean checkOccupied(Point start, int spanX, int spanY) {
        // The bounds are tested before the occupancy array is read, so it is never indexed outside
        // the grid. Example: on a 4-column grid, start (3, 0) with spanX 2 reaches column 5 and
        // counts as taken.
        if (start.x < 0 || start.y < 0 || start.x + spanX > cellSpanH || start.y + spanY > cellSpanV) {
            return true;
        }
        // The whole map is rebuilt on every call, including each candidate that findFreeSpace
        // tries.
        boolean[][] occupied = occupiedCells(null);
        for (int x = start.x; x < start.x + spanX; x++) {
            for (int y = start.y; y < start.y + spanY; y++) {
                if (occupied[x][y]) return true;
            }
        }
        return false;
    }

    /**
     * The first free cell, row by row, or null when the page is full.
     */
    public Point findFreeSpace() {
        return findFreeSpace(1, 1);
    }

    /**
     * The top-left cell of the first free area of this size, row by row, or null if none fits.
     */
    public Point findFreeSpace(int spanX, int spanY) {
        // Rows form the outer loop, so on a 4-column page (3, 0) is tried before (0, 1).
        for (int y = 0; y + spanY <= cellSpanV; y++) {
            for (int x = 0; x + spanX <= cellSpanH; x++) {
                Point p = new Point(x, y);
                if (!checkOccupied(p, spanX, spanY)) return p;
            }
        }
        return null;
    }

    /**
     * The child covering the cell, or null for a free cell or a null coordinate.
     */
    public View coordinateToChildView(Point pos) {
        // Lets the null that touchPosToCoordinate returns for an off-page point pass straight
        // through.
        if (pos == null) return null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Children are searched in child order, so the first one covering the cell is
            // returned.
            if (pos.x >= lp.x && pos.x < lp.x + lp.xSpan && pos.y >= lp.y && pos.y < lp.y + lp.ySpan) {
                return child;
            }
        }
        return null;
    }

    /**
     * Layout params for an item of this size dropped at the pixel point, or null when the cells
     * there are taken or the point is off the page.
     */
    public LayoutParams coordinateToLayoutParams(int mX, int mY, int xSpan, int ySpan) {
        Point pos = touchPosToCoordinate(mX, mY, xSpan, ySpan, true);
        if (pos == null) return null;
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, pos.x, pos.y, xSpan, ySpan);
    }

    /**
     * The cell under a pixel point of this page. For a larger item the point is taken as its centre
     * and the top-left cell returned, kept inside the grid. Returns null for a point off the page,
     * and, when checkAvailability is set, for an area that is taken.
     */
    public Point touchPosToCoordinate(int mX, int mY, int xSpan, int ySpan, boolean checkAvailability) {
        if (mX < 0 || mY < 0 || mX >= getWidth() || mY >= getHeight()) return null;
        int cellWidth = cellWidth();
        int cellHeight = cellHeight();
        // Shift by half the extra span so a 2x2 item lands with the pointer at its middle.
        int x = (mX - gridLeft() - (xSpan - 1) * cellWidth / 2) / cellWidth;
        int y = (mY - gridTop() - (ySpan - 1) * cellHeight / 2) / cellHeight;
        // Clamped so the whole item stays on the grid; a point in the right margin maps to the
        // last column that still fits the span.
        x = Math.max(0, Math.min(x, cellSpanH - xSpan));
        y = Math.max(0, Math.min(y, cellSpanV - ySpan));
        Point pos = new Point(x, y);
        if (checkAvailability && checkOccupied(pos, xSpan, ySpan)) return null;
        return pos;
    }

    // ---------------------------------------------------------------------------------------------
    // Rearranging

    /**
     * Called while an item is dragged over the page. When the pointer rests for PEEK_DELAY on the
     * outer part of a cell holding a 1x1 icon, that icon and the ones after it (or before it) move
     * one cell along, row by row, toward the nearest free cell, so the pointed cell becomes free.
     * The inner part of a cell, over the icon, is left for dropping into a folder.
     */
    public void peekItemAndSwap(DragEvent event) {
        int mX = (int) event.getX();
        int mY = (int) event.getY();
        long now = SystemClock.uptimeMillis();
        // Availability is not checked, since the cell has to be occupied for a shift to happen.
        Point pos = touchPosToCoordinate(mX, mY, 1, 1, false);
        View over = coordinateToChildView(pos);
        // Over a free cell or over the icon itself, any timed rest ends, so passing quickly across
        // cells never shifts anything.
        if (over == null || isOverIcon(mX, mY, pos)) {
            peekCoordinate = null;
            return;
        }
        // A pause between events longer than the delay means a new hover, not a continued one.
        if (!pos.equals(peekCoordinate) || now - peekLast > PEEK_DELAY) {
            // Moving to another cell, or a pause longer than PEEK_DELAY, restarts the timing.
            peekCoordinate = pos;
            peekStart = now;
        }
        peekLast = now;
        // Example: drag events every 100 ms on the outer part of one cell trigger the shift at the
        // event 350 ms after the first.
        if (now - peekStart >= PEEK_DELAY) {
            // Cleared before shifting, so another shift needs another full rest.
            peekCoordinate = null;
            shiftToFreeCell(pos);
        }
    }

    /**
     * True inside the middle half of the cell in both directions, where the icon is drawn.
     */
    private boolean isOverIcon(int mX, int mY, Point pos) {
        int cellWidth = cellWidth();
        int cellHeight = cellHeight();
        float cx = gridLeft() + pos.x * cellWidth + cellWidth / 2f;
        float cy = gridTop() + pos.y * cellHeight + cellHeight / 2f;
        // The inner box is half the cell each way; for a 243 x 250 cell the pointer must be within
        // 60.75 px horizontally and 62.5 px vertically of the centre.
        return Math.abs(mX - cx) < cellWidth / 4f && Math.abs(mY - cy) < cellHeight / 4f;
    }

    /**
     * Frees the cell by moving the 1x1 icons between it and the nearest free cell (in reading
     * order) one step toward that free cell. Nothing moves if a larger item sits in between or the
     * page has no free cell.
     */
    private void shiftToFreeCell(Point target) {
        int total = cellSpanH * cellSpanV;
        // Cells are numbered in reading order: column = index % cellSpanH and row = index /
        // cellSpanH. On a 4-column page, cell (1, 2) is 9.
        int t = target.y * cellSpanH + target.x;
        boolean[][] occupied = occupiedCells(null);
        int free = -1;
        // At each distance the cell after the target is tried before the cell before it, so a tie
        // goes forward. The target cell itself is never tested.
        for (int d = 1; d < total && free == -1; d++) {
            if (t + d < total && !occupied[(t + d) % cellSpanH][(t + d) / cellSpanH]) free = t + d;
            else if (t - d >= 0 && !occupied[(t - d) % cellSpanH][(t - d) / cellSpanH]) free = t - d;
        }
        if (free == -1) return;

        int step = free > t ? 1 : -1;
        List<View> moving = new ArrayList<>();
        // Every cell from the target up to, but not including, the free cell must hold a 1x1 icon.
        // A larger item anywhere in the run ends the shift before any view has moved.
        for (int i = t; i != free; i += step) {
            View v = coordinateToChildView(new Point(i % cellSpanH, i / cellSpanH));
            LayoutParams lp = v == null ? null : (LayoutParams) v.getLayoutParams();
            if (lp == null || lp.xSpan != 1 || lp.ySpan != 1) return;
            moving.add(v);
        }
        // The view nearest the free cell moves first, into the free cell itself.
        int pageIndex = pageIndex();
        for (int k = moving.size() - 1; k >= 0; k--) {
            // Example: target 5 and free 8 give step 1 and views at 5, 6 and 7; they move 7 to 8,
            // then 6 to 7, then 5 to 6, so each lands in a cell already emptied and cell 5 ends up
            // free.
            int to = t + (k + 1) * step;
            moveView(moving.get(k), to % cellSpanH, to / cellSpanH, pageIndex);
        }
        // moveView only changes the params and the translation; this layout pass moves the views
        // to their new cells.
        requestLayout();
    }

    /**
     * Moves a child to a cell, with a short slide from where it was, tells the rearrange listener,
     * and saves the item's new cell (BaseDatabaseHelper leaves the more-app shortcuts unsaved).
     */
    private void moveView(View view, int x, int y, int pageIndex) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        Point from = new Point(lp.x, lp.y);
        // An unmoved view gets no animation, no listener call and no save.
        if (from.x == x && from.y == y) return;

        // The offset is old cell minus new cell, so after relayout the view first appears where it
        // was and then slides to 0 over 200 ms; moving one column right with 243 px cells starts
        // at -243.
        view.setTranslationX((from.x - x) * cellWidth());
        view.setTranslationY((from.y - y) * cellHeight());
        view.animate().translationX(0).translationY(0).setDuration(200).start();

        // The params are changed in place; the view's bounds change only at the next layout, which
        // every caller requests.
        lp.x = x;
        lp.y = y;
        // The listener looks the item up by its old cell in the database, so it runs before the
        // new cell is saved.
        if (onItemRearrangeListener != null) onItemRearrangeListener.onItemRearrange(from, new Point(x, y));
        // The tag may be anything; only an Item tag is updated and saved.
        if (view.getTag() instanceof Item) {
            Item item = (Item) view.getTag();
            item.setX(x);
            item.setY(y);
            // Outside a Desktop, pageIndex() gives -1 and the move is not saved.
            if (pageIndex >= 0) {
                BaseDatabaseHelper.getInstance().saveItem(item, pageIndex, Definitions.ItemPosition.Desktop);
            }
        }
    }

    /**
     * This page's index in the desktop it belongs to, or -1 outside a desktop.
     */
    private int pageIndex() {
        if (getParent() instanceof Desktop) {
            // indexOf also gives -1 when this page is not in the desktop's page list.
            return ((Desktop) getParent()).getPages().indexOf(this);
        }
        return -1;
    }

    /**
     * Closes the gaps of the page: the 1x1 icons are moved back, in reading order, each into the
     * first free cell, so they fill the grid from the top-left without holes. Larger items stay
     * where they are. Moved items are saved on the given page.
     */
    public void vitLoNew(int page) {
        // Only 1x1 children are repacked; larger ones keep their cells.
        List<View> singles = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.xSpan == 1 && lp.ySpan == 1) singles.add(child);
        }
        Collections.sort(singles, new Comparator<View>() {
            @Override
            public int compare(View a, View b) {
                LayoutParams la = (LayoutParams) a.getLayoutParams();
                LayoutParams lb = (LayoutParams) b.getLayoutParams();
                // Sorted by reading-order index, so the icons keep their relative order as they
                // are packed.
                return Integer.compare(la.y * cellSpanH + la.x, lb.y * cellSpanH + lb.x);
            }
        });

        // Cells held by larger items stay taken; the icons are then placed one by one.
        boolean[][] occupied = new boolean[cellSpanH][cellSpanV];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (singles.contains(child)) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The loop bounds and the check below keep parts of a larger item that lie outside the
            // grid out of the array.
            for (int x = lp.x; x < lp.x + lp.xSpan && x < cellSpanH; x++) {
                for (int y = lp.y; y < lp.y + lp.ySpan && y < cellSpanV; y++) {
                    if (x >= 0 && y >= 0) occupied[x][y] = true;
                }
            }
        }
        int next = 0;
        for (View view : singles) {
            while (next < cellSpanH * cellSpanV && occupied[next % cellSpanH][next / cellSpanH]) next++;
            // If there are more icons than free cells, the remaining icons keep the cells they
            // had.
            if (next >= cellSpanH * cellSpanV) break;
            // An icon already on the first free cell keeps its place; moveView skips it.
            moveView(view, next % cellSpanH, next / cellSpanH, page);
            occupied[next % cellSpanH][next / cellSpanH] = true;
        }
        requestLayout();
    }

    // ---------------------------------------------------------------------------------------------
    // Edit mode background

    public void animateBackgroundShow() {
        animateBackground(1f);
    }

    public void animateBackgroundHide() {
        animateBackground(0f);
    }

    private void animateBackground(float to) {
        // A running animation is cancelled and the new one starts from the current
        // backgroundAlpha, so reversing halfway through causes no jump.
        if (backgroundAnimator != null) backgroundAnimator.cancel();
        backgroundAnimator = ValueAnimator.ofFloat(backgroundAlpha, to);
        // The animation takes 250 ms whether the card starts from halfway or from fully hidden.
        backgroundAnimator.setDuration(250);
        backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                backgroundAlpha = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        backgroundAnimator.start();
    }

    /**
     * A child's place on the grid: its top-left cell and how many cells it spans each way.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int x;
        public int y;
        /**
         * The four-argument constructor leaves these at 1, giving a single cell.
         */
        public int xSpan = 1;
        public int ySpan = 1;

        public LayoutParams(int width, int height, int x, int y) {
            super(width, height);
            this.x = x;
            this.y = y;
        }

        public LayoutParams(int width, int height, int x, int y, int xSpan, int ySpan) {
            super(width, height);
            this.x = x;
            this.y = y;
            this.xSpan = xSpan;
            this.ySpan = ySpan;
        }
    }

    /**
     * Told of each icon the page moves on its own, with its old and new cell.
     */
    public interface OnItemRearrangeListener {
        /**
         * Called with cell coordinates before the moved Item's new cell is saved.
         */
        void onItemRearrange(Point from, Point to);
    }
}
