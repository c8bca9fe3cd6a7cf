/*
 * Models every placeable launcher object in one class, with static factories for each kind and an
 * Item.Type to tell them apart. App items are built from an App, and newAppItem then overlays
 * whatever BaseDatabaseHelper has stored for that id. Folders and installed shortcuts draw ids
 * from generateId, which checks the database so new ids don't clash with stored ones. restore
 * rebuilds stored items and leaves the caller to set their position fields. Icons are resolved
 * lazily in getIconProvider, which can call AppManager and AppSettings.
 */
package com.taldevio.launcheros14.model;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.interfaces.IconProvider;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.BaseDatabaseHelper;
import com.taldevio.launcheros14.util.Definitions;
import com.taldevio.launcheros14.util.SimpleIconProvider;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;
import com.pelvero.os14.fix.BaseConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Something placed on the desktop or in the dock: an app, a folder (group) of apps and shortcuts,
 * a shortcut, or a widget. Cell (x, y), span, page, place ({@link Definitions.ItemPosition}
 * ordinal) and state ({@link Definitions.ItemState} ordinal: Visible on its own, Hidden inside a
 * folder, Gone when hidden by the user) are what BaseDatabaseHelper stores.
 * <p>
 * An app item's id comes from its package and class name, so it is the same every time the app is
 * listed and its stored place is found again; folders and shortcuts get a new unique id.
 */
public class Item {

    public enum Type {
        APP,
        SHORTCUT,
        GROUP,
        WIDGET
    }

    /**
     * Shared by every item in the process and read and written only inside the synchronized
     * generateId, so ids handed out in one run keep rising.
     */
    private static int lastGeneratedId;

    public Type type;
    /**
     * -1 in x and y means the item has no cell yet.
     */
    public int x = -1;
    public int y = -1;
    public int spanX = 1;
    public int spanY = 1;

    private int id;
    private String label = "";
    private String searchName = "";
    private Intent intent;
    private String packageName = "";
    private String className = "";
    private App app;
    private IconProvider iconProvider;
    private BaseConfig.ads_popup adsPopup;
    private int page = 0;
    /**
     * A new item starts Visible on desktop page 0 until loaded or set otherwise.
     */
    private int desktop = Definitions.ItemPosition.Desktop.ordinal();
    private int state = Definitions.ItemState.Visible.ordinal();
    /**
     * Final and handed out directly by getGroupItems, so callers add and remove folder members on
     * this same list.
     */
    private final List<Item> groupItems = new ArrayList<>();

    private Item(Type type, int id) {
        this.type = type;
        this.id = id;
    }

    /**
     * An app item with the cell, page, place, state and label stored for the app, if any; an app
     * never stored has no cell yet (-1, -1) and is Visible on the desktop.
     */
    public static Item newAppItem(App app) {
        Item item = createAppItem(app);
        // If loading the stored values throws, the error is only logged and the item keeps its
        // defaults: no cell, page 0, desktop, Visible.
        try {
            BaseDatabaseHelper.getInstance().loadStoredItem(item);
        } catch (Exception e) {
            Log.e("newAppItem", e);
        }
        return item;
    }

    /**
     * A fresh app item for the dock, ignoring anything stored; its dock cell is chosen when it is
     * saved with {@link BaseDatabaseHelper#saveItemDock}.
     */
    public static Item newAppItemDock(App app) {
        Item item = createAppItem(app);
        // No database lookup is made here, unlike newAppItem, so stored desktop values never leak
        // into the dock copy.
        item.desktop = Definitions.ItemPosition.Dock.ordinal();
        item.page = 0;
        return item;
    }

    /**
     * An empty, unnamed folder with a new id.
     */
    public static Item newGroupItem() {
        return new Item(Type.GROUP, generateId());
    }

    /**
     * A shortcut installed by another app: it starts the given intent and shows the given icon.
     */
    public static Item newShortcutItem(Intent intent, Drawable icon, String label) {
        Item item = new Item(Type.SHORTCUT, generateId());
        item.intent = intent;
        item.setLabel(label);
        item.iconProvider = new SimpleIconProvider(icon);
        item.setComponentNames(intent);
        return item;
    }

    /**
     * A suggested-app shortcut from the remote config ({@link #getAds_popup()}). It has no intent:
     * its view offers the app's store page. It is only shown, never stored.
     */
    public static Item newShortcutItem(BaseConfig.ads_popup adsPopup) {
        // The id is derived from the package name, so the same suggestion gets the same id on
        // every call. generateId and the database are not used, because this item is never stored.
        Item item = new Item(Type.SHORTCUT, ("ads_popup/" + adsPopup.getPackage_name()).hashCode());
        item.adsPopup = adsPopup;
        item.packageName = adsPopup.getPackage_name();
        item.setLabel(adsPopup.getName_ads());
        // Falls back to a bundled default icon when the remote config has no icon drawable.
        if (adsPopup.getIconDrawable() != null) {
            item.iconProvider = new SimpleIconProvider(adsPopup.getIconDrawable());
        } else {
            item.iconProvider = new SimpleIconProvider(com.pelvero.base.R.drawable.ic_more_app_default);
        }
        return item;
    }

