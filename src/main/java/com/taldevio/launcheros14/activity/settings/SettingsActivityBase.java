/*
 * Colours a settings screen after the screen has built itself. onPostCreate calls applyTheme,
 * which picks three colours by look. It finds the action bar, title and root views through
 * findBoundView, which reads the screen's fields by name through reflection, paints those views
 * and then paints the system bars. The only link between this class and a screen is the three
 * field names, so a screen takes part just by declaring and binding View fields with those names.
 */
package com.taldevio.launcheros14.activity.settings;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.pelvero.base.utils.Log;

import java.lang.reflect.Field;

/**
 * Base of the settings screens: gives each screen the iOS or the Android look chosen with the
 * theme (AppSettings' theme, read through {@link Application#isIOS()}): the colours of its action
 * bar, title and background, and of the system status and navigation bars.
 * <p>
 * The screens bind their own views under the same field names, {@code rlActionbar} (the action
 * bar), {@code tvTitle} (its title) and {@code all} (the root of the content); once a screen's
 * onCreate has set its content and bound its views, those fields are read here and coloured.
 * A screen that lacks one of them simply keeps that part as its layout draws it.
 */
public class SettingsActivityBase extends AppCompatActivity {

    /**
     * Matched against declared field names, so renaming such a field in a screen silently leaves
     * that part uncoloured.
     */
    private static final String FIELD_ACTIONBAR = "rlActionbar";
    private static final String FIELD_TITLE = "tvTitle";
    private static final String FIELD_ALL = "all";

    /**
     * Runs after the subclass's onCreate, so its content is set and its views are bound.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        applyTheme();
    }

    /**
     * Colours the bound action bar, title and background, and the system bars, for the chosen
     * look.
     */
    private void applyTheme() {
        // With no Application instance, the isIOS colours are used.
        boolean isIOS = Application.get() == null || Application.get().isIOS();
        int colorActionbar = ContextCompat.getColor(this, isIOS ? R.color.settings_ios_actionbar : R.color.settings_android_actionbar);
        int colorTitle = ContextCompat.getColor(this, isIOS ? R.color.settings_ios_title : R.color.settings_android_title);
        int colorBackground = ContextCompat.getColor(this, isIOS ? R.color.settings_ios_background : R.color.settings_android_background);

        View rlActionbar = findBoundView(FIELD_ACTIONBAR);
        if (rlActionbar != null) {
            rlActionbar.setBackgroundColor(colorActionbar);
        }
        View tvTitle = findBoundView(FIELD_TITLE);
        // instanceof is also false for null, so a missing or unbound title needs no separate
        // check.
        if (tvTitle instanceof TextView) {
            ((TextView) tvTitle).setTextColor(colorTitle);
        }
        View all = findBoundView(FIELD_ALL);
        if (all != null) {
            all.setBackgroundColor(colorBackground);
        }

        // Status and navigation bar colours can only be set from Lollipop on; older devices keep
        // the theme's bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(colorActionbar);
            getWindow().setNavigationBarColor(colorBackground);
        }
        // Both looks use light bars, so the status bar icons are drawn dark from Android 6 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            // OR-ing with the current value keeps the flags already set on the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * The view held by the screen's field of this name, looked up from the screen's own class up
     * to this one; null when no such view field exists or it is not bound.
     */
    private View findBoundView(String name) {
        // Walks from the runtime class up to, but not into, this class. For a screen that extends
        // another screen, the child is searched before its parent and the first declaration found
        // wins.
        for (Class<?> c = getClass(); c != null && c != SettingsActivityBase.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                // A field of that name that is not a View ends the search with null; superclasses
                // are not tried after it.
                if (!View.class.isAssignableFrom(field.getType())) {
                    return null;
                }
                // Lets the read succeed whatever the field's access modifier is.
                field.setAccessible(true);
                // Null here means the field exists but the screen has not bound it.
                return (View) field.get(this);
            } catch (NoSuchFieldException e) {
                // not declared at this level: look in the superclass
            } catch (IllegalAccessException e) {
                Log.e("settings theme: field " + name, e);
                return null;
            }
        }
        return null;
    }
}
