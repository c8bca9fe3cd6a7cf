/*
 * A banner-style overlay view that shows an icon, a title and a message. Each constructor runs
 * initView, which inflates the layout, binds the three content views and attaches two click
 * handlers. setContent fills those bound views afterwards. A tap on the inner item asks
 * OverlayService to remove its overlays, starts the pending static tapIntent once and hides the
 * control center. When window focus changes, the view reapplies the fullscreen or status-bar-only
 * system UI flags chosen by the desktop fullscreen setting.
 */
package com.taldevio.launcheros14.customview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppSettings;
import com.pelvero.base.view.TextViewExt;

public class FloatingViewNotification extends RelativeLayout {
    @BindView(R.id.floating_view_notification_iv)
    ImageView iv;
    @BindView(R.id.floating_view_notification_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.floating_view_notification_tvMsg)
    TextViewExt tvMsg;

    public FloatingViewNotification(Context context) {
        super(context);
        initView();
    }

    public FloatingViewNotification(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatingViewNotification(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with no parent and then adding with explicit params makes the child span the
        // full width and wrap its height, whatever the layout root declares.
        View view = inflate(getContext(), R.layout.floating_view_notification, null);
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Binding to the inflated child fills iv, tvTitle and tvMsg, and setContent relies on
        // these fields.
        ButterKnife.bind(this, view);
        // A tap on the container itself, outside the item, only sends the remove-all action to
        // OverlayService and launches nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), OverlayService.class);
                intent.setAction(OverlayService.ACION_REMOVE_ALL_EXT);
                getContext().startService(intent);
            }
        });
        view.findViewById(R.id.floating_view_notification_item).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), OverlayService.class);
                intent.setAction(OverlayService.ACION_REMOVE_ALL_EXT);
                getContext().startService(intent);

                // tapIntent is consumed once. It is cleared after the tap whether or not an
                // activity resolved, so a later tap without a new intent only dismisses.
                if (tapIntent != null) {
                    // The resolveActivity check avoids an ActivityNotFoundException when no
                    // installed app handles the intent.
                    if (tapIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(tapIntent);
                    }
                    tapIntent = null;
                }
                // Both the static service instance and its controlCenter may be null, so each is
                // checked before the center is hidden.
                if (OverlayService.overlayService != null && OverlayService.overlayService.controlCenter != null) {
                    OverlayService.overlayService.controlCenter.visibleOrGone(false);
                }
            }
        });
    }

    /**
     * Because the field is static, every instance shares it. It is assigned elsewhere and read
     * only by the item tap above.
     */
    public static Intent tapIntent;

    public void setContent(int icon, String title, String msg) {
        // An exception from any setter is swallowed and skips the remaining ones. For example, a
        // bad icon id leaves the title and message unchanged.
        try {
            iv.setImageResource(icon);
            tvTitle.setText(title);
            tvMsg.setText(msg);
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        try {
            // Fullscreen hides both the navigation bar and the status bar, while the other branch
            // hides only the status bar. With plain IMMERSIVE the system clears the hide flags
            // when the user reveals the bars, so they are reapplied on each focus change.
            if (AppSettings.get().isDesktopFullscreen()) {
                setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | SYSTEM_UI_FLAG_IMMERSIVE);
            } else {
                setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | SYSTEM_UI_FLAG_IMMERSIVE);
            }
        } catch (Exception e) {
        }
    }
}
