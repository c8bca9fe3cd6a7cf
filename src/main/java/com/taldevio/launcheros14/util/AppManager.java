/*
 * Keeps the launcher's in-memory list of launchable apps and notifies listeners when it changes.
 * getAllApps scans launcher activities on a background thread, puts default apps first, inserts a
 * weather entry, seeds the dock once on first run, then swaps the result into the shared list.
 * After that it either notifies update listeners or schedules a restart. onAppUpdated patches the
 * list when packages are added or removed and informs change listeners. The loader, the find
 * methods, createApp and onAppUpdated lock the instance around list access, and update listeners
 * are guarded by their own list's monitor.
 */
package com.taldevio.launcheros14.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.activity.WeatherDetailActivity;
import com.taldevio.launcheros14.interfaces.AppChangeListener;
import com.taldevio.launcheros14.interfaces.AppDeleteListener;
import com.taldevio.launcheros14.interfaces.AppUpdateListener;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.model.Item;
import com.pelvero.base.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppManager {
    private static AppManager instance;
    private Context context;
    private PackageManager packageManager;
    /**
     * Update, change and delete listeners live in three separate public lists.
     */
    public final List<AppUpdateListener<App>> updateListeners = new ArrayList<>();
    public final List<AppChangeListener<App>> changeListeners = new ArrayList<>();
    public final List<AppDeleteListener<App>> deleteListeners = new ArrayList<>();
    /**
     * When this is true at the end of a load, the process restarts instead of notifying listeners.
     * The loader also forces it to true after three empty scans.
     */
    public boolean resetAfterGettingApps = false;

    /**
     * getApps hands out this list itself, so callers see later loads and edits in place.
     */
    private List<App> apps = new ArrayList<>();
    /**
     * While this is true, addUpdateListener skips its immediate callback and leaves the listener
     * to the notify at the end of the load.
     */
    private boolean isLoading = false;

    public AppManager(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    // INSTANCE

    public static AppManager getInstance(Context context) {
        // The first call creates the shared instance with the context it receives. Later calls
        // return that same instance and ignore their argument.
        AppManager myInstance = instance;
        if (myInstance == null) {
            myInstance = new AppManager(context);
            instance = myInstance;
        }
        return myInstance;
    }

    // GET API ***********************************************************
    public Context getContext() {
        return context;
    }

    public PackageManager getPackageManager() {
        return packageManager;
    }

    //------------------------------------------------------------------------------------------

    //Get list all app in apps
    public List<App> getApps() {
        return apps;
    }

    public void clearListener() {
        // Change listeners are not cleared here.
        synchronized (updateListeners) {
            this.updateListeners.clear();
        }
        this.deleteListeners.clear();
    }

    public void init() {
        getAllApps();
    }

    public void init(boolean resetAfterGettingApps){
        this.resetAfterGettingApps = resetAfterGettingApps;
        getAllApps();

    }
    //------------------------------------------------------------------------------------------------------------------------------------

    //get all launcher apps installed on phone, add to ArrayList
    private void getAllApps() {
        // This is set before the thread starts, so listeners added during the scan wait for the
        // final notify.
        isLoading = true;
        new Thread(){
            @Override
            public void run() {
                super.run();
                ArrayList<App> all = new ArrayList<>();
                // The scan runs up to three times. The first two empty results each sleep 3 s, and
                // the third forces a restart.
                int retry = 0;
                while(true) {
                    try {
                        // Errors are only logged, so the scan still runs with whatever default
                        // list exists.
                        Definitions.addPackageNameDefault(getContext());
                    }catch (Exception e){
                        Log.e("error add package name default",e);
                    }
                    try {
                        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        List<ResolveInfo> list = packageManager.queryIntentActivities(mainIntent, 0);
                        // dem counts default apps moved to the front, keeping them in discovery
                        // order. The launcher's own package always goes to index 0. For example,
                        // if defaults A and B are found before own package O, the order becomes O,
                        // A, B, then others.
                        int dem = 0;
                        for (ResolveInfo info : list) {
                            App app = new App(context, info);
                            try {
                                // The first package whose name contains "calculator" fills default
                                // slot 11 if that slot is empty. This only happens when the list
                                // has more than 11 entries; later matches leave the slot alone.
                                if (app.getPackageName().toLowerCase().contains("calculator") && Definitions.packageNameDefaultApps.size() > 11) {
                                    if (TextUtils.isEmpty(Definitions.packageNameDefaultApps.get(11))) {
                                        Definitions.packageNameDefaultApps.set(11, app.getPackageName());
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("abc",e);
                            }
                            if(Definitions.packageNameDefaultApps.contains(info.activityInfo.packageName)){
                                if(info.activityInfo.packageName.equals(context.getPackageName())){
                                    all.add(0, app);
                                }else {
                                    all.add(dem,app);
                                }
                                dem++;
                            }else {
                                all.add(app);
                            }
                        }

                        // The weather entry goes at index 1, right after the first app. The size
                        // check matters because add(1) throws on an empty list.
                        if(all.size() > 0) {
                            all.add(1, new App(context, context.getString(R.string.weather_detail_app_label), context.getPackageName(), WeatherDetailActivity.class.getName()));
                        }

                        try {
                            // On first run, each dock slot i from 1 to the dock size takes the
                            // first app whose package equals default entry i. Slot 1 additionally
                            // requires the class to be first in packageNameDefaultContacts. The
                            // break leaves only the inner loop, so each slot saves at most one
                            // app.
                            if(AppSettings.get().isFirstAddDock()) {
                                for (int i = 1; i < AppSettings.get().getDockSize() + 1; i++) {
                                    for (App app : all) {
                                        if(app.getPackageName().equals(Definitions.packageNameDefaultApps.get(i))){
                                            if(i == 1){
                                                if(Definitions.packageNameDefaultContacts.indexOf(app.getClassName()) == 0) {
                                                    BaseDatabaseHelper.getInstance().saveItemDock(Item.newAppItemDock(app), 0, Definitions.ItemPosition.Dock, false);
                                                    break;
                                                }
                                            }else {
                                                BaseDatabaseHelper.getInstance().saveItemDock(Item.newAppItemDock(app), 0, Definitions.ItemPosition.Dock, false);
                                                break;
                                            }
                                        }
                                    }
                                }
                                // This is reached only if seeding ran without an exception.
                                // Otherwise the swallowed exception leaves the flag set, and
                                // seeding is retried on the next load.
                                AppSettings.get().setFirstAddDock(false);
                            }
                        }catch (Exception e){

                        }
                    } catch (Exception e) {
                        Log.e("error get all apps", e);
                    }
                    // A scan that found anything ends the loop. Retries one and two each sleep,
                    // and the third attempt gives up and forces the restart path.
                    if (all.size() > 0) {
                        break;
                    } else {
                        retry++;
                        if (retry < 3) {
                            try {
                                Log.w("------------- sleep");
                                Thread.sleep(3000);
                            } catch (Exception ignored) {
                            }
                        } else {
                            resetAfterGettingApps = true;
                            break;
                        }
                    }
                }
                // The swap holds the instance lock, so the synchronized find methods never see the
                // list half-filled.
                synchronized (AppManager.this) {
                    getApps().clear();
                    getApps().addAll(all);
                }
                // This is cleared before notifying, so a listener registering inside the callback
                // gets the list immediately.
                isLoading = false;
                //restart the launcher if requested or if no apps could be loaded
                if(resetAfterGettingApps){
                    Intent intent;
                    try {
                        // The home intent comes from Tool, falling back to Home as a new task
                        // without animation if that throws.
                        intent = Tool.getHomeLauncherIntent(context);
                    } catch (Exception e) {
                        intent = new Intent(context, Home.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // Because the request code is fixed, FLAG_CANCEL_CURRENT replaces any pending
                    // restart created earlier with the same code.
                    int restartId = 123456;

                    PendingIntent pendingIntent = PendingIntent.getActivity(context, restartId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // The alarm relaunches the activity about 100 ms after the process exits.
                    alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
                    System.exit(0);
                }else {
                    // Listeners run on this loader thread. Only the EventBus post is moved to the
                    // main looper.
                    notifyUpdateListeners(getApps());

                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_RESUME_TOUCH_PANEL));
                        }
                    });
                }

            }
        }.start();
    }

    //reload all apps
    public void onReceive(Context context, Intent intent) {
        // Both arguments are ignored; this simply starts a full reload.
        getAllApps();
    }

    public void loadItems() {
        getAllApps();
    }

    // GET LIST OF ITEMS ************************************************************************************
    public List<Item> getAllItems(Context context) {
        // The context argument is unused. Each app is wrapped in list order.
        List<Item> items = new ArrayList<>();
        for (App app : getApps()) {
            items.add(Item.newAppItem(app));
        }
        return items;
    }

    // FIND ITEM ********************************************************************************************
    public App findItemApp(Item item) {
        if (item == null) {
            return null;
        }
        return findApp(item.getIntent());
    }

    // FIND APP *********************************************************************************************
    public synchronized App findApp(Intent intent) {
        try {
            if (intent == null || intent.getComponent() == null) {
                return null;
            }
            String packageName = intent.getComponent().getPackageName();
            String className = intent.getComponent().getClassName();
            for (App app : getApps()) {
                if (app.getClassName().equals(className) && app.getPackageName().equals(packageName)) {
                    return app;
                }
            }
        }catch (Exception e){
            Log.e("findApp",e);
        }
        return null;
    }

    /**
     * Returns the first app in list order with this package, even if the package has several
     * launcher activities.
     */
    public synchronized App findApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (App app : getApps()) {
            if (app.getPackageName().equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    public synchronized App findApp(String pkg, String cls) {
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(cls)) {
            return null;
        }
        for (App app : getApps()) {
            if (app.getPackageName().equals(pkg) && app.getClassName().equals(cls)) {
                return app;
            }
        }
        return null;
    }

    // CREATE APP *******************************************************************************************
    public synchronized App createApp(Intent intent) {
        try {
            ResolveInfo info = packageManager.resolveActivity(intent, 0);
            if (info == null) {
                return null;
            }
            App app = new App(getContext(), info);
            if (getApps() != null) {
                if (!getApps().contains(app)) {
                    getApps().add(app);
                }
            }
            return app;
        } catch (Exception e) {
            Log.e("createApp", e);
            return null;
        }
    }

    // UPDATE APP *******************************************************************************************
    public void onAppUpdated(final Context context, final Intent intent) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The package is the text after the first colon of the data string. For
                    // example, "package:com.example" yields "com.example".
                    String packageName = intent.getDataString().split(":")[1];
                    // ADD APP
                    if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                        // Any existing entries for the package are removed before re-adding, so an
                        // updated package is not listed twice. The index only advances when
                        // nothing is removed, because removal shifts the next element into
                        // position i.
                        int i = 0;
                        synchronized (AppManager.this) {
                            while (i < getApps().size()) {
                                if (getApps().get(i).getPackageName().equals(packageName)) {
                                    getApps().remove(i);
                                } else {
                                    i++;
                                }
                            }
                        }
                        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        List<ResolveInfo> list = packageManager.queryIntentActivities(mainIntent, 0);
                        for (ResolveInfo info : list) {
                            if (info.activityInfo.packageName.equals(packageName)) {
                                App app = new App(AppManager.this.context, info);
                                synchronized (AppManager.this) {
                                    getApps().add(app);
                                }
                                notifyAddedListeners(app);
                                // Only the first launcher activity of the package is added and
                                // announced.
                                break;
                            }
                        }
                        ((Application)AppManager.this.context.getApplicationContext()).dbHelper.addRecent(packageName);
                        // Returning here keeps the removal check below from running for an add.
                        return;
                    }
                    // REMOVE APP
                    if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                        int i = 0;
                        synchronized (AppManager.this) {
                            while (i < getApps().size()) {
                                if(getApps().get(i).getPackageName().equals(packageName)){
                                    getApps().remove(i);
                                } else {
                                    i++;
                                }
                            }
                        }
                        // Listeners are notified outside the lock, on this background thread.
                        notifyRemovedListeners(packageName);
                    }
                } catch (Exception e) {
                    Log.e("error onAppUpdated(context,intent)", e);
                }
            }
        }.start();
    }

    /**
     * Performs the same removal as onAppUpdated but on the caller's thread and without the
     * instance lock. The context argument is unused.
     */
    public void onShortcutRemove(final Context context, String packageName) {
        try {
            int i = 0;
            while (i < getApps().size()) {
                if (getApps().get(i).getPackageName().equals(packageName)) {
                    getApps().remove(i);
                } else {
                    i++;
                }
            }
            notifyRemovedListeners(packageName);
        }catch (Exception e){
            Log.e("error onShortcutRemove",e);
        }
    }

    // UPDATE LISTENER !!!

    public void notifyUpdateListeners(final List<App> apps) {
        // Any listener whose callback returns true is removed, which makes it one-shot. The lock
        // makes concurrent add or remove calls wait until all listeners have run.
        synchronized (updateListeners) {
            Iterator<AppUpdateListener<App>> iterator = updateListeners.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().onAppUpdated(apps)){
                    iterator.remove();
                }
            }
        }
    }
    public void notifyRemoveListeners(final List<App> apps) {
        // Uses the same one-shot removal rule as update listeners, but without any locking.
        Iterator<AppDeleteListener<App>> iterator = deleteListeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().onAppDeleted(apps)){
                iterator.remove();
            }
        }
    }

    //------------------------------------------------------------------------------------------
    public void addUpdateListener(AppUpdateListener updateListener) {
        synchronized (updateListeners) {
            updateListeners.add(updateListener);
        }
        // A listener added after a finished, non-empty load is served at once. The return value of
        // this call is ignored, so a one-shot listener stays registered until the next notify.
        if (!isLoading) {
            if (getApps().size() > 0) {
                if (updateListener != null) {
                    updateListener.onAppUpdated(getApps());
                }
            }
        }
    }

    public void removeUpdateListener(AppUpdateListener updateListener) {
        synchronized (updateListeners) {
            updateListeners.remove(updateListener);
        }
    }

    // CHANGE LISTENER !!!

    // ADDED ************************************************************************************************

    public void addChangeListener(AppChangeListener<App> changeListener) {
        // Change and delete listener lists are mutated without locks, while they are notified from
        // onAppUpdated's background thread.
        changeListeners.add(changeListener);
    }

    public void removeChangeListener(AppChangeListener<App> changeListener) {
        changeListeners.remove(changeListener);
    }

    public void notifyAddedListeners(final App app) {
        // A listener returning true from onAppAdded is dropped after this call.
        Iterator<AppChangeListener<App>> iterator = changeListeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().onAppAdded(app)){
                iterator.remove();
            }
        }
    }

    // REMOVED **********************************************************************************************

    public void notifyRemovedListeners(final String app) {
        // Listeners receive only the removed package name, not an App, and returning true drops
        // them.
        Iterator<AppChangeListener<App>> iterator = changeListeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().onAppRemoved(app)){
                iterator.remove();
            }
        }
    }

    // DELETE LISTENER !!!

    public void addDeleteListener(AppDeleteListener deleteListener) {
        deleteListeners.add(deleteListener);
    }

    public void removeDeleteListener(AppDeleteListener deleteListener) {
        deleteListeners.remove(deleteListener);
    }
}