    /**
     * Rebuilds a stored item from its id, type, label and intent; used by BaseDatabaseHelper. The
     * caller sets cell, span, page, place and state, and adds folder members.
     *
     * @param iconProvider the icon of a shortcut, null for the other types
     */
    public static Item restore(int id, Type type, String label, Intent intent, IconProvider iconProvider) {
        Item item = new Item(type, id);
        item.intent = intent;
        item.iconProvider = iconProvider;
        item.setLabel(label);
        item.setComponentNames(intent);
        return item;
    }

    /**
     * The launcher intent that starts the app.
     */
    public static Intent toIntent(App app) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(app.getPackageName(), app.getClassName());
        // NEW_TASK is needed to start the activity from a non-activity context, and
        // RESET_TASK_IF_NEEDED brings an app that is already running back to its main screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /**
     * The id of the app item for this package and class.
     */
    public static int appId(String packageName, String className) {
        // String.hashCode can be negative, so app ids may be below zero, unlike ids from
        // generateId.
        return (packageName + "/" + className).hashCode();
    }

    private static Item createAppItem(App app) {
        Item item = new Item(Type.APP, appId(app.getPackageName(), app.getClassName()));
        item.app = app;
        item.intent = toIntent(app);
        item.packageName = app.getPackageName();
        item.className = app.getClassName();
        item.setLabel(app.getLabel());
        return item;
    }

    /**
     * A time-based id, unique among the ids handed out in this run and those already stored.
     */
    private static synchronized int generateId() {
        // Masking the sign bit keeps the id non-negative. The millisecond clock wraps within this
        // 31-bit range.
        int id = (int) (System.currentTimeMillis() & 0x7FFFFFFF);
        // Two calls in the same millisecond would give the same value. The second one instead gets
        // lastGeneratedId + 1, for example 1000 then 1001.
        if (id <= lastGeneratedId) {
            id = lastGeneratedId + 1;
        }
        try {
            // Steps past ids already present in the database. If the lookup throws, the current id
            // is used after only the in-run check.
            while (BaseDatabaseHelper.getInstance().hasItem(id)) {
                id++;
            }
        } catch (Exception e) {
            Log.e("generateId", e);
        }
        lastGeneratedId = id;
        return id;
    }

    private void setComponentNames(Intent intent) {
        // Folders and widgets are restored with a null intent and keep their empty package and
        // class names.
        if (intent == null) {
            return;
        }
        ComponentName component = intent.getComponent();
        // An explicit component supplies both names. An intent that only names a package sets the
        // package and leaves the class name empty.
        if (component != null) {
            packageName = component.getPackageName();
            className = component.getClassName();
        } else if (intent.getPackage() != null) {
            packageName = intent.getPackage();
        }
    }

    public int getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Also updates the search name.
     */
    public void setLabel(String label) {
        // A null label is stored as an empty string, so getLabel and getSearchname never return
        // null.
        this.label = label == null ? "" : label;
        this.searchName = BaseUtils.removeAccent(this.label, true, true);
    }

    /**
     * The label in lower case without accents, matched against the search text.
     */
    public String getSearchname() {
        return searchName;
    }

    /**
     * The intent that starts an app or shortcut; null for folders, widgets and config shortcuts.
     */
    public Intent getIntent() {
        return intent;
    }

    /**
     * The package of an app or shortcut, empty for folders and widgets.
     */
    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    /**
     * An app's own icon (through its App, looked up in AppManager for a stored item) or the icon
     * of the installed app picked for it in the edit dialog (AppSettings.itemIcon), a shortcut's
     * icon; null for folders, whose icon is drawn from their members, and widgets.
     */
    public IconProvider getIconProvider() {
        // Only app items with no icon provider of their own reach this branch. Shortcuts and
        // restored items that were given a provider return it unchanged.
        if (iconProvider == null && type == Type.APP) {
            // An icon override chosen in the edit dialog takes priority over the app's own icon.
            // If no valid component string is stored, the app's own icon is used.
            ComponentName icon = ComponentName.unflattenFromString(AppSettings.get().itemIcon(id));
            if (icon != null) {
                App iconApp = AppManager.getInstance(Application.get()).findApp(icon.getPackageName(), icon.getClassName());
                if (iconApp != null) {
                    return iconApp.getIconProvider();
                }
            }
            // A restored app item has no App until it is first needed. It is then found from its
            // intent and cached in app for later calls.
            if (app == null) {
                app = AppManager.getInstance(Application.get()).findApp(intent);
            }
            // If the app is no longer installed, this falls through and returns the null
            // iconProvider.
            if (app != null) {
                return app.getIconProvider();
            }
        }
        return iconProvider;
    }

    /**
     * The suggested app a config shortcut stands for; null for every other item.
     */
    public BaseConfig.ads_popup getAds_popup() {
        return adsPopup;
    }

    /**
     * The members of a folder, in order; empty for the other types.
     */
    public List<Item> getGroupItems() {
        return groupItems;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getSpanX() {
        return spanX;
    }

    public void setSpanX(int spanX) {
        this.spanX = spanX;
    }

    public int getSpanY() {
        return spanY;
    }

    public void setSpanY(int spanY) {
        this.spanY = spanY;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * The place as a {@link Definitions.ItemPosition} ordinal: 0 dock, 1 desktop.
     */
    public int getDesktop() {
        return desktop;
    }

    public void setDesktop(int desktop) {
        this.desktop = desktop;
    }

    /**
     * The state as a {@link Definitions.ItemState} ordinal: 0 Hidden (in a folder), 1 Visible,
     * 2 Gone (hidden by the user).
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
