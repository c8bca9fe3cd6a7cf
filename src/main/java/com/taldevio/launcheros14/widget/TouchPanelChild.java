/*
 * Builds one labelled icon tile for the touch panel. Each instance inflates the touch_panel_child
 * layout into itself and binds its icon and title views. It then fills them from a fixed table
 * keyed by the view id it got from layout XML. All three constructors call init, so the tile is
 * fully set before any caller sees it. Ids outside the table, including a tile created in code
 * with no attributes, get an empty icon and title.
 */
package com.taldevio.launcheros14.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.view.TextViewExt;

public class TouchPanelChild extends RelativeLayout {

    @BindView(R.id.touch_panel_child_ivIcon)
    ImageView ivIcon;
    @BindView(R.id.touch_panel_child_tvTitle)
    TextViewExt tvTitle;

    public TouchPanelChild(Context context) {
        super(context);
        init();
    }

    public TouchPanelChild(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchPanelChild(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * This runs inside the constructor, so getId() already holds the android:id that the View
     * constructor read from the attributes. A tile built from only a Context has no id and falls
     * to the default branch.
     */
    private void init() {
        // Inflating with a null parent drops the layout's own root layout params, which is why
        // explicit WRAP_CONTENT params are passed on the next line.
        View view = inflate(getContext(), R.layout.touch_panel_child, null);
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Binding searches the inflated view. If either bound view is missing from the layout or
        // has another type, binding throws here and the tile cannot be constructed.
        ButterKnife.bind(this, view);
        // Icon and title are chosen by the id this child was given in the layout
        switch (getId()) {
            case R.id.touch_panel_control_center:
                ivIcon.setImageResource(R.drawable.touch_child_control_center);
                tvTitle.setText(getContext().getString(R.string.touch_panel_control_center));
                break;
            case R.id.touch_panel_device:
                ivIcon.setImageResource(R.drawable.touch_child_devices);
                tvTitle.setText(getContext().getString(R.string.touch_panel_device));
                break;
            case R.id.touch_panel_devices_lock:
                ivIcon.setImageResource(R.drawable.touch_child_devices_lock);
                tvTitle.setText(getContext().getString(R.string.touch_panel_devices_lock));
                break;
            case R.id.touch_panel_devices_power:
                ivIcon.setImageResource(R.drawable.touch_child_devices_power);
                tvTitle.setText(getContext().getString(R.string.touch_panel_devices_power));
                break;
            case R.id.touch_panel_devices_quick_settings:
                ivIcon.setImageResource(R.drawable.touch_child_devices_quick_settings);
                // Only this icon gets equal padding on all four sides, set to the value
                // BaseUtils.genpx returns for 4, which insets the drawn image inside its bounds.
                ivIcon.setPadding(BaseUtils.genpx(getContext(), 4), BaseUtils.genpx(getContext(), 4), BaseUtils.genpx(getContext(), 4), BaseUtils.genpx(getContext(), 4));
                tvTitle.setText(getContext().getString(R.string.touch_panel_devices_quick_settings));
                break;
            case R.id.touch_panel_devices_screen_shot:
                ivIcon.setImageResource(R.drawable.touch_child_devices_screenshot);
                tvTitle.setText(getContext().getString(R.string.touch_panel_devices_screenshot));
                break;
            case R.id.touch_panel_devices_volume_down:
                ivIcon.setImageResource(R.drawable.touch_child_devices_volume_down);
                tvTitle.setText(getContext().getString(R.string.touch_panel_devices_volume_down));
                break;
            case R.id.touch_panel_devices_volume_up:
                ivIcon.setImageResource(R.drawable.touch_child_devices_volume_up);
                tvTitle.setText(getContext().getString(R.string.touch_panel_devices_volume_up));
                break;
            case R.id.touch_panel_favorite:
                ivIcon.setImageResource(R.drawable.touch_child_favorite);
                tvTitle.setText(getContext().getString(R.string.touch_panel_favorite));
                break;
            case R.id.touch_panel_home:
                ivIcon.setImageResource(R.drawable.touch_child_home);
                // The cast assumes the icon's parent in touch_panel_child is a LinearLayout; any
                // other parent type makes this throw ClassCastException while the tile is being
                // built.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                layoutParams.width = BaseUtils.genpx(getContext(), 48);
                layoutParams.height = BaseUtils.genpx(getContext(), 48);
                // Width and height were set to the genpx value for 48. Handing the edited params
                // back asks the view to lay out again at that size.
                ivIcon.setLayoutParams(layoutParams);
                tvTitle.setText(getContext().getString(R.string.touch_panel_home));
                break;
            case R.id.touch_panel_notification:
                ivIcon.setImageResource(R.drawable.touch_child_notification);
                tvTitle.setText(getContext().getString(R.string.touch_panel_notification));
                break;
            case R.id.touch_panel_recent:
                ivIcon.setImageResource(R.drawable.touch_child_recent);
                tvTitle.setText(getContext().getString(R.string.touch_panel_recent));
                break;
            default:
                // Both views are cleared so an unlisted id shows a blank tile rather than whatever
                // the layout declares.
                ivIcon.setImageDrawable(null);
                tvTitle.setText("");
                break;
        }
    }
}
