/*
 * Shows apps as icon-and-label rows and passes the tapped app to a listener given at construction.
 * The caller's list is used directly as the data. Each icon is drawn by the app's own icon
 * provider into the row's ImageView.
 */
package com.taldevio.launcheros14.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.interfaces.IconProvider;
import com.taldevio.launcheros14.model.App;
import com.pelvero.base.view.TextViewExt;

import java.util.ArrayList;

public class TouchAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<App> listApps = new ArrayList<>();
    private Context context;
    private TouchAppsAdapterListener touchAppsAdapterListener;

    public TouchAppsAdapter(Context context, TouchAppsAdapterListener touchAppsAdapterListener, ArrayList<App> listApps) {
        this.context = context;
        this.listApps = listApps;
        this.touchAppsAdapterListener = touchAppsAdapterListener;
    }

    @Override
    public int getItemCount() {
        return listApps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.touch_choose_app_item, viewGroup, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.touch_choose_app_item_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.touch_choose_app_item_tvLabel)
        TextViewExt tvLabel;

        private ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is called only for a position inside the list, since
                    // getAdapterPosition is -1 while a row is being removed.
                    if (touchAppsAdapterListener != null && (listApps.size() > getAdapterPosition()) && (getAdapterPosition() >= 0))
                        touchAppsAdapterListener.onClick(listApps.get(getAdapterPosition()));
                }
            });
            // Fills ivIcon and tvLabel; the click listener above reads only the adapter's list, so
            // it can be registered first.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder vh = (ViewHolder) viewHolder;

        App app = listApps.get(i);

        vh.tvLabel.setText(app.getLabel());

        // Apps without an icon provider start no icon load, so the ImageView keeps whatever it
        // last showed; otherwise the provider draws straight into ivIcon with the -1 and 0
        // arguments as given.
        if (app.getIconProvider() != null)
            app.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, -1, vh.ivIcon, 0);
    }
}
