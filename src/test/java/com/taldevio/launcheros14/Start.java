/*
 * Boots the app's own activities in Robolectric and records what each one shows. start installs
 * any listed fake apps and collects the activity class names to run. For each one it builds the
 * activity through setup, advances the looper, writes a PNG of its decor view and prints its
 * visible texts. installApps feeds the shadow package manager, pump advances time, show renders
 * and saves, and printTexts walks the view tree.
 */
package com.taldevio.launcheros14;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the launcher in its host, Robolectric, as Android would: the Application that the manifest
 * names, then the activity named by
 * -Dstart.activity, or else the manifest's MAIN/LAUNCHER activity and then its HOME activity. The
 * apps listed in the file named by -Dstart.apps, one "package label" a line, are installed first.
 * Each screen is saved as target/screens/NAME.png and the texts it shows are printed. It runs on a
 * common phone's screen: 1080 x 2340 px at xxhdpi.
 * <p>
 * mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.activity=CLASS] [-Dstart.apps=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Shows which Application class Robolectric created from the manifest.
        System.out.println("application: " + app.getClass().getName());
        installApps(app);

        List<String> activities = new ArrayList<>();
        // A named activity replaces the manifest lookup entirely.
        String named = System.getProperty("start.activity", "");
        if (!named.isEmpty()) {
            activities.add(named);
        } else {
            // LAUNCHER is queried before HOME, so the entry activity runs first; an activity
            // declared under both categories runs twice.
            for (String category : new String[]{Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_HOME}) {
                // setPackage limits the query to this app, leaving out the fake apps that
                // installApps registered.
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(app.getPackageName());
                for (ResolveInfo info : app.getPackageManager().queryIntentActivities(intent, 0)) {
                    activities.add(info.activityInfo.name);
                }
            }
        }
        if (activities.isEmpty()) {
            System.out.println("the manifest names no MAIN/LAUNCHER or HOME activity yet");
        }
        for (String name : activities) {
            // Class.forName fails if the name is not a loadable class, and asSubclass fails if it
            // is not an Activity.
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            // The explicit intent carries the activity's own component; setup runs it from create
            // through resume and makes it visible.
            Activity activity = Robolectric.buildActivity(type, new Intent().setClassName(app, name)).setup().get();
            // Lets posted work and animations finish before the screen is drawn.
            pump();
            show(activity);
            // Reports an activity this one asked to start; that activity is not built here.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("it started: " + next);
            }
        }
    }

    private static void installApps(Context context) throws Exception {
        String file = System.getProperty("start.apps", "");
        if (file.isEmpty()) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        for (String line : Files.readAllLines(new File(file).toPath())) {
            // Splits only at the first run of whitespace, so a label may contain spaces: "pkg My
            // App" gives the label "My App".
            String[] parts = line.trim().split("\\s+", 2);
            // Blank lines trim to an empty first part and are skipped.
            if (parts[0].isEmpty()) {
                continue;
            }
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = parts[0];
            packageInfo.applicationInfo = new ApplicationInfo();
            packageInfo.applicationInfo.packageName = parts[0];
            // Without a label, the package name is used as the label.
            packageInfo.applicationInfo.nonLocalizedLabel = parts.length > 1 ? parts[1] : parts[0];
            shadowOf(packageManager).installPackage(packageInfo);
            // Each package gets one launchable activity, package.MainActivity, labelled like the
            // app.
            ComponentName component = new ComponentName(parts[0], parts[0] + ".MainActivity");
            ActivityInfo activityInfo = shadowOf(packageManager).addActivityIfNotPresent(component);
            activityInfo.nonLocalizedLabel = packageInfo.applicationInfo.nonLocalizedLabel;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(packageManager).addIntentFilterForActivity(component, filter);
            System.out.println("installed: " + parts[0]);
        }
    }

    /**
     * Runs the main looper through 10 s of the app's time, waiting meanwhile for the work that
     * other threads post back.
     */
    private static void pump() throws InterruptedException {
        // 40 rounds of 250 ms make the 10 s; the 50 ms sleeps add about 2 s of real time.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // createBitmap rejects a zero width or height, so a tree that was never laid out is
        // measured and laid out to the full display first; under this class's configuration that
        // is 1080 x 2340.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws through the native graphics mode the class requests, so the PNG holds real pixels.
        root.draw(new Canvas(bitmap));
        // Files are named by simple class name, so an activity run twice, or two activities with
        // the same simple name, write to one file. The path is relative to the working directory.
        File out = new File("target/screens", activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== " + activity.getClass().getName() + " -> " + out);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Views with no text print nothing.
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        // Recurses depth first in child index order, so a group's texts print before those of the
        // groups after it.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
