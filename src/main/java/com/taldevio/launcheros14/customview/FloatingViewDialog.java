/*
 * Builds a yes/no text dialog for overlays and forwards its button taps to a DialogTextListener.
 * During initView, the style given to the first constructor decides whether the disable button is
 * shown and wired. The XML constructors keep the default of 2, so they never show it. Callers
 * supply the listener and the texts afterwards through setDialogTextListener and setContent.
 */
package com.taldevio.launcheros14.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class FloatingViewDialog extends RelativeLayout {
    @BindView(R.id.floating_view_dialog_text_tvDisable)
    TextViewExt tvDisable;

    @BindView(R.id.floating_view_dialog_text_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.floating_view_dialog_text_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.floating_view_dialog_text_tvYes)
    TextViewExt tvYes;
    @BindView(R.id.floating_view_dialog_text_tvNo)
    TextViewExt tvNo;
    private DialogTextListener dialogTextListener;
    /**
     * Must hold its final value before initView runs. The initializer runs after super() and
     * before the constructor body, so the style constructor's assignment is seen. A later change
     * has no effect.
     */
    private int style = 2;

    public FloatingViewDialog(Context context, int style) {
        super(context);
        this.style = style;
        initView();
    }


    public FloatingViewDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatingViewDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.floating_view_dialog, null);
        addView(view, new RelativeLayout.LayoutParams(-1, -1));
        ButterKnife.bind(this, view);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive before a listener is set are ignored, not treated as an error.
                if (dialogTextListener != null) dialogTextListener.onClickYes();
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTextListener != null) dialogTextListener.onClickNo();
            }
        });
        // Style 3 shows the extra "disable" action
        if (style == 3) {
            tvDisable.setVisibility(View.VISIBLE);
            tvDisable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogTextListener != null) dialogTextListener.onClickDisable();
                }
            });
        } else {
            // Any style other than 3, including the default 2, hides the button so it takes no
            // space in the layout.
            tvDisable.setVisibility(View.GONE);
        }
    }

    public void setDialogTextListener(DialogTextListener dialogTextListener) {
        this.dialogTextListener = dialogTextListener;
    }

    /**
     * Only the two texts change. The views are already bound, because every constructor runs
     * initView.
     */
    public void setContent(String title, String msg) {
        tvTitle.setText(title);
        tvMsg.setText(msg);
    }
}
