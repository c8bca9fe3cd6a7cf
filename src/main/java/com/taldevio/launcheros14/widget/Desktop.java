/*
 * Shows launcher items on a horizontally paged set of CellContainer grids, keeps them in step with
 * BaseDatabaseHelper, and handles drag-and-drop, touch gestures and an edit mode.
 * initDesktopShowAll gathers the items on a background thread. It then, on the UI thread, installs
 * a fresh DesktopAdapter, places widgets, then items with stored cells, then flows the rest into
 * free cells, before processMoreApp and xoaPageTrong tidy page 0 and remove empty pages. The pages
 * list is shared between Desktop and its inner DesktopAdapter, whose add and remove methods change
 * it and then call notifyDataSetChanged. A drag keeps the lifted item in previousItem and
 * previousItemView; a successful drop clears them with consumeRevert, and ACTION_DRAG_ENDED calls
 * revertLastItem, which puts back anything still held.
 */
package com.taldevio.launcheros14.widget;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.interfaces.DesktopCallBack;
import com.taldevio.launcheros14.interfaces.SwipeListener;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.BaseDatabaseHelper;
import com.taldevio.launcheros14.util.Definitions;
import com.taldevio.launcheros14.util.DragDropHandler;
import com.taldevio.launcheros14.viewutil.DialogHelper;
import com.taldevio.launcheros14.viewutil.ItemViewFactory;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;
import com.pelvero.os14.fix.BaseConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager listens to its own drag events, because init registers it with setOnDragListener. As a
 * DesktopCallBack it also receives add, remove and revert calls from handleOnDropOver and from
 * drag code outside this class.
 */
public class Desktop extends SmoothViewPager implements View.OnDragListener, DesktopCallBack {

    /**
     * The pending revert: the item being dragged and its view, recorded by setLastItem or
     * setLastItemExt. revertLastItem acts only when both are non-null, and consumeRevert clears
     * both.
     */
    public Item previousItem;
    public View previousItemView;

    /**
     * Set only by enterDesktopEditMode and exitDesktopEditMode. The long-press runnable checks it
     * so edit mode is entered once, and a quick tap on ACTION_UP uses it to leave edit mode.
     */
    public boolean inEditMode;

    public OnDesktopEditListener desktopEditListener;
    private DesktopListener desktopListener;

    private PagerIndicator pageIndicator;


    /**
     * Index in this list is the page number passed to saveItem and returned by
     * BaseDatabaseHelper.getPage. The adapter hands out these same CellContainer objects by
     * position.
     */
    private List<CellContainer> pages = new ArrayList<>();
    /**
     * Distance in raw screen pixels along the dominant axis at or above which an ACTION_UP counts
     * as a swipe rather than a tap.
     */
    static final int MIN_DISTANCE = 100;
    private float x1, y1;
    /**
     * Page shown when the current drag started, used by revertLastItem as the first page to
     * search; -1 means unset, and revertLastItem then falls back to getCurrentItem.
     */
    private int currentPageTmp = -1;
    /**
     * Time in milliseconds of the last ACTION_DOWN. An ACTION_UP less than 100 ms later, without a
     * swipe, counts as a tap.
     */
    private Long down = 0L;

    private SwipeListener swipeListener;

    /**
     * Posted 1200 ms after an ACTION_DOWN that reaches onTouchEvent. It is cancelled by a move of
     * more than 50 px, by ACTION_UP or ACTION_CANCEL, or by removeRunableLongClick. When it runs
     * outside edit mode it enters edit mode and ends the swipe listener's gesture with
     * onUpAndCancel.
     */
    private Runnable runnableLongClick = new Runnable() {
        @Override
        public void run() {
            if (!inEditMode) {
                enterDesktopEditMode();
                if (swipeListener != null) swipeListener.onUpAndCancel();
            }
        }
    };

    public Desktop(Context context) {
        this(context, null);
    }

