/*
 * Lists slide menu sections on a settings screen, with an action button and a drag handle on each
 * row. The isUsing flag given at construction picks the row style: true shows remove buttons with
 * handles, false shows add buttons with blank handles. Action taps pass the row's item to the
 * listener, and handle presses pass the row's holder. onMove reorders the shared list and tells
 * RecyclerView about the move.
 */
package com.taldevio.launcheros14.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.model.SlideMenuItem;
import com.pelvero.base.view.TextViewExt;

import java.util.ArrayList;
import java.util.Collections;

public class SlideMenuSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<SlideMenuItem> list = new ArrayList<>();
    private SlideMenuSettingsAdapterListener slideMenuSettingsAdapterListener;
    private Context context;
    private boolean isUsing = true;

    public SlideMenuSettingsAdapter(Context context, ArrayList<SlideMenuItem> list, boolean isUsing) {
        this.context = context;
        // Keeps the caller's list by reference, so onMove reorders that same list.
        this.list = list;
        this.isUsing = isUsing;
    }

    public void setSlideMenuSettingsAdapterListener(SlideMenuSettingsAdapterListener slideMenuSettingsAdapterListener) {
        this.slideMenuSettingsAdapterListener = slideMenuSettingsAdapterListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder vh = new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_settings_slide_menu_item, viewGroup, false));
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        final SlideMenuItem slideMenuItem = list.get(position);
        vh.tvName.setText(slideMenuItem.getName());
        // Ids 1, 2 and 3 pick the apps, contacts and weather drawables; any other id gets the
        // launcher icon.
        switch (slideMenuItem.getId()) {
            default:
                vh.ivIcon.setImageResource(R.drawable.ic_app_launcher);
                break;
            case 1:
                vh.ivIcon.setImageResource(R.drawable.slide_menu_icon_apps);
                break;
            case 2:
                vh.ivIcon.setImageResource(R.drawable.slide_menu_icon_contacts);
                break;
            case 3:
                vh.ivIcon.setImageResource(R.drawable.slide_menu_ic_weather);
                break;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_settings_slide_menu_icon)
        ImageView ivIcon;
        @BindView(R.id.activity_settings_slide_menu_tvName)
        TextViewExt tvName;
        @BindView(R.id.activity_settings_slide_menu_ivAction)
        ImageView ivAction;
        @BindView(R.id.activity_settings_slide_menu_ivMove)
        ImageView ivMove;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            ivMove.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only ACTION_DOWN notifies, so one press reports once; returning false leaves
                    // the rest of the gesture to other handlers.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        if (slideMenuSettingsAdapterListener != null)
                            slideMenuSettingsAdapterListener.onClickMove(ViewHolder.this);
                    }
                    return false;
                }
            });

            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skips taps on rows that have no valid position, which is -1 during removal
                    // or past the end of a list that shrank.
                    if ((getAdapterPosition() >= 0) && (list.size() > getAdapterPosition())) {
                        if (slideMenuSettingsAdapterListener != null)
                            slideMenuSettingsAdapterListener.onClickAction(list.get(getAdapterPosition()));
                    }
                }
            });

            // Applied once per holder at creation, because isUsing is fixed for the adapter; in
            // the unused list the handle shows no image.
            if (isUsing) {
                ivAction.setImageResource(R.drawable.slide_menu_settings_iv_remove);
            } else {
                ivAction.setImageResource(R.drawable.slide_menu_settings_iv_add);
                ivMove.setImageDrawable(null);
            }
        }
    }

    /**
     * Moves the row at viewHolder1's position to viewHolder2's and swaps the two list items; for
     * example, from 2 to 3 exchanges items 2 and 3.
     */
    public void onMove(RecyclerView.ViewHolder viewHolder1, RecyclerView.ViewHolder viewHolder2) {
        // Both positions are read before notifyItemMoved, which changes what getAdapterPosition
        // returns, so the swap uses the same two indices.
        int from = viewHolder1.getAdapterPosition();
        int to = viewHolder2.getAdapterPosition();
        notifyItemMoved(from, to);
        Collections.swap(list, from, to);
    }
}
