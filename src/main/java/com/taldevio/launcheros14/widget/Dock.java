/*
 * Keeps the dock's icon row, the CellContainer layout params and the stored dock items in step.
 * initDock loads the items from BaseDatabaseHelper, and renumber then rewrites each cell x and
 * item x to the icon's place in the row, saving only the items that changed. A drag out starts
 * with setLastItem, which takes the view out. Afterwards either revertLastItem puts it back at its
 * old place, or consumeRevert closes the gap once the drop lands elsewhere. Drops onto the dock
 * come in through xuLyDrop or the DesktopCallBack methods, and all of them end in insert.
 * Placement on screen comes from the view width and icon size, not from CellContainer's grid.
 */
package com.taldevio.launcheros14.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;

import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.interfaces.DesktopCallBack;
import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.BaseDatabaseHelper;
import com.taldevio.launcheros14.util.Definitions;
import com.taldevio.launcheros14.util.DragDropHandler;
import com.taldevio.launcheros14.viewutil.ItemViewFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The dock: a one-row CellContainer of up to AppSettings.getDockSize() icons on a rounded panel of
 * the dock colour. A child's cell x is its place in the row, kept without gaps, and is also the
 * item's x, saved with the Dock position on page 0. Icons are spaced for a full dock (equal gaps
 * between icons and at both ends) and a shorter row is centred. The settings are read by initDock,
 * so changes show after the next init.
 */
public class Dock extends CellContainer implements DesktopCallBack<View> {

    /**
     * The item dragged out of the dock, its view and its place, kept so revertLastItem can put it
     * back. consumeRevert clears them once the drop has landed elsewhere.
     */
    public Item previousItem;
    public View previousItemView;
    /**
     * The dragged view's place in row order, taken before it is removed. revertLastItem clamps it
     * into the current row.
     */
    private int previousIndex;

    /**
     * These are copies of the settings, refreshed only by readSettings.
     */
    private int dockSize;
    private int iconSize;
    private boolean showLabel;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF backgroundRect = new RectF();

    public Dock(Context context) {
        this(context, null);
    }

