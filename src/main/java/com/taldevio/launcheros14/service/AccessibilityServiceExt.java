/*
 * Gives the rest of the app a static handle to a connected accessibility service, so other code
 * can call performGlobalAction on it. The handle is set when the system connects the service and
 * cleared on unbind or destroy. Callers must check it for null at each use.
 */
package com.taldevio.launcheros14.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.pelvero.base.utils.Log;

/**
 * Accessibility service that exists only so the home bar, the overlay service and the touch panel
 * can run system actions (back, home, recents, notifications, quick settings, power dialog, lock
 * screen) through the inherited performGlobalAction. It reads no events.
 */
public class AccessibilityServiceExt extends AccessibilityService {
    /**
     * Set while the user has the service turned on and the system is connected to it, and null
     * otherwise, so callers null-check it and fall back to asking for the permission.
     */
    public static AccessibilityServiceExt instance = null;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        Log.d("AccessibilityServiceExt connected");
        // Publishing the instance only after connection ensures performGlobalAction is never
        // called on a service the system has not yet bound.
        instance = this;
    }

    /**
     * Left empty on purpose; the service exists only to run global actions.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("AccessibilityServiceExt unbind");
        // Cleared here and again in onDestroy, so a stale service is never used whichever callback
        // runs first.
        instance = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
