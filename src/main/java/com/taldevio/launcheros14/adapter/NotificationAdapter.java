/*
 * Drives a RecyclerView of notifications. It starts with a header row holding the clock, date,
 * lock icon and media-player card, followed by the notifications in listNew one per row. Then come
 * a title row and one row per SbnExt group in listOld; at most one group is expanded, into a group
 * title row plus one row per notification. positionSelected is the shared state all position math
 * depends on: getItemViewType, onBindViewHolder, onSwipe and the holders' click listeners each
 * recompute the same offsets from listNew's size, positionSelected and the expanded group's size.
 * Swipes and delete buttons remove entries from the lists, cancel the matching notifications
 * through NotificationServiceCustom.myService, then refresh the whole list. Binding the header
 * caches its views in adapter fields, so updateTime, updateMpControllerNew and a one-second timer
 * can update the clock and media card later.
 */
package com.taldevio.launcheros14.adapter;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.model.SbnExt;
import com.taldevio.launcheros14.service.NotificationServiceCustom;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.Tool;
import com.taldevio.launcheros14.util.Utils;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;
import com.pelvero.base.view.TextViewExt;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids only need to be distinct. Header, title and group title each get their own
     * layout, while the item types below differ only in how a position maps back to a
     * notification.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TITLE = 3;
    private static final int TYPE_TITLE_GROUP = 4;

    /**
     * All four TYPE_ITEM_TOP ids inflate the single-notification layout. TYPE_ITEM_TOP is a row
     * from listNew, and TYPE_ITEM_TOP_ONE_NOTI is a one-notification group before the expanded
     * group or with none expanded. TYPE_ITEM_TOP_ONE_NOTI_IN_GROUP is a row inside the expanded
     * group, and TYPE_ITEM_TOP_ONE_NOTI_IN_GROUP_VISIBLE is a one-notification group after it.
     */
    private static final int TYPE_ITEM_TOP = 1;
    private static final int TYPE_ITEM_TOP_ONE_NOTI = 11;
    private static final int TYPE_ITEM_TOP_ONE_NOTI_IN_GROUP = 111;
    private static final int TYPE_ITEM_TOP_ONE_NOTI_IN_GROUP_VISIBLE = 1111;

    /**
     * Both group ids inflate the stacked-group layout, used for a group whose list size is not 1.
     * The _VISIBLE id marks a group placed after the expanded group, whose index must also
     * subtract the expanded group's size.
     */
    private static final int TYPE_ITEM_GROUP = 2;
    private static final int TYPE_ITEM_GROUP_VISIBLE = 22;

    /**
     * These media card views are copied from the HeaderViewholder each time the header is bound,
     * so updateMpControllerNew and the timer can reach them. They stay null until the header has
     * been bound once.
     */
    private ConstraintLayout clMp;
    private ImageView mpIvPlayPause, mpIvThumbnail;
    private TextViewExt mpTvLabel, mpTvArtist;
    private SeekBar sbVolume, sbPosition;
    private TextViewExt tvPosition, tvDuration;

    /**
     * Used for package lookups of app icons and labels, for string resources, for system services
     * and for Glide.
     */
    private Context context;
    /**
     * The constructor replaces these empty lists with the caller's own list objects. onSwipe and
     * the delete buttons remove from them directly, so the caller's lists change too.
     */
    private ArrayList<StatusBarNotification> listNew = new ArrayList<>();
    private ArrayList<SbnExt> listOld = new ArrayList<>();
    private NotificationAdapterListener notificationAdapterListener;

    /**
     * Holds the index in listOld of the single expanded group, or -1 when none is expanded. Code
     * checks listOld.size() > positionSelected before using it, so an index past the end is
     * treated like no expansion.
     */
    private int positionSelected = -1;

    /*header*/
    private TextViewExt header_tvTime, header_tvDate;
    /**
     * True shows the unlocked icon in the header and lets a tap on the media card hide the
     * notification center and open the player app. False shows the lock icon and ignores that tap.
     */
    private boolean isNC = true;

    /**
     * Returns this so the call can be chained after the constructor; the new value appears once
     * the header is bound again.
     */
    public NotificationAdapter setNC(boolean b) {
        isNC = b;
        return this;
    }

    /*handler*/
    private Handler handler = new Handler();

    /**
     * listNew and listOld are stored by reference, not copied, so the adapter and its caller share
     * the same lists.
     */
    public NotificationAdapter(Context context, ArrayList<StatusBarNotification> listNew, ArrayList<SbnExt> listOld, NotificationAdapterListener notificationAdapterListener) {
        this.context = context;
        this.listNew = listNew;
        this.listOld = listOld;
        this.notificationAdapterListener = notificationAdapterListener;
    }

    @Override
    public int getItemCount() {
        // Example: 2 new notifications and 3 old groups, with group 1 expanded holding 3
        // notifications, gives 1 + 2 + (3 + 1) + 3 = 10 rows. The expanded group's own row becomes
        // its title row, so only its notifications are extra.
        int count = 1;/*header*/

        count += listNew.size();

        // the title row is only shown together with the old notifications
        if (listOld.size() > 0) count += listOld.size() + 1;

        // An expanded index past the end of listOld adds nothing, so the count matches the
        // collapsed layout.
        if (positionSelected != -1 && listOld.size() > positionSelected)
            count += listOld.get(positionSelected).getList().size();

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions run 0 for the header, 1 to listNew.size() for new notifications,
        // listNew.size() + 1 for the title row, then the groups of listOld.
        if (position == 0) return TYPE_HEADER;

        if (position <= listNew.size()) return TYPE_ITEM_TOP;

        // This row is only requested when listOld is non-empty, since getItemCount stops before it
        // otherwise.
        if (position == listNew.size() + 1) return TYPE_TITLE;

        if (positionSelected != -1 && listOld.size() > positionSelected) {
            // start is where the expanded group's title row sits, in place of the group's own row,
            // and its notifications follow at start + 1 to end. With 2 new notifications and group
            // 1 holding 3, start is 5 and end is 8.
            int start = listNew.size() + 1 + 1 + positionSelected;
            int end = start + listOld.get(positionSelected).getList().size();

            if (position < start) { //truoc
                // Groups before the expanded one keep the plain offset: in that example position 4
                // maps to group 0.
                int abc = position - 1 - listNew.size() - 1;
                // A group holding exactly one notification is drawn with the item layout; any
                // other size uses the group layout with a count.
                if (listOld.get(abc).getList().size() == 1) return TYPE_ITEM_TOP_ONE_NOTI;
                else return TYPE_ITEM_GROUP;
            } else if (position >= start && position <= end) {/*visible*/

                if (position == start) return TYPE_TITLE_GROUP;
                else return TYPE_ITEM_TOP_ONE_NOTI_IN_GROUP;
            } else {
                // Groups after the expanded one shift by its size: position 9 gives 9 - 1 - 2 - 1
                // - 3 = group 2.
                int abc = position - 1 - listNew.size() - 1 - listOld.get(positionSelected).getList().size();
                if (listOld.get(abc).getList().size() == 1)
                    return TYPE_ITEM_TOP_ONE_NOTI_IN_GROUP_VISIBLE;
                else return TYPE_ITEM_GROUP_VISIBLE;
            }
        } else {
            // With no group expanded, group i sits at position listNew.size() + 2 + i.
            int start = 1 + listNew.size() + 1;
            int abc = position - start;
            if (listOld.get(abc).getList().size() == 1)
                return TYPE_ITEM_TOP_ONE_NOTI;
            else return TYPE_ITEM_GROUP;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch inflates with attachToRoot false, because RecyclerView attaches the row
        // itself.
        if (viewType == TYPE_HEADER) {
            return new HeaderViewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_header, parent, false));
        } else if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_title, parent, false));
        } else if (viewType == TYPE_TITLE_GROUP) {
            return new TitleGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_group_title, parent, false));
        } else if (viewType == TYPE_ITEM_TOP || viewType == TYPE_ITEM_TOP_ONE_NOTI || viewType == TYPE_ITEM_TOP_ONE_NOTI_IN_GROUP || viewType == TYPE_ITEM_TOP_ONE_NOTI_IN_GROUP_VISIBLE) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false));
        } else {
            // The remaining ids, TYPE_ITEM_GROUP and TYPE_ITEM_GROUP_VISIBLE, use the group
            // layout.
            return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_group, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_HEADER) {
            try {
                final HeaderViewholder headerViewholder = (HeaderViewholder) holder;
                // Caching these views in adapter fields lets updateTime change the clock later
                // without rebinding the header.
                header_tvTime = headerViewholder.header_tvTime;
                header_tvDate = headerViewholder.header_tvDate;

                // The header's 12-hour pattern has no AM/PM marker, unlike the item rows' pattern.
                String time = BaseUtils.getTime(System.currentTimeMillis(), AppSettings.get().use24hTimeFormat() ? "kk:mm" : "hh:mm");
                String date = Utils.getDayOfWeek() + ", " + Utils.getMonth() + " " + Utils.getDayOfMonth();
                updateTime(time, date);

                if (isNC) {
                    headerViewholder.header_ivLock.setImageResource(R.drawable.notification_header_ic_unlock);
                } else {
                    headerViewholder.header_ivLock.setImageResource(R.drawable.notification_header_ic_lock);
                }

                // The media card views are cached before updateMpControllerNew runs, since that
                // method works only through these fields.
                clMp = headerViewholder.clMp;
                mpIvPlayPause = headerViewholder.mpIvPlayPause;
                mpIvThumbnail = headerViewholder.mpIvThumbnail;
                mpTvLabel = headerViewholder.mpTvLabel;
                mpTvArtist = headerViewholder.mpTvArtist;
                sbVolume = headerViewholder.sbVolume;
                sbPosition = headerViewholder.sbPosition;
                tvPosition = headerViewholder.tvPosition;
                tvDuration = headerViewholder.tvDuration;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The card is filled only when the service has a media controller and has not
                    // flagged the card as gone; otherwise it keeps the visibility it already had.
                    if (NotificationServiceCustom.myService != null && NotificationServiceCustom.myService.getMediaController() != null && !NotificationServiceCustom.isGoneMpController) {
                        updateMpControllerNew();
                    }
                }
            } catch (Exception e) {
                // An exception stops the header setup at the failing step and is only logged, so
                // the rest of the list still binds.
                Log.e("error onBindViewHolder Notification Adapter", e);
            }
        } else if (holder.getItemViewType() == TYPE_TITLE_GROUP) {
            try {
                TitleGroupViewHolder titleGroupViewHolder = (TitleGroupViewHolder) holder;
                try {
                    PackageManager packageManager = context.getPackageManager();
                    // Shows the expanded group's app label in upper case. If the package lookup
                    // fails, the label keeps whatever text the holder had.
                    String applicationName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(listOld.get(positionSelected).getPackageName(), PackageManager.GET_META_DATA));
                    titleGroupViewHolder.tvAppName.setText(applicationName.toUpperCase());
                } catch (Exception ignore) {
                }
            } catch (Exception e) {
                Log.e("error onBindViewHolder Notification Adapter", e);
            }
        } else if (holder.getItemViewType() == TYPE_ITEM_TOP || holder.getItemViewType() == TYPE_ITEM_TOP_ONE_NOTI || holder.getItemViewType() == TYPE_ITEM_TOP_ONE_NOTI_IN_GROUP || holder.getItemViewType() == TYPE_ITEM_TOP_ONE_NOTI_IN_GROUP_VISIBLE) {
            try {
                ItemHolder itemHolder = (ItemHolder) holder;
                StatusBarNotification sbn;
                if (holder.getItemViewType() == TYPE_ITEM_TOP) {
                    // New rows start at position 1, so position 1 is listNew index 0.
                    sbn = listNew.get(position - 1);
                } else if (holder.getItemViewType() == TYPE_ITEM_TOP_ONE_NOTI) {
                    // Uses the same offset as getItemViewType and shows the single notification of
                    // that group.
                    int real = position - 1 - listNew.size() - 1;
                    sbn = listOld.get(real).getList().get(0);
                } else if (holder.getItemViewType() == TYPE_ITEM_TOP_ONE_NOTI_IN_GROUP) {
                    // Equals position - start - 1: in the earlier example position 6 is
                    // notification 0 of group 1.
                    int real = position - 1 - listNew.size() - 1 - positionSelected - 1;
                    sbn = listOld.get(positionSelected).getList().get(real);
                } else {
                    // Subtracting the expanded group's size maps a row after it back to its group
                    // index.
                    int groupIndex = position - 1 - listNew.size() - 1 - listOld.get(positionSelected).getList().size();
                    sbn = listOld.get(groupIndex).getList().get(0);
                }

                // Notification.extras exists from KitKat on, so on older versions the row is left
                // unfilled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Bundle extras = sbn.getNotification().extras;

                    // The icon and app label are looked up by package. If that fails, the rest of
                    // the row is still filled, and icon and name keep what a recycled holder
                    // showed.
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        Drawable icon = packageManager.getApplicationIcon(sbn.getPackageName());
                        itemHolder.ivIcon.setImageDrawable(icon);

                        String applicationName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(sbn.getPackageName(), PackageManager.GET_META_DATA));
                        itemHolder.tvName.setText(applicationName.toUpperCase());
                    } catch (Exception ignore) {
                    }
                    // Item rows add the AM/PM marker in 12-hour mode.
                    itemHolder.tvTime.setText(BaseUtils.getTime(sbn.getPostTime(), AppSettings.get().use24hTimeFormat() ? "kk:mm" : "hh:mm a"));

                    // The title falls back from EXTRA_TITLE to EXTRA_TITLE_BIG. The view is hidden
                    // when both are empty or missing, so a recycled row never shows an old title.
                    String title = extras.getString(Notification.EXTRA_TITLE);
                    if (TextUtils.isEmpty(title)) {
                        title = extras.getString(Notification.EXTRA_TITLE_BIG);
                    }
                    if (TextUtils.isEmpty(title)) {
                        itemHolder.tvTitle.setVisibility(View.GONE);
                    } else {
                        itemHolder.tvTitle.setVisibility(View.VISIBLE);
                        itemHolder.tvTitle.setText(title);
                    }

                    // The message falls back to EXTRA_BIG_TEXT only on Lollipop or later, and is
                    // hidden when still empty.
                    String msg = extras.getString(Notification.EXTRA_TEXT);
                    if (TextUtils.isEmpty(msg) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        msg = extras.getString(Notification.EXTRA_BIG_TEXT);
                    if (TextUtils.isEmpty(msg)) {
                        itemHolder.tvMsg.setVisibility(View.GONE);
                    } else {
                        itemHolder.tvMsg.setVisibility(View.VISIBLE);
                        itemHolder.tvMsg.setText(msg);
                    }
                }
            } catch (Exception e) {
                Log.e("error onBindViewHolder Notification Adapter", e);
            }
        } else if (holder.getItemViewType() == TYPE_ITEM_GROUP || holder.getItemViewType() == TYPE_ITEM_GROUP_VISIBLE) {
            try {
                GroupHolder groupHolder = (GroupHolder) holder;

                // Uses the same index rule as getItemViewType: the plain offset before the
                // expanded group, shifted by its size after it.
                int abc = holder.getItemViewType() == TYPE_ITEM_GROUP ? position - 1 - listNew.size() - 1 : position - 1 - listNew.size() - 1 - listOld.get(positionSelected).getList().size();

                // A collapsed group shows its first notification, filled the same way as an item
                // row.
                StatusBarNotification sbn = listOld.get(abc).getList().get(0);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Bundle extras = sbn.getNotification().extras;

                    try {
                        PackageManager packageManager = context.getPackageManager();
                        Drawable icon = packageManager.getApplicationIcon(sbn.getPackageName());
                        groupHolder.ivIcon.setImageDrawable(icon);

                        String applicationName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(sbn.getPackageName(), PackageManager.GET_META_DATA));
                        groupHolder.tvName.setText(applicationName.toUpperCase());
                    } catch (Exception ignore) {
                    }
                    groupHolder.tvTime.setText(BaseUtils.getTime(sbn.getPostTime(), AppSettings.get().use24hTimeFormat() ? "kk:mm" : "hh:mm a"));

                    String title = extras.getString(Notification.EXTRA_TITLE);
                    if (TextUtils.isEmpty(title)) {
                        title = extras.getString(Notification.EXTRA_TITLE_BIG);
                    }
                    if (TextUtils.isEmpty(title)) {
                        groupHolder.tvTitle.setVisibility(View.GONE);
                    } else {
                        groupHolder.tvTitle.setVisibility(View.VISIBLE);
                        groupHolder.tvTitle.setText(title);
                    }

                    String msg = extras.getString(Notification.EXTRA_TEXT);
                    if (TextUtils.isEmpty(msg) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        msg = extras.getString(Notification.EXTRA_BIG_TEXT);
                    if (TextUtils.isEmpty(msg)) {
                        groupHolder.tvMsg.setVisibility(View.GONE);
                    } else {
                        groupHolder.tvMsg.setVisibility(View.VISIBLE);
                        groupHolder.tvMsg.setText(msg);
                    }
                }

                // The count leaves out the notification already shown: a group of 4 reads 3
                // followed by the "more" string.
                String number = listOld.get(abc).getList().size() - 1 + " " + context.getString(R.string.lock_screen_notification_group_more);
                groupHolder.tvNumber.setText(number);
            } catch (Exception e) {
                Log.e("error onBindViewHolder Notification Adapter", e);
            }
        }
    }

    public void onSwipe(RecyclerView.ViewHolder viewHolder) {
        try {
            // The swiped row's current adapter position decides what to remove, using the same
            // layout rules as getItemViewType.
            int position = viewHolder.getAdapterPosition();

            // The header, the title row and the expanded group's title row can't be removed;
            // refreshing the whole list puts the swiped view back in place.
            if (position == 0 || position == listNew.size() + 1 || (positionSelected != -1 && position == listNew.size() + 1 + 1 + positionSelected)) {
                notifyDataSetChanged();
                return;
            }

            // Positions 1 to listNew.size() are new notifications at index position - 1.
            if (position <= listNew.size()) { //new
                StatusBarNotification small = listNew.remove(position - 1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // When myService is null the row is dropped from the list but nothing is
                    // cancelled in the system.
                    if (NotificationServiceCustom.myService != null) {
                        // Lollipop and later cancel by key, KitKat by package, tag and id; older
                        // versions only remove the row locally.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            NotificationServiceCustom.myService.cancelNotification(small.getKey());
                        else
                            NotificationServiceCustom.myService.cancelNotification(small.getPackageName(), small.getTag(), small.getId());
                    }
                }
            } else {
                // An old row falls into one of three cases, depending on where it sits relative to
                // the expanded group.
                if (positionSelected != -1 && listOld.size() > positionSelected) {
                    int start = listNew.size() + 1 + 1 + positionSelected;
                    int end = start + listOld.get(positionSelected).getList().size();
                    // Removing a group before the expanded one shifts positionSelected down by one,
                    // so it keeps pointing at the same group.
                    if (position < start) { //truoc
                        SbnExt sbnExt = listOld.remove(position - 1 - listNew.size() - 1);
                        positionSelected--;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (NotificationServiceCustom.myService != null) {
                                // Every notification in the removed group is cancelled, not only
                                // the first one shown.
                                for (StatusBarNotification small : sbnExt.getList()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                        NotificationServiceCustom.myService.cancelNotification(small.getKey());
                                    else
                                        NotificationServiceCustom.myService.cancelNotification(small.getPackageName(), small.getTag(), small.getId());
                                }
                            }
                        }
                    } else if (position >= start && position <= end) {/*visible*/

                        // Inside the expanded group only that one notification is removed and
                        // cancelled, and the group stays expanded at the same index.
                        int real = position - 1 - listNew.size() - 1 - positionSelected - 1;
                        StatusBarNotification small = listOld.get(positionSelected).getList().remove(real);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (NotificationServiceCustom.myService != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    NotificationServiceCustom.myService.cancelNotification(small.getKey());
                                else
                                    NotificationServiceCustom.myService.cancelNotification(small.getPackageName(), small.getTag(), small.getId());
                            }
                        }
                    } else {
                        // For a group after the expanded one, the index subtracts the expanded
                        // size. positionSelected stays valid because only later groups moved.
                        SbnExt sbnExt = listOld.remove(position - 1 - listNew.size() - 1 - listOld.get(positionSelected).getList().size());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (NotificationServiceCustom.myService != null) {
                                for (StatusBarNotification small : sbnExt.getList()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                        NotificationServiceCustom.myService.cancelNotification(small.getKey());
                                    else
                                        NotificationServiceCustom.myService.cancelNotification(small.getPackageName(), small.getTag(), small.getId());
                                }
                            }
                        }
                    }
                } else {
                    // With nothing expanded, the group index is the plain offset and all its
                    // notifications are cancelled.
                    SbnExt sbnExt = listOld.remove(position - 1 - listNew.size() - 1);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (NotificationServiceCustom.myService != null) {
                            for (StatusBarNotification small : sbnExt.getList()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    NotificationServiceCustom.myService.cancelNotification(small.getKey());
                                else
                                    NotificationServiceCustom.myService.cancelNotification(small.getPackageName(), small.getTag(), small.getId());
                            }
                        }
                    }
                }
            }
            // Each case ends with a full refresh, so every offset is recomputed from the changed
            // lists.
            notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("error onSwipe Notification Adapter", e);
        }
    }

    /**
     * hasHide true also collapses the expanded group before refreshing; false keeps the current
     * expansion.
     */
    public void notifyData(boolean hasHide) {
        if (hasHide) positionSelected = -1;
        notifyDataSetChanged();
    }

    /**
     * Holds the header's views and wires the media card controls once, when the holder is created.
     * The listeners read NotificationServiceCustom.myService at tap time instead of keeping a
     * controller of their own.
     */
    class HeaderViewholder extends RecyclerView.ViewHolder {
        @BindView(R.id.notification_header_tvTime)
        TextViewExt header_tvTime;
        @BindView(R.id.notification_header_tvDate)
        TextViewExt header_tvDate;
        @BindView(R.id.notification_header_ivLock)
        ImageView header_ivLock;
        @BindView(R.id.notification_header_mp)
        ConstraintLayout clMp;

        @BindView(R.id.notification_header_mp_ivThumbnail)
        ImageView mpIvThumbnail;
        @BindView(R.id.notification_header_mp_tvLabel)
        TextViewExt mpTvLabel;
        @BindView(R.id.notification_header_mp_tvArtist)
        TextViewExt mpTvArtist;

        @BindView(R.id.notification_header_mp_ivPrev)
        ImageView mpIvPrev;
        @BindView(R.id.notification_header_mp_ivPlayPause)
        ImageView mpIvPlayPause;
        @BindView(R.id.notification_header_mp_ivNext)
        ImageView mpIvNext;
        @BindView(R.id.notification_header_mp_ivClose)
        ImageView mpIvClose;

        @BindView(R.id.notification_header_mp_sbVolume)
        SeekBar sbVolume;
        @BindView(R.id.notification_header_mp_sbPosition)
        SeekBar sbPosition;

        @BindView(R.id.notification_header_mp_tvPosition)
        TextViewExt tvPosition;
        @BindView(R.id.notification_header_mp_tvDuration)
        TextViewExt tvDuration;

        public HeaderViewholder(View itemView) {
            super(itemView);
            // The empty listener makes the row clickable, so taps on the header are consumed here
            // and do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // Binding has to come before the listener setup below, which uses the bound fields.
            ButterKnife.bind(this, itemView);

            clMp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Only in notification-center mode does a tap hide the center, when
                            // OverlayService has one, and open the app that owns the current media
                            // session.
                            if (isNC) {
                                if (OverlayService.overlayService != null && OverlayService.overlayService.notificationCenter != null)
                                    OverlayService.overlayService.notificationCenter.visibleOrGone(false);

                                // If the service, controller or app lookup is missing, the
                                // exception is swallowed and no app opens, though the center may
                                // already be hidden.
                                Tool.startApp(context, AppManager.getInstance(context).findApp(NotificationServiceCustom.myService.getMediaController().getPackageName()));
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
            });

            // Close tries several ways to stop playback, each in its own try, so a failure in one
            // step still lets the next run.
            mpIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (NotificationServiceCustom.myService != null)
                                NotificationServiceCustom.myService.closeMpController();
                        }
                    } catch (Exception ignore) {
                    }

                    // After the service's closeMpController, this sends a transport stop plus stop
                    // and close key presses to the session.
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            NotificationServiceCustom.myService.getMediaController().getTransportControls().stop();

                            NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                            NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_CLOSE));
                        }

                    } catch (Exception ignore) {
                    }

                    // The same key presses also go through AudioManager, on KitKat or later.
                    try {
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_CLOSE));
                        }
                    } catch (Exception ignore) {
                    }

                    // After one second the service re-registers its callback through
                    // registerCallbackAgain.
                    float time = 1000;
                    mpIvClose.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    if (NotificationServiceCustom.myService != null)
                                        NotificationServiceCustom.myService.registerCallbackAgain();
                                }
                            } catch (Exception ignore) {
                            }
                        }
                    }, (long) time);
                }
            });

            // Prev, play/pause and next each send the transport command at once, then the matching
            // media key 400 ms later through handler. updateMpControllerNew clears handler's
            // queue, so if it runs within those 400 ms the key press is not sent.
            mpIvPrev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            NotificationServiceCustom.myService.getMediaController().getTransportControls().skipToPrevious();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                                }
                            }, 400);
                        }
                    } catch (Exception ignore) {
                    }
                }
            });

            mpIvPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The controller is read once here and reused by the delayed key
                            // press.
                            MediaController mediaController = NotificationServiceCustom.myService.getMediaController();

                            // The current state picks the action: playing pauses, any other state
                            // plays. A null playback state throws and is logged, and nothing is
                            // sent.
                            if (mediaController.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                                mediaController.getTransportControls().pause();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
                                    }
                                }, 400);
                            } else {
                                mediaController.getTransportControls().play();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
                                    }
                                }, 400);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("play pause notification mp controller", e);
                    }
                }
            });

            mpIvNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Log.d("------------------- next");
                            NotificationServiceCustom.myService.getMediaController().getTransportControls().skipToNext();

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("------------------- next lần 2");
                                    NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
                                }
                            }, 400);
                        }
                    } catch (Exception ignore) {
                    }
                }
            });

            // Only user drags change the volume, so the setProgress calls in updateMpControllerNew
            // don't feed back into the stream.
            sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && NotificationServiceCustom.myService.getMediaController() != null) {
                                // Progress goes straight to setVolumeTo, on the same scale as the
                                // max taken from the controller's playback info; flags 0 requests
                                // no system volume UI.
                                NotificationServiceCustom.myService.getMediaController().setVolumeTo(sbVolume.getProgress(), 0);
                            } else {
                                // When the condition fails, progress is used as a STREAM_MUSIC
                                // volume index instead.
                                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                if (audioManager != null)
                                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sbVolume.getProgress(), 0);
                            }
                        } catch (Exception e) {
                            Log.e("notification adapter mp controlẻ sb volume", e);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // The bar counts seconds: updateMpControllerNew sets its max to the duration in
            // seconds, and the timer moves it once a second.
            sbPosition.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && NotificationServiceCustom.myService.getMediaController() != null) {
                        // progress is in seconds, seekTo expects milliseconds
                        NotificationServiceCustom.myService.getMediaController().getTransportControls().seekTo(progress * 1000);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    /**
     * Title row above the old groups; its delete button cancels and removes every old group at
     * once.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notification_title_ivDelete)
        ImageView ivDelete;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            ButterKnife.bind(this, itemView);

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling runs off the UI thread, which cancels every notification in
                    // a copy of listOld. The list is then cleared and refreshed on the UI thread
                    // through handler.
                    final ArrayList<SbnExt> listToCancel = new ArrayList<>(listOld);
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();

                            try {
                                // Any exception ends the whole loop, so later notifications stay
                                // uncancelled, but the list is still cleared below.
                                for (SbnExt sbnExt : listToCancel) {
                                    for (StatusBarNotification small : sbnExt.getList()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            if (NotificationServiceCustom.myService != null) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                                    NotificationServiceCustom.myService.cancelNotification(small.getKey());
                                                else
                                                    NotificationServiceCustom.myService.cancelNotification(small.getPackageName(), small.getTag(), small.getId());
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("error groupHolder", e);
                            }

                            // The clear and the refresh both run on the UI thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // notifyData(true) also collapses the expanded group, which no
                                    // longer exists after the clear.
                                    listOld.clear();
                                    notifyData(true);
                                }
                            });
                        }
                    }.start();
                }
            });
        }
    }

    /**
     * Row for a single notification; a tap works out which notification it is and hands it to
     * notificationAdapterListener.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notification_item_tvTitle)
        TextViewExt tvTitle;
        @BindView(R.id.notification_item_tvMsg)
        TextViewExt tvMsg;
        @BindView(R.id.notification_item_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.notification_item_tvName)
        TextViewExt tvName;
        @BindView(R.id.notification_item_tvTime)
        TextViewExt tvTime;


        public ItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips the header and NO_POSITION (-1), which a row being removed or not yet
                    // laid out reports.
                    if (getAdapterPosition() < 1) return;

                    try {
                        int position = getAdapterPosition();

                        // The same position rules appear in getItemViewType, onBindViewHolder,
                        // onSwipe and GroupHolder, and all of them must change together.
                        if (position <= listNew.size()) { //new
                            if (notificationAdapterListener != null)
                                notificationAdapterListener.onClickNotification(listNew.get(position - 1));
                        } else {
                            if (positionSelected != -1 && listOld.size() > positionSelected) {
                                int start = listNew.size() + 1 + 1 + positionSelected;
                                int end = start + listOld.get(positionSelected).getList().size();
                                // A one-notification group before the expanded one passes its
                                // single notification.
                                if (position < start) { //truoc
                                    int abc = position - 1 - listNew.size() - 1;
                                    if (notificationAdapterListener != null)
                                        notificationAdapterListener.onClickNotification(listOld.get(abc).getList().get(0));
                                } else if (position >= start && position <= end) {/*visible*/
                                    // Inside the expanded group, the tapped notification itself is
                                    // passed.
                                    int real = position - 1 - listNew.size() - 1 - positionSelected - 1;
                                    if (notificationAdapterListener != null)
                                        notificationAdapterListener.onClickNotification(listOld.get(positionSelected).getList().get(real));
                                } else {
                                    // After the expanded group, the index subtracts the expanded
                                    // size.
                                    int abc = position - 1 - listNew.size() - 1 - listOld.get(positionSelected).getList().size();
                                    if (notificationAdapterListener != null)
                                        notificationAdapterListener.onClickNotification(listOld.get(abc).getList().get(0));
                                }
                            } else {
                                int abc = position - 1 - listNew.size() - 1;
                                if (notificationAdapterListener != null)
                                    notificationAdapterListener.onClickNotification(listOld.get(abc).getList().get(0));
                            }
                        }

                    } catch (Exception e) {
                        Log.e("error itemHolder", e);
                    }
                }
            });
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row for a stacked group. A tap expands it and collapses any other group, since only one
     * index is kept.
     */
    class GroupHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notification_group_tvTitle)
        TextViewExt tvTitle;
        @BindView(R.id.notification_group_tvMsg)
        TextViewExt tvMsg;
        @BindView(R.id.notification_group_tvNumber)
        TextViewExt tvNumber;

        @BindView(R.id.notification_group_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.notification_group_tvName)
        TextViewExt tvName;
        @BindView(R.id.notification_group_tvTime)
        TextViewExt tvTime;

        public GroupHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips the header and NO_POSITION.
                    if (getAdapterPosition() <= 0) return;

                    try {
                        if (positionSelected != -1 && listOld.size() > positionSelected) {
                            // True when the tapped row lies after the expanded group's title row.
                            // Stacked rows never appear inside the expanded block, so this means a
                            // group after it.
                            if (1 + positionSelected + listNew.size() + 1 < getAdapterPosition()) {
                                // The index subtracts the old expanded size. Example: with 2 new
                                // notifications and group 1 expanded holding 3, tapping position 9
                                // selects group 2. The list then scrolls to its new title row at 2
                                // + 1 + 1 + 2 = 6, since collapsing group 1 moved it up.
                                positionSelected = getAdapterPosition() - 1 - listNew.size() - 1 - listOld.get(positionSelected).getList().size();
                                notifyDataSetChanged();
                                if (notificationAdapterListener != null)
                                    notificationAdapterListener.scrollToPosition(listNew.size() + 1 + 1 + positionSelected);
                            } else {
                                // A group before the expanded one keeps the plain offset, and its
                                // row doesn't move, so no scroll is needed.
                                positionSelected = getAdapterPosition() - 1 - listNew.size() - 1;
                                notifyDataSetChanged();
                            }
                        } else {
                            positionSelected = getAdapterPosition() - 1 - listNew.size() - 1;
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        Log.e("error expand groupItem", e);
                    }
                }
            });
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Title row of the expanded group. Its show-less control collapses the group, and its delete
     * control removes and cancels the whole group.
     */
    class TitleGroupViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notification_group_title_tvAppName)
        TextViewExt tvAppName;
        @BindView(R.id.notification_group_title_showLess)
        LinearLayout llShowLess;
        @BindView(R.id.notification_group_title_ivDelete)
        ImageView ivDelete;

        public TitleGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            ButterKnife.bind(this, itemView);

            llShowLess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapsing only resets positionSelected and refreshes; the lists are
                    // untouched.
                    notifyData(true);
                }
            });

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a valid expanded group the tap does nothing.
                    if (positionSelected != -1 && listOld.size() > positionSelected) {
                        try {
                            // Removing at positionSelected drops the expanded group from listOld;
                            // a cancel failure stops the loop but is only logged.
                            SbnExt sbnExt = listOld.remove(positionSelected);
                            for (StatusBarNotification small : sbnExt.getList()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    if (NotificationServiceCustom.myService != null) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                            NotificationServiceCustom.myService.cancelNotification(small.getKey());
                                        else
                                            NotificationServiceCustom.myService.cancelNotification(small.getPackageName(), small.getTag(), small.getId());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("error delete group notification", e);
                        }
                        // The collapse and refresh run even after a failure, so the removed group
                        // is never left marked as expanded.
                        notifyData(true);
                    }
                }
            });
        }
    }

    /**
     * Before the header has been bound the fields are null and the call changes nothing.
     */
    public void updateTime(String time, String date) {
        if (header_tvTime != null) header_tvTime.setText(time);
        if (header_tvDate != null) header_tvDate.setText(date);
    }

    /**
     * The timer that advances the position display, kept in fields so startTimer and stopTimer can
     * cancel it.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    private void startTimer() {
        // Stopping first keeps at most one timer running, however often updateMpControllerNew
        // calls this.
        stopTimer();
        mTimer = new Timer();
        if (mTimerTask != null) mTimerTask.cancel();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (tvPosition != null) {
                    // The task runs on the Timer's own thread, so the view changes are posted to
                    // tvPosition. A missing service or playback state throws inside the post and
                    // is ignored.
                    tvPosition.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                tvPosition.setText(BaseUtils.convertTimeToString2((int) (NotificationServiceCustom.myService.getMediaController().getPlaybackState().getPosition() / 1000)));
                                // The playback state gives the position in milliseconds; dividing
                                // by 1000 matches sbPosition's max in seconds.
                                sbPosition.setProgress((int) (NotificationServiceCustom.myService.getMediaController().getPlaybackState().getPosition() / 1000));
                            } catch (Exception ignore) {
                            }
                        }
                    });
                }
            }
        };
        // First tick one second after start, then one every second until stopTimer.
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * Each cancel has its own try, so the Timer is cancelled even if cancelling the task fails. A
     * cancelled Timer can't take new tasks, which is why the fields are nulled and startTimer
     * builds a new one.
     */
    private void stopTimer() {
        try {
            if (mTimerTask != null) mTimerTask.cancel();
            mTimerTask = null;
        } catch (Exception ignore) {
        }

        try {
            if (mTimer != null) mTimer.cancel();
            mTimer = null;
        } catch (Exception ignore) {
        }
    }

    /**
     * Refreshes the media card from the service's current MediaController: volume, play/pause
     * icon, artwork, title, subtitle, position and duration. It then starts the per-second timer.
     * With no service or controller, below Lollipop, or after any exception, it hides the card and
     * stops the timer.
     */
    public void updateMpControllerNew() {
        // Drops every pending message on handler, including the delayed media-key presses from the
        // control buttons.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (NotificationServiceCustom.myService != null && NotificationServiceCustom.myService.getMediaController() != null) {
                    // Shown first; the no-metadata branch and the failure path below hide it
                    // again.
                    clMp.setVisibility(View.VISIBLE);

                    MediaController mediaController = NotificationServiceCustom.myService.getMediaController();

                    // The volume bar takes its range and value from the session's playback info,
                    // which the sbVolume listener writes back through setVolumeTo.
                    sbVolume.setMax(mediaController.getPlaybackInfo().getMaxVolume());
                    sbVolume.setProgress(mediaController.getPlaybackInfo().getCurrentVolume());

                    // A missing playback state shows the play icon.
                    if (mediaController.getPlaybackState() != null && mediaController.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                        mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_pause_black);
                    } else {
                        mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_play_black);
                    }

                    MediaMetadata mediaMetadata = mediaController.getMetadata();
                    // Without metadata the card is cleared and hidden, and the timer stops.
                    if (mediaMetadata == null) {
                        mpIvThumbnail.setImageResource(R.drawable.notification_mp_ic_song);
                        mpTvLabel.setText("");
                        mpTvArtist.setText("");
                        sbPosition.setMax(0);
                        sbPosition.setProgress(0);
                        clMp.setVisibility(View.GONE);
                        stopTimer();
                    } else {
                        // Artwork is tried in order from the ART, ALBUM_ART and DISPLAY_ICON
                        // bitmaps, skipping recycled ones, then from the three matching URIs.
                        Bitmap art = mediaMetadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
                        if (art == null || art.isRecycled()) {
                            art = mediaMetadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
                        }
                        if (art == null || art.isRecycled()) {
                            art = mediaMetadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON);
                        }

                        if (art == null || art.isRecycled()) {
                            try {
                                String artUrl = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ART_URI);
                                if (TextUtils.isEmpty(artUrl)) {
                                    artUrl = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI);
                                }
                                if (TextUtils.isEmpty(artUrl)) {
                                    artUrl = mediaMetadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI);
                                }

                                if (!TextUtils.isEmpty(artUrl)) {
                                    Uri uri = Uri.parse(artUrl);
                                    // The URI is read through the content resolver. A failure is
                                    // logged and leaves art null, so the default song icon is
                                    // used.
                                    art = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
                                }
                            } catch (Exception e) {
                                Log.e("get uri art mp controller", e);
                            }
                        }

                        if (art != null && !art.isRecycled()) {
                            // Glide rounds the corners with a radius from BaseUtils.genpx(context,
                            // 12) and delivers the result later; the target sets it only if
                            // mpIvThumbnail is still set.
                            Glide.with(context).load(art).apply(RequestOptions.bitmapTransform(new RoundedCorners(BaseUtils.genpx(context, 12)))).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    if (mpIvThumbnail != null) mpIvThumbnail.setImageDrawable(resource);
                                }
                            });
                        } else {
                            mpIvThumbnail.setImageResource(R.drawable.notification_mp_ic_song);
                        }

                        // The title falls back from TITLE to DISPLAY_TITLE, then to an empty
                        // string.
                        String title = mediaMetadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                        if (title == null) {
                            title = mediaMetadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE);
                        }
                        if (title == null) title = "";

                        String subTitle = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                        if (subTitle == null)
                            subTitle = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
                        if (subTitle == null) subTitle = "";

                        String album = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ALBUM);
                        if (album == null) album = "";

                        // The subtitle joins artist (or album artist) and album. Artist A with
                        // album B reads "A - B", no artist gives just "B", and no album leaves the
                        // artist alone.
                        if (TextUtils.isEmpty(subTitle)) {
                            subTitle = album;
                        } else if (!TextUtils.isEmpty(album)) {
                            subTitle += " - " + album;
                        }

                        // Text is reset only when title or subtitle changed, so repeated refreshes
                        // for the same track leave the views as they are.
                        if (!title.equals(mpTvLabel.getText().toString()) || !subTitle.equals(mpTvArtist.getText().toString())) {
                            mpTvLabel.setText(title);
                            mpTvArtist.setText(subTitle);
                        }

                        // Duration and position are converted from milliseconds to seconds: 215000
                        // ms gives a max of 215. A null playback state here throws and sends
                        // control to the hide path.
                        sbPosition.setMax((int) (mediaMetadata.getLong(MediaMetadata.METADATA_KEY_DURATION) / 1000));
                        sbPosition.setProgress((int) (mediaController.getPlaybackState().getPosition() / 1000));

                        tvPosition.setText(BaseUtils.convertTimeToString2((int) (mediaController.getPlaybackState().getPosition() / 1000)));
                        tvDuration.setText(BaseUtils.convertTimeToString2((int) (mediaMetadata.getLong(MediaMetadata.METADATA_KEY_DURATION) / 1000)));
                        // startTimer replaces any running timer, so repeated refreshes keep a
                        // single one.
                        startTimer();
                    }
                    // Returning here skips the hide below; only a run with no controller, below
                    // Lollipop, or a failure reaches it.
                    return;
                }
            } catch (Exception e) {
                Log.e("update mp controller notification adapter", e);
            }
        }
        // clMp is still null if the header was never bound, hence the check.
        if (clMp != null) clMp.setVisibility(View.GONE);
        stopTimer();
    }

    /**
     * Hides the card and stops the timer without touching handler or the service.
     */
    public void goneMpController() {
        if (clMp != null) clMp.setVisibility(View.GONE);
        stopTimer();
    }
}