    public Desktop(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<CellContainer> getPages() {
        return pages;
    }

    /**
     * Reads the stored desktop as a list of pages, each a list of items, and returns the first
     * item on the given page whose cell is exactly the coordinate and whose span is 1x1.
     * Multi-cell items covering the cell are skipped. It returns null when the page index is at or
     * past the stored page count or no item matches. Example: coordinate (2,3) on page 1 returns
     * the item stored with x=2, y=3, spanX=1, spanY=1.
     */
    public static Item getItemFromCoordinate(final Point coordinate, int page) {
        ArrayList<ArrayList<Item>> arraylistDesktop = BaseDatabaseHelper.getInstance().getDesktop();
        if (page >= arraylistDesktop.size()) return null;
        List<Item> pageDesktop = arraylistDesktop.get(page);
        for (int i = 0; i < pageDesktop.size(); i++) {
            Item itmTmp = pageDesktop.get(i);
            if (itmTmp.getX() == coordinate.x
                    && itmTmp.getY() == coordinate.y
                    && itmTmp.getSpanX() == 1
                    && itmTmp.getSpanY() == 1) {
                return pageDesktop.get(i);
            }
        }
        return null;
    }

    /**
     * Handles a drop of one item onto another and returns true only when the drop was absorbed
     * into a folder, so the caller can otherwise fall back. Only APP or SHORTCUT items can be
     * dropped. Dropping onto a GROUP adds the item to it while there is room. Dropping onto an APP
     * or SHORTCUT builds a new group at the target's cell. Any other pair of types, or a null
     * item, gives false with nothing changed.
     */
    public static boolean handleOnDropOver(final Home context, final Item itemRoot, Item itemOver, View viewToRemove, ViewGroup layoutParent, int page, Definitions.ItemPosition desktop, DesktopCallBack callBack) {
        final Item itemMoveTo = itemOver;
        final Item itemDropped = itemRoot;
        if (itemMoveTo == null) return false;
        if (itemDropped == null) return false;
        switch (itemMoveTo.getType()) {
            case GROUP:
                if (itemDropped.getType() != Item.Type.APP && itemDropped.getType() != Item.Type.SHORTCUT)
                    break;
                // A group accepts a new member only while it has fewer than 27, so it holds at
                // most 27. Dropping onto a full group breaks out and returns false.
                if (itemMoveTo.getGroupItems().size() < 27) {
                    // add item to existing folder
                    layoutParent.removeView(viewToRemove);
                    itemMoveTo.getGroupItems().add(itemDropped);
                    // Hidden marks the dropped item as a folder member rather than a free icon. It
                    // is saved with the same page and position as the group so both rows agree.
                    itemDropped.setState(Definitions.ItemState.Hidden.ordinal());
                    BaseDatabaseHelper.getInstance().saveItem(itemDropped, page, desktop);

                    BaseDatabaseHelper.getInstance().saveItem(itemMoveTo, page, desktop);
                    callBack.addItemToPage(itemMoveTo, page);

                    // Both revert slots are cleared because the drag may have started on the
                    // desktop or the dock. Otherwise revertLastItem at ACTION_DRAG_ENDED would
                    // place the absorbed item back on the grid as well.
                    context.desktop.consumeRevert();
                    context.dock.consumeRevert();

                    return true;
                }
                break;

            case APP:
            case SHORTCUT:
                if (itemDropped.getType() != Item.Type.APP && itemDropped.getType() != Item.Type.SHORTCUT)
                    break;
                // create folder
                layoutParent.removeView(viewToRemove);
                // The new group takes the target's cell, lists the target first and the dropped
                // item second, and both members are saved as Hidden before the group itself is
                // saved.
                final Item itemNew = Item.newGroupItem();
                itemNew.getGroupItems().add(itemMoveTo);
                itemNew.getGroupItems().add(itemDropped);
                itemNew.setX(itemMoveTo.getX());
                itemNew.setY(itemMoveTo.getY());
                itemDropped.setState(Definitions.ItemState.Hidden.ordinal());
                BaseDatabaseHelper.getInstance().saveItem(itemDropped, page, desktop);

                itemMoveTo.setState(Definitions.ItemState.Hidden.ordinal());
                BaseDatabaseHelper.getInstance().saveItem(itemMoveTo, page, desktop);
                BaseDatabaseHelper.getInstance().saveItem(itemNew, page, desktop);
                callBack.addItemToPage(itemNew, page);

                context.desktop.consumeRevert();
                context.dock.consumeRevert();

                // The label dialog opens after the folder already exists and the method returns
                // true at once. The chosen label is saved later through saveEditItem and pushed to
                // Home.launcher.updateItem when a launcher is present.
                DialogHelper.editItemDialog(itemNew, context, new DialogHelper.onItemEditListener() {
                    @Override
                    public void itemLabel(String label) {
                        itemNew.setLabel(label);
                        BaseDatabaseHelper.getInstance().saveEditItem(itemNew, 0);
                        if (Home.launcher != null)
                            Home.launcher.updateItem(itemNew);
                    }
                });

                return true;
        }
        return false;
    }

    public void setDesktopEditListener(OnDesktopEditListener desktopEditListener) {
        this.desktopEditListener = desktopEditListener;
    }

    public void setPageIndicator(PagerIndicator pageIndicator) {
        this.pageIndicator = pageIndicator;
    }

    /**
     * isInEditMode here is View's layout-preview check, not the inEditMode field, so nothing is
     * set up inside a layout editor. Otherwise the page list is reset to one empty grid, drag
     * events are routed to this pager, and the saved current page is selected.
     */
    public void init() {
        if (isInEditMode()) return;
        pages.clear();
        pages.add(getCellContainerLayout());

        this.setOnDragListener(this);
        this.setCurrentItem(AppSettings.get().getDesktopPageCurrent());

    }

    /**
     * Shrinks the whole pager to 70% with an eased animation, shows each page's background, and
     * notifies the swipe and edit listeners. exitDesktopEditMode reverses each step, scaling back
     * to 100%.
     */
    public void enterDesktopEditMode() {

        inEditMode = true;
        if (swipeListener != null) swipeListener.onDesktopEditting(true);
        this.animate().scaleX(0.7f).scaleY(0.7f).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        for (CellContainer page : pages) {
            page.animateBackgroundShow();
        }

        if (desktopEditListener != null) desktopEditListener.onDesktopEdit();
    }

    public void exitDesktopEditMode() {

        inEditMode = false;
        if (swipeListener != null) swipeListener.onDesktopEditting(false);
        this.animate().scaleX(1f).scaleY(1f).setInterpolator(new AccelerateDecelerateInterpolator()).start();

        for (CellContainer page : pages) {
            page.animateBackgroundHide();
        }

        if (desktopEditListener != null) desktopEditListener.onFinishDesktopEdit();
    }

    /**
     * Looks through every cell of every page for group views whose stored data text for the group
     * id contains the item's id as text. The test is a substring match, so id 12 matches any data
     * text holding "12". Each match gets the item appended to its members and its view rebuilt at
     * the group's own cell and span. It returns true if at least one group matched.
     */
    private boolean addItemVaoFolder(Item item) {
        boolean added = false;
        for (int p = 0; p < pages.size(); p++) {
            CellContainer page = pages.get(p);
            List<View> listView = page.getAllCells();
            for (View vTmp : listView) {
                if (vTmp instanceof AppItemView) {
                    AppItemView appItemViewTMP = ((AppItemView) vTmp);
                    if (appItemViewTMP.getItemGroup() != null && !TextUtils.isEmpty(BaseDatabaseHelper.getInstance().getData(appItemViewTMP.getItemGroup().getId())) && BaseDatabaseHelper.getInstance().getData(appItemViewTMP.getItemGroup().getId()).contains("" + item.getId())) {
                        appItemViewTMP.getItemGroup().getGroupItems().add(item);
                        page.removeView(vTmp);

                        View viewNew = ItemViewFactory.getItemView(Home.launcher, appItemViewTMP.getItemGroup(), AppSettings.get().isDesktopShowLabel(), Home.launcher.desktop, AppSettings.get().getIconSize(), -1);
                        if (viewNew != null) {
                            page.addViewToGrid(viewNew, appItemViewTMP.getItemGroup().getX(), appItemViewTMP.getItemGroup().getY(), appItemViewTMP.getItemGroup().getSpanX(), appItemViewTMP.getItemGroup().getSpanY());
                        }
                        added = true;
                    }
                }
            }
        }
        return added;
    }

    /**
     * Places the item at its stored cell on its stored page, saving it first. If another view
     * already sits there, that view is taken off the grid, the new item takes the cell, and the
     * displaced item is shifted one cell and placed by a recursive call. That call can push
     * further items, giving a cascade along the row.
     */
    private void addItemReady(final Item item) {
        CellContainer page = pages.get(BaseDatabaseHelper.getInstance().getPage(item.getId()));
        Point p = new Point(item.getX(), item.getY());
        View viewOldAt = page.coordinateToChildView(p);
        if (viewOldAt == null) {
            View view = ItemViewFactory.getItemView(getContext(), item, AppSettings.get().isDesktopShowLabel(), Home.launcher.desktop, AppSettings.get().getIconSize(), -1);
            if (view != null) {
                BaseDatabaseHelper.getInstance().saveItem(item, BaseDatabaseHelper.getInstance().getPage(item.getId()), Definitions.ItemPosition.Desktop);
                page.addViewToGrid(view, item.getX(), item.getY(), item.getSpanX(), item.getSpanY());
            }
        } else {
            page.removeView(viewOldAt);
            View view = ItemViewFactory.getItemView(getContext(), item, AppSettings.get().isDesktopShowLabel(), Home.launcher.desktop, AppSettings.get().getIconSize(), -1);
            if (view != null) {
                BaseDatabaseHelper.getInstance().saveItem(item, BaseDatabaseHelper.getInstance().getPage(item.getId()), Definitions.ItemPosition.Desktop);
                page.addViewToGrid(view, item.getX(), item.getY(), item.getSpanX(), item.getSpanY());
            }
            if (viewOldAt.getTag() instanceof Item) {
                Item itemOld = ((Item) viewOldAt.getTag());
                // cellSpanH and cellSpanV are the page's column and row counts. Example with 4
                // columns and 5 rows: an occupant at (1,2) moves to (2,2), one at (3,2) moves to
                // (0,3), and one at (3,4), the last cell, goes to addItemVaoDit.
                if (itemOld.x < page.cellSpanH - 1) {
                    itemOld.x += 1;
                } else if (itemOld.y < page.cellSpanV - 1) {
                    itemOld.x = 0;
                    itemOld.y += 1;
                } else {
                    // From the page's last cell there is nowhere to shift, so addItemVaoDit
                    // searches for a free cell from that page onward, appending a page if needed.
                    // The return skips the recursive call below.
                    addItemVaoDit(itemOld, BaseDatabaseHelper.getInstance().getPage(itemOld.getId()));
                    return;
                }
                addItemReady(itemOld);
            }
        }
    }

    /**
     * First removes every view of the app's package, so re-adding the same package does not leave
     * a second icon. The stored page and cell are used only when they fit the current pages and
     * grid. A visible item goes to addItemReady, and a hidden one is offered to folders through
     * addItemVaoFolder. Every other case, including an exception while checking, ends in
     * addItemVaoDit starting at page index 1.
     */
    public void addItem(final App app) {
        removeItem(app.getPackageName());
        Item item = Item.newAppItem(app);
        try {
            // Valid means the page is not -1 and is below the page count, and x and y are not -1
            // and are below that page's column and row counts. Example: on a 4x5 grid, x=4 fails
            // and the item is placed afresh.
            if (BaseDatabaseHelper.getInstance().getPage(item.getId()) != -1 &&
                    BaseDatabaseHelper.getInstance().getPage(item.getId()) < this.getPages().size()
                    && item.getX() != -1 && item.getX() < this.getPages().get(BaseDatabaseHelper.getInstance().getPage(item.getId())).cellSpanH
                    && item.getY() != -1 && item.getY() < this.getPages().get(BaseDatabaseHelper.getInstance().getPage(item.getId())).cellSpanV) {
                if (item.getState() == Definitions.ItemState.Visible.ordinal()) {
                    addItemReady(item);
                    return;
                } else {
                    if (addItemVaoFolder(item)) return;
                }
            }
        } catch (Exception e) {
            Log.e("addItem", e);
        }

        // The search starts at index 1, so page 0 is not filled here. With only one page,
        // addItemVaoDit appends a second page before searching.
        addItemVaoDit(item, 1);
    }

    /**
     * Places the item in the first free cell of the first page from index i that has one. If the
     * last page is full, a page is appended and used; so is one for a start index past the last
     * page.
     */
    private void addItemVaoDit(Item item, int i) {
        while (i >= this.pages.size()) addPageRight(false);
        for (i = i; i < this.pages.size(); i++) {
            CellContainer page = pages.get(i);
            Point p = page.findFreeSpace();
            if (p == null) {

                // A full page that is not the last is passed over. Only when the last page is full
                // is a new page appended, and the item goes into the first free cell of that fresh
                // page.
                if (i == this.pages.size() - 1) {
                    addPageRight(false);
                    p = pages.get(pages.size() - 1).findFreeSpace();
                    item.setX(p.x);
                    item.setY(p.y);
                    BaseDatabaseHelper.getInstance().saveItem(item, this.pages.size() - 1, Definitions.ItemPosition.Desktop);
                    addItemToPage(item, this.pages.size() - 1);
                    break;
                }
            } else {
                item.setX(p.x);
                item.setY(p.y);
                BaseDatabaseHelper.getInstance().saveItem(item, i, Definitions.ItemPosition.Desktop);
                addItemToPage(item, i);
                break;
            }
        }
    }

    /**
     * Removes the package from every page: plain app views and shortcut views from getAds_popup
     * with that package name are taken off the grid. Inside a folder, the first matching member is
     * removed and the folder view is rebuilt. A folder left with one member is replaced by that
     * member as a plain app. vitLoNew runs only for pages where a direct view was removed; folder
     * edits do not set removed.
     */
    public void removeItem(String packageName) {
        for (int p = 0; p < pages.size(); p++) {
            CellContainer page = pages.get(p);
            boolean removed = false;
            List<View> listView = page.getAllCells();
            for (View vTmp : listView) {
                if (vTmp instanceof AppItemView) {
                    AppItemView appItemViewTMP = (AppItemView) vTmp;
                    if (appItemViewTMP.getApp() != null) {
                        if (appItemViewTMP.getApp().getPackageName().equals(packageName)) {
                            page.removeView(vTmp);
                            removed = true;
                        }
                    } else if (appItemViewTMP.getItemGroup() != null) {
                        if (appItemViewTMP.getItemGroup().getGroupItems().size() > 0) {
                            Item itemG = appItemViewTMP.getItemGroup();
                            for (Item item : appItemViewTMP.getItemGroup().getGroupItems()) {
                                if (item.getPackageName().equals(packageName)) {
                                    // The loop breaks right after this removal, so the for-each
                                    // never advances over the list it has just changed.
                                    itemG.getGroupItems().remove(item);
                                    if (itemG.getGroupItems().size() == 1) {
                                        // only one app left: replace the folder with that app
                                        page.removeView(vTmp);
                                        Item itemLast = itemG.getGroupItems().get(0);
                                        // The last member takes the folder's cell with a 1x1 span
                                        // and becomes Visible. The folder row is deleted before
                                        // the member is saved, and a fresh view is built for the
                                        // member.
                                        itemLast.type = Item.Type.APP;
                                        itemLast.setX(itemG.getX());
                                        itemLast.setY(itemG.getY());
                                        itemLast.setSpanX(1);
                                        itemLast.setSpanY(1);
                                        BaseDatabaseHelper.getInstance().deleteItem(itemG, true);

                                        itemLast.setState(Definitions.ItemState.Visible.ordinal());
                                        // The member is saved as Desktop only when its stored
                                        // position equals the Desktop ordinal; any other stored
                                        // value saves it as Dock.
                                        BaseDatabaseHelper.getInstance().saveItem(itemLast, itemLast.getPage(), itemLast.getDesktop() == Definitions.ItemPosition.Desktop.ordinal() ? Definitions.ItemPosition.Desktop : Definitions.ItemPosition.Dock);
                                        View viewNew = ItemViewFactory.getItemView(Home.launcher, itemLast, AppSettings.get().isDesktopShowLabel(), Home.launcher.desktop, AppSettings.get().getIconSize(), -1);
                                        if (viewNew != null) {
                                            page.addViewToGrid(viewNew, itemLast.getX(), itemLast.getY(), itemLast.getSpanX(), itemLast.getSpanY());
                                        }

                                    } else {
                                        page.removeView(vTmp);
                                        View viewNew = ItemViewFactory.getItemView(Home.launcher, appItemViewTMP.getItemGroup(), AppSettings.get().isDesktopShowLabel(), Home.launcher.desktop, AppSettings.get().getIconSize(), -1);
                                        if (viewNew != null) {
                                            page.addViewToGrid(viewNew, appItemViewTMP.getItemGroup().getX(), appItemViewTMP.getItemGroup().getY(), appItemViewTMP.getItemGroup().getSpanX(), appItemViewTMP.getItemGroup().getSpanY());
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        if (appItemViewTMP.getAds_popup() != null) {
                            if (appItemViewTMP.getAds_popup().getPackage_name().equals(packageName)) {
                                page.removeView(vTmp);
                                removed = true;
                            }
                        }
                    }

                }
            }
            if (removed) {
                page.vitLoNew(this.pages.indexOf(page));
            }
        }
    }

    /**
     * The first phase runs on a new thread and reads the database there. It collects
     * "package/class" keys of dock items and dock folder members, so those apps are not placed
     * again on the desktop. It then builds mItems. All view work is posted to Home.launcher's UI
     * thread, and only when Home.launcher is non-null.
     */
    public void initDesktopShowAll(final Context context, Home home, final List<App> appsAll) {
        Thread mThread = new Thread() {
            @Override
            public void run() {
                super.run();

                final List<Item> mItems = new ArrayList<>();
                final List<App> apps = new ArrayList<>();
                apps.addAll(appsAll);

                Application app = Application.class.cast(getContext().getApplicationContext());
                final List<String> packageNameDock = new ArrayList<>();
                for (Item itemDock : BaseDatabaseHelper.getInstance().getDock()) {
                    if (itemDock.getIntent() != null)
                        packageNameDock.add(itemDock.getPackageName() + "/" + itemDock.getClassName());

                    else if (itemDock.getGroupItems() != null && itemDock.getGroupItems().size() > 0)
                        for (Item itemGr : itemDock.getGroupItems()) {
                            if (itemGr.getIntent() != null)
                                packageNameDock.add(itemGr.getPackageName() + "/" + itemGr.getClassName());
                        }
                }

                final int w = AppSettings.get().getDesktopColumnCount();
                final int h = AppSettings.get().getDesktopRowCount();

                // Only while the first-run flag is set: each non-dock app whose package name
                // contains the fixed prefix below is saved as Hidden at (1,1) on page 0 and added
                // to this group. With two or more matches the group is labelled, saved as Visible
                // at (w-2, h-2) clamped to 0; on a 4x5 grid that is (2,3). With fewer matches the
                // group itself is not saved. The flag is cleared either way.
                Item itemGoogle = Item.newGroupItem();

                // truong hop folder, item tu dong xep vao
                if(AppSettings.get().isFirstCategoryApps()) {
                    for (App appTmp : apps) {
                        if (packageNameDock.contains(appTmp.getPackageName() + "/" + appTmp.getClassName())) continue;
                        if (appTmp.getPackageName().contains("com.google.")) {
                            Item itemNew = Item.newAppItem(appTmp);
                            itemNew.setX(1);
                            itemNew.setY(1);
                            itemNew.setState(Definitions.ItemState.Hidden.ordinal());
                            BaseDatabaseHelper.getInstance().saveItemWithOutThread(itemNew, 0, Definitions.ItemPosition.Desktop);
                            itemGoogle.getGroupItems().add(itemNew);
                        }
                    }


                if (itemGoogle.getGroupItems().size() >= 2) {
                    itemGoogle.setLabel(getContext().getString(R.string.folde_google_apps_name));
                    itemGoogle.setX(Math.max(w - 2, 0));
                    itemGoogle.setY(Math.max(h - 2, 0));
                    itemGoogle.setState(Definitions.ItemState.Visible.ordinal());
                    BaseDatabaseHelper.getInstance().saveItemWithOutThread(itemGoogle, 0, Definitions.ItemPosition.Desktop);
                    }
                    AppSettings.get().setFirstCategoryApps(false);
                }
                // Stored desktop groups go first into mItems. Their members' keys join the
                // exclusion list so apps already inside a folder are not placed again as loose
                // icons.
                List<Item> itemsGroupLocal = BaseDatabaseHelper.getInstance().getGroupForDesktop();
                for (Item item : itemsGroupLocal) {
                    mItems.add(item);

                    if (item.getGroupItems() != null && item.getGroupItems().size() > 0)
                        for (Item itemGr : item.getGroupItems()) {
                            if (itemGr.getIntent() != null)
                                packageNameDock.add(itemGr.getPackageName() + "/" + itemGr.getClassName());
                        }
                }

                // For apps not excluded: the launcher's own settings activity is put at index 0.
                // Its other activities go to index 1, or 0 when the list is empty, so they sit
                // just behind the first entry. Any other app is added only when its item's stored
                // position is Desktop and its state is Visible.
                for (App app2 : apps) {
                    if (!packageNameDock.contains(app2.getPackageName() + "/" + app2.getClassName())) {
                        if (app2.getPackageName().equals(getContext().getPackageName())) {
                            if (!app2.getClassName().equals(Application.get().getSettingsActivityName(true)))
                                mItems.add(mItems.size() == 0 ? 0 : 1, Item.newAppItem(app2));
                            else mItems.add(0, Item.newAppItem(app2));
                        } else {
                            Item appItemDesktop = Item.newAppItem(app2);

                            if (appItemDesktop.getDesktop() == Definitions.ItemPosition.Desktop.ordinal() && appItemDesktop.getState() == Definitions.ItemState.Visible.ordinal())
                                mItems.add(appItemDesktop);
                        }
                    }

                }

                if (Home.launcher != null)
                    Home.launcher.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // onInitDone fires before the pages are rebuilt. setting a new adapter
                            // with an empty pages list then starts from zero pages, and every
                            // later addPageRight grows the list.
                            if (desktopListener != null) desktopListener.onInitDone();
                            pages.clear();
                            setAdapter(new DesktopAdapter(Desktop.this));
                            setPageTransformer(true, Definitions.listTransformer[AppSettings.get().getDesktopEffect()].getTransformer());
                            if (AppSettings.get().isDesktopShowIndicator() && pageIndicator != null)
                                pageIndicator.setViewPager(Desktop.this);

                            // Widgets are placed first, page by page, appending pages until each
                            // widget page index exists, so the grid cells they cover count as
                            // occupied for the icons placed after them.
                            List<List<Item>> listWidget = BaseDatabaseHelper.getInstance().getWidget();
                            for (int pageI = 0; pageI < listWidget.size(); pageI++) {
                                while (pageI >= pages.size())
                                    addPageRight(false);
                                for (int widgetI = 0; widgetI < listWidget.get(pageI).size(); widgetI++) {
                                    addItemToPage(listWidget.get(pageI).get(widgetI), pageI);
                                }
                            }

                            int pageIndex;

                            for (Item item : mItems) {
                                // Items without a cell are left for the flow loop below.
                                if (item.getX() == -1 || item.getY() == -1) continue;
                                // Missing pages are appended up to the stored index. An item whose
                                // page lookup gives -1 adds no page, is not placed and keeps its
                                // coordinates, so the flow loop also passes it over.
                                pageIndex = BaseDatabaseHelper.getInstance().getPage(item.getId());
                                while (pageIndex >= pages.size())
                                    addPageRight(false);

                                if (pageIndex != -1) {
                                    // The check covers one cell at the item's origin whatever its
                                    // span. If that cell is taken, x and y are reset to -1 so the
                                    // flow loop below places the item elsewhere.
                                    if (!pages.get(pageIndex).checkOccupied(new Point(item.getX(), item.getY()), 1, 1)) {
                                        addItemToPage(item, pageIndex);
                                    } else {
                                        item.setX(-1);
                                        item.setY(-1);
                                    }
                                }
                            }


                            // place items without a position into the next free cell, row by row
                            int indexPack = 0;
                            // The flow cursor (wTmp, hTmp) on page indexPack walks row by row. If
                            // the cursor cell is free the item is saved and placed there;
                            // otherwise i-- retries the same item at the next cell.
                            int indexItem = 0;
                            int wTmp = 0;
                            int hTmp = 0;
                            for (int i = indexItem; i < mItems.size(); i++) {
                                Item app = mItems.get(i);
                                if (app.getX() == -1 || app.getY() == -1) {
                                    //save database page
                                    while (indexPack >= pages.size())
                                        addPageRight(false);
                                    if (!pages.get(indexPack).checkOccupied(new Point(wTmp, hTmp), 1, 1)) {
                                        app.setX(wTmp);
                                        app.setY(hTmp);
                                        BaseDatabaseHelper.getInstance().saveItem(app, indexPack, Definitions.ItemPosition.Desktop);
                                        addItemToPage(app, indexPack);
                                    } else i--;
                                    // On row h-2 the cursor stops after column 2, or at the last
                                    // column if sooner, and moves to the next page. For a grid of
                                    // at least two rows it never reaches the bottom row. Example
                                    // with w=4 and h=6: rows 0 to 3 take 4 items each and row 4
                                    // takes 3, giving 19 per page.
                                    if (wTmp == w - 1 || (hTmp == h - 2 && wTmp == 2)) {
                                        if (hTmp == h - 2) {
                                            indexPack++;
                                            wTmp = 0;
                                            hTmp = 0;
                                        } else {
                                            hTmp++;
                                            wTmp = 0;
                                        }
                                    } else wTmp++;
                                }
                            }

                            // The saved page is reselected only if it still exists after the
                            // rebuild.
                            if (AppSettings.get().getDesktopPageCurrent() < pages.size())
                                setCurrentItem(AppSettings.get().getDesktopPageCurrent());


                            //Xóa space
                            if (AppSettings.get() != null && AppSettings.get().isVitLotKhiInit()) {
                                for (int page = 0; page < getPages().size(); page++) {
                                    getPages().get(page).vitLoNew(page);
                                }
                                AppSettings.get().setVitLoKhiInit(false);
                            }

                            // processMoreApp reworks page 0 before xoaPageTrong drops empty pages
                            // and re-checks the saved current page against the shorter list.
                            processMoreApp();
                            xoaPageTrong();
                        }
                    });
            }
        };
        mThread.start();
    }

    /**
     * Acts on page 0 only: removes shortcut views from getAds_popup whose package name matches,
     * then runs vitLoNew(0). With no pages it returns without changes.
     */
    public void deleteMoreApp(String packageName) {
        if (pages.size() == 0) return;
        List<View> listView = pages.get(0).getAllCells();
        for (View vTmp : listView) {
            if (vTmp instanceof AppItemView) {
                AppItemView appItemViewTMP = (AppItemView) vTmp;
                if (appItemViewTMP.getAds_popup() != null
                        && appItemViewTMP.getAds_popup().getPackage_name().equals(packageName)) {
                    pages.get(0).removeView(appItemViewTMP);
                }
            }
        }
        pages.get(0).vitLoNew(0);
    }

    /**
     * Rebuilds page 0's getAds_popup shortcuts. All existing ones are removed first, then one
     * shortcut is added per configured entry, skipping packages already installed and those whose
     * AppSettings.moreApp count is 3 or more. The first time page 0 has no free 1x1 cell the loop
     * stops. These items are added as views only, with no saveItem call.
     */
    public void processMoreApp() {
        if (pages.size() == 0) return;
        List<View> listView = pages.get(0).getAllCells();
        for (View vTmp : listView) {
            if (vTmp instanceof AppItemView) {
                AppItemView appItemViewTMP = (AppItemView) vTmp;
                if (appItemViewTMP.getAds_popup() != null) {
                    pages.get(0).removeView(appItemViewTMP);
                }
            }
        }

        for (BaseConfig.ads_popup ads_popup : Application.class.cast(getContext().getApplicationContext()).getBaseConfig().getAds_popup()) {
            if (BaseUtils.isInstalled(getContext(), ads_popup.getPackage_name())) continue;
            if (AppSettings.get().moreApp(ads_popup.getPackage_name()) >= 3) continue;

            Point p = pages.get(0).findFreeSpace(1, 1);
            if (p == null) break;
            Item item = Item.newShortcutItem(ads_popup);
            item.setX(p.x);
            item.setY(p.y);
            addItemToPage(item, 0);
        }
    }


    /**
     * Each page is sized from the settings' column and row counts. Its rearrange listener sets x
     * and y on the item that getItemFromCoordinate finds at the old cell, using getCurrentItem as
     * the page, with no save call here. A missing coordinate or a lookup returning null leaves
     * everything as it was.
     */
    private CellContainer getCellContainerLayout() {
        CellContainer page = new CellContainer(getContext());
        page.setSoundEffectsEnabled(false);
        page.onItemRearrangeListener = new CellContainer.OnItemRearrangeListener() {
            @Override
            public void onItemRearrange(Point oldCoord, Point coordinateMoveTo) {

                if (oldCoord != null && coordinateMoveTo != null) {
                    Item item = getItemFromCoordinate(oldCoord, getCurrentItem());
                    if (item == null) return;
                    item.setX(coordinateMoveTo.x);
                    item.setY(coordinateMoveTo.y);
                }
            }
        };
        page.setGridSize(AppSettings.get().getDesktopColumnCount(), AppSettings.get().getDesktopRowCount());
        return page;
    }


    /**
     * Clears whatever transform the previous page transformer left on each page, then installs the
     * transformer picked by the getDesktopEffect index into Definitions.listTransformer.
     */
    public void resetTransformer() {

        for (CellContainer page : pages) {
            resetView(page);
        }
        setPageTransformer(true, Definitions.listTransformer[AppSettings.get().getDesktopEffect()].getTransformer());


    }

    /**
     * Restores full opacity, zero translation and rotation, unit scale, a centred pivot and
     * VISIBLE. Any exception is swallowed so one page cannot stop the reset of the others.
     */
    private void resetView(View view) {
        try {
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setPivotX(view.getWidth() / 2);
            view.setPivotY(view.getHeight() / 2);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setRotation(0);
            view.setRotationX(0);
            view.setRotationY(0);
            view.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    @Override
    public void resetPivot() {
        getCurrentPage().setPivotX(getCurrentPage().getWidth() * 0.5f);
        getCurrentPage().setPivotY(getCurrentPage().getHeight() * 0.5f);
    }


    /**
     * Appends a page through the adapter and moves to the index after the page being shown; that
     * is the new page only when the last page was showing.
     */
    public void addPageRight(boolean edit) {
        int j = getCurrentItem();
        ((DesktopAdapter) getAdapter()).addPageRight();
        setCurrentItem(j + 1);
        pageIndicator.invalidate();
    }

    /**
     * Inserting at index 0 shifts every existing page up by one position.
     */
    public void addPageLeft(boolean edit) {
        int j = getCurrentItem();

        ((DesktopAdapter) getAdapter()).addPageLeft();
        setCurrentItem(j - 1);
        pageIndicator.invalidate();
    }

    /**
     * Removes the page being shown without deleting its items from the database, stays on the same
     * index, leaves edit mode, and sets every remaining page visible and redraws it.
     */
    public void removeCurrentPage() {
        int j = getCurrentItem();

        ((DesktopAdapter) getAdapter()).removePage(getCurrentItem(), false);
        setCurrentItem(j);
        pageIndicator.invalidate();

        exitDesktopEditMode();
        for (CellContainer page : pages) {
            page.setVisibility(VISIBLE);
            page.invalidate();
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Remembers the starting page so revertLastItem can begin its search for a free
                // cell there.
                currentPageTmp = getCurrentItem();

                return true;

            case DragEvent.ACTION_DRAG_LOCATION:
                // only rearrange while the page still has a free cell
                if (getCurrentPage() != null && getCurrentPage().getAllCells().size() <= AppSettings.get().getDesktopColumnCount() * AppSettings.get().getDesktopRowCount() - 1)
                    getCurrentPage().peekItemAndSwap(event);
                return true;

            case DragEvent.ACTION_DRAG_ENTERED:

                return true;

            case DragEvent.ACTION_DRAG_EXITED:

                return true;

            case DragEvent.ACTION_DROP:
                currentPageTmp = -1;
                Item param = (Item) DragDropHandler.getDraggedObject(event);

                // First tries to put the item at the drop point on the current page. On success
                // the pending reverts are cleared and the item is saved on the page shown.
                if (this.addItemToPoint(param, (int) event.getX(), (int) event.getY())) {
                    Home.launcher.desktop.consumeRevert();
                    Home.launcher.dock.consumeRevert();
                    BaseDatabaseHelper.getInstance().saveItem(param, getCurrentItem(), Definitions.ItemPosition.Desktop);
                } else {
                    int itemX = (int) event.getX();
                    int itemY = (int) event.getY();
                    // Otherwise the cell under the drop point, for the item's span, is checked for
                    // a tagged view to merge with through handleOnDropOver.
                    Point coordinate = getCurrentPage().touchPosToCoordinate(itemX, itemY, param.getSpanX(),
                            param.getSpanY(), false);
                    View viewOver = getCurrentPage().coordinateToChildView(coordinate);
                    if (viewOver != null && viewOver.getTag() != null) {
                        if (handleOnDropOver(Home.launcher
                                , param//item đang drag
                                , (Item) viewOver.getTag()// item đang đặt lên
                                , viewOver//view đang đặt lên
                                , getCurrentPage()
                                , getCurrentItem()
                                , Definitions.ItemPosition.Desktop
                                , this))

                        {
                            Home.launcher.desktop.consumeRevert();
                            Home.launcher.dock.consumeRevert();
                            return true;
                        }

                    }
                }

                // A drop that neither placed nor merged the item still returns true, leaving
                // previousItem set, so ACTION_DRAG_ENDED puts it back with revertLastItem.
                return true;

            case DragEvent.ACTION_DRAG_ENDED:
                try {
                    // If the dock is visible and the drop point is at or below and right of its
                    // top-left corner, the dock is offered the drop in its own coordinates. Any
                    // exception is logged and treated as a refusal.
                    if (Home.launcher != null && Home.launcher.dock != null && Home.launcher.dock.getVisibility() == VISIBLE && event.getY() >= Home.launcher.dock.getY() && event.getX() >= Home.launcher.dock.getX()) {

                        if (Home.launcher.dock.xuLyDrop(event, (int) (event.getX() - Home.launcher.dock.getX()), (int) (event.getY() - Home.launcher.dock.getY()))) {
                            return true;
                        }
                    }
                }catch (Exception e){
                    Log.e("ACTION_DRAG_ENDED desktop", e);
                }

                // Both reverts are requested. Each does nothing once consumeRevert has cleared its
                // slots, so only the side still holding an item puts it back.
                Home.launcher.dock.revertLastItem();
                Home.launcher.desktop.revertLastItem();

                return true;
        }
        return false;
    }

    public boolean isCurrentPageEmpty() {
        return getCurrentPage().getChildCount() == 0;
    }

    /**
     * Returns null when the pager's index is at or past the pages list, for example while pages
     * are being rebuilt.
     */
    public CellContainer getCurrentPage() {
        if (pages.size() > getCurrentItem())
            return pages.get(getCurrentItem());
        else return null;
    }

    /**
     * args[0] is the dragged Item and args[1] its View. The view is taken off the current page
     * now, and revertLastItem re-adds it if the drag is not consumed.
     */
    @Override
    public void setLastItem(Object... args) {
        Item item;
        View view;
        item = (Item) args[0];
        previousItemView = view = (View) args[1];
        previousItem = item;
        getCurrentPage().removeView(view);
    }

    /**
     * Records the pair without touching any page.
     */
    public void setLastItemExt(Item item, View view) {
        previousItem = item;
        previousItemView = view;
    }

    /**
     * Searches from currentPageTmp, or the page shown when it is -1, for a free area of the item's
     * span. On a full page it moves to the next page, appending one when none is left, and
     * recurses. Example: a drag started on the last page, page 2, which is full, appends page 3
     * and places the item there.
     */
    @Override
    public void revertLastItem() {
        if (previousItemView == null || previousItem == null) return;

        if (currentPageTmp == -1) currentPageTmp = getCurrentItem();
        // If the start page index is past the page list, nothing is placed, but the slots are
        // still cleared below.
        if (pages.size() > currentPageTmp) {
            Point p = pages.get(currentPageTmp).findFreeSpace(previousItem.spanX, previousItem.spanY);
            if (p == null) {
                currentPageTmp++;
                if (pages.size() <= currentPageTmp)
                    addPageRight(false);
                revertLastItem();
                return;
            }
            previousItem.x = p.x;
            previousItem.y = p.y;
            BaseDatabaseHelper.getInstance().saveItem(previousItem, currentPageTmp, Definitions.ItemPosition.Desktop);
            pages.get(currentPageTmp).addViewToGrid(previousItemView, p.x, p.y, previousItem.spanX, previousItem.spanY);
        }
        previousItem = null;
        previousItemView = null;

    }

    /**
     * Called once a drop has placed the item, so a later revertLastItem finds nothing to restore.
     */
    @Override
    public void consumeRevert() {
        previousItem = null;
        previousItemView = null;
    }

    /**
     * A null view from ItemViewFactory deletes the item from the database and returns false. The
     * page index must be within pages.
     */
    @Override
    public boolean addItemToPage(Item item, int page) {
        View view = ItemViewFactory.getItemView(getContext(), item, AppSettings.get().isDesktopShowLabel(), this, AppSettings.get().getIconSize(), -1);
        if (view == null) {
            Log.i("desktop itemView = null. delete item");
            BaseDatabaseHelper.getInstance().deleteItem(item, true);
            return false;
        }
        pages.get(page).addViewToGrid(view, item.getX(), item.getY(), item.getSpanX(), item.getSpanY());
        return true;
    }


    /**
     * Converts the touch point into layout params for the item's span on the current page. The
     * result depends only on whether params were found. Any exception, such as no current page,
     * gives false.
     */
    @Override
    public boolean addItemToPoint(Item item, int x, int y) {
        try {
            CellContainer.LayoutParams p = getCurrentPage().coordinateToLayoutParams(x, y, item.getSpanX(), item.getSpanY());
            if (p != null) {
                item.setX(p.x);
                item.setY(p.y);
                View view = ItemViewFactory.getItemView(getContext(), item, AppSettings.get().isDesktopShowLabel(), this, AppSettings.get().getIconSize(), -1);
                if (view != null) {
                    view.setLayoutParams(p);
                    getCurrentPage().addView(view);
                }

                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Puts the item at the given cell of the current page; false only when no view could be built.
     */
    @Override
    public boolean addItemToCell(Item item, int x, int y) {
        item.setX(x);
        item.setY(y);
        View view = ItemViewFactory.getItemView(getContext(), item, AppSettings.get().isDesktopShowLabel(), this, AppSettings.get().getIconSize(), -1);
        if (view != null) {
            getCurrentPage().addViewToGrid(view, item.getX(), item.getY(), item.getSpanX(), item.getSpanY());
            return true;
        }
        return false;
    }


    @Override
    public void removeItem(View view) {
        getCurrentPage().removeView(view);
    }


    public void setSwipeListener(SwipeListener responseSwipeListener) {
        this.swipeListener = responseSwipeListener;
    }


    /**
     * The long-press timer is posted only from here. onInterceptTouchEvent passes false, so a
     * press seen only by interception does not start it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        processTouch(ev, true);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent mv) {
        processTouch(mv, false);

        return super.onInterceptTouchEvent(mv);
    }

    /**
     * The cases fall through on purpose. ACTION_UP first classifies a swipe or tap, then both
     * ACTION_UP and ACTION_CANCEL skip the move block and reach the shared ending. That ending
     * tells the swipe listener the gesture ended unless in edit mode, cancels the long press and
     * clears Application.isTouching.
     */
    private void processTouch(MotionEvent v, boolean longClick) {
        switch (v.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = v.getRawX();
                y1 = v.getRawY();
                down = System.currentTimeMillis();
                if (longClick) postDelayed(runnableLongClick, 1200);
                Application.isTouching = true;
                break;
            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_UP:
                if (v.getAction() == MotionEvent.ACTION_UP) {
                    float x2 = v.getRawX();
                    float y2 = v.getRawY();
                    float deltaX = x2 - x1;
                    float deltaY = y2 - y1;
                    // Swipe when the larger axis moved at least MIN_DISTANCE. Example: dx=120,
                    // dy=30 is a swipe; dx=40, dy=60 is not.
                    if ((Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) >= MIN_DISTANCE)
                            || (Math.abs(deltaX) <= Math.abs(deltaY) && Math.abs(deltaY) >= MIN_DISTANCE)) {
                        // a swipe, not a tap
                    } else if (System.currentTimeMillis() - down < 100) {
                        if (inEditMode) exitDesktopEditMode();
                        if (swipeListener != null) swipeListener.onTouch();
                    }
                }
            case MotionEvent.ACTION_MOVE:
                if (v.getAction() == MotionEvent.ACTION_MOVE) {
                    float deltaY1 = v.getRawY() - y1;
                    float deltaX1 = v.getRawX() - x1;

                    if (swipeListener != null) swipeListener.onMove(deltaX1, deltaY1);
                    // Moving more than 50 px on either axis cancels the pending long press.
                    if ((Math.abs(deltaX1) > 50) || (Math.abs(deltaY1) > 50)) {
                        removeCallbacks(runnableLongClick);
                        Application.isTouching = false;
                    }
                    break;
                }
                if (swipeListener != null && !inEditMode) swipeListener.onUpAndCancel();
                removeCallbacks(runnableLongClick);
                Application.isTouching = false;
                break;
        }
    }

    public void removeRunableLongClick() {
        if (runnableLongClick != null) {
            removeCallbacks(runnableLongClick);
        }

    }

    public void setDesktopListener(DesktopListener desktopListener) {
        this.desktopListener = desktopListener;
    }

    /**
     * Serves Desktop's pages list directly by position. getItemPosition returns POSITION_NONE, so
     * each notifyDataSetChanged makes the pager drop and re-create every page. That keeps
     * positions correct after a page is inserted at 0 or removed.
     */
    public class DesktopAdapter extends SmoothPagerAdapter {

        private Desktop desktop;

        public DesktopAdapter(Desktop desktop) {
            this.desktop = desktop;
        }

        public void addPageLeft() {
            desktop.pages.add(0, getCellContainerLayout());
            notifyDataSetChanged();

        }

        public void addPageRight() {
            desktop.pages.add(getCellContainerLayout());
            notifyDataSetChanged();

        }

        /**
         * With deleteItems true, every item-tagged cell on the page is deleted from the database
         * first; with false only the page view goes.
         */
        public void removePage(int index, boolean deleteItems) {
            if (deleteItems) {
                List<View> listView = desktop.pages.get(index).getAllCells();
                for (View view : listView) {
                    if (view != null && view.getTag() != null && view.getTag() instanceof Item) {
                        Item item = (Item) view.getTag();
                        BaseDatabaseHelper.getInstance().deleteItem(item, true);
                    }
                }
            }
            desktop.pages.remove(index);
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return desktop.pages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same CellContainer is reattached each time, so destroyItem must have detached it
            // from the container before.
            ViewGroup layout = desktop.pages.get(position);
            container.addView(layout);
            return layout;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    /**
     * Called on the UI thread at the start of the second phase of initDesktopShowAll, before any
     * page is built.
     */
    public interface DesktopListener {
        public void onInitDone();
    }

    /**
     * Callback interface for desktop edit mode.
     */
    public interface OnDesktopEditListener {
        public void onDesktopEdit();

        public void onFinishDesktopEdit();
    }

    /**
     * Removes every page with no cells; k advances only past a kept page, so runs of empty pages
     * are all caught. The saved current page is then checked against the shortened list. It is
     * kept if still in range and set to 0 otherwise. Example: saved 3 with 2 pages left becomes 0;
     * saved 1 with 2 pages left stays 1. Database rows are not deleted.
     */
    public void xoaPageTrong() {
        try{
            int k = 0;
            while (k < pages.size()) {
                if (pages.get(k).getAllCells().size() == 0) {
                    ((DesktopAdapter) getAdapter()).removePage(k, false);
                } else k++;
            }

            CellContainer oldCurrent =
                    AppSettings.get().getDesktopPageCurrent() < pages.size() ? pages.get(AppSettings.get().getDesktopPageCurrent()) : null;

            if (oldCurrent == null) {
                AppSettings.get().setDesktopPageCurrent(0);
            } else if (pages.indexOf(oldCurrent) == -1) {
                AppSettings.get().setDesktopPageCurrent(0);
            } else {
                AppSettings.get().setDesktopPageCurrent(pages.indexOf(oldCurrent));
            }
        }catch (Exception e){
            Log.e("xoaPageTrong", e);
        }

        pageIndicator.invalidate();
    }

    public static class DesktopMode {
        public static final int NORMAL = 0;
        public static final int SHOW_ALL_APPS = 1;
    }
}
