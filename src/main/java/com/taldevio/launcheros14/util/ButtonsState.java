/*
 * Package-private enum with three states: one where neither side shows, one where the left shows,
 * and one where the right shows.
 */
package com.taldevio.launcheros14.util;

enum ButtonsState {
    GONE,
    LEFT_VISIBLE,
    RIGHT_VISIBLE
}
