/*
 * Shows a three-step help overlay whose texts setUp fills for one of three flows, and is dismissed
 * by a tap. initView inflates the layout at full width, binds the step fields, and makes a tap on
 * the layout ask OverlayService to remove its extra overlays. setUp is called afterwards to choose
 * the texts.
 */
package com.taldevio.launcheros14.customview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.service.OverlayService;
import com.pelvero.base.view.TextViewExt;

public class FloatingViewHelpExt extends RelativeLayout {
    @BindView(R.id.floating_view_help_ext_tv1)
    TextViewExt tvStep1;

    @BindView(R.id.floating_view_help_ext_tv2)
    TextViewExt tvStep2;

    @BindView(R.id.floating_view_help_ext_tv3)
    TextViewExt tvStep3;

    public FloatingViewHelpExt(Context context) {
        super(context);
        initView();
    }

    public FloatingViewHelpExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatingViewHelpExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.floating_view_help_ext, null);
        // Full width and wrap-content height, with no margins, unlike FloatingViewHelp.
        addView(view, new LayoutParams(-1, -2));
        ButterKnife.bind(this, view);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OverlayService.class);
                intent.setAction(OverlayService.ACION_REMOVE_ALL_EXT);
                getContext().startService(intent);
            }
        });
    }

    // 1 and 2: default launcher request steps, 3: accessibility enable steps
    public void setUp(int type) {
        // Type 1 only rewrites step 2 with the app name, so steps 1 and 3 keep the texts the
        // layout defines. Any type other than 1, 2 or 3 leaves all three untouched.
        if (type == 1) {
            tvStep2.setText(getContext().getString(R.string.request_default_1_step2).replace("xxxxxx", getContext().getString(com.pelvero.base.R.string.app_name)));
        } else if (type == 2) {
            tvStep1.setText(getContext().getString(R.string.request_default_2_step1).replace("xxxxxx", getContext().getString(com.pelvero.base.R.string.app_name)));
            tvStep2.setText(getContext().getString(R.string.request_default_2_step2));
            // The third line is removed for this flow. A later setUp with type 1 or 3 never makes
            // it visible again.
            tvStep3.setVisibility(View.GONE);
        } else if (type == 3) {
            // Fills all three steps and puts the app name into the first two through the xxxxxx
            // token.
            tvStep1.setText(getContext().getString(R.string.accessibility_enable_step1).replace("xxxxxx", getContext().getString(com.pelvero.base.R.string.app_name)));
            tvStep2.setText(getContext().getString(R.string.accessibility_enable_step2).replace("xxxxxx", getContext().getString(com.pelvero.base.R.string.app_name)));
            tvStep3.setText(getContext().getString(R.string.accessibility_enable_step3));
        }
    }
}
