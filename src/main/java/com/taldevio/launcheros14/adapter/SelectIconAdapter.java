/*
 * Shows the icon of each app in a list supplied by the caller and reports taps by adapter position
 * to a listener. Every app gets a row, since the count is the list size itself. Each row's icon is
 * requested from the app's icon provider, which hands back the drawable through a callback that
 * sets it on the row's image view.
 */
package com.taldevio.launcheros14.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.interfaces.IconDrawer;
import com.taldevio.launcheros14.model.App;

import java.util.ArrayList;

public class SelectIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The caller's list itself, not a copy, so the row count follows its size at each bind.
     */
    private ArrayList<App> list;
    private SelectIconAdapterListener selectIconAdapterListener;

    public SelectIconAdapter(Context context, ArrayList<App> list, SelectIconAdapterListener selectIconAdapterListener) {
        this.context = context;
        this.list = list;
        this.selectIconAdapterListener = selectIconAdapterListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.select_icon_activity_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        App item = list.get(position);

        // Load icon into image view
        item.getIconProvider().loadIconIntoIconDrawer(new IconDrawer() {
            // Only an available icon updates the row; the clear callback does nothing, so the view
            // keeps its last drawable.
            @Override
            public void onIconAvailable(Drawable icon, int size) {
                viewHolder.ivIcon.setImageDrawable(icon);
            }

            @Override
            public void onIconCleared(Drawable icon, int size) {

            }
        }, -1, 0);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;

        public ViewHolder(View v) {
            super(v);

            // Click
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectIconAdapterListener != null) {
                        // The position is passed on unchecked, so it can be -1 when the holder is
                        // not bound to a position.
                        selectIconAdapterListener.onClick(getAdapterPosition());
                    }
                }
            });

            // Looked up once per holder here and reused on every bind.
            ivIcon = (ImageView) v.findViewById(R.id.select_icon_item_iv);
        }
    }
}
