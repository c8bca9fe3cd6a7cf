/*
 * Gathers the launch paths, which all end in launch. startApp(App) builds either a view intent for
 * a web shortcut or a launcher intent for an app component. startApp(Intent) checks the component
 * against the app lock and either reroutes to AppLockPassActivity or launches. launch copies the
 * intent, starts it, records a recent use and turns failures into a toast. It also holds the home
 * intent builder, the toast helper and the number picker dialog.
 */
package com.taldevio.launcheros14.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.utils.Log;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.activity.AppLockPassActivity;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.model.App;

/**
 * Launching helpers (apps through the app lock, this launcher's home screen), toasts and the
 * number picker dialog of the settings screens.
 */
public class Tool {

    /**
     * Starts the app's launcher activity, or opens its link when the entry is a web shortcut. A
     * locked app opens the app lock screen instead.
     */
    public static void startApp(Context context, App app) {
        // A non-empty shortcut URL wins over the package and class fields.
        if (!TextUtils.isEmpty(app.getShortcutUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getShortcutUrl()));
            // The web link goes straight to launch, so it skips the app lock check in
            // startApp(Intent).
            launch(context, intent);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(app.getPackageName(), app.getClassName()));
        // Goes through the lock check, because the intent names the app's component.
        startApp(context, intent);
    }

    /**
     * Starts the intent in a new task. When it names a component that the app lock holds, the app
     * lock screen is started with that component's "packageName" and "className" instead.
     */
    public static void startApp(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        // An intent without a component is never checked against the lock.
        if (component != null
                && BaseDatabaseHelper.getInstance().checkAppLock(component.getPackageName(), component.getClassName())) {
            Intent lock = new Intent(context, AppLockPassActivity.class);
            lock.putExtra("packageName", component.getPackageName());
            lock.putExtra("className", component.getClassName());
            // NEW_TASK is needed because context may be a non-activity context.
            lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lock);
            // The lock screen is started instead of the app, and the app itself is not started
            // here.
            return;
        }
        launch(context, intent);
    }

    /**
     * Starts the intent in a new task and counts it as a use of its app; an app that is gone or
     * refuses the launch gets a toast.
     */
    private static void launch(Context context, Intent intent) {
        // A copy, so the flags do not stick to an intent that an Item keeps.
        intent = new Intent(intent);
        // RESET_TASK_IF_NEEDED brings an app's existing task to the front in the state a launcher
        // start expects.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            context.startActivity(intent);
            // Each start is a row of the recent apps that the slide menu suggests from.
            if (intent.getComponent() != null && Application.get().dbHelper != null) {
                // Only intents with a component are recorded. Web links have none, so they never
                // appear in recents.
                Application.get().dbHelper.addRecent(intent.getComponent().getPackageName());
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e("startApp " + intent, e);
            // The failure is turned into a toast, so callers never see the exception.
            toast(context, R.string.tool_app_not_found);
        }
    }

    /**
     * The HOME intent aimed at this launcher's own home activity, ready to start from any context:
     * it brings an existing home screen forward instead of stacking a new one.
     */
    public static Intent getHomeLauncherIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // setClass makes the intent explicit, so no home chooser appears even when another
        // launcher is the default.
        intent.setClass(context, Home.class);
        // CLEAR_TOP with SINGLE_TOP hands the intent to a running Home through onNewIntent and
        // finishes anything above it in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static void startHomeLauncher(Context context) {
        context.startActivity(getHomeLauncherIntent(context));
    }

    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a dialog with a number picker from min to max, opened on value; OK passes the picked
     * number to the callback, Cancel passes nothing.
     */
    public static void dialogNumberPicker(Context context, String title, int min, int max, int value,
                                          final ToolDialogNumberPickerCallback callback) {
        final NumberPicker numberPicker = new NumberPicker(context);
        // Min and max are set before setValue, because setValue clamps to the range in force at
        // that moment. For example, min 1, max 10, value 15 opens on 10.
        numberPicker.setMinValue(min);
        numberPicker.setMaxValue(max);
        // Without wrapping, a stored value outside min..max is clamped to the nearest end.
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setValue(value);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(numberPicker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Commits a number typed into the picker's field before reading it.
                        numberPicker.clearFocus();
                        // Runs on the main thread once the dialog's OK button is pressed.
                        callback.onSelect(numberPicker.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
