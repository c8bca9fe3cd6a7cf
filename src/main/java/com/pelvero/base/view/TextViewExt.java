/*
 * A text view that applies one of several font faces, chosen by an integer typeface attribute,
 * once when it is constructed. Each constructor reads that attribute when XML attributes are
 * present and then calls initView. initView gets the faces through the application object and sets
 * the one that matches.
 */
package com.pelvero.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelvero.base.BaseApplication;
import com.pelvero.base.R;

public class TextViewExt extends AppCompatTextView {
    //0 Regular
    //1 Medium
    //2 Thin
    //3 Light
    //5 Bold
    //6 Regular italic
    //11 Medium italic
    //55 Bold italic
    private int typeFaceInt = 0;

    /**
     * Built without attributes, so typeFaceInt stays 0 and the regular face is applied.
     */
    public TextViewExt(Context context) {
        super(context);
        initView();
    }

    public TextViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Only the custom typeface attribute is read. recycle afterwards returns the array to
            // the framework's pool, so the array must not be used after that.
            TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.TextViewExt);
            setAttributes(styledAttrs);
            styledAttrs.recycle();
        }
        initView();
    }

    public TextViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            int index = 0;
            // defStyle is the default style attribute and the trailing 0 means no default style
            // resource, so the value comes from the XML attributes or the theme.
            TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.TextViewExt, defStyle, index);
            setAttributes(styledAttrs);
            styledAttrs.recycle();
        }
        initView();
    }

    /**
     * hasValue guards the read, so an unset attribute leaves typeFaceInt at its initial 0 rather
     * than overwriting it.
     */
    private void setAttributes(TypedArray styledAttrs) {
        if (styledAttrs.hasValue(R.styleable.TextViewExt_typeface)) {
            typeFaceInt = styledAttrs.getInt(R.styleable.TextViewExt_typeface, 0);
        }
    }

    private void initView() {
        // Requires the application object to be a BaseApplication. Any other Application class
        // makes this cast throw ClassCastException while the view is inflated.
        BaseApplication mainApplication = (BaseApplication) getContext().getApplicationContext();
        // Runs after setAttributes so the parsed value is seen, and after the super constructor,
        // so the chosen face replaces any typeface the superclass set from XML. A value with no
        // case, such as 4, falls to default and gets the regular face.
        switch (typeFaceInt) {
            case 1:
                setTypeface(mainApplication.getBaseTypeface().getMedium());
                break;
            case 2:
                setTypeface(mainApplication.getBaseTypeface().getThin());
                break;
            case 3:
                setTypeface(mainApplication.getBaseTypeface().getLight());
                break;
            case 5:
                setTypeface(mainApplication.getBaseTypeface().getBold());
                break;
            case 6:
                setTypeface(mainApplication.getBaseTypeface().getRegularItalic());
                break;
            case 11:
                setTypeface(mainApplication.getBaseTypeface().getMediumItalic());
                break;
            case 55:
                setTypeface(mainApplication.getBaseTypeface().getBoldItalic());
                break;
            default:
                setTypeface(mainApplication.getBaseTypeface().getRegular());
                break;
        }
    }


}
