/*
 * Robolectric tests of the app lock. setUp clears the singletons and installs one mail app with
 * launcher and mailto filters. It then loads the apps and walks SettingsAppLock,
 * SettingsAppLockPass and SettingsPINActivity, storing the PIN "1379" with Mail locked. Each test
 * then builds Home, finds Mail's desktop icon and checks which activity its click starts. pump
 * advances the main looper in 50 ms steps and sleeps between them, so work on other threads can
 * post back.
 */
package com.taldevio.launcheros14.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.activity.settings.SettingsAppLock;
import com.taldevio.launcheros14.activity.settings.SettingsAppLockPass;
import com.taldevio.launcheros14.activity.settings.SettingsPINActivity;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.widget.AppItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The app lock: apps locked in SettingsAppLock open only through AppLockPassActivity with the PIN
 * set through SettingsAppLockPass.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockPassActivityTest {
    /**
     * The one app the tests lock and unlock. Its package finds the desktop icon, and its component
     * is what the lock screen must start.
     */
    private static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.MainActivity");

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Cleared so settings and the launcher reference from an earlier test do not carry over;
        // AppSettings.get() builds a new instance.
        AppSettings.instance = null;
        Home.launcher = null;
        // Lets the Application's own app loading finish: two loads at once share one list of
        // default apps.
        pump(2000);
        // Reset only after the first pump, so the next getInstance builds a manager that sees the
        // mail package registered below.
        ReflectionHelpers.setStaticField(AppManager.class, "instance", null);
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = MAIL.getPackageName();
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = MAIL.getPackageName();
        packageManager.installPackage(packageInfo);
        // mailRow looks for this label.
        packageManager.addActivityIfNotPresent(MAIL).nonLocalizedLabel = "Mail";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(MAIL, launcher);
        // An e-mail client: the first visit of the app lock settings offers it locked.
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        packageManager.addIntentFilterForActivity(MAIL, mailto);
        AppManager.getInstance(context).init();
        pump(2000);

        // First visit: the e-mail app comes preselected; locking it leads to the passcode choice,
        // which opens the PIN setup for the app lock.
        SettingsAppLock settings = Robolectric.buildActivity(SettingsAppLock.class).setup().get();
        // The row's lock image is the lock drawable, so Mail is preselected before any click.
        assertEquals(R.drawable.app_lock_ic_lock, shadowOf(((ImageView) mailRow(settings)
                .findViewById(R.id.activity_app_lock_item_ivLock)).getDrawable()).getCreatedFromResId());
        // With no app-lock pass stored yet, this click starts SettingsAppLockPass, which is taken
        // from the shadow's started activities.
        settings.findViewById(R.id.activity_settings_app_lock_tvLock).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        SettingsAppLockPass pass = Robolectric.buildActivity(SettingsAppLockPass.class, next).setup().get();
        pass.findViewById(R.id.activity_settings_app_lock_pass_pin).performClick();
        SettingsPINActivity pin = Robolectric.buildActivity(SettingsPINActivity.class,
                shadowOf(pass).getNextStartedActivity()).setup().get();
        // The same four digits are typed twice before Done, and the assertion checks that exactly
        // these digits became the app-lock pass.
        typePin(pin, "1379");
        typePin(pin, "1379");
        pin.findViewById(R.id.activity_settings_pin_btDone).performClick();
        assertEquals("1379", AppSettings.get().getPassAppLock());
    }

    @Test
    public void lockedAppStartsOnlyAfterTheRightPin() throws Exception {
        // A fresh Home each test; setUp cleared Home.launcher.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        desktopIcon(home).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AppLockPassActivity.class.getName(), intent.getComponent().getClassName());
        // The click starts only the lock screen and not Mail as well.
        assertNull(shadowOf(home).getNextStartedActivity());

        AppLockPassActivity lock = Robolectric.buildActivity(AppLockPassActivity.class, intent).setup().get();
        // A wrong PIN starts nothing and leaves the lock screen open.
        typePin(lock, "1111");
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());

        // The stored PIN starts Mail's component and closes the lock screen.
        typePin(lock, "1379");
        assertEquals(MAIL, shadowOf(lock).getNextStartedActivity().getComponent());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void unlockingTheToggleLetsTheAppStartDirectly() throws Exception {
        SettingsAppLock settings = Robolectric.buildActivity(SettingsAppLock.class).setup().get();
        // Mail was locked in setUp, so this click on the row takes it off the list.
        mailRow(settings).findViewById(R.id.activity_app_lock_item_child).performClick();
        settings.findViewById(R.id.activity_settings_app_lock_tvLock).performClick();
        // A pass is already stored, so saving closes the screen this time.
        assertTrue(settings.isFinishing());

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        desktopIcon(home).performClick();
        assertEquals(MAIL, shadowOf(home).getNextStartedActivity().getComponent());
    }

    /**
     * Pumps 500 ms so the list can bind. It scans only the rows that are laid out as children, so
     * Mail must be among them, or an AssertionError is thrown.
     */
    private static View mailRow(SettingsAppLock settings) throws Exception {
        pump(500);
        RecyclerView rcView = settings.findViewById(R.id.activity_settings_app_lock_rcView);
        for (int i = 0; i < rcView.getChildCount(); i++) {
            TextView label = rcView.getChildAt(i).findViewById(R.id.activity_app_lock_item_tvLabel);
            if (label != null && "Mail".contentEquals(label.getText())) {
                return rcView.getChildAt(i);
            }
        }
        throw new AssertionError("Mail is not listed");
    }

    /**
     * Polls up to 60 times, 100 ms of looper time each, over the window's touchable views. Icons
     * with no app are skipped.
     */
    private static AppItemView desktopIcon(Home home) throws Exception {
        // The desktop lays its pages out on a thread of its own.
        for (int i = 0; i < 60; i++) {
            pump(100);
            for (View view : home.getWindow().getDecorView().getTouchables()) {
                if (view instanceof AppItemView && ((AppItemView) view).getApp() != null
                        && MAIL.getPackageName().equals(((AppItemView) view).getApp().getPackageName())) {
                    return (AppItemView) view;
                }
            }
        }
        throw new AssertionError("Mail is not on the desktop");
    }

    private static void typePin(android.app.Activity activity, String pin) throws Exception {
        for (char digit : pin.toCharArray()) {
            // Each digit key is found by reflection on the R.id field named "ll" plus the digit,
            // so '3' gives R.id.ll3. A character with no such field throws NoSuchFieldException.
            activity.findViewById(R.id.class.getField("ll" + digit).getInt(null)).performClick();
        }
        // Gives the screen a second of looper time to act on the full entry before the caller
        // checks the result.
        pump(1000);
    }

    private static void pump(long millis) throws InterruptedException {
        // The time is covered in 50 ms steps and rounded up, so 120 runs three steps. The 20 ms
        // real sleep lets background threads make progress.
        for (long done = 0; done < millis; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
