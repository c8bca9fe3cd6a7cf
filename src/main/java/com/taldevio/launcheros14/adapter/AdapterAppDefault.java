/*
 * Shows a list of AppDefaultItem entries, each row with the item's name and the label of its app,
 * and passes the tapped row's position to an AdapterAppDefaultListener. The adapter keeps the
 * caller's list by reference, not as a copy. Changes to that list show only after the caller
 * notifies the adapter.
 */
package com.taldevio.launcheros14.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.model.AppDefaultItem;
import com.pelvero.base.view.TextViewExt;

import java.util.ArrayList;

public class AdapterAppDefault extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<AppDefaultItem> list = new ArrayList<>();
    private Context context;
    private AdapterAppDefaultListener adapterAppDefaultListener;
    private Application application;

    public void setAdapterAppDefaultListener(AdapterAppDefaultListener adapterAppDefaultListener) {
        this.adapterAppDefaultListener = adapterAppDefaultListener;
    }

    /**
     * Casts the application context to the app's own Application class, so the given context must
     * belong to that application.
     */
    public AdapterAppDefault(Context context, ArrayList<AppDefaultItem> arrayList) {
        this.context = context;
        this.application = (Application) context.getApplicationContext();
        this.list = arrayList;
    }

    public int getItemCount() {
        return this.list.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_settings_app_default_item, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder o, int position) {
        AdapterAppDefault.ViewHolder holder = (AdapterAppDefault.ViewHolder) o;
        AppDefaultItem appDefaultItem = this.list.get(position);
        holder.tvName.setText(appDefaultItem.getName(context));
        // getApp must return an App here, or binding the row fails.
        holder.tvApp.setText(appDefaultItem.getApp().getLabel());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_settings_app_default_item_tvApp)
        TextViewExt tvApp;
        @BindView(R.id.activity_settings_app_default_item_tvName)
        TextViewExt tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // getAdapterPosition returns -1 (NO_POSITION) while the holder has no bound
                    // position, so this check and the size check keep the index valid. With no
                    // listener set, taps are ignored.
                    if (getAdapterPosition() >= 0 && list.size() > getAdapterPosition() && adapterAppDefaultListener != null) {
                        adapterAppDefaultListener.onClick(getAdapterPosition());
                    }
                }
            });
            // The listener can be set before binding because it reads only adapter state, not the
            // bound fields.
            ButterKnife.bind(this, itemView);
        }
    }
}
