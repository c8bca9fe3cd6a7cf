/*
 * Checks CellContainer's grid rules on a page laid out at 400 x 500 px with 4 columns and 5 rows.
 * It covers which cells a span occupies, the row-by-row search for free space, how pixels map to
 * cells, how vitLoNew packs items and how resting during a drag pushes icons aside. Views are
 * placed with addViewToGrid, and their cells are read from CellContainer.LayoutParams. Timed
 * behaviour is reached by idling the main looper, not by real waiting.
 */
package com.taldevio.launcheros14.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;

import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.util.BaseDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;

import java.time.Duration;

/**
 * The grid rules of a 4 x 5 page of 400 x 500 px: rows of 100 px, columns of 89 to 100 px after a
 * side margin of 0 to 21 px for any icon size the Application sets; the points used hold for all.
 */
@RunWith(RobolectricTestRunner.class)
public class CellContainerTest {
    private CellContainer page;

    @Before
    public void setUp() {
        page = new CellContainer(RuntimeEnvironment.getApplication());
        // The grid size is set before measure and layout, and the pixel checks rely on the cells
        // the layout derives from it.
        page.setGridSize(4, 5);
        page.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 400, 500);
    }

    private View add(int x, int y, int spanX, int spanY) {
        View view = new View(page.getContext());
        page.addViewToGrid(view, x, y, spanX, spanY);
        return view;
    }

    private static void assertCell(View view, int x, int y) {
        CellContainer.LayoutParams lp = (CellContainer.LayoutParams) view.getLayoutParams();
        assertEquals(new Point(x, y), new Point(lp.x, lp.y));
    }

    @Test
    public void spansOccupyCellsAndFreeSpaceIsSearchedRowByRow() {
        View big = add(1, 0, 2, 2);
        // The 2 x 2 item at (1,0) covers columns 1–2 and rows 0–1, so (2,1) is taken and (0,0) is
        // free.
        assertTrue(page.checkOccupied(new Point(2, 1), 1, 1));
        assertFalse(page.checkOccupied(new Point(0, 0), 1, 1));
        // An area running off the grid counts as taken.
        assertTrue(page.checkOccupied(new Point(3, 0), 2, 1));
        // Row 4 with a span of 2 would reach row 5, past the last row.
        assertTrue(page.checkOccupied(new Point(0, 4), 1, 2));
        assertSame(big, page.coordinateToChildView(new Point(2, 1)));

        assertEquals(new Point(0, 0), page.findFreeSpace());
        // A 2 x 2 area in rows 0–1 always touches columns 1 or 2, which the big item holds, so the
        // first fit is (0,2).
        assertEquals(new Point(0, 2), page.findFreeSpace(2, 2));
        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 4; x++) {
                if (!page.checkOccupied(new Point(x, y), 1, 1)) add(x, y, 1, 1);
            }
        }
        // Once every free cell is filled, findFreeSpace returns null.
        assertNull(page.findFreeSpace());
    }

    @Test
    public void pixelsMapToTheCellUnderThem() {
        // Rows are 100 px, so y 99 is still row 0. Column 1 runs from at most 110.5 px to at least
        // 200 px for every allowed margin, so x 150 falls in it.
        assertEquals(new Point(1, 0), page.touchPosToCoordinate(150, 99, 1, 1, false));
        assertEquals(new Point(3, 4), page.touchPosToCoordinate(399, 499, 1, 1, false));
        // A larger item is kept inside the grid; a point off the page has no cell.
        assertEquals(new Point(2, 3), page.touchPosToCoordinate(399, 499, 2, 2, false));
        // x 400 is one pixel past the 400 px width.
        assertNull(page.touchPosToCoordinate(400, 10, 1, 1, false));
        add(0, 0, 1, 1);
        // Over the cell just filled there are no params. Over the free column 1 the params carry x
        // 1.
        assertNull(page.coordinateToLayoutParams(20, 10, 1, 1));
        assertEquals(1, page.coordinateToLayoutParams(150, 10, 1, 1).x);
    }

    @Test
    public void vitLoNewClosesTheGapsAroundLargerItemsAndSavesTheMovedOnes() {
        View big = add(0, 0, 2, 2);
        View c = add(2, 0, 1, 1);
        View a = add(3, 1, 1, 1);
        View b = add(1, 3, 1, 1);
        Item item = Item.newGroupItem();
        b.setTag(item);

        // Trace: big at (0,0) and c at (2,0) stay. a moves up from (3,1) to the free (3,0). b
        // moves from (1,3) to (2,1), the first free cell row by row. Only b has an Item tag, and
        // that item gets x 2, y 1 and page 2 saved.
        page.vitLoNew(2);

        assertCell(big, 0, 0);
        assertCell(c, 2, 0);
        assertCell(a, 3, 0);
        assertCell(b, 2, 1);
        assertEquals(new Point(2, 1), new Point(item.getX(), item.getY()));
        assertEquals(2, BaseDatabaseHelper.getInstance().getPage(item.getId()));
    }

    @Test
    public void restingOnTheEdgeOfACellPushesTheIconsTowardAFreeCell() {
        View a = add(0, 0, 1, 1);
        View b = add(1, 0, 1, 1);
        // The same point is sent on each call. Only the time the drag rests there changes the
        // result.
        DragEvent edge = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_LOCATION).setX(18).setY(5).build();
        page.peekItemAndSwap(edge);
        rest(300);
        page.peekItemAndSwap(edge);
        // After 300 ms of rest nothing has moved yet.
        assertCell(a, 0, 0);
        rest(100);
        page.peekItemAndSwap(edge);
        // After 400 ms in all, a and b shift one cell right toward the free (2,0). The delay
        // therefore lies between 300 and 400 ms.
        assertCell(a, 1, 0);
        assertCell(b, 2, 0);
    }

    private static void rest(long ms) {
        // idleFor runs the main-looper tasks that fall due within the span, which is how the
        // delayed swap is reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
