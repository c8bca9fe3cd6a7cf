/*
 * Handles a legacy install-shortcut broadcast by turning its extras into a desktop item on the
 * launcher's current page. The icon comes from a ShortcutIconResource in the sending package when
 * that resolves, and otherwise from the bitmap extra. If the launch intent resolves to a known
 * app, it becomes an app item; otherwise it becomes a shortcut item with that icon and title. The
 * item is saved to the database and then added to the page at the first free cell. Home.launcher
 * and its desktop are used without checks, so the launcher activity must exist.
 */
package com.taldevio.launcheros14.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.Log;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.widget.CellContainer;

public class ShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without extras are ignored, since every value below is read from them.
        if (intent == null || intent.getExtras() == null){
            return;
        }
        Log.d("LauncherDev", "onReceive ShortcutReceiver");
        String title = intent.getExtras().getString(Intent.EXTRA_SHORTCUT_NAME);
        Intent launchIntent = (Intent) intent.getExtras().get(Intent.EXTRA_SHORTCUT_INTENT);
        Drawable iconDrawable = null;
        Item goalItem;
        try{
            Parcelable iconParcelable = intent.getExtras().getParcelable(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            if (iconParcelable != null && iconParcelable instanceof Intent.ShortcutIconResource){
                Intent.ShortcutIconResource shortcutIconResource = (Intent.ShortcutIconResource)iconParcelable;
                // Loads the sender's resources and looks up the icon by its full resource name;
                // any failure here, such as an unknown package, falls back to the bitmap extra in
                // the catch.
                Resources resources = context.getPackageManager().getResourcesForApplication(shortcutIconResource.packageName);
                if (resources != null){
                    iconDrawable = resources.getDrawable(resources.getIdentifier(shortcutIconResource.resourceName, null, null));
                }
            }
            if (iconDrawable == null){
                Bitmap bitmap = (Bitmap)intent.getExtras().getParcelable(Intent.EXTRA_SHORTCUT_ICON);
                iconDrawable = new BitmapDrawable(context.getResources(), bitmap);
            }
        }
        catch (Exception e){
            Bitmap bitmap = (Bitmap)intent.getExtras().getParcelable(Intent.EXTRA_SHORTCUT_ICON);
            iconDrawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        App app = AppManager.getInstance(context).createApp(launchIntent);
        // An intent that resolves to an app gives a normal app item rather than a shortcut.
        if (app != null){
            goalItem = Item.newAppItem(app);
        } else {
            goalItem = Item.newShortcutItem(launchIntent, iconDrawable, title);
        }
        CellContainer page = (CellContainer) Home.launcher.desktop.getPages().get(Home.launcher.desktop.getCurrentItem());
        // With no free cell the user gets a toast and nothing is saved.
        Point point = page.findFreeSpace();
        if (point == null) {
            Tool.toast(Home.launcher, R.string.toast_not_enough_space);
        } else {
            goalItem.setX(point.x);
            goalItem.setY(point.y);
            // Saved first, then shown, using the same current page index for both steps.
            BaseDatabaseHelper.getInstance().saveItem(goalItem, Home.launcher.desktop.getCurrentItem(), Definitions.ItemPosition.Desktop);
            Home.launcher.desktop.addItemToPage(goalItem, Home.launcher.desktop.getCurrentItem());
        }
    }
}
