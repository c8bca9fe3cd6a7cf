/*
 * Shows apps from a shared list in a RecyclerView, up to four rows or up to eight when expanded,
 * each with a label and an icon whose view is sized to the configured icon size. Callers fill the
 * list from getAppList and toggle the cap with changeShowMore, which rebinds every row. A tap
 * hands the app to the listener. A long press hides the keyboard and opens a popup for the app,
 * whose edit action closes the slide menu.
 */
package com.taldevio.launcheros14.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.interfaces.IconProvider;
import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.Definitions;
import com.taldevio.launcheros14.util.PopupWindowExt;
import com.pelvero.base.utils.Log;

import java.util.ArrayList;

public class SlideMenuApplications extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean isShowMore = false;
    private Context context;
    private ArrayList<Item> appList = new ArrayList<>();
    private SlideMenuApplicationsListener slideMenuApplicationsListener;

    public SlideMenuApplications(Context context) {
        this.context = context;
    }

    /**
     * Flips between the four-row and eight-row cap, rebinds all rows and returns the new state.
     */
    public boolean changeShowMore() {
        isShowMore = !isShowMore;
        notifyDataSetChanged();
        return isShowMore;
    }

    public ArrayList<Item> getAppList() {
        return appList;
    }

    public void setSlideMenuApplicationsListener(SlideMenuApplicationsListener slideMenuApplicationsListener) {
        this.slideMenuApplicationsListener = slideMenuApplicationsListener;
    }

    @Override
    public int getItemCount() {
        // Count is min(size, 4) collapsed and min(size, 8) expanded; e.g. 10 apps give 4 and 8
        // rows, 2 apps give 2 either way.
        return isShowMore ? (appList.size() < 8 ? appList.size() : 8) : (appList.size() < 4 ? appList.size() : 4);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_slide_menu_item , parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Item item = appList.get(position);

        // Set text
        viewHolder.tvLabel.setText(item.getLabel());

        // Load icon
        if (Definitions.packageNameDefaultApps.size() > 8 && item.getPackageName().equals(Definitions.packageNameDefaultApps.get(8))) {
            // Reached when the package equals index 8 of the default package list; the size check
            // ahead of it keeps a shorter list from throwing. Such a row gets a fixed drawable
            // picked by the platform mode instead of its provider icon.
            if (Application.get().isIOS()) {
                viewHolder.ivIcon.setImageResource(R.drawable.ic_ios_clock_kim);
            } else {
                viewHolder.ivIcon.setImageResource(R.drawable.ic_time_admin);
            }
        } else {
            // Items without a provider trigger no load, so a recycled view keeps the image it
            // already had.
            if (item.getIconProvider() != null) item.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, AppSettings.get().getIconSize(), viewHolder.ivIcon, 0);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_slide_menu_item_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.view_slide_menu_item_tvLabel)
        TextView tvLabel;

        public ViewHolder(View v) {
            super(v);

            // Click
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is -1 while the holder is not bound to a position; unlike
                    // the contact rows, the listener is skipped in that case.
                    if (appList.size() > getAdapterPosition() && getAdapterPosition() >= 0) {
                        if (slideMenuApplicationsListener != null) {
                            slideMenuApplicationsListener.onClick(appList.get(getAdapterPosition()));
                        }
                    }
                }
            });

            // Long click - Show Popup Window Ext
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (appList.size() > getAdapterPosition() && getAdapterPosition() >= 0) {
                        // Home.launcher is static and may be null, so it is checked before use.
                        if (Home.launcher != null) Home.launcher.hideKeyboard();
                        // Casts the adapter's context to Activity, so the adapter must be built
                        // with an Activity context or a long press throws ClassCastException.
                        PopupWindowExt.showPopupWindow((Activity) context, v, appList.get(getAdapterPosition()), new PopupWindowExt.PopupWindowExtListener() {
                            @Override
                            public void onClickInfor() {

                            }

                            @Override
                            public void onClickEdit(Item item) {
                                // Close slide menu
                                if(Home.launcher != null) Home.launcher.closeSlideMenu();
                            }

                            @Override
                            public void onClickUnistall() {

                            }

                            @Override
                            public void onClickLaunch() {

                            }
                        }, true, false);
                    }
                    // Returns true, so the long press is reported as consumed.
                    return true;
                }
            });

            // Must precede the sizing block below, which reads ivIcon.
            ButterKnife.bind(this, v);

            // Set params
            try {
                // Throws if the icon's parent is not a RelativeLayout; the exception is logged and
                // the icon keeps its layout size.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
                // Both sides take the same setting, so the icon view is square.
                layoutParams.width = AppSettings.get().getIconSize();
                layoutParams.height = AppSettings.get().getIconSize();
                ivIcon.setLayoutParams(layoutParams);
            } catch (Exception e) {
                Log.e("ViewHolder", e);
            }
        }
    }
}
