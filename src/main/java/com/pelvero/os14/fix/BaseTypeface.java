/*
 * Lazily loads and caches a set of font faces from the app's assets. Each getter creates its
 * Typeface from a fixed path under fonts/ on the first call and stores it in the matching field.
 * Later calls return that stored object without reading the asset again. The text view above
 * reaches faces through getters of these names on the application object.
 */
package com.pelvero.os14.fix;

import android.content.Context;
import android.graphics.Typeface;

public class BaseTypeface {
    private Context context;
    private Typeface Bold;
    private Typeface BoldItalic;
    private Typeface MediumItalic;
    private Typeface RegularItalic;
    private Typeface Medium;
    private Typeface Regular;
    private Typeface Light;
    private Typeface Thin;

    /**
     * Holds the context for this object's lifetime. It is used only to reach the assets when a
     * face is first requested.
     */
    public BaseTypeface(Context context) {
        this.context = context;
    }
    /**
     * The null check is the cache. If createFromAsset throws, for example because the file is
     * missing, the field stays null and the next call tries again.
     */
    public Typeface getBold() {
        if (Bold == null) {
            Bold = Typeface.createFromAsset(context.getAssets(),
                    "fonts/ios_bold.ttf");
        }
        return Bold;
    }

    public Typeface getBoldItalic() {
        if (BoldItalic == null) {
            BoldItalic = Typeface.createFromAsset(context.getAssets(),
                    "fonts/ios_bold_italic.ttf");
        }
        return BoldItalic;
    }

    public Typeface getLight() {
        if (Light == null) {
            Light = Typeface.createFromAsset(context.getAssets(),
                    "fonts/ios_light.ttf");
        }
        return Light;
    }

    public Typeface getMedium() {
        if (Medium == null) {
            Medium = Typeface.createFromAsset(context.getAssets(),
                    "fonts/ios_medium.ttf");
        }
        return Medium;
    }

    public Typeface getMediumItalic() {
        if (MediumItalic == null) {
            MediumItalic = Typeface.createFromAsset(context.getAssets(),
                    "fonts/ios_medium_italic.ttf");
        }
        return MediumItalic;
    }

    public Typeface getRegular() {
        if (Regular == null) {
            Regular = Typeface.createFromAsset(context.getAssets(),
                    "fonts/ios_regular.ttf");
        }
        return Regular;
    }

    public Typeface getRegularItalic() {
        if (RegularItalic == null) {
            RegularItalic = Typeface.createFromAsset(context.getAssets(),
                    "fonts/ios_regular_italic.ttf");
        }
        return RegularItalic;
    }

    public Typeface getThin() {
        if (Thin == null) {
            Thin = Typeface.createFromAsset(context.getAssets(),
                    "fonts/ios_thin.ttf");
        }
        return Thin;
    }



}
