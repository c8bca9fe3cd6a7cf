/*
 * Robolectric tests of Home on a 4 x 5 grid, from the first run through to drag, folder, edit and
 * uninstall actions. install registers fake launchable packages in the shadow package manager.
 * loadApps, startHome and restartHome load the apps and build Home, waiting until a desktop page
 * has icons. Helpers find views by the label of their Item tag, turn grid cells into window
 * points, and send touch and drag events through the decor view. The controller field holds the
 * current Home, so each restart and tearDown destroy the previous one.
 */
package com.taldevio.launcheros14.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.utils.Settings;
import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.BaseDatabaseHelper;
import com.taldevio.launcheros14.util.Definitions;
import com.taldevio.launcheros14.util.PopupWindowExt;
import com.taldevio.launcheros14.widget.AppItemView;
import com.taldevio.launcheros14.widget.CellContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The first run to Home, and Home started on installed apps with a 4 x 5 desktop: its views are
 * touched and dragged on, and read back, also after a restart of Home.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Context context;
    /**
     * The Home being tested. It is destroyed before another is built and at the end of each test.
     */
    private ActivityController<Home> controller;

    @Before
    public void setUp() throws Exception {
        // Clearing the manager makes each test's getInstance build one that reads the packages
        // installed in that test.
        Field manager = AppManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        AppSettings.instance = null;
        context = RuntimeEnvironment.getApplication();
        // The page counts and cells asserted below depend on these four columns and five rows.
        AppSettings.get().setDesktopColumnCount(4);
        AppSettings.get().setDesktopRowCount(5);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void theFirstRunReachesHomeAndASecondStartGoesStraightOn() throws Exception {
        // Emptying the stored settings makes the splash behave as on a first run.
        Settings.clear();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tvStart).performClick();
        // The next activity is started later, not inside the click, so the test waits for it.
        pumpUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());

        // Overlay and notification access are skipped; Home is the only home app, so the default
        // launcher step is passed over.
        Activity permission = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
        permission.findViewById(R.id.activity_permission_tvSkip).performClick();
        permission.findViewById(R.id.activity_permission_tvSkip).performClick();
        next = shadowOf(permission).getNextStartedActivity();
        Activity theme = Robolectric.buildActivity(SelectThemeActivity.class, next).setup().get();
        theme.findViewById(R.id.tvStart).performClick();
        next = shadowOf(theme).getNextStartedActivity();
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
        // Apps are loaded before Home is built; the wait below then holds until the desktop has a
        // page.
        AppManager.getInstance(context).init();
        controller = Robolectric.buildActivity(Home.class, next).setup();
        pumpUntil(() -> controller.get().desktop.getPages().size() > 0);
        // Home publishes itself as Home.launcher, which startDrag dispatches through.
        assertSame(controller.get(), Home.launcher);

        // Once the first run is done, a new splash closes at once and goes on to
        // PermissionActivity without waiting for its start button.
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(PermissionActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDesktopLaysTheAppsOutInTheGridAndTheDockShowsItsItems() throws Exception {
        install("com.example.dock", "Dock App");
        loadApps(20);
        // The dock item is written straight to the database at position 0, and restartHome then
        // reads it back.
        BaseDatabaseHelper.getInstance().saveItemDock(Item.newAppItemDock(AppManager.getInstance(context)
                .findApp("com.example.dock")), 0, Definitions.ItemPosition.Dock, false);
        Home home = restartHome();
        int count = 0;
        for (CellContainer page : home.desktop.getPages()) {
            for (View view : page.getAllCells()) {
                // Every view is found again from its own cell, so no two views on a page share a
                // cell.
                assertSame(view, page.coordinateToChildView(cell(view)));
                count++;
            }
        }
        // 20 apps and the launcher's two entries; the last row is left free and the row above it
        // takes three, so 15 fit on a page.
        assertEquals(22, count);
        assertEquals(15, home.desktop.getPages().get(0).getChildCount());
        // App 19 is the last app, so it sits on a later page: 22 − 15 leaves 7 for the second
        // page.
        assertTrue(find(home, "App 19").getParent() instanceof CellContainer);
        assertSame(home.dock, find(home, "Dock App").getParent());
    }

    @Test
    public void anInstalledAppGetsAnIconThatStartsItOrTheAppLockAndLosesItOnUninstall() throws Exception {
        Home home = startHome(1);
        install("com.example.fresh", "Fresh");
        // Home learns of the package only from this broadcast and handles it later, hence the
        // wait.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fresh")));
        pumpUntil(() -> find(home, "Fresh") != null);
        find(home, "Fresh").performClick();
        // The start is read from the application's shadow, not Home's.
        Intent started = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.fresh", "com.example.fresh.Main"), started.getComponent());

        // The lock is written to the database with no restart, and the next click on the same icon
        // routes to the lock screen. The lock is therefore checked at click time, and the package
        // name is passed as an extra.
        BaseDatabaseHelper.getInstance().addAppLock("com.example.fresh", "com.example.fresh.Main", 1);
        find(home, "Fresh").performClick();
        started = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(AppLockPassActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.fresh", started.getStringExtra("packageName"));

        // The package leaves the package manager before the broadcast, so the reload it triggers
        // no longer finds the app.
        shadowOf(context.getPackageManager()).removePackage("com.example.fresh");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.fresh")));
        pumpUntil(() -> find(home, "Fresh") == null);
    }

    @Test
    public void movesToACellAPageAndTheDockAreKeptAcrossARestart() throws Exception {
        Home home = startHome(20);
        // Cell (3, 4) is the bottom-right cell, in the last row that the layout leaves free.
        drop(home, startDrag(find(home, "App 3")), cellPoint(home, 3, 4));

        // Resting on the right edge turns the page.
        Item item = startDrag(find(home, "App 4"));
        drag(home, DragEvent.ACTION_DRAG_LOCATION, centre(home.findViewById(R.id.activity_home_dragRight)), item, false);
        // Looper time for the page to turn while the drag rests on the edge.
        pump(700);
        assertEquals(1, home.desktop.getCurrentItem());
        // The drag moves back over the desktop, so the drop lands on the new page and not on the
        // edge.
        drag(home, DragEvent.ACTION_DRAG_LOCATION, centre(home.desktop), item, false);
        drop(home, item, cellPoint(home, 2, 4));

        // No view takes a drop on the dock: the drag ends there and the dock takes the icon.
        item = startDrag(find(home, "App 5"));
        drag(home, DragEvent.ACTION_DROP, centre(home.dock), item, false);
        drag(home, DragEvent.ACTION_DRAG_ENDED, centre(home.dock), item, false);

        // The restart rebuilds everything from storage, so the checks below test what the moves
        // saved.
        home = restartHome();
        assertEquals(new Point(3, 4), cell(find(home, "App 3")));
        assertSame(home.desktop.getPages().get(0), find(home, "App 3").getParent());
        assertEquals(new Point(2, 4), cell(find(home, "App 4")));
        assertSame(home.desktop.getPages().get(1), find(home, "App 4").getParent());
        assertSame(home.dock, find(home, "App 5").getParent());
    }

    @Test
    public void aDropOnAnAppMakesAFolderWithBothThatOpensOnThem() throws Exception {
        Home home = startHome(8);
        // The target cell is read from App 6, so App 5 is dropped onto it.
        Point cell = cell(find(home, "App 6"));
        drop(home, startDrag(find(home, "App 5")), cellPoint(home, cell.x, cell.y));
        // The folder name is typed into the dialog that the drop opens.
        confirm("Games");

        home = restartHome();
        View folder = find(home, "Games");
        assertEquals(cell, cell(folder));
        List<Item> members = ((Item) folder.getTag()).getGroupItems();
        // The app that was dropped on comes first and the dragged app second.
        assertEquals("App 6 App 5", members.get(0).getLabel() + " " + members.get(1).getLabel());
        assertEquals(2, members.size());
        assertNull(find(home, "App 5"));
        assertNull(find(home, "App 6"));

        folder.performClick();
        ViewGroup panel = (ViewGroup) shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
        // The panel's second child holds one view per member.
        assertEquals(2, ((ViewGroup) panel.getChildAt(1)).getChildCount());
    }

    @Test
    public void editingAnAppRenamesItAndGivesItAnotherAppsIcon() throws Exception {
        Home home = startHome(3);
        popupRow(find(home, "App 1"), "Edit").performClick();
        confirm("Mail");
        assertNotNull(find(home, "Mail"));

        popupRow(find(home, "Mail"), "Edit").performClick();
        pump(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        pump(100);
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SelectIconActivity.class.getName(), picker.getComponent().getClassName());
        // The result names App 2's package and class. After the restart, the icon provider of
        // "Mail" must be the same object that the manager holds for App 2.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent(picker)
                .putExtra("iconPackageName", "com.example.app2").putExtra("iconClassName", "com.example.app2.Main"));

        home = restartHome();
        assertSame(AppManager.getInstance(context).findApp("com.example.app2").getIconProvider(),
                ((AppItemView) find(home, "Mail")).getIconProvider());
    }

    @Test
    public void theLaunchersOwnEntryIsNotUninstalledFromItsPopup() throws Exception {
        Home home = startHome(1);
        // popupRow signals a missing row with a message that starts "no popup row". fail() also
        // throws an AssertionError, but with another message, so the check separates the two.
        try {
            popupRow(find(home, "Weather"), "Uninstall \"Weather\"");
            fail("the launcher's own entry has an uninstall row");
        } catch (AssertionError expected) {
            assertTrue(expected.getMessage().startsWith("no popup row"));
        }
        // Each long press leaves the popup open, so it is dismissed before the next one.
        PopupWindowExt.popupWindow.dismiss();
        // The launcher's entry must still offer App Info, or popupRow throws.
        popupRow(find(home, "Weather"), "App Info");
        PopupWindowExt.popupWindow.dismiss();

        popupRow(find(home, "App 0"), "Uninstall \"App 0\"").performClick();
        Intent uninstall = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The uninstall targets the app by a package: URI.
        assertEquals("package:com.example.app0", uninstall.getDataString());
    }

    @Test
    public void aLongPressOnTheDesktopShakesItsIconsShowsTheEditBarAndAddsPages() throws Exception {
        Home home = startHome(20);
        // A cell in the free last row, so the press falls on the empty desktop.
        float[] empty = cellPoint(home, 3, 4);
        // A down event with no up; the 1300 ms pump lets the long-press time run out.
        home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, empty[0], empty[1], 0));
        pump(1300);
        assertTrue(home.desktop.inEditMode);
        View bar = home.findViewById(R.id.activity_home_desktopOption);
        assertEquals(View.VISIBLE, bar.getVisibility());
        pump(100);
        // The bar stands clear of the page indicator.
        assertTrue(bar.getBottom() <= home.findViewById(R.id.activity_home_indicator).getTop());
        View icon = home.desktop.getPages().get(0).getChildAt(0);
        // A rotation away from zero shows the shake is running.
        assertNotEquals(0f, icon.getRotation(), 0.01f);

        // An icon resting on the right edge of the last page adds one empty page; a drop on the
        // edge puts it back, and leaving edit mode removes the empty page.
        home.desktop.setCurrentItem(1, false);
        Item item = startDrag(home.desktop.getCurrentPage().getChildAt(0));
        float[] edge = centre(home.findViewById(R.id.activity_home_dragRight));
        drag(home, DragEvent.ACTION_DRAG_LOCATION, edge, item, false);
        pump(1400);
        // Resting on the edge of the last page has added a third, empty page.
        assertEquals(3, home.desktop.getPages().size());
        drag(home, DragEvent.ACTION_DROP, edge, item, false);
        drag(home, DragEvent.ACTION_DRAG_ENDED, edge, item, false);
        // The dropped icon still exists after the drop on the edge.
        assertNotNull(find(home, item.getLabel()));
        home.onBackPressed();
        pump(300);
        // Leaving edit mode removes the empty page, hides the bar and returns the icon to no
        // rotation.
        assertEquals(2, home.desktop.getPages().size());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0f, icon.getRotation(), 0f);
    }

    /**
     * Registers a package whose one activity is packageName + ".Main", with a label and a
     * MAIN/LAUNCHER filter. For example, ("com.example.fresh", "Fresh") gives
     * com.example.fresh/com.example.fresh.Main.
     */
    private void install(String packageName, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private void loadApps(int count) throws Exception {
        for (int i = 0; i < count; i++) install("com.example.app" + i, "App " + i);
        AppManager.getInstance(context).init();
        // Waits for count + 2 apps, the two extra being the launcher's own entries.
        pumpUntil(() -> AppManager.getInstance(context).getApps().size() >= count + 2);
    }

    private Home startHome(int apps) throws Exception {
        loadApps(apps);
        return restartHome();
    }

    /**
     * Destroys any running Home, builds a new one, waits until page 0 has a child, then gives 500
     * ms for the rest of the layout.
     */
    private Home restartHome() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        pumpUntil(() -> home.desktop.getPages().size() > 0 && home.desktop.getPages().get(0).getChildCount() > 0);
        pump(500);
        return home;
    }

    /**
     * Searches the dock first, then each page in order, and returns the first view whose Item
     * label matches, or null. Every cell view's tag must be an Item.
     */
    private static View find(Home home, String label) {
        List<View> views = home.dock.getAllCells();
        for (CellContainer page : home.desktop.getPages()) views.addAll(page.getAllCells());
        for (View view : views) {
            if (label.equals(((Item) view.getTag()).getLabel())) return view;
        }
        return null;
    }

    /**
     * The grid column and row held in the view's CellContainer layout params.
     */
    private static Point cell(View view) {
        CellContainer.LayoutParams lp = (CellContainer.LayoutParams) view.getLayoutParams();
        return new Point(lp.x, lp.y);
    }

    /**
     * The long press must be handled and must leave PopupWindowExt.popupWindow set. The rows are
     * measured and laid out by hand at width 300 so the RecyclerView creates its children. A
     * missing row throws an AssertionError that starts "no popup row".
     */
    private static View popupRow(View icon, String text) {
        assertTrue(icon.performLongClick());
        RecyclerView rows = PopupWindowExt.popupWindow.getContentView().findViewById(R.id.popup_window_app_item_rcView);
        rows.measure(0, 0);
        rows.layout(0, 0, 300, rows.getMeasuredHeight());
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.popup_ext_item_tvLabel);
            if (text.equals(label.getText().toString())) return rows.getChildAt(i);
        }
        throw new AssertionError("no popup row " + text);
    }

    /**
     * Types the text into the first EditText of the latest dialog, clicks the positive button, and
     * pumps so the change takes effect.
     */
    private static void confirm(String text) throws Exception {
        pump(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump(300);
    }

    /**
     * Depth-first search; returns null when no EditText is found.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Long-press and move on, as the user starts a drag; its start goes through Home's window.
     */
    private static Item startDrag(View icon) {
        // A press, long click and move in the icon's own coordinates. DRAG_STARTED is then sent by
        // hand through Home.launcher, with the icon's Item as the drag's local state.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.performLongClick();
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 300, 0));
        drag(Home.launcher, DragEvent.ACTION_DRAG_STARTED, new float[]{0, 0}, (Item) icon.getTag(), false);
        return (Item) icon.getTag();
    }

    private static void drop(Home home, Item item, float[] point) throws Exception {
        // The drop must be accepted by some view. ENDED then reports a successful drop, and the
        // pump lets the move settle.
        assertTrue(drag(home, DragEvent.ACTION_DROP, point, item, false));
        drag(home, DragEvent.ACTION_DRAG_ENDED, point, item, true);
        pump(300);
    }

    /**
     * Builds a DragEvent with the item as local state and sends it from the decor view. It returns
     * whether any view handled it.
     */
    private static boolean drag(Home home, int action, float[] point, Item item, boolean result) {
        return home.getWindow().getDecorView().dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action)
                .setX(point[0]).setY(point[1]).setLocalState(item).setResult(result).build());
    }

    /**
     * Offsets from the desktop's centre to the centre of cell (x, y) on the current page. For 4
     * columns and x = 3, the offset is width · (6 + 1 − 4) / 8 = 3/8 of the width, which is the
     * middle of the fourth column. For 5 rows and y = 4, it is height · 4/10.
     */
    private static float[] cellPoint(Home home, int x, int y) {
        float[] at = centre(home.desktop);
        CellContainer page = home.desktop.getCurrentPage();
        return new float[]{at[0] + page.getWidth() * (2 * x + 1 - page.cellSpanH) / (2f * page.cellSpanH),
                at[1] + page.getHeight() * (2 * y + 1 - page.cellSpanV) / (2f * page.cellSpanV)};
    }

    /**
     * Window coordinates of the view's centre.
     */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    private static void pump(long ms) throws InterruptedException {
        // Covers the time in 50 ms looper steps, with a 5 ms real sleep after each for background
        // threads.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    private static void pumpUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 50 ms, then the assertion fails the test if the condition never
        // held.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) pump(50);
        assertTrue(condition.getAsBoolean());
    }
}
