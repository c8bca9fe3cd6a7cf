/*
 * Declares an empty package-private class with no members.
 */
package com.taldevio.launcheros14.customview;

class SlideMenuPlaceholder {
}
