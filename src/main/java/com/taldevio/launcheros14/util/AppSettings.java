/*
 * Reads and writes the launcher's persisted settings (desktop and drawer grids, dock, colors, icon
 * sizes, lock screen and app lock, home bar, touch button and panel, weather and location) through
 * the typed get and set helpers inherited from AppSettingsBase, each keyed by a string resource.
 * One shared instance is created lazily by get() from the Application context, and callers reach
 * the settings through it because the constructor is private. Most getters pass a default that
 * applies while nothing is stored; some defaults come from resources, the system clock setting or
 * the app's base theme config. A few keys are built at run time by appending a position, package
 * name or item id to a resource prefix, giving one stored value per slot. The methods at the end
 * return values fixed in code without touching storage.
 */
package com.taldevio.launcheros14.util;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.core.content.ContextCompat;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;

import io.github.gsantner.opoc.util.AppSettingsBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AppSettings extends AppSettingsBase {
    /**
     * Holds the one instance that get() hands out; it stays null until the first get() call.
     */
    public static AppSettings instance; //kinda singleton

    /**
     * Private, so outside code obtains the instance only through get().
     */
    private AppSettings(Context context) {
        super(context);
    }

    /**
     * The first call builds the instance with the Application context, which lives as long as the
     * process rather than any one activity. Every later call returns that same object for as long
     * as the field is not replaced.
     */
    public static AppSettings get() {
        if (instance == null)
            instance = new AppSettings(Application.get());
        return instance;
    }

    //START Settings: HomeScreen
    public int getDesktopColumnCount() {
        // 4 columns when no value has been stored.
        return getInt(R.string.pref_key__desktop_columns, 4);
    }

    public void setDesktopColumnCount(int columns) {
        setInt(R.string.pref_key__desktop_columns, columns);
    }

    public int getDesktopRowCount() {
        // 6 rows by default, so a fresh desktop grid is 4 columns by 6 rows.
        return getInt(R.string.pref_key__desktop_rows, 6);
    }

    public void setDesktopRowCount(int rows) {
        setInt(R.string.pref_key__desktop_rows, rows);
    }

    public int getDesktopStyle() {
        // Read through getIntOfStringPref rather than getInt, with 1 as the default.
        return getIntOfStringPref(R.string.pref_key__desktop_style, 1);
    }

    public void setDesktopStyle(int columns) {
        setInt(R.string.pref_key__desktop_style, columns);
    }

    public boolean getSearchBarEnable() {
        // Enabled by default.
        return getBool(R.string.pref_key__search_bar_enable, true);
    }

    public boolean isDesktopFullscreen() {
        // When nothing is stored, the default comes from the base config's theme. It is true only
        // when that theme's full-screen value equals 1, and any other value, such as 0, gives
        // false.
        return getBool(R.string.pref_key__desktop_fullscreen, Application.get().getBaseConfig().getThemes().getFull_screen() == 1);
    }

    public void setDesktopFullscreen(boolean fullscreen) {
        setBool(R.string.pref_key__desktop_fullscreen, fullscreen);
    }

    public boolean isDesktopShowIndicator() {
        // The page indicator and desktop labels below are both shown by default.
        return getBool(R.string.pref_key__desktop_show_position_indicator, true);
    }

    public void setDesktopShowIndicator(boolean value) {
        setBool(R.string.pref_key__desktop_show_position_indicator, value);
    }

    public boolean isDesktopShowLabel() {
        return getBool(R.string.pref_key__desktop_show_label, true);
    }

    public void setDesktopShowLabel(boolean value) {
        setBool(R.string.pref_key__desktop_show_label, value);
    }
    // START Settings: Search
    public String getSearchBarBaseURI() {
        // Both the key and the default are string resources, so the default base URI is read from
        // resources rather than written in code.
        return (getString(R.string.pref_key__search_bar_base_uri, R.string.pref_default__search_bar_base_uri));
    }

    public boolean getSearchBarForceBrowser() {
        // False by default.
        return (getBool(R.string.pref_key__search_bar_force_browser, false));
    }


    //START Settings: Desktop Background
    public int getDesktopColor() {
        // A default of 0x0 is a fully transparent ARGB color, so the desktop gets no tint until a
        // color is stored.
        return (getInt(R.string.pref_key__desktop_background_color, 0x0));
    }

    public void setDesktopColor(int color) {
        setInt(R.string.pref_key__desktop_background_color, color);
    }

    //START Settings: Dock
    public boolean getDockEnable() {
        // The dock is enabled by default.
        return getBool(R.string.pref_key__dock_enable, true);
    }

    public void setDockEnable(boolean value) {
        setBool(R.string.pref_key__dock_enable, value);
    }

    public int getDockSize() {
        // The dock holds 4 slots by default, matching the default desktop column count.
        return getInt(R.string.pref_key__dock_size, 4);
    }

    public void setDockSize(int value) {
        setInt(R.string.pref_key__dock_size, value);
    }

    public boolean isDockShowLabel() {
        // Dock labels are hidden by default, while desktop and drawer labels are shown.
        return getBool(R.string.pref_key__dock_show_label, false);
    }

    public void setDockShowLabel(boolean value) {
        setBool(R.string.pref_key__dock_show_label, value);
    }

    public int getDockColor() {
        // The default is a color resource resolved through ContextCompat against the inherited
        // context at call time.
        return getInt(R.string.pref_key__dock_background_color, ContextCompat.getColor(context, R.color.default_background_dock));
    }

    public void setDockColor(int color) {
        setInt(R.string.pref_key__dock_background_color, color);
    }

    //Setup: Drawer
    public int getDrawerColumnCount() {
        // The drawer grid defaults to 5 columns.
        return getInt(R.string.pref_key__drawer_columns, 5);
    }

    public int getDrawerRowCount() {
        // The drawer grid defaults to 6 rows, so a fresh drawer page is 5 columns by 6 rows.
        return getInt(R.string.pref_key__drawer_rows, 6);
    }

    public boolean isDrawerRememberPosition() {
        // The drawer position indicator and drawer labels are also shown by default.
        return getBool(R.string.pref_key__drawer_remember_position, true);
    }

    public boolean isDrawerShowIndicator() {
        return getBool(R.string.pref_key__drawer_show_position_indicator, true);
    }

    public boolean isDrawerShowLabel() {
        return getBool(R.string.pref_key__drawer_show_label, true);
    }

    public int getDrawerBackgroundColor() {
        // Transparent by default, like the desktop color.
        return getInt(R.string.pref_key__drawer_background_color, 0x0);
    }

    public int getDrawerFastScrollerColor() {
        // This is not a stored setting: it always returns the accent color resource, resolved
        // against the Application context.
        return ContextCompat.getColor(Application.get(), R.color.colorAccent);
    }

    public int getDrawerCardColor() {
        // 0xFFFFFFFF is opaque white. The drawer card color, drawer label color and popup color
        // all share this default, each under its own key.
        return getInt(R.string.pref_key__drawer_card_color, 0xFFFFFFFF);
    }

    public int getDrawerLabelColor() {
        return getInt(R.string.pref_key__drawer_label_color, 0xFFFFFFFF);
    }

    public int getPopupColor() {
        return getInt(R.string.pref_key__desktop_folder_color, 0xFFFFFFFF);
    }

    public int getPopupLabelColor() {
        // It has no key of its own, so the popup label color follows whatever the drawer label
        // color returns, and a stored drawer label color changes both.
        return getDrawerLabelColor();
    }

    //START Settings: Minibar
    public int getMinibarBackgroundColor() {
        // The default is the colorPrimaryDark resource resolved against the inherited context.
        return getInt(R.string.pref_key__minibar_background_color, ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }

    //START Settings: Gesture
    public boolean getGestureDockSwipeUp() {
        // Both gesture flags below are off by default.
        return getBool(R.string.pref_key__dock_swipe_up, false);
    }

    public boolean isGestureFeedback() {
        return getBool(R.string.pref_key__desktop_gesture_feedback, false);
    }

    //ICon
    public int getIconSize() {
        // The default is 135. The dock icon size shares this default under its own key, so the two
        // can differ once either one is set.
        return getInt(R.string.pref_key__icon_size, 135);
    }

    public void setIconSize(int n) {
        setInt(R.string.pref_key__icon_size, n);
    }

    public int getDockIconSize() {
        return getInt(R.string.pref_key__dock_icon_size, 135);
    }

    public void setDockIconSize(int n) {
        setInt(R.string.pref_key__dock_icon_size, n);
    }

    public int getPercentIconSize() {
        // The default is 115, stored separately from both absolute icon sizes.
        return getInt(R.string.pref_key__percent_icon_size, 115);
    }

    public void setPercentIconSize(int n) {
        setInt(R.string.pref_key__percent_icon_size, n);
    }

    public String getIconPack() {
        return getString(R.string.pref_key__icon_pack, ""); //defaultl icon
    }

    public void setIconPack(String value) {
        setString(R.string.pref_key__icon_pack, value);
    }

    public boolean isAppFirstLaunch() {
        // True until setAppFirstLaunch stores a value.
        return getBool(R.string.pref_key__first_start, true);
    }

    public void setAppFirstLaunch(boolean value) {
        // Writes through the SharedPreferences editor and calls commit(), which writes
        // synchronously, so the flag is stored by the time this method returns.
        prefApp.edit().putBoolean(context.getString(R.string.pref_key__first_start), value).commit();
    }

    public boolean isDesktopLock() {
        // Unlocked by default.
        return getBool(R.string.pref_key__desktop_lock, false);
    }

    public void setDesktopLock(boolean value) {
        setBool(R.string.pref_key__desktop_lock, value);
    }

    public int getDesktopPageCurrent() {
        // 0, the first page, when no position has been saved.
        return getInt(R.string.pref_key__desktop_current_position, 0);
    }

    public void setDesktopPageCurrent(int value) {
        setInt(R.string.pref_key__desktop_current_position, value);
    }

    public boolean getMinibarEnable() {
        // The minibar is off by default.
        return getBool(R.string.pref_key__minibar_enable, false);
    }

    public void setMinibarEnable(boolean value) {
        setBool(R.string.pref_key__minibar_enable, value);
    }

    public void setMinibarArrangement(ArrayList<String> list) {
        setStringList(R.string.pref_key__minibar_arrangement, list);
    }

    public ArrayList<String> getHiddenAppsList() {
        // No default is passed here, so an unset key gives whatever the base class's getStringList
        // builds.
        return getStringList(R.string.pref_key__hidden_apps);
    }

    public void setHiddenAppsList(ArrayList<String> list) {
        setStringList(R.string.pref_key__hidden_apps, list);
    }

    public boolean getAppRestartRequired() {
        // False until a restart is queued.
        return getBool(R.string.pref_key__queue_restart, false);
    }

    public void setAppRestartRequired(boolean value) {
        // Committed synchronously like the first-launch flag, so the restart marker is already
        // stored when this call returns.
        prefApp.edit().putBoolean(context.getString(R.string.pref_key__queue_restart), value).commit();
    }


    public void setFirstAddDock(boolean value) {
        setBool(R.string.pref_key_is_first_add_dock, value);
    }

    public boolean isFirstAddDock() {
        // True until setFirstAddDock stores a value.
        return getBool(R.string.pref_key_is_first_add_dock, true);
    }

    public int getDesktopEffect() {
        // This is an index into Definitions.listTransformer, and it is 0 when unset.
        int position = getInt(R.string.pref_key_effect_desktop, 0);
        // A stored index at or past the end of the list is reset to 0 and written back, so later
        // reads get 0 directly. For example, 7 with a 5-entry list becomes 0.
        if (position >= Definitions.listTransformer.length) {
            position = 0;
            setDesktopEffect(position);
        }
        return position;
    }

    public void setDesktopEffect(int value) {
        setInt(R.string.pref_key_effect_desktop, value);
    }

    public void setFirstWallpaper() {
        // This method only ever writes false, so isFirstWallpaper reads true until it is first
        // called.
        setBool(R.string.pref_key_is_first_wall_paper, false);
    }

    public boolean isFirstWallpaper() {
        return getBool(R.string.pref_key_is_first_wall_paper, true);
    }

    public String getPackageMusicPlayer() {
        return getString(R.string.pref_key_music_player, "");
    }

    public void setPackageMusicPlayer(String value) {
        setString(R.string.pref_key_music_player, value);
    }

    public boolean isFirstHelpSwipe() {
        // True until setHelpSwipe stores a value.
        return getBool(R.string.pref_key_first_help_swipe, true);
    }

    public void setHelpSwipe(boolean value) {
        setBool(R.string.pref_key_first_help_swipe, value);
    }

    public int getBackgroundIconDesktopColor() {
        // The default is a color resource resolved against the inherited context.
        return getInt(R.string.pref_key__desktop_background_icon_color, ContextCompat.getColor(context, R.color.default_background_icon));
    }

    public boolean isLockScreenEnable() {
        // The lock screen and its security option are both enabled by default.
        return getBool(R.string.pref_key__lock_screen_enable, true);
    }

    public void setLockScreenEnable(boolean value) {
        setBool(R.string.pref_key__lock_screen_enable, value);
    }

    public boolean isLockScreenSecurityEnable() {
        return getBool(R.string.pref_key__lock_screen_security_enable, true);
    }


    public void setLockScreenSecurityEnable(boolean value) {
        setBool(R.string.pref_key__lock_screen_security_enable, value);
    }

    public int getSecurityLockScreenStyle() {
        // The default is -1 when no style has been stored. The app lock style below uses the same
        // -1 default under its own key.
        return getInt(R.string.pref_key__lock_screen_security_style, -1);
    }

    public void setSecurityLockScreenStyle(int value) {
        setInt(R.string.pref_key__lock_screen_security_style, value);
    }

    public void setPassCodeLockScreen(String value) {
        setString(R.string.pref_key__content_passcode, value);
    }

    public String getPassCodeLockScreen() {
        // Returns an empty string when no passcode has been stored.
        return getString(R.string.pref_key__content_passcode, "");
    }

    public boolean isEnableAnnoying() {
        // Off by default.
        return getBool(R.string.pref_key__on_off_annoying, false);
    }

    public void setEnableAnnoying(boolean value) {
        setBool(R.string.pref_key__on_off_annoying, value);
    }

    public boolean isSortApplications() {
        // Off by default.
        return getBool(R.string.pref_key__sort_applications, false);
    }


    public void setFirstCategoryApps(boolean value) {
        setBool(R.string.pref_key_is_first_category_apps, value);
    }

    public boolean isFirstCategoryApps() {
        // True until setFirstCategoryApps stores a value.
        return getBool(R.string.pref_key_is_first_category_apps, true);
    }


    public void setEnableAppLock(boolean value) {
        setBool(R.string.pref_key__app_lock_enable, value);
    }

    public int getStyleAppLock() {
        return getInt(R.string.pref_key__style_app_lock, -1);
    }

    public void setStyleAppLock(int value) {
        setInt(R.string.pref_key__style_app_lock, value);
    }

    public void setPassAppLock(String value) {
        setString(R.string.pref_key__pass_app_lock, value);
    }

    public String getPassAppLock() {
        // Returns an empty string when nothing has been stored.
        return getString(R.string.pref_key__pass_app_lock, "");
    }

    public void addTutorialGONE() {
        // Reads the current count, which is 0 when unset, and stores one more. For example, 2
        // becomes 3.
        int value = getInt(R.string.pref_key__tutorial_gone, 0);
        setInt(R.string.pref_key__tutorial_gone, value + 1);
    }

    public boolean checkTutorialGONE() {
        int value = getInt(R.string.pref_key__tutorial_gone, 0);
        // Returns true once the counter exceeds 2. Starting from 0, three addTutorialGONE calls
        // give 3, the first value that passes.
        if (value > 2) {
            return true;
        } else {
            return false;
        }
    }


    public boolean isEnableControlCenter() {
        // The control center, notification center, search bar and home bar flags below all default
        // to true.
        return getBool(R.string.pref_key__enable_control_center, true);
    }

    public void setEnableControlCenter(boolean value) {
        setBool(R.string.pref_key__enable_control_center, value);
    }

    public boolean isEnableNotificationCenter() {
        return getBool(R.string.pref_key__enable_notification_center, true);
    }

    public void setEnableNotificationCenter(boolean value) {
        setBool(R.string.pref_key__enable_notification_center, value);
    }

    public boolean isEnableSearchBar() {
        return getBool(R.string.pref_key__enable_search_bar, true);
    }

    public void setEnableSearchBar(boolean value) {
        setBool(R.string.pref_key__enable_search_bar, value);
    }


    public boolean isEnableHomeBar() {
        return getBool(R.string.pref_key__enable_home_bar, true);
    }

    public void setEnableHomeBar(boolean value) {
        setBool(R.string.pref_key__enable_home_bar, value);
    }


    public boolean homeBarVibrate() {
        // Vibration and shadow for the home bar both default to true.
        return getBool(R.string.pref_key__home_bar_vibrate, true);
    }

    public void sethomeBarVibrate(boolean value) {
        setBool(R.string.pref_key__home_bar_vibrate, value);
    }


    public boolean homeBarShadow() {
        return getBool(R.string.pref_key__home_bar_shadow, true);
    }

    public void sethomeBarShadow(boolean value) {
        setBool(R.string.pref_key__home_bar_shadow, value);
    }

    public int homeBarTimeShow() {
        // The default is 0.
        return getInt(R.string.pref_key__home_bar_time_show, 0);
    }

    public void sethomeBarTimeShow(int value) {
        setInt(R.string.pref_key__home_bar_time_show, value);
    }

    public int getPositionWallpaper() {
        // The default is -1 when no wallpaper position has been saved.
        return getInt(R.string.pref_key__wallapaper_position, -1);
    }

    public void setPositionWallpaper(int value) {
        setInt(R.string.pref_key__wallapaper_position, value);
    }

    public int getPositionFolderName() {
        // Starts from 1 when unset.
        return getInt(R.string.pref_key__folder_name_position, 1);
    }

    public void addPositionFolderName() {
        // Reads through the getter, so an unset value counts from its default of 1, and the first
        // call stores 2.
        int i = getPositionFolderName();

        i++;
        setInt(R.string.pref_key__folder_name_position, i);
    }

    public boolean isDarkWallpaper() {
        // True by default.
        return getBool(R.string.pref_key__dark_wallpaper, true);
    }

    public void darkWallpaper(boolean dark) {
        setBool(R.string.pref_key__dark_wallpaper, dark);
    }

    public int getTheme() {
        // Theme 0 and home bar style 0 are the defaults.
        return getInt(R.string.pref_key__theme, 0);
    }


    public void setTheme(int theme) {
        setInt(R.string.pref_key__theme, theme);
    }


    public int getStyleHomeBar() {
        return getInt(R.string.pref_key__style_home_bar, 0);
    }


    public void setStyleHomeBar(int style) {
        setInt(R.string.pref_key__style_home_bar, style);
    }


    public int countDialogDefaultRequest() {
        // This counter starts at 0 when unset.
        return getInt(R.string.pref_key__count_dialog_default_request, 0);
    }

    public void addDialogDefaultRequest() {
        // Stores n + 1, where n comes from the getter. resetDialogDefaultRequest sets the counter
        // back to 0.
        int n = countDialogDefaultRequest();
        setInt(R.string.pref_key__count_dialog_default_request, n + 1);
    }

    public void resetDialogDefaultRequest() {
        setInt(R.string.pref_key__count_dialog_default_request, 0);
    }


    public boolean isVitLotKhiInit() {
        // False by default. The setter below is spelled differently but reads and writes the same
        // key.
        return getBool(R.string.pref_key__vit_lo_khi_init, false);
    }

    public void setVitLoKhiInit(boolean init) {
        setBool(R.string.pref_key__vit_lo_khi_init, init);
    }

    public int getSafeInsetTop() {
        // The default is 0 when no inset has been saved.
        return getInt(R.string.pref_key__safe_inset_top, 0);
    }

    public void setSafeInsetTop(int saveInsetTop) {
        setInt(R.string.pref_key__safe_inset_top, saveInsetTop);
    }

    public int getToastPopupAppItem() {
        // The default is 0.
        return getInt(R.string.pref_key__toast_popup_app_item, 0);
    }

    public void setToastPopupAppItem(int value) {
        setInt(R.string.pref_key__toast_popup_app_item, value);
    }


    public boolean isEnableSearchContacts() {
        // Contact search is on by default.
        return getBool(R.string.pref_key__enable_search_contacts, true);
    }

    public void setEnableSearchContacts(boolean value) {
        setBool(R.string.pref_key__enable_search_contacts, value);
    }


    public boolean showAppLockSlideMenu() {
        // True by default.
        return getBool(R.string.pref_key__show_app_lock_slie_menu, true);
    }

    public void setShowAppLockSlideMenu(boolean value) {
        setBool(R.string.pref_key__show_app_lock_slie_menu, value);
    }

    public int appLockUsingFingerprint() {
        // An int rather than a boolean, with -1 as the default when unset.
        return getInt(R.string.pref_key__app_lock_using_fingerprint, -1);
    }

    public void setAppLockUsingFingerprint(int value) {
        setInt(R.string.pref_key__app_lock_using_fingerprint, value);
    }

    public boolean firstShowHomeBar() {
        // True until setFirstShowHomeBar stores a value.
        return getBool(R.string.pref_key__first_show_home_bar, true);
    }

    public void setFirstShowHomeBar(boolean value) {
        setBool(R.string.pref_key__first_show_home_bar, value);
    }

    public boolean touchSavePosition() {
        // True by default. The getter and setter share the name touchSavePosition and differ only
        // in their parameters.
        return getBool(R.string.pref_key__touch_save_position, true);
    }

    public void touchSavePosition(boolean value) {
        setBool(R.string.pref_key__touch_save_position, value);
    }

    public int touchGetX() {
        // The X coordinate defaults to 0.
        return getInt(R.string.pref_key__touch_position_x, 0);
    }

    public void touchSetX(int value) {
        setInt(R.string.pref_key__touch_position_x, value);
    }

    public int touchGetY() {
        // The Y coordinate defaults to 400, so a fresh position is (0, 400).
        return getInt(R.string.pref_key__touch_position_y, 400);
    }

    public void touchSetY(int value) {
        setInt(R.string.pref_key__touch_position_y, value);
    }

    public float touchButtonAlpha() {
        // The float default is 100. Panel alpha below uses the same default under its own key.
        return getFloat(R.string.pref_key__touch_alpha, 100f);
    }

    public void touchButtonAlpha(float touchButtonAlpha) {
        setFloat(R.string.pref_key__touch_alpha, touchButtonAlpha);
    }

    public float touchPanelAlpha() {
        return getFloat(R.string.pref_key__touch_panel_alpha, 100f);
    }

    public void touchPanelAlpha(float floatPanelAlpha) {
        setFloat(R.string.pref_key__touch_panel_alpha, floatPanelAlpha);
    }

    public int touchGetSize() {
        // Not read from storage: the size is 93% of the icon size, and the int cast drops the
        // fraction. For example, 135 gives 125.55 and returns 125, so this value changes whenever
        // the icon size changes.
        int value = (int) (getIconSize() * 0.93f);
        return value;
    }

    public void touchSetSize(int value) {
        setInt(R.string.pref_key__touch_size, value);
    }

    public boolean touchMoveToEdge() {
        // Moving to the edge and the animation flag both default to true.
        return getBool(R.string.pref_key__touch_move_to_edge, true);
    }

    public void touchMoveToEdge(boolean move) {
        setBool(R.string.pref_key__touch_move_to_edge, move);
    }

    public boolean touchAnimation() {
        return getBool(R.string.pref_key__touch_animation, true);
    }

    public void touchAnimation(boolean ani) {
        setBool(R.string.pref_key__touch_animation, ani);
    }

    public int touchTypeLongPress() {
        // The default is 0.
        return getInt(R.string.pref_key__touch_type_long_press, 0);
    }

    public void touchTypeLongPress(int type) {
        setInt(R.string.pref_key__touch_type_long_press, type);
    }

    public int touchTimeHidenLongPress() {
        // The default is 3.
        return getInt(R.string.pref_key__touch_time_hiden_long_press, 3);
    }

    public void touchTimeHidenLongPress(int time) {
        setInt(R.string.pref_key__touch_time_hiden_long_press, time);
    }

    public boolean showPermissionNotification() {
        // True by default, as is the notification manager flag below.
        return getBool(R.string.pref_key__notification_show_permission_request, true);
    }

    public void showPermissionNotification(boolean value) {
        setBool(R.string.pref_key__notification_show_permission_request, value);
    }


    public boolean enableNotificationManager() {
        return getBool(R.string.pref_key__enable_notification_manager, true);
    }

    public void enableNotificationManager(boolean value) {
        setBool(R.string.pref_key__enable_notification_manager, value);
    }

    public String touchChildPackageName(int posititon) {
        // The key is the resource prefix with the position appended, giving one stored package
        // name per slot. For example, position 2 reads the prefix followed by "2". Returns an
        // empty string when the slot is unset.
        return getString(context.getString(R.string.pref_key__touch_package_name_child_) + posititon, "");
    }

    public void touchChildPackageName(int posititon, String value) {
        // Writes to the same per-position key that the getter reads.
        setString(context.getString(R.string.pref_key__touch_package_name_child_) + posititon, value);
    }


    public String locationLastLat() {
        // Latitude and longitude are stored as strings, and both are empty until a value has been
        // saved.
        return getString(R.string.pref_key__location_last_lat, "");
    }

    public void locationLastLat(String value) {
        setString(R.string.pref_key__location_last_lat, value);
    }

    public String locationLastLong() {
        return getString(R.string.pref_key__location_last_long, "");
    }

    public void locationLastLong(String value) {
        setString(R.string.pref_key__location_last_long, value);
    }


    public int weatherDelayTime() {
        // The default is 60.
        return getInt(R.string.pref_key__weather_delay_time, 60);
    }

    public void weatherDelayTime(int time) {
        setInt(R.string.pref_key__weather_delay_time, time);
    }

    public int weatherUnits() {
        // The default is 0.
        return getInt(R.string.pref_key__weather_units, 0);
    }

    public void weatherUnits(int units) {
        setInt(R.string.pref_key__weather_units, units);
    }


    public boolean weatherForceUpdate() {
        // False by default.
        return getBool(R.string.pref_key__weather_force_update, false);
    }

    public void weatherForceUpdate(boolean update) {
        setBool(R.string.pref_key__weather_force_update, update);
    }

    public int moreApp(String pakageName) {
        // This is a per-package counter stored under the prefix plus the package name. It is 0 for
        // a package that has never been counted.
        return getInt(context.getString(R.string.pref_key__more_app_) + pakageName, 0);
    }

    public void moreAppAdd(String pakageName) {
        // Increments by reading through moreApp and writing the result plus one. For example, 4
        // becomes 5.
        setInt(context.getString(R.string.pref_key__more_app_) + pakageName, moreApp(pakageName) + 1);
    }

    public String appDefault(int position) {
        // One string per position under the prefix plus the position, and an empty string when
        // unset.
        return getString(context.getString(R.string.pref_key__app_default_) + position, "");
    }

    public void appDefault(int position, String value) {
        setString(context.getString(R.string.pref_key__app_default_) + position, value);
    }

    /**
     * The app whose icon the app item with this id shows instead of its own, as a flattened
     * ComponentName; empty for its own icon.
     */
    public String itemIcon(int itemId) {
        return getString(context.getString(R.string.pref_key__item_icon_) + itemId, "");
    }

    public void itemIcon(int itemId, String component) {
        // Uses the same per-id key that itemIcon reads, so storing an empty string makes the item
        // report its own icon again.
        setString(context.getString(R.string.pref_key__item_icon_) + itemId, component);
    }

    public int touchCustomActions(int position) {

        // Position 0 defaults to action 1 and every other position defaults to 0, so only the
        // first slot has an action before any is chosen.
        if (position == 0) {
            return getInt(context.getString(R.string.pref_key__touch_custom_action_) + position, 1);
        } else {
            return getInt(context.getString(R.string.pref_key__touch_custom_action_) + position, 0);
        }

    }

    public void touchCustomActions(int position, int action) {
        setInt(context.getString(R.string.pref_key__touch_custom_action_) + position, action);
    }

    public String touchCustomActionsName(int position) {
        // Maps the slot's stored action code to a display label. Codes 0 through 9 each have a
        // string resource, and any other code gives an empty string. For example, an unset slot 0
        // reads code 1 and gets the open-menu label.
        switch (touchCustomActions(position)) {
            case 0:
                return Application.get().getString(R.string.settings_touch_custom_action_none);
            case 1:
                return Application.get().getString(R.string.settings_touch_custom_action_open_menu);
            case 2:
                return Application.get().getString(R.string.touch_panel_home);
            case 3:
                return Application.get().getString(R.string.settings_touch_custom_action_back);
            case 4:
                return Application.get().getString(R.string.touch_panel_recent);
            case 5:
                return Application.get().getString(R.string.touch_panel_notification);
            case 6:
                return Application.get().getString(R.string.pref_title__control_center);
            case 7:
                return Application.get().getString(R.string.touch_panel_devices_power);
            case 8:
                return Application.get().getString(R.string.touch_panel_devices_screenshot);
            case 9:
                return Application.get().getString(R.string.touch_panel_devices_lock);
            default:
                return "";
        }
    }

    public void use24hTimeFormat(boolean value) {
        setBool(R.string.pref_key__use_24h_time_format, value);
    }

    public boolean use24hTimeFormat() {
        // When nothing is stored, this follows the system 12- or 24-hour setting for the
        // Application context, so the default tracks the device until a value is saved.
        return getBool(R.string.pref_key__use_24h_time_format, DateFormat.is24HourFormat(Application.get()));
    }


    public void showBatteryPercent(boolean value) {
        setBool(R.string.pref_key__show_battery_percent, value);

    }

    public boolean showBatteryPercent() {
        // Battery percent is shown by default.
        return getBool(R.string.pref_key__show_battery_percent, true);
    }

    public int versionDb() {
        // The default is 1 when no database version has been stored.
        return getInt(R.string.pref_key__version_db, 1);
    }

    public void versionDb(int value) {
        setInt(R.string.pref_key__version_db, value);
    }

    public boolean isEnableAppLock() {
        // From here to the end of the class, each getter returns a value fixed in code and reads
        // no preference.
        return true;
    }

    public boolean enableImageCaching() {
        return true;
    }

    public boolean isResetSearchBarOnOpen() {
        return false;
    }

    public boolean isSearchUseGrid() {
        return false;
    }

    public void setSearchUseGrid(boolean value) {
    }

    public boolean isSearchGridListSwitchEnabled() {
        return false;
    }

    public boolean isSearchBarTimeEnabled() {
        return true;
    }

    public int getSearchLabelLines() {
        return Integer.MAX_VALUE;
    }

    public SimpleDateFormat getUserDateFormat() {
        return null;
    }

    public int getSearchGridSize() {
        return 1;
    }

    public int getVerticalDrawerHorizontalMargin() {
        return 8;
    }

    public int getVerticalDrawerVerticalMargin() {
        return 16;
    }
}
