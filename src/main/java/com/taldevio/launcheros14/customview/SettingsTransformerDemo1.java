/*
 * Inflates view_settings_transformer_demo1 into itself at full width and height on construction,
 * and adds no other behaviour.
 */
package com.taldevio.launcheros14.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;

public class SettingsTransformerDemo1 extends RelativeLayout {


    public SettingsTransformerDemo1(Context context) {
        super(context);
        initView();

    }

    public SettingsTransformerDemo1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SettingsTransformerDemo1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();

    }

    private void initView() {
        // The layout is inflated without a parent, so its root's XML size attributes are ignored,
        // and the MATCH_PARENT params passed to addView set the size instead.
        View view = inflate(getContext(), R.layout.view_settings_transformer_demo1, null);
        addView(view, new RelativeLayout.LayoutParams(-1, -1));
        ButterKnife.bind(this, view);
    }
}
