/*
 * Lists apps from appList, which callers fill through the live list that getAppList returns. The
 * list shows at most 8 rows, or 16 after changeShowMore. A tap launches the app's intent, tells
 * the listener to hide search and records an event. A long press tells the listener a menu is
 * showing, then opens a PopupWindowExt menu whose launch, uninstall, info and edit actions each
 * ask the listener to hide search.
 */
package com.taldevio.launcheros14.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.interfaces.IconProvider;
import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.Definitions;
import com.taldevio.launcheros14.util.PopupWindowExt;
import com.taldevio.launcheros14.util.Tool;
import com.pelvero.base.BaseApplication;
import com.pelvero.base.utils.Log;

import java.util.ArrayList;

public class HomeApplications extends RecyclerView.Adapter<HomeApplications.AppSearchViewHolder> {

    private Home activity;
    /**
     * Starts empty and is only filled through getAppList's reference; changes made that way appear
     * after a notify call.
     */
    private ArrayList<Item> appList = new ArrayList<>();
    /**
     * Public, so writing it directly skips the notifyDataSetChanged that changeShowMore performs.
     */
    public boolean isShowMore = false;
    private HomeApplicationsListener homeApplicationsListener;

    public HomeApplications(Home activity, HomeApplicationsListener homeApplicationsListener) {
        this.activity = activity;
        this.homeApplicationsListener = homeApplicationsListener;
    }

    /**
     * Flips the cap between 8 and 16, redraws every row and returns the new state.
     */
    public boolean changeShowMore() {
        isShowMore = !isShowMore;
        notifyDataSetChanged();
        return isShowMore;
    }

    public ArrayList<Item> getAppList() {
        return appList;
    }

    @Override
    public AppSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_search_applications_item, null);
        return new AppSearchViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AppSearchViewHolder holder, int position) {
        Item item = appList.get(position);
        // Entry 8 of the default package list gets a fixed clock icon chosen by isIOS. The size
        // check avoids an index error when that list has 8 or fewer entries.
        if (Definitions.packageNameDefaultApps.size() > 8 && item.getPackageName().equals(Definitions.packageNameDefaultApps.get(8))) {
            if (Application.get().isIOS()) {
                holder.ivIcon.setImageResource(R.drawable.ic_ios_clock_kim);
            } else {
                holder.ivIcon.setImageResource(R.drawable.ic_android_clock_kim);
            }
        } else {
            // Without an icon provider, the icon view keeps whatever the recycled holder showed
            // before.
            if (item.getIconProvider() != null) {
                item.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, AppSettings.get().getIconSize(), holder.ivIcon, 0);
            }
        }
        holder.tvLabel.setText(item.getLabel());
    }

    @Override
    public int getItemCount() {
        // Caps the count: with 20 apps it shows 8 or 16 rows, and with 5 apps it shows 5 either
        // way.
        if (isShowMore) {
            return appList.size() < 16 ? appList.size() : 16;
        } else {
            return appList.size() < 8 ? appList.size() : 8;
        }
    }

    /**
     * Closes the popup menu through PopupWindowExt's static call, so it needs no holder or item.
     */
    public void closeMenu() {
        PopupWindowExt.closeMenu();
    }

    class AppSearchViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivIcon;
        public TextView tvLabel;

        public AppSearchViewHolder(View v) {
            super(v);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guards against -1 (unbound) and positions past the list before reading the
                    // item.
                    if (appList.size() > getAdapterPosition() && getAdapterPosition() >= 0) {
                        Tool.startApp(activity, appList.get(getAdapterPosition()).getIntent());
                        if (homeApplicationsListener != null) {
                            homeApplicationsListener.onGoneSearch();
                        }
                        // Any failure while recording the event is ignored, so it cannot affect
                        // the launch that already happened.
                        try {
                            ((BaseApplication) activity.getApplication()).putEvents(BaseApplication.EVENTS_NAME_CLICK_ICON_ON_SEARCH_BAR);
                        } catch (Exception e) {
                        }
                    }
                }
            });

            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Same bounds check as the tap; the long press is still consumed when it
                    // fails.
                    if (appList.size() > getAdapterPosition() && getAdapterPosition() >= 0) {
                        if (homeApplicationsListener != null) {
                            homeApplicationsListener.onShowMenu();
                        }
                        // The listener is told the menu is showing before it opens. Each action
                        // callback only hides search, and onEdit on the listener is never called
                        // from here.
                        PopupWindowExt.showPopupWindow(activity, view, appList.get(getAdapterPosition()), new PopupWindowExt.PopupWindowExtListener() {
                            @Override
                            public void onClickLaunch() {
                                if (homeApplicationsListener != null) {
                                    homeApplicationsListener.onGoneSearch();
                                }
                            }

                            @Override
                            public void onClickUnistall() {
                                if (homeApplicationsListener != null) {
                                    homeApplicationsListener.onGoneSearch();
                                }
                            }

                            @Override
                            public void onClickInfor() {
                                if (homeApplicationsListener != null) {
                                    homeApplicationsListener.onGoneSearch();
                                }
                            }

                            @Override
                            public void onClickEdit(Item item) {
                                if (homeApplicationsListener != null) {
                                    homeApplicationsListener.onGoneSearch();
                                }
                            }
                        }, true, false);
                    }
                    // Returning true consumes the long press so no click fires on release.
                    return true;
                }
            });

            ivIcon = (ImageView) v.findViewById(R.id.home_search_applications_item_ivIcon);
            tvLabel = (TextView) v.findViewById(R.id.home_search_applications_item_tvLabel);
            // The cast assumes a RelativeLayout parent; otherwise the error is logged and the icon
            // keeps its layout size. The icon is a square of the configured icon size.
            try {
                RelativeLayout.LayoutParams relativeLayoutParam = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
                relativeLayoutParam.width = AppSettings.get().getIconSize();
                relativeLayoutParam.height = AppSettings.get().getIconSize();
                ivIcon.setLayoutParams(relativeLayoutParam);
            } catch (Exception e) {
                Log.e("AppSearchViewHolder", e);
            }
        }

    }

}
