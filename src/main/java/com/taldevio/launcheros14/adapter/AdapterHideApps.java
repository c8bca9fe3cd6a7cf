/*
 * Shows the apps in appList as icon-and-label rows followed by one extra "add" row, and reports
 * only taps on that extra row to the AdapterHideAppsListener. getItemCount reserves the extra
 * slot, and onBindViewHolder tells app rows from it by comparing the position to appList.size().
 * The holder's click handler uses the same comparison. App icons arrive through an impleIconDrawer
 * bound to the row's ImageView. The list reference is stored as given, so the caller's later
 * changes to it show only after the adapter is notified.
 */
package com.taldevio.launcheros14.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.interfaces.IconDrawer;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.Definitions;
import com.pelvero.base.utils.Log;

import java.util.ArrayList;

public class AdapterHideApps extends RecyclerView.Adapter<AdapterHideApps.AppSearchViewHolder> {
    private Context context;
    private ArrayList<App> appList;
    private AdapterHideAppsListener adapterHideAppsListener;

    /**
     * The parameter named homeSearchFragment is the app list itself; the reference is stored, not
     * copied.
     */
    public AdapterHideApps(Context context, ArrayList<App> homeSearchFragment, AdapterHideAppsListener adapterHideAppsListener) {
        this.appList = homeSearchFragment;
        this.context = context;
        this.adapterHideAppsListener = adapterHideAppsListener;
    }

    @Override
    public AppSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_search_applications_item, null);
        return new AppSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppSearchViewHolder holder, int position) {
        // Positions 0 to size-1 are apps, and position size is the trailing add row: with 3 apps,
        // positions 0, 1 and 2 bind apps and position 3 binds the add row.
        if (position < appList.size()) {
            final App item = appList.get(position);

            // The package at index 8 of Definitions.packageNameDefaultApps gets a bundled
            // drawable, picked by Application.isIOS(), instead of the icon from its provider.
            if (item.getPackageName().equals(Definitions.packageNameDefaultApps.get(8))) {
                if (Application.get().isIOS()) {
                    holder.ivIcon.setImageResource(R.drawable.ic_ios_clock_kim);
                }
                else {
                    holder.ivIcon.setImageResource(R.drawable.ic_android_clock_kim);
                }
            }
            else {
                // The icon is not returned here but handed to the IconDrawer callback, so the
                // ImageView is set whenever the provider calls onIconAvailable.
                item.getIconProvider().loadIconIntoIconDrawer(new impleIconDrawer(holder.ivIcon), -1, 0);
            }

            holder.tvLabel.setText(item.getLabel());
        } else {
            holder.ivIcon.setImageResource(R.drawable.settings_hide_apps_ic_add);

            holder.tvLabel.setText(context.getString(R.string.settings_hide_apps_add));
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the add row, so an empty list still shows a single add
        // row.
        return appList.size() + 1;
    }

    class AppSearchViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvLabel;

        public AppSearchViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the add row reacts, and taps on app rows do nothing here.
                    // getAdapterPosition() gives NO_POSITION (-1) for a row without a position,
                    // and -1 never equals a list size.
                    if (getAdapterPosition() == appList.size()) {
                        if (adapterHideAppsListener != null) {
                            adapterHideAppsListener.onClickAdd();
                        }
                    }
                }
            });

            ivIcon = (ImageView) itemView.findViewById(R.id.home_search_applications_item_ivIcon);
            tvLabel = (TextView) itemView.findViewById(R.id.home_search_applications_item_tvLabel);
            // Set once per holder, so every row, app or add, is drawn with black text.
            tvLabel.setTextColor(Color.BLACK);

            // Makes the icon square at the AppSettings icon size. If the icon's params are not
            // RelativeLayout params, the cast fails, the error is logged and the layout's own size
            // stays.
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
                params.width = AppSettings.get().getIconSize();
                params.height = AppSettings.get().getIconSize();
                ivIcon.setLayoutParams(params);
            } catch (Exception e) {
                Log.e("AppSearchViewHolder", e);
            }
        }
    }

    /**
     * Adapts one row's ImageView to the IconDrawer callback for a single bind.
     */
    class impleIconDrawer implements IconDrawer {
        private ImageView ivIcon;

        impleIconDrawer(ImageView iconView) {
            ivIcon = iconView;
        }

        @Override
        public void onIconAvailable(Drawable icon, int version) {
            ivIcon.setImageDrawable(icon);
        }

        /**
         * Clearing is ignored, so the ImageView keeps the last drawable until a later bind
         * replaces it.
         */
        @Override
        public void onIconCleared(Drawable icon, int version) {
            // IGNORED
        }
    }
}
