/*
 * Builds the rows of a popup for one launcher item: the app's launcher shortcuts first, then a set
 * of action rows. The action rows depend on the item type, on editHome, and on whether the item is
 * this launcher itself. getItemCount and getItemViewType together decide the rows, and
 * onBindViewHolder draws each type's icon and label. The holder's click handler maps the same
 * types to AdapterPopupExtListener callbacks. Shortcuts are queried once in the constructor and
 * only for APP items. getHeight derives a size from the row count for the caller.
 */
package com.taldevio.launcheros14.adapter;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.model.Item;
import com.pelvero.base.utils.Log;
import com.pelvero.base.view.TextViewExt;

import java.util.ArrayList;
import java.util.List;

public class AdapterPopupExt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Item item;
    private AdapterPopupExtListener adapterPopupExtListener;
    /**
     * Shortcuts of the item's app, filled once in the constructor; positions 0 to list.size()-1
     * map to these.
     */
    private ArrayList<ShortcutInfo> list = new ArrayList<>();
    private boolean editHome;

    public AdapterPopupExt(Context context, Item item, AdapterPopupExtListener adapterPopupExtListener, boolean editHome) {
        this.item = item;
        this.context = context;
        this.adapterPopupExtListener = adapterPopupExtListener;
        this.editHome = editHome;

        // Only APP items query shortcuts. For any other type the list stays empty and every row is
        // an action row.
        if (item.getType() == Item.Type.APP) {
            list.addAll(getShortcutFromApp(context, item.getPackageName()));
        }
    }

    /**
     * This launcher's own entries cannot be uninstalled, so their popup has no uninstall row.
     */
    private boolean isOwnApp() {
        return item.getType() == Item.Type.APP && context.getPackageName().equals(item.getPackageName());
    }

    @Override
    public int getItemCount() {
        if (isOwnApp()) {
            // The rows are edit and info, plus edit home when editHome is set, with no uninstall
            // row; 2 shortcuts with editHome give 2 + 3 = 5 rows.
            return list.size() + (editHome ? 3 : 2);
        }
        if (editHome) {
            // An app gets edit, info, edit home and uninstall. A group keeps only edit and edit
            // home, hence minus 2.
            return list.size() + 4 - (item.getType() == Item.Type.GROUP ? 2 : 0);
        }
        else {
            // Without edit home, an app gets edit, info and uninstall, and a group keeps only edit
            // (3 - 2 = 1).
            return list.size() + 3 - (item.getType() == Item.Type.GROUP ? 2 : 0);
        }
    }

    /**
     * Each row adds 45, less 1 in all, plus 9 more when shortcuts exist. With 3 action rows and no
     * shortcuts, 132 + 3 - 1 = 134. With 2 shortcuts and 3 action rows, 220 + 5 - 1 + 10 - 1 =
     * 233.
     */
    public int getHeight() {
        int h = 0;

        if (list.size() > 0) {
            h = (getItemCount() * 44) + getItemCount() - 1 + 10;
        }
        else {
            h = (getItemCount() * 44) + getItemCount();
        }

        h -= 1;

        return h;
    }

    /**
     * Types are 0 shortcut, 1 edit or rename, 2 info, 3 edit home and 4 uninstall. Action types
     * are counted back from the last position, so the number of shortcuts ahead of them does not
     * change the mapping.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < list.size()) {
            return 0;
        }

        // For a group with editHome, the rows are rename then edit home; without editHome there is
        // only the rename row.
        if (item.getType() == Item.Type.GROUP) {
            if (editHome) {
                if (position == getItemCount() - 1) {
                    return 3;
                }

                if (position == getItemCount() - 2) {
                    return 1;
                }
            }
            else {
                if (position == getItemCount() - 1) {
                    return 1;
                }
            }
        }
        else {
            // Without the uninstall row, the other rows keep their types.
            if (isOwnApp()) {
                // The shift lines the rows up with the earlier checks. For an own app with
                // editHome, the count is n+3 and positions n, n+1, n+2 become n-1, n, n+1. Those
                // match count-4, count-3 and count-2, giving types 1, 2 and 3, so count-1
                // (uninstall) is never matched.
                position--;
            }
            // With 2 shortcuts, the count is 6 and positions 2 to 5 map to edit, info, edit home
            // and uninstall.
            if (editHome) {
                if (position == getItemCount() - 1) {
                    return 4;
                }

                if (position == getItemCount() - 2) {
                    return 3;
                }

                if (position == getItemCount() - 3) {
                    return 2;
                }

                if (position == getItemCount() - 4) {
                    return 1;
                }
            }
            else {
                // Without editHome there is no type 3: the last three positions map to edit, info
                // and uninstall.
                if (position == getItemCount() - 1) {
                    return 4;
                }

                if (position == getItemCount() - 2) {
                    return 2;
                }

                if (position == getItemCount() - 3) {
                    return 1;
                }
            }
        }

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type uses the same row layout; only the bound icon and text differ.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_window_app_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // Reset on every bind because type 4 turns the text red, and holders are reused across
        // types.
        viewHolder.tvLabel.setTextColor(Color.BLACK);

        if (getItemViewType(position) == 0) {
            // The shortcut API needs API 25 (N_MR1). Below it the list is empty anyway, since
            // getShortcutFromApp returns nothing there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                final ShortcutInfo shortcut = list.get(position);
                LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                // The icon is requested at the screen's density.
                Drawable iconDrawable = launcherApps.getShortcutIconDrawable(shortcut, context.getResources().getDisplayMetrics().densityDpi);
                (viewHolder).ivIcon.setImageDrawable(iconDrawable);
                viewHolder.tvLabel.setText(shortcut.getShortLabel());
            }
        }
        else if (getItemViewType(position) == 1) {
            viewHolder.ivIcon.setImageResource(R.drawable.ic_popup_window_search_edit);

            // Groups show the rename text and other items the edit text, with the same icon for
            // both.
            if (item.getType() == Item.Type.GROUP) {
                viewHolder.tvLabel.setText(context.getString(R.string.home_search_popup_rename));
            }
            else {
                viewHolder.tvLabel.setText(context.getString(R.string.home_search_popup_edit));
            }
        }
        else if (getItemViewType(position) == 2) {
            viewHolder.ivIcon.setImageResource(R.drawable.ic_popup_window_search_info);

            viewHolder.tvLabel.setText(context.getString(R.string.home_search_popup_info));
        }
        else if (getItemViewType(position) == 3) {
            viewHolder.ivIcon.setImageResource(R.drawable.ic_popup_window_search_edit_home);

            viewHolder.tvLabel.setText(context.getString(R.string.home_search_popup_edit_home_screen));
        }
        else if (getItemViewType(position) == 4) {
            viewHolder.ivIcon.setImageResource(R.drawable.ic_popup_window_search_unistall);
            viewHolder.tvLabel.setTextColor(Color.parseColor("#F53634"));
            // The text is the uninstall string, a space, and the item label in double quotes; a
            // label Camera gives the string followed by "Camera" in quotes.
            viewHolder.tvLabel.setText(context.getString(R.string.home_search_popup_unistall_widget) + " \"" + item.getLabel() + "\"");
        }

        // The last row has no divider.
        if (position == getItemCount() - 1) {
            (viewHolder).line.setVisibility(View.GONE);
        }
        else {
            (viewHolder).line.setVisibility(View.VISIBLE);
        }

        // This runs after the divider check above and overrides it: on the last shortcut row the
        // normal divider gives way to line2, which separates shortcuts from action rows.
        if (getItemViewType(position) == 0 && position == list.size() - 1) {
            (viewHolder).line2.setVisibility(View.VISIBLE);
            (viewHolder).line.setVisibility(View.GONE);
        }
        else {
            (viewHolder).line2.setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty list below API 25, or when the query throws, since the exception is
     * swallowed; the popup then shows only action rows.
     */
    private List<ShortcutInfo> getShortcutFromApp(Context context, String packageName) {
        List<ShortcutInfo> shortcutInfos = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return shortcutInfos;
        }

        try {
            LauncherApps.ShortcutQuery shortcutQuery = new LauncherApps.ShortcutQuery();
            // Matches dynamic, manifest and pinned shortcuts of the package, for the current user
            // only.
            shortcutQuery.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
            shortcutQuery.setPackage(packageName);

            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            shortcutInfos.addAll(launcherApps.getShortcuts(shortcutQuery, android.os.Process.myUserHandle()));
        } catch (Exception e) {
            // IGNORED
        }

        return shortcutInfos;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextViewExt tvLabel;
        View line, line2;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION (-1) means the row has no adapter position, so the tap is
                    // ignored.
                    if (getAdapterPosition() < 0) {
                        return;
                    }

                    if (adapterPopupExtListener != null) {
                        // Uses the same type mapping as binding, so each click reaches the
                        // callback that matches the row's label.
                        if (AdapterPopupExt.this.getItemViewType(getAdapterPosition()) == 0) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                                return;
                            }

                            try {
                                LauncherApps mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                                if (mLauncherApps != null) {
                                    mLauncherApps.startShortcut(list.get(getAdapterPosition()), null, null);
                                }
                            } catch (Exception e) {
                                Log.e("startShortcut", e);
                            }

                            // onClickMore runs after the launch attempt even if the launch failed
                            // and was logged.
                            adapterPopupExtListener.onClickMore();
                        }
                        else if (AdapterPopupExt.this.getItemViewType(getAdapterPosition()) == 1) {
                            adapterPopupExtListener.onClickEdit();
                        }
                        else if (AdapterPopupExt.this.getItemViewType(getAdapterPosition()) == 2) {
                            adapterPopupExtListener.onClickInfor();
                        }
                        else if (AdapterPopupExt.this.getItemViewType(getAdapterPosition()) == 3) {
                            adapterPopupExtListener.onClickEditHome();
                        }
                        else if (AdapterPopupExt.this.getItemViewType(getAdapterPosition()) == 4) {
                            adapterPopupExtListener.onClickUnistall();
                        }
                    }
                }
            });

            // The label view is cast to TextViewExt, so the layout must use that class for this
            // id.
            tvLabel = (TextViewExt) itemView.findViewById(R.id.popup_ext_item_tvLabel);
            ivIcon = (ImageView) itemView.findViewById(R.id.popup_ext_item_ivIcon);
            line = itemView.findViewById(R.id.popup_ext_item_line);
            line2 = itemView.findViewById(R.id.popup_ext_item_line2);
        }
    }
}
