/*
 * Pairs each assistive-touch action code with a label taken from the app's string resources.
 * getAll builds a fresh list on every call, so the labels follow the locale in effect at that
 * moment.
 */
package com.taldevio.launcheros14.model;

import android.content.Context;

import com.os14launcher.phone11.launcher.os.R;

import java.util.ArrayList;

/**
 * An action the assistive-touch button can run on a tap, double tap or long press. The id is the
 * action code stored by {@code AppSettings.touchCustomActions(int, int)} and run by
 * {@code OverlayService.processAction}: 0 none, 1 open the touch menu, 2 home, 3 back, 4 recents,
 * 5 notification centre, 6 control centre, 7 power dialog, 8 screenshot, 9 lock screen.
 */
public class CustomActionItem {
    /**
     * The action code, from 0 to 9, as listed in the class comment.
     */
    private int id;
    private String name;

    public CustomActionItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Every action, in action-code order, so a row's position is the code it stands for.
     */
    public static ArrayList<CustomActionItem> getAll(Context context) {
        // A new list is built on each call, so callers can change their copy freely.
        ArrayList<CustomActionItem> list = new ArrayList<>();
        // Keep these adds in code order and append new actions at the end with the next code;
        // inserting one in the middle would shift every later row off its code.
        list.add(new CustomActionItem(0, context.getString(R.string.settings_touch_custom_action_none)));
        list.add(new CustomActionItem(1, context.getString(R.string.settings_touch_custom_action_open_menu)));
        list.add(new CustomActionItem(2, context.getString(R.string.touch_panel_home)));
        list.add(new CustomActionItem(3, context.getString(R.string.settings_touch_custom_action_back)));
        list.add(new CustomActionItem(4, context.getString(R.string.touch_panel_recent)));
        list.add(new CustomActionItem(5, context.getString(R.string.touch_panel_notification)));
        list.add(new CustomActionItem(6, context.getString(R.string.pref_title__control_center)));
        list.add(new CustomActionItem(7, context.getString(R.string.touch_panel_devices_power)));
        list.add(new CustomActionItem(8, context.getString(R.string.touch_panel_devices_screenshot)));
        list.add(new CustomActionItem(9, context.getString(R.string.touch_panel_devices_lock)));
        return list;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
