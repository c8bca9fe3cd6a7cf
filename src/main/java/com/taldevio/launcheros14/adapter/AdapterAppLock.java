/*
 * Lists AppLockItem entries with icon, label, message and lock state, and adds rows of a second
 * kind at positions the base config's thumbnail settings flag through isAds. Those settings also
 * set the item count and map each adapter position to a list index, so every list read goes
 * through getRealPosition. Tapping a row's inner layout flips that item's status in the shared
 * list, redraws the row and calls onChange.
 */
package com.taldevio.launcheros14.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.model.AppLockItem;

import java.util.ArrayList;

public class AdapterAppLock extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AdapterAppLockListener adapterAppLockListener;
    private Application application;
    private Context context;
    private ArrayList<AppLockItem> list = new ArrayList<>();

    public void setAdapterAppLockListener(AdapterAppLockListener adapterAppLockListener) {
        this.adapterAppLockListener = adapterAppLockListener;
    }

    public AdapterAppLock(Context context, ArrayList<AppLockItem> arrayList) {
        this.context = context;
        this.application = (Application) context.getApplicationContext();
        this.list = arrayList;
    }

    /**
     * The count is getSizeList of the real list size, not the size itself; getItemViewType and
     * getRealPosition must agree with it.
     */
    public int getItemCount() {
        return this.application.getBaseConfig().getThumnail_config().getSizeList(this.list.size());
    }

    /**
     * Type 1 selects the banner layout and AdsViewHolder, and type 0 a lock row;
     * onCreateViewHolder and onBindViewHolder branch on these values. Rows of type 1 are not bound
     * further.
     */
    public int getItemViewType(int position) {
        if (this.application.getBaseConfig().getThumnail_config().isAds(position)) {
            return 1;
        }
        return 0;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_app_lock_item, parent, false));
        }
        return new AdsViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.pelvero.base.R.layout.banner_alone, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder o, int position) {
        if (o.getItemViewType() == 0) {
            ViewHolder holder = (ViewHolder) o;
            // getRealPosition turns the adapter position into a list index; indexing the list with
            // the raw position would pick the wrong item wherever the two differ.
            AppLockItem lockItem = this.list.get(this.application.getBaseConfig().getThumnail_config().getRealPosition(position));
            holder.tvLabel.setText(lockItem.getApp().getLabel());
            // Locked items get the lock icon and a fixed highlight color, unlocked ones the unlock
            // icon and a background of 0, which is transparent. Both branches set both views
            // because recycled holders keep their old state.
            if (lockItem.isStatus()) {
                holder.ivLock.setImageResource(R.drawable.app_lock_ic_lock);
                holder.rlAll.setBackgroundColor(Color.parseColor("#D7FAFF"));
            } else {
                holder.ivLock.setImageResource(R.drawable.app_lock_ic_unlock);
                holder.rlAll.setBackgroundColor(0);
            }
            holder.tvMsg.setText(lockItem.getMsg());
            // Glide loads the drawable the icon provider returns synchronously; getIconProvider
            // must not be null here.
            Glide.with(this.context).load(lockItem.getApp().getIconProvider().getDrawableSynchronously(-1)).into(holder.ivIcon);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_app_lock_item_all)
        RelativeLayout rlAll;
        @BindView(R.id.activity_app_lock_item_child)
        RelativeLayout rlChild;
        @BindView(R.id.activity_app_lock_item_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.activity_app_lock_item_ivLock)
        ImageView ivLock;
        @BindView(R.id.activity_app_lock_item_tvLabel)
        TextView tvLabel;
        @BindView(R.id.activity_app_lock_item_tvMsg)
        TextView tvMsg;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must come first, because rlChild stays null until ButterKnife fills it.
            ButterKnife.bind(this, itemView);
            this.rlChild.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Rejects NO_POSITION (-1) and any mapped index past the end of the list
                    // before the item is read.
                    if (getAdapterPosition() >= 0 && list.size() > application.getBaseConfig().getThumnail_config().getRealPosition(getAdapterPosition())) {
                        AppLockItem appLockItem = list.get(application.getBaseConfig().getThumnail_config().getRealPosition(getAdapterPosition()));
                        appLockItem.setStatus(!appLockItem.isStatus());
                        // notifyItemChanged rebinds the row so its icon and background show the
                        // new status; the listener is told afterwards.
                        notifyItemChanged(getAdapterPosition());
                        if (adapterAppLockListener != null) {
                            adapterAppLockListener.onChange();
                        }
                    }
                }
            });
        }
    }

    class AdsViewHolder extends RecyclerView.ViewHolder {
        public AdsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
