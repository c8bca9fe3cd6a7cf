/*
 * Lists control center items for a settings screen in one of two modes, fixed at construction.
 * In-use mode shows a remove button and a move handle; otherwise an add button shows and the
 * handle image is cleared. Button taps pass the row's item to the listener, and a touch on the
 * handle passes the row's holder. onMove swaps entries in the list, which is the caller's own list
 * object, so the caller sees every reorder. Each bind picks an icon by item id and gives the icon
 * background a random colour.
 */
package com.taldevio.launcheros14.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.model.ControlCenterItem;
import com.pelvero.base.utils.Log;
import com.pelvero.base.view.TextViewExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class ControlCenterSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Read only in the holder constructor, so it sets button and handle images once per holder
     * rather than on each bind.
     */
    private boolean isUsing = true;
    /**
     * The initial empty list is replaced by the constructor argument, which is kept by reference.
     */
    private ArrayList<ControlCenterItem> list = new ArrayList<>();
    /**
     * May be null; every callback checks for null before calling it.
     */
    private ControlCenterSettingsAdapterListener controlCenterSettingsAdapterListener;

    public ControlCenterSettingsAdapter(Context context, ArrayList<ControlCenterItem> list, boolean isUsing) {
        this.context = context;
        this.list = list;
        this.isUsing = isUsing;
    }

    public void setControlCenterSettingsAdapterListener(ControlCenterSettingsAdapterListener controlCenterSettingsAdapterListener) {
        this.controlCenterSettingsAdapterListener = controlCenterSettingsAdapterListener;
    }

    /**
     * Non-static so its listeners can read the adapter's list, mode and listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_settings_cc_item_tvName)
        TextViewExt tvName;
        @BindView(R.id.activity_settings_cc_item_icon)
        ImageView ivIcon;
        @BindView(R.id.activity_settings_cc_item_ivAction)
        ImageView ivAction;
        @BindView(R.id.activity_settings_cc_item_icMove)
        ImageView ivMove;

        public ViewHolder(View v) {
            super(v);
            // Must run before the listeners below, because it fills ivMove and ivAction through
            // the generated binding.
            ButterKnife.bind(this, v);
            ivMove.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Only ACTION_DOWN calls back, once per touch sequence. Returning false leaves
                    // the event unconsumed, so later handlers still receive it.
                    if(event.getAction() == MotionEvent.ACTION_DOWN && controlCenterSettingsAdapterListener != null){
                        controlCenterSettingsAdapterListener.onClickMove(ViewHolder.this);
                    }
                    return false;
                }
            });
            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is -1 when the holder is not bound, so the position is
                    // checked against both 0 and the list size before the read.
                    if (getAdapterPosition() >= 0 && list.size() > getAdapterPosition() && controlCenterSettingsAdapterListener != null) {
                        controlCenterSettingsAdapterListener.onClickAction(list.get(getAdapterPosition()));
                    }
                }
            });
            // Sets the images once, per the adapter's mode; in add mode the handle is blanked but
            // its touch listener stays attached.
            if (isUsing) {
                ivAction.setImageResource(R.drawable.slide_menu_settings_iv_remove);
            } else {
                ivAction.setImageResource(R.drawable.slide_menu_settings_iv_add);
                ivMove.setImageDrawable(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView.
        return new ControlCenterSettingsAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_settings_control_center_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ControlCenterSettingsAdapter.ViewHolder myViewHolder = (ControlCenterSettingsAdapter.ViewHolder) holder;
        ControlCenterItem item = list.get(position);
        myViewHolder.tvName.setText(item.getName());
        // Ids 1 to 17 each have their own icon, and any other id falls back to the launcher icon.
        switch (item.getId()) {
            case 1:
                myViewHolder.ivIcon.setImageResource(R.drawable.ic_flash_white);
                break;
            case 2:
                myViewHolder.ivIcon.setImageResource(R.drawable.ic_location_b);
                break;
            case 3:
                myViewHolder.ivIcon.setImageResource(R.drawable.ic_cc_brightness_config_default);
                break;
            case 4:
                myViewHolder.ivIcon.setImageResource(R.drawable.ic_cc_camera_config_default);
                break;
            case 5:
                myViewHolder.ivIcon.setImageResource(R.drawable.ic_cc_bell_white);
                break;
            case 6:
                myViewHolder.ivIcon.setImageResource(R.drawable.ic_cc_calendar_config_default);
                break;
            case 7:
                myViewHolder.ivIcon.setImageResource(R.drawable.ic_cc_battery_config_default);
                break;
            case 8:
                myViewHolder.ivIcon.setImageResource(R.drawable.ic_videocam_white_48dp);
                break;
            case 9:
                myViewHolder.ivIcon.setImageResource(R.drawable.ic_control_center_quick_access_contact_white_24dp);
                break;
            case 10:
                myViewHolder.ivIcon.setImageResource(R.drawable.ic_control_center_quick_access_phone_call_white_24dp);
                break;
            case 11:
                myViewHolder.ivIcon.setImageResource(R.drawable.ic_control_center_quick_access_search_white_24dp);
                break;
            case 12:
                myViewHolder.ivIcon.setImageResource(R.drawable.ic_control_center_quick_access_mail_white_24dp);
                break;
            case 13:
                myViewHolder.ivIcon.setImageResource(R.drawable.ic_control_center_quick_access_time_date_white_24dp);
                break;
            case 14:
                myViewHolder.ivIcon.setImageResource(R.drawable.ic_control_center_quick_access_language_white_24dp);
                break;
            case 15:
                myViewHolder.ivIcon.setImageResource(R.drawable.ic_control_center_quick_access_security_white_24dp);
                break;
            case 16:
                myViewHolder.ivIcon.setImageResource(R.drawable.ic_control_center_quick_access_storage_white_24dp);
                break;
            case 17:
                myViewHolder.ivIcon.setImageResource(R.drawable.ic_control_center_quick_access_calculator_24dp);
                break;
            default:
                myViewHolder.ivIcon.setImageResource(R.drawable.ic_app_launcher);
                break;
        }
        // Each channel is 0 to 254, and the colour is picked anew on every bind, so it changes
        // when a row is rebound. A background that is not a GradientDrawable throws here and is
        // only logged.
        try {
            ((GradientDrawable) myViewHolder.ivIcon.getBackground()).setColor(Color.rgb(new Random().nextInt(255), new Random().nextInt(255), new Random().nextInt(255)));
        } catch (Exception e) {
            Log.e("onBindViewHolder", e);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Notifies before swapping the two list entries. Collections.swap exchanges them: moving from
     * 2 to 3 exchanges items 2 and 3, which matches a one-step move.
     */
    public void onMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        notifyItemMoved(from, to);
        Collections.swap(list, from, to);
    }
}
