/*
 * Carries an event as an action string with optional int and boolean payloads. The constants are
 * the action strings the app uses. Each constructor sets the action plus its own subset of
 * payloads; unset payloads keep the defaults 0 and false. All fields have setters, so an instance
 * can be changed after it is created.
 */
package com.taldevio.launcheros14.util;

public class EventBusEventItem {

    public final static String ACTION_SHOW_TOUCH_PANEL = "action_show_touch_panel";
    public final static String ACTION_RESUME_TOUCH_PANEL = "action_resume_touch_panel";
    public final static String ACTION_TOUCH_PANEL_REMOVE_RUNNABLE_GONE = "action_touch_panel_remove_runnable_gone";
    public final static String ACTION_HIDE_TOUCH_PANEL = "action_hide_touch_panel";
    public final static String ACTION_TIK_TAK = "action_tik_tak";
    public final static String ACTION_SHOW_TOUCH_BUTTON = "action_show_touch_button";
    public final static String ACTION_HIDE_TOUCH_BUTTON = "action_hide_touch_button";
    public final static String ACTION_HIDE_TOUCH_BUTTON_DELAY = "action_hide_touch_button_delay";

    public final static String ACTION_SINGLE_CLICK_TOUCH_BUTTON = "action_single_click_touch_button";
    public final static String ACTION_DOUBLE_CLICK_TOUCH_BUTTON = "action_double_click_touch_button";
    public final static String ACTION_LONG_PRESS_TOUCH_BUTTON = "action_long_press_touch_button";

    public final static String ACTION_VISIBLE_OR_GONE_CC_EXT = "action_visible_or_gone_ccext";

    /**
     * Starts empty, but every constructor replaces it. A null passed in is stored as is.
     */
    private String action = "";
    private int intValue= 0;
    private boolean booleanValue = false;

    /**
     * Event with no payload; getIntValue returns 0 and isBooleanValue returns false.
     */
    public EventBusEventItem(String action){
       this.action = action;
    }

    /**
     * For actions that carry a number; the boolean stays false.
     */
    public EventBusEventItem(String action, int intValue){
        this.action = action;
        this.intValue = intValue;
    }

    /**
     * For on/off actions; the int stays 0.
     */
    public EventBusEventItem(String action, boolean booleanValue){
        this.action = action;
        this.booleanValue = booleanValue;
    }

    /**
     * Carries both payloads at once, with the boolean first in the argument list.
     */
    public EventBusEventItem(String action, boolean booleanValue, int intValue){
        this.action = action;
        this.booleanValue = booleanValue;
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

}
