/*
 * Lists HideAppItem entries with icon, label and check mark, and lets the user toggle each entry
 * between the Gone and Visible states by tapping its row. The click handler writes the new state
 * into the HideAppItem object in the shared list and then rebinds every row. onBindViewHolder
 * shows the check mark only for entries in the Gone state. The result therefore lives in the list
 * passed to the constructor, where the caller can read it. Icons are fetched synchronously during
 * binding.
 */
package com.taldevio.launcheros14.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.model.HideAppItem;
import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.Definitions;
import com.pelvero.base.utils.Log;

import java.util.ArrayList;

public class AdapterHideAppsSelect extends RecyclerView.Adapter<AdapterHideAppsSelect.AppSearchViewHolder> {
    private Context context;
    private ArrayList<HideAppItem> appList;

    /**
     * Stores the caller's list reference; the rows write their toggles into these same HideAppItem
     * objects.
     */
    public AdapterHideAppsSelect(Context context, ArrayList<HideAppItem> homeSearchFragment) {
        this.appList = homeSearchFragment;
        this.context = context;
    }

    @Override
    public AppSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_settings_hide_app_select_item, null);
        return new AppSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppSearchViewHolder holder, int position) {
        final HideAppItem item = appList.get(position);
        Item picItem = item.getItem();
        // An entry without an Item binds nothing.
        if (picItem == null) {
            return;
        }

        // The package at index 8 of Definitions.packageNameDefaultApps gets a bundled drawable
        // picked by isIOS(), as in AdapterHideApps.
        if (picItem.getPackageName().equals(Definitions.packageNameDefaultApps.get(8))) {
            if (Application.get().isIOS()) {
                holder.ivIcon.setImageResource(R.drawable.ic_ios_clock_kim);
            }
            else {
                holder.ivIcon.setImageResource(R.drawable.ic_android_clock_kim);
            }
        }
        else {
            // Fetched on the binding thread, unlike the IconDrawer callback used by
            // AdapterHideApps.
            holder.ivIcon.setImageDrawable(picItem.getIconProvider().getDrawableSynchronously(-1));
        }

        holder.tvLabel.setText(picItem.getLabel());

        // A failure in this block is logged and leaves the check mark's visibility as it was.
        try {
            if (item.getState() == Definitions.ItemState.Gone) {
                holder.ivCheck.setVisibility(View.VISIBLE);
            } else {
                holder.ivCheck.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("onBindViewHolder", e);
        }
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    class AppSearchViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon, ivCheck;
        public TextView tvLabel;

        public AppSearchViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION (-1) means the row has no position in the adapter, so the tap is
                    // ignored.
                    if (getAdapterPosition() < 0) {
                        return;
                    }

                    if (getAdapterPosition() < appList.size()) {
                        HideAppItem hideAppItem = appList.get(getAdapterPosition());
                        
                        try {
                            // Gone becomes Visible, and any other state becomes Gone.
                            if (hideAppItem.getState() == Definitions.ItemState.Gone) {
                                hideAppItem.setState(Definitions.ItemState.Visible);
                            } else {
                                hideAppItem.setState(Definitions.ItemState.Gone);
                            }
                        } catch (Exception e) {
                            Log.e("AppSearchViewHolder", e);
                        }

                        // Rebinds every row so the tapped row's check mark follows its new state.
                        notifyDataSetChanged();
                    }
                }
            });

            ivIcon = (ImageView) itemView.findViewById(R.id.activity_settings_hide_app_select_item_ivIcon);
            ivCheck = (ImageView) itemView.findViewById(R.id.activity_settings_hide_app_select_item_ivCheck);
            tvLabel = (TextView) itemView.findViewById(R.id.activity_settings_hide_app_select_item_tvLabel);

            // Both casts sit in one try, so if the icon's params are not RelativeLayout params,
            // the check mark keeps its layout size as well.
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
                params.width = AppSettings.get().getIconSize();
                params.height = AppSettings.get().getIconSize();
                ivIcon.setLayoutParams(params);

                RelativeLayout.LayoutParams paramsCheck = (RelativeLayout.LayoutParams) ivCheck.getLayoutParams();
                // The check mark is the icon size divided by 2.5, truncated: 100 gives 40, and 99
                // gives 39.6, which truncates to 39.
                paramsCheck.width = (int) (AppSettings.get().getIconSize() / 2.5f);
                paramsCheck.height = (int) (AppSettings.get().getIconSize() / 2.5f);
                ivCheck.setLayoutParams(paramsCheck);
            } catch (Exception e) {
                Log.e("AppSearchViewHolder 1", e);
            }
        }
    }
}
