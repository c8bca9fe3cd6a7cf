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
import com.taldevio.launcheros14.model.CustomActionItem;
import com.taldevio.launcheros14.util.AppSettings;
import com.pelvero.base.view.TextViewExt;

import java.util.ArrayList;

/**
 * Lists CustomActionItem names for one touch setting, marks the row whose index matches the stored
 * choice for that setting, and passes the tapped position to an AdapterCustomActionListener. The
 * choice is read from AppSettings on every bind, so the check mark moves only after the caller
 * notifies the adapter.
 */
public class AdapterCustomAction extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AdapterCustomActionListener adapterCustomActionListener;
    private Context context;
    /**
     * Key passed to AppSettings.touchCustomActions to read which row is chosen.
     */
    private int id;
    private ArrayList<CustomActionItem> list = new ArrayList<>();

    public void setAdapterCustomActionListener(AdapterCustomActionListener adapterCustomActionListener) {
        this.adapterCustomActionListener = adapterCustomActionListener;
    }

    public AdapterCustomAction(Context context, ArrayList<CustomActionItem> arrayList, int id) {
        this.context = context;
        this.list = arrayList;
        this.id = id;
    }

    public int getItemCount() {
        return this.list.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_settings_touch_select_action_item, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder o, int position) {
        ViewHolder holder = (ViewHolder) o;
        CustomActionItem customActionItem = this.list.get(position);
        holder.tvName.setText(customActionItem.getName());
        // The stored value is compared with the row position, so it acts as a list index: with a
        // stored 2, only the third row shows the check. Clearing the image otherwise matters
        // because a recycled holder may still show an old check.
        if (AppSettings.get().touchCustomActions(this.id) == position) {
            holder.ivCheck.setImageResource(R.drawable.touch_select_custom_ic_check);
        } else {
            holder.ivCheck.setImageDrawable(null);
        }
        // Only the last row hides the divider. With four items, position 3 hides it and positions
        // 0 to 2 show it; the else branch restores it on recycled holders.
        if (position == this.list.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_settings_touch_select_action_item_ivCheck)
        ImageView ivCheck;
        @BindView(R.id.activity_settings_touch_select_action_item_line)
        View line;
        @BindView(R.id.activity_settings_touch_select_action_item_tvName)
        TextViewExt tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Skips NO_POSITION (-1), stale positions past the end of the list, and taps
                    // when no listener is set.
                    if (getAdapterPosition() >= 0 && list.size() > getAdapterPosition() && adapterCustomActionListener != null) {
                        adapterCustomActionListener.onClick(getAdapterPosition());
                    }
                }
            });
            ButterKnife.bind(this, itemView);
        }
    }
}
