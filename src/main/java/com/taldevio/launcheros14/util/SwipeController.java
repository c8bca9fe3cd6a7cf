package com.taldevio.launcheros14.util;

/**
 * The swipe handling that a {@link NotificationDecoration} may be built with. The decoration only
 * keeps the reference and reads nothing from it, so the type has no members.
 */
public class SwipeController {
}