    public Dock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default, and without this line the background panel would
        // never be drawn.
        setWillNotDraw(false);
        readSettings();
    }

    private void readSettings() {
        dockSize = AppSettings.get().getDockSize();
        // A grid of dockSize by 1 makes the container a single row.
        setGridSize(dockSize, 1);
        iconSize = AppSettings.get().getDockIconSize();
        showLabel = AppSettings.get().isDockShowLabel();
        backgroundPaint.setColor(AppSettings.get().getDockColor());
    }

    /**
     * Rebuilds the dock from the database: the stored dock items in the order of their x, at most
     * dockSize of them. Hidden when the dock is switched off.
     */
    public void initDock() {
        readSettings();
        removeAllViews();
        // The old views are gone, so any pending revert would point at a view no longer in the
        // dock.
        previousItem = null;
        previousItemView = null;
        setVisibility(AppSettings.get().getDockEnable() ? VISIBLE : GONE);

        for (Item item : BaseDatabaseHelper.getInstance().getDock()) {
            // Items past dockSize are not shown, and their stored rows are not touched here.
            if (getChildCount() >= dockSize) break;
            View view = createView(item);
            // Each view gets the next cell x in the order getDock returns, and views that
            // createView could not build are skipped. reindexAndSave then closes gaps in the
            // stored x values, for example 0, 2, 5 become 0, 1, 2 and are saved.
            if (view != null) addViewToGrid(view, getChildCount(), 0, 1, 1);
        }
        reindexAndSave();
    }

    private View createView(Item item) {
        return ItemViewFactory.getItemView(getContext(), item, showLabel, Home.launcher != null ? Home.launcher.desktop : null, iconSize, -1);
    }

    /**
     * The icons in row order (by cell x), as a copy, so callers may remove views while they walk
     * it.
     */
    @Override
    public List<View> getAllCells() {
        // Child order is not row order, because addView appends and insert passes a place that
        // renumber settles later.
        List<View> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            views.add(getChildAt(i));
        }
        Collections.sort(views, new Comparator<View>() {
            @Override
            public int compare(View a, View b) {
                return Integer.compare(((LayoutParams) a.getLayoutParams()).x, ((LayoutParams) b.getLayoutParams()).x);
            }
        });
        return views;
    }

    // ---------------------------------------------------------------------------------------------
    // Layout

    /**
     * The gap between icons of a full dock. Example: width 1080 and four 135 px icons give 108.
     */
    private int gap() {
        return Math.max(0, (getWidth() - dockSize * iconSize) / (dockSize + 1));
    }

    private int dockCellWidth() {
        // Each cell is one icon plus one gap, so n cells span n times (icon plus gap).
        return iconSize + gap();
    }

    private int rowLeft() {
        // Example: width 1080, icon 135 and gap 108 give cells of 243. A full row of four starts
        // at 54, which puts a 108 gap before the first icon. A row of two starts at 297.
        return (getWidth() - getChildCount() * dockCellWidth()) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // This is the gap() formula again, using the spec width because getWidth() is not set yet
        // while measuring.
        int cellWidth = iconSize + Math.max(0, (width - dockSize * iconSize) / (dockSize + 1));
        // A fifth of the icon size goes above and below the content.
        int padding = iconSize / 5;

        // Height: the tallest icon with its label, plus a margin above and below, unless the
        // parent fixes it.
        int contentHeight = iconSize;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // In this first pass the height is unspecified, so each child reports its natural
            // height, label included.
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
        }
        int height = resolveSize(contentHeight + 2 * padding + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);

        // In this second pass every child gets the same exact height, the full slot that onLayout
        // gives it.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = rowLeft();
        int cellWidth = dockCellWidth();
        // Children are placed by sorted order, which matches their cell x because renumber keeps
        // it 0 to n-1.
        List<View> row = getAllCells();
        for (int i = 0; i < row.size(); i++) {
            View child = row.get(i);
            child.layout(left + i * cellWidth, getPaddingTop(), left + (i + 1) * cellWidth, getHeight() - getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a gap of 108 leaves 27 between the panel and each side of the view.
        float margin = gap() / 4f;
        float radius = iconSize * 0.3f;
        backgroundRect.set(margin, 0, getWidth() - margin, getHeight());
        canvas.drawRoundRect(backgroundRect, radius, radius, backgroundPaint);
    }

    /**
     * Where an icon dropped at x goes: after every icon whose centre is left of x.
     */
    private int indexAt(int x) {
        int index = 0;
        List<View> row = getAllCells();
        for (int i = 0; i < row.size(); i++) {
            View child = row.get(i);
            // Example: with icon centres at 175.5 and 418.5, x 300 gives 1, and an x left of the
            // first centre gives 0.
            if (child.getLeft() + child.getWidth() / 2 < x) index = i + 1;
        }
        return index;
    }

    /**
     * The icon whose drawn icon is under x (its middle two thirds), or null.
     */
    private View iconAt(int x) {
        for (View child : getAllCells()) {
            float centre = child.getLeft() + child.getWidth() / 2f;
            // With icon 135, a hit is within 45 px of the centre.
            if (Math.abs(x - centre) < iconSize / 3f) return child;
        }
        return null;
    }

    /**
     * Numbers the icons 0, 1, 2... in row order, as cell x and as item x (y 0), and saves the items
     * that changed.
     */
    private void reindexAndSave() {
        renumber(getAllCells());
    }

    private void renumber(List<View> row) {
        for (int i = 0; i < row.size(); i++) {
            View child = row.get(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.x = i;
            lp.y = 0;
            // Views without an Item tag are placed but never saved.
            if (!(child.getTag() instanceof Item)) continue;
            Item item = (Item) child.getTag();
            if (item.getX() != i || item.getY() != 0) {
                item.setX(i);
                item.setY(0);
                save(item);
            }
        }
        // This re-lays the row so the icons move to their new places.
        requestLayout();
    }

    private void save(Item item) {
        // Dock items are always saved on page 0.
        BaseDatabaseHelper.getInstance().saveItem(item, 0, Definitions.ItemPosition.Dock);
    }

    /**
     * Adds the item's view at that place in the row, saves the item there and renumbers the rest.
     */
    private boolean insert(Item item, int index) {
        View view = createView(item);
        if (view == null) return false;
        List<View> row = getAllCells();
        // An out-of-range index means the start or the end of the row.
        int at = Math.max(0, Math.min(index, row.size()));
        row.add(at, view);
        // The new view can share a cell x with an existing icon until renumber. That is why
        // renumber gets this list, which already holds the view in its place, and not a fresh
        // sort.
        addViewToGrid(view, at, 0, 1, 1);
        // Saved whatever its x was before: it may come from the desktop.
        item.setX(at);
        item.setY(0);
        save(item);
        renumber(row);
        return true;
    }

    // ---------------------------------------------------------------------------------------------
    // Drop

    /**
     * Handles a drag that ended over the dock at (x, y), in dock coordinates. Dropped on the middle
     * of an icon, the item joins or makes a folder with it (as on the desktop); elsewhere it is put
     * in the row at that place if the dock has room. Returns true when the dock took the item. A
     * drop that already landed on the desktop (no revert left pending) is not taken again.
     */
    public boolean xuLyDrop(DragEvent event, int x, int y) {
        Object dragged = DragDropHandler.getDraggedObject(event);
        if (!(dragged instanceof Item)) return false;
        Item item = (Item) dragged;
        if (item.getType() == Item.Type.WIDGET) return false;
        Desktop desktop = Home.launcher != null ? Home.launcher.desktop : null;
        // The dock only takes a drag that is still pending a revert, either its own or the
        // desktop's.
        if (previousItem == null && (desktop == null || desktop.previousItem == null)) return false;
        // A drop outside the dock's bounds is refused.
        if (x < 0 || y < 0 || x > getWidth() || y > getHeight()) return false;

        View over = iconAt(x);
        if (over != null && over.getTag() instanceof Item && Home.launcher != null) {
            // If the folder handling declines, the drop falls through to a plain insert.
            if (Desktop.handleOnDropOver(Home.launcher, item, (Item) over.getTag(), over, this, 0, Definitions.ItemPosition.Dock, this)) {
                return true;
            }
        }

        if (getChildCount() >= dockSize) return false;
        if (!insert(item, indexAt(x))) return false;
        // The item came from the desktop or the dock. Clearing both closes the source's gap so
        // that nothing is reverted.
        if (desktop != null) desktop.consumeRevert();
        consumeRevert();
        return true;
    }

    // ---------------------------------------------------------------------------------------------
    // RevertibleAction

    /**
     * Expects args[0] as the Item and args[1] as its View; the view leaves the dock as the drag
     * begins.
     */
    @Override
    public void setLastItem(Object... args) {
        previousItem = (Item) args[0];
        previousItemView = (View) args[1];
        // indexOf is -1 when the view is not a child here, and revertLastItem then clamps it to 0.
        previousIndex = getAllCells().indexOf(previousItemView);
        removeView(previousItemView);
    }

    /**
     * Puts the dragged icon back where it was.
     */
    @Override
    public void revertLastItem() {
        if (previousItem == null || previousItemView == null) return;
        View view = previousItemView;
        previousItem = null;
        previousItemView = null;
        // A view that already has a parent is not added again, but the pending state is cleared
        // either way.
        if (view.getParent() == null) {
            List<View> row = getAllCells();
            row.add(Math.max(0, Math.min(previousIndex, row.size())), view);
            // addView appends the view, and its row place comes from renumber(row).
            addView(view);
            renumber(row);
        }
    }

    /**
     * The drop landed: the dragged icon stays out and the rest of the row closes up.
     */
    @Override
    public void consumeRevert() {
        boolean left = previousItem != null;
        previousItem = null;
        previousItemView = null;
        // The row is only renumbered when a drag was pending, which closes the gap the removed
        // view left.
        if (left) reindexAndSave();
    }

    // ---------------------------------------------------------------------------------------------
    // DesktopCallBack

    /**
     * Puts the item in the row at place cellX (cellY is ignored: the dock has one row).
     */
    @Override
    public boolean addItemToCell(Item item, int cellX, int cellY) {
        // A full dock refuses the item.
        if (getChildCount() >= dockSize) return false;
        return insert(item, cellX);
    }

    /**
     * The dock has one page: the item goes in the row before the first icon with a larger x. A
     * folder made on a dock icon thus takes that icon's place even while a dragged icon is out.
     */
    @Override
    public boolean addItemToPage(Item item, int page) {
        if (getChildCount() >= dockSize) return false;
        List<View> row = getAllCells();
        int index = row.size();
        for (int i = 0; i < row.size(); i++) {
            Object tag = row.get(i).getTag();
            // Example: icons at x 0, 1, 3 with x 2 dragged out, and a folder with x 2, go in
            // before the icon at 3, at place 2.
            if (tag instanceof Item && ((Item) tag).getX() > item.getX()) {
                index = i;
                break;
            }
        }
        return insert(item, index);
    }

    @Override
    public boolean addItemToPoint(Item item, int x, int y) {
        if (getChildCount() >= dockSize) return false;
        return insert(item, indexAt(x));
    }

    @Override
    public void removeItem(View view) {
        removeView(view);
        // The remaining icons close up and their new x values are saved.
        reindexAndSave();
    }
}
