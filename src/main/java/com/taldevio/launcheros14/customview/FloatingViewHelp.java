/*
 * Shows a help overlay card that names this app in its first step and is dismissed by a tap. It
 * inflates the help layout below a top margin and binds three text fields through Butter Knife. A
 * tap on the layout asks OverlayService to remove its extra overlays.
 */
package com.taldevio.launcheros14.customview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.service.OverlayService;
import com.pelvero.base.utils.BaseUtils;

public class FloatingViewHelp extends RelativeLayout {
    @BindView(R.id.floating_view_help_tvStep1)
    TextView tvStep1;

    @BindView(R.id.floating_view_help_tvStep1_ext)
    TextView tvStep1Ext;

    @BindView(R.id.floating_view_help_tvStep2)
    TextView tvStep2;

    public FloatingViewHelp(Context context) {
        super(context);
        initView();
    }

    public FloatingViewHelp(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatingViewHelp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.floating_view_help, null);
        // -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height. The margins 12, 36, 12 and 0
        // go through BaseUtils.genpx and apply to left, top, right and bottom.
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        layoutParams.setMargins(
                BaseUtils.genpx(getContext(), 12),
                BaseUtils.genpx(getContext(), 36),
                BaseUtils.genpx(getContext(), 12),
                0
        );
        addView(view, layoutParams);
        ButterKnife.bind(this, view);
        // Wraps the app name in double quotes, so a name Foo shows as "Foo".
        tvStep1Ext.setText("\"" + getContext().getString(com.pelvero.base.R.string.app_name) + "\"");
        // The listener sits on this outer layout, not on the inflated card.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OverlayService.class);
                intent.setAction(OverlayService.ACION_REMOVE_ALL_EXT);
                getContext().startService(intent);
            }
        });
    }


}
