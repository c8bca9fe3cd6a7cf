/*
 * Lists App entries, each row showing the app's icon and label, and passes the tapped position to
 * an AdapterAppDefaultChooseListener. The caller can then find the chosen App in the same list,
 * which this adapter shares rather than copies.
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
import com.taldevio.launcheros14.util.AppSettings;
import com.pelvero.base.view.TextViewExt;

import java.util.ArrayList;

public class AdapterAppDefaultChoose extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AdapterAppDefaultChooseListener adapterAppDefaultChooseListener;
    private Context context;
    private ArrayList<App> list = new ArrayList<>();

    public void setAdapterAppDefaultChooseListener(AdapterAppDefaultChooseListener adapterAppDefaultChooseListener) {
        this.adapterAppDefaultChooseListener = adapterAppDefaultChooseListener;
    }

    /**
     * The list is kept by reference; the item count and every bind read it as it is at that
     * moment.
     */
    public AdapterAppDefaultChoose(Context context, ArrayList<App> arrayList) {
        this.context = context;
        this.list = arrayList;
    }

    public int getItemCount() {
        return this.list.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_settings_app_default_item_choose, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder o, int position) {
        ViewHolder holder = (ViewHolder) o;
        App app = this.list.get(position);
        // Apps without an icon provider skip this load; with one, the provider writes into
        // holder.iv at the icon size from AppSettings.
        if (app.getIconProvider() != null) {
            app.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, AppSettings.get().getIconSize(), holder.iv, 0);
        }
        // The icon from the app's info, loaded through the package manager, is then set on the
        // same ImageView.
        holder.iv.setImageDrawable(app.info.loadIcon(context.getPackageManager()));
        holder.tv.setText(app.getLabel());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_settings_app_default_item_choose_iv)
        ImageView iv;
        @BindView(R.id.activity_settings_app_default_item_choose_tv)
        TextViewExt tv;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A negative adapter position means the holder is detached from the data, so
                    // only in-range positions with a listener set are reported.
                    if (getAdapterPosition() >= 0 && list.size() > getAdapterPosition() && adapterAppDefaultChooseListener != null) {
                        adapterAppDefaultChooseListener.onClick(getAdapterPosition());
                    }
                }
            });
            // The click listener is on the whole row and needs no bound field, so it can be set
            // before binding.
            ButterKnife.bind(this, itemView);
        }
    }
}
