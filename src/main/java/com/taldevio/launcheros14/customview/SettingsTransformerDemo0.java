/*
 * A static preview panel: each constructor inflates view_settings_transformer_demo0 and adds it to
 * fill this layout, with no fields bound and no behaviour of its own.
 */
package com.taldevio.launcheros14.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.os14launcher.phone11.launcher.os.R;

public class SettingsTransformerDemo0 extends RelativeLayout {

    public SettingsTransformerDemo0(Context context) {
        super(context);
        initView();

    }

    public SettingsTransformerDemo0(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SettingsTransformerDemo0(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();

    }

    private void initView() {
        View view = inflate(getContext(), R.layout.view_settings_transformer_demo0, null);
        // Both -1 values mean MATCH_PARENT, so the inflated content takes the full width and
        // height of this layout.
        addView(view, new RelativeLayout.LayoutParams(-1, -1));
    }
}
