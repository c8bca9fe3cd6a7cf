/*
 * An overlay view that inflates the watermark layout into itself as its only child, sized to its
 * content in both directions. It keeps no fields, listeners or state of its own.
 */
package com.taldevio.launcheros14.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;

public class FloatingViewWatermark extends RelativeLayout {

    public FloatingViewWatermark(Context context) {
        super(context);
        initView();
    }

    public FloatingViewWatermark(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatingViewWatermark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated with no parent, so the explicit wrap-content params passed to
        // addView are what size it.
        View view = inflate(getContext(), R.layout.floating_view_watermark, null);
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this, view);
    }
}
