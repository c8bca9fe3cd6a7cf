/*
 * Checks the touch panel's favourite slots with the running OverlayService from Overlays. A Mail
 * app is installed and loaded into AppManager, and the panel is shown through EventBus and
 * switched to favourites. Tapping the empty slot 3 must start TouchChooseAppActivity, and choosing
 * Mail there must fill that slot. A second tap on the slot then starts Mail and hides the panel.
 */
package com.taldevio.launcheros14.activity.settings;

import static com.taldevio.launcheros14.service.Overlays.find;
import static com.taldevio.launcheros14.service.Overlays.pump;
import static com.taldevio.launcheros14.service.Overlays.startService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.utils.Settings;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.EventBusEventItem;
import com.taldevio.launcheros14.widget.TouchPanel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The touch panel's favourite slots: an empty slot opens TouchChooseAppActivity, and the app
 * chosen there is started from that slot.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchChooseAppActivityTest {

    @Test
    public void aFavouriteChosenStartsFromItsSlot() throws InterruptedException {
        // Dropped so AppSettings is read afresh after the touch setting below is enabled.
        AppSettings.instance = null;
        Settings.touchEnable(true);
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.mail";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(info);
        ComponentName mail = new ComponentName(info.packageName, "com.example.mail.MainActivity");
        packages.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(mail, filter);
        AppManager apps = AppManager.getInstance(app);
        apps.init();
        // Waits up to 40 × 50 ms, 2 s of real time, for the background load to list Mail; it does
        // not fail here if Mail never appears.
        for (int i = 0; i < 40 && apps.findApp(mail.getPackageName()) == null; i++) {
            Thread.sleep(50);
        }
        ServiceController<OverlayService> service = startService();

        TouchPanel panel = find(TouchPanel.class);
        // The panel shows on this event rather than on a touch, and the pump lets it appear before
        // the favourites button is clicked.
        EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_SHOW_TOUCH_PANEL));
        pump(1000);
        panel.findViewById(R.id.touch_panel_favorite).performClick();
        pump(1000);
        panel.findViewById(R.id.touch_panel_apps_iv3).performClick();
        // The slot starts the chooser from the application context, so the started activity is
        // read there and not from an activity.
        Intent choose = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName(app, TouchChooseAppActivity.class), choose.getComponent());

        TouchChooseAppActivity activity = Robolectric.buildActivity(TouchChooseAppActivity.class, choose).setup().get();
        pump(500);
        RecyclerView list = activity.findViewById(R.id.touch_choose_app_rcView);
        // The chooser's row is taken as Mail's index in AppManager's list, which assumes the
        // adapter keeps that order.
        int row = apps.getApps().indexOf(apps.findApp(mail.getPackageName()));
        // Scrolled first, so a view holder exists at that position to click.
        list.scrollToPosition(row);
        pump(100);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        assertTrue(activity.isFinishing());
        // The panel comes back on the favourites a second later.
        pump(2000);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // The same slot now starts Mail directly, and the panel hides as it does so.
        panel.findViewById(R.id.touch_panel_apps_iv3).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(mail, started.getComponent());
        assertEquals(View.GONE, panel.getVisibility());
        service.destroy();
    }
}
