/*
 * Shows the long-press popup menu for a launcher item and keeps at most one such popup open
 * through the static popupWindow field. showPopupWindow first closes any open popup. It then
 * builds a RecyclerView menu from AdapterPopupExt and wires each menu action to a launcher
 * operation, a system screen, or the caller's PopupWindowExtListener. The popup is placed above or
 * below the touched view, depending on whether the view sits in the dock or a CellContainer and
 * whether there is room below it. While the popup is open, desktop swiping is off and, in
 * edit-home mode, an icon copy and blur are shown; the dismiss listener undoes all of this and
 * clears the shared field.
 */
package com.taldevio.launcheros14.util;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.adapter.AdapterPopupExt;
import com.taldevio.launcheros14.adapter.AdapterPopupExtListener;
import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.viewutil.DialogHelper;
import com.taldevio.launcheros14.widget.AppItemView;
import com.taldevio.launcheros14.widget.CellContainer;
import com.taldevio.launcheros14.widget.Dock;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;

public class PopupWindowExt {
    /**
     * The one popup currently open, or null; showPopupWindow sets it, and its dismiss listener or
     * closeMenu clears it.
     */
    public static PopupWindow popupWindow;

    /**
     * Optional caller hooks, each called after the popup has been dismissed; onClickEdit receives
     * the item the menu was opened for.
     */
    public interface PopupWindowExtListener {
        void onClickUnistall();

        void onClickLaunch();

        void onClickInfor();

        void onClickEdit(Item item);
    }


    public static void showPopupWindow(Activity activity, View view, Item item, PopupWindowExtListener popupWindowExtListener, boolean focusable, boolean isEditHome) {
        // Closing first means the static field never refers to two windows at once, even when the
        // item type below is rejected.
        closeMenu();
        // Items of any other type get no menu, but the previous popup has still been closed.
        if (item.getType() != Item.Type.APP && item.getType() != Item.Type.GROUP && item.getType() != Item.Type.WIDGET)
            return;
        popupWindow = new PopupWindow(activity);
        View popupView = activity.getLayoutInflater().inflate(R.layout.popup_window_app_item, null);
        popupWindow.setContentView(popupView);
        popupWindow.setOutsideTouchable(true);
        if (focusable)
            popupWindow.setFocusable(true);
        // A non-null background is what lets outside taps dismiss a PopupWindow on older platform
        // versions, so setOutsideTouchable relies on it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        RecyclerView recyclerView = popupView.findViewById(R.id.popup_window_app_item_rcView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The cast requires the list's parent in popup_window_app_item to be a FrameLayout; the
        // width becomes two thirds of the real screen width, e.g. 1080 gives 720.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.width = Application.get().getWidthPixelsReal() * 2 / 3;
        recyclerView.setLayoutParams(layoutParams);


        /* Adapter */
        AdapterPopupExt adapterPopupExt = new AdapterPopupExt(activity, item, new AdapterPopupExtListener() {
            @Override
            public void onClickEdit() {
                // Apps go to the launcher's own editor and groups get a rename dialog; other types
                // are only dismissed and reported.
                if (item.getType() == Item.Type.APP) {
                    if (Home.launcher != null)
                        Home.launcher.editItem(item);
                } else if (item.getType() == Item.Type.GROUP) {
                    DialogHelper.editItemDialog(item, activity, new DialogHelper.onItemEditListener() {
                            @Override
                            public void itemLabel(String rename) {
                                item.setLabel(rename);
                                // The rename is stored before the launcher redraws the item; this
                                // runs when the dialog confirms, after the popup is already gone.
                                BaseDatabaseHelper.getInstance().saveEditItem(item, 0);
                                if (Home.launcher != null)
                                    Home.launcher.updateItem(item);
                            }

                        });
                }
                // Dismissing runs the dismiss listener, so PopupWindowExt.popupWindow is already
                // null when the caller's onClickEdit runs.
                popupWindow.dismiss();
                if (popupWindowExtListener != null) {
                    popupWindowExtListener.onClickEdit(item);
                }

            }

            @Override
            public void onClickInfor() {
                if (item.getType() == Item.Type.APP) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", item.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
                popupWindow.dismiss();
                if (popupWindowExtListener != null) {
                    popupWindowExtListener.onClickInfor();
                }
            }

            @Override
            public void onClickEditHome() {
                // Acts only in edit-home mode and, unlike the other actions, never calls the
                // caller's listener.
                if (isEditHome && Home.launcher != null) {
                    Home.launcher.changeRungLac();
                }
                popupWindow.dismiss();
            }


            @Override
            public void onClickUnistall() {
                if (item.getType() == Item.Type.APP) {
                    // The launcher's own package cannot be uninstalled from here, except for the
                    // entry whose class matches the settings activity name, which falls through to
                    // the uninstall request.
                    if (item.getPackageName().equals(activity.getPackageName()) && !item.getClassName().equals(Application.get().getSettingsActivityName(true))) {
                        Toast.makeText(activity, activity.getString(R.string.do_not_unistall_launcher_app), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DELETE);
                        // ACTION_DELETE with a package: URI asks the system to show its uninstall
                        // confirmation for that package.
                        intent.setData(Uri.parse("package:" + item.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }
                popupWindow.dismiss();
                if (popupWindowExtListener != null) {
                    popupWindowExtListener.onClickUnistall();
                }
            }

            @Override
            public void onClickMore() {
                popupWindow.dismiss();
            }
        }, isEditHome);
        recyclerView.setAdapter(adapterPopupExt);
        // Popup height from the adapter; it is passed through BaseUtils.genpx before being
        // subtracted from on-screen positions.
        int y = adapterPopupExt.getHeight();
        /* Adapter */
        try {
            // For dock items the popup is shown at absolute coordinates on the desktop, with its
            // bottom edge at the dock's top.
            if (view.getParent() instanceof Dock) {
                int x = (int) view.getX();
                int iconSize = AppSettings.get().getDockIconSize();
                // Horizontal offset from the free dock width split into dockSize+1 gaps, doubled
                // and then halved; with width 1080, 4 icons and icon size 150 it adds
                // (1080-600)*2/5/2 = 96.
                x = x + (Home.launcher.baseApplication.getWidthPixelsReal() - AppSettings.get().getDockSize() * iconSize) * 2 / (AppSettings.get().getDockSize() + 1) / 2;
                // Subtracting the scaled popup height from the dock's Y puts the menu directly
                // above the dock; the view's height padding then moves it down by that amount.
                y = (int) ((Dock) view.getParent()).getY() - BaseUtils.genpx(activity, y);
                if (view instanceof AppItemView) {
                    y += ((AppItemView) view).getHeightPadding();
                }
                popupWindow.showAtLocation(Home.launcher.desktop, Gravity.TOP | Gravity.LEFT, x, y);
            } else if (view.getParent() instanceof CellContainer) {
                if (item.getType() == Item.Type.WIDGET) {
                    CellContainer cellContainer = (CellContainer) view.getParent();
                    // If the view's bottom plus the scaled popup height reaches the container's
                    // bottom, there is no room below, so the widget popup goes above the view;
                    // otherwise it drops down from it.
                    if ((view.getHeight() + view.getY() + BaseUtils.genpx(view.getContext(), y)) >= cellContainer.getHeight()) {
                        int x = (int) view.getX();
                        // Fallback status bar height for when the launcher or its status bar is
                        // missing; the real height replaces it otherwise.
                        int statusBarHeight = BaseUtils.genpx(activity, 20);
                        if (Home.launcher != null && Home.launcher.getStatusBar() != null) {
                            statusBarHeight = Home.launcher.getStatusBar().getHeight();
                        }
                        if (view instanceof AppItemView) {
                            statusBarHeight += ((AppItemView) view).getHeightPadding();
                        }
                        // Popup top = status bar height (plus padding) + view top - popup height,
                        // so the menu ends where the view begins.
                        y = (int) (statusBarHeight + (view.getY() - BaseUtils.genpx(activity, y)));
                        popupWindow.showAtLocation(cellContainer, Gravity.TOP | Gravity.LEFT, x, y);
                    } else {
                        popupWindow.showAsDropDown(view);
                    }
                } else {
                    CellContainer cellContainer = (CellContainer) view.getParent();
                    if ((view.getHeight() + view.getY() + BaseUtils.genpx(view.getContext(), y)) >= cellContainer.getHeight()) {
                        int x = (int) view.getX();
                        int iconSize = AppSettings.get().getIconSize();
                        // Moves the popup over the icon inside its column: with width 1080, 4
                        // columns and icon size 150 this adds (1080-600)/5/2 = 48.
                        x = x + (Home.launcher.baseApplication.getWidthPixelsReal() - AppSettings.get().getDesktopColumnCount() * iconSize) / (AppSettings.get().getDesktopColumnCount() + 1) / 2;
                        int statusBarHeight = BaseUtils.genpx(activity, 20);
                        if (Home.launcher != null && Home.launcher.getStatusBar() != null) {
                            statusBarHeight = Home.launcher.getStatusBar().getHeight();
                        }
                        if (view instanceof AppItemView) {
                            statusBarHeight += ((AppItemView) view).getHeightPadding();
                        }
                        y = (int) (statusBarHeight + (view.getY() - BaseUtils.genpx(activity, y)));
                        popupWindow.showAtLocation(cellContainer, Gravity.TOP | Gravity.LEFT, x, y);
                    } else {
                        int xshow = 0;
                        // yshow = -view height + icon size pulls the dropdown up so it starts just
                        // under the icon instead of under the whole cell; xshow uses the same
                        // column gap as above.
                        int yshow = -view.getHeight() + AppSettings.get().getIconSize();
                        int iconSize = AppSettings.get().getIconSize();
                        int iconWidth = iconSize;
                        xshow = xshow + (Home.launcher.baseApplication.getWidthPixelsReal() - AppSettings.get().getDesktopColumnCount() * iconWidth) / (AppSettings.get().getDesktopColumnCount() + 1) / 2;
                        if (view instanceof AppItemView) {
                            yshow += ((AppItemView) view).getHeightPadding();
                        }
                        popupWindow.showAsDropDown(view, xshow, yshow);
                    }
                }
            } else {
                // Views with any other parent simply drop the popup down from the view.
                popupWindow.showAsDropDown(view);
            }


            if (Home.launcher != null) {
                BaseUtils.vibrate(Home.launcher, 25);
            }

            if (Home.launcher != null) {
                if (Home.launcher.desktop != null) {
                    // Swiping is off while the popup is open and is turned back on in the dismiss
                    // listener.
                    Home.launcher.desktop.setSwipeEnable(false);
                }
                if (isEditHome) {
                    try {
                        if (view instanceof AppItemView) {
                            AppItemView appItemView = (AppItemView) view;
                            // In edit-home mode ivTmp takes this AppItemView and is placed over
                            // it: the view's position plus half the spare width around the icon,
                            // the padding, the status bar height and the dock's or desktop's own
                            // position.
                            Home.launcher.ivTmp.setAppItemView(appItemView);
                            if (view.getParent() instanceof Dock) {
                                Home.launcher.ivTmp.setX(view.getX() + (appItemView.getWidth() - AppSettings.get().getIconSize()) / 2 + Home.launcher.dock.getX());
                                Home.launcher.ivTmp.setY(view.getY() + appItemView.getHeightPadding() + Home.launcher.getStatusBar().getHeight() + Home.launcher.dock.getY());
                            } else {
                                Home.launcher.ivTmp.setX(view.getX() + (appItemView.getWidth() - AppSettings.get().getIconSize()) / 2 + Home.launcher.desktop.getX());
                                Home.launcher.ivTmp.setY(view.getY() + appItemView.getHeightPadding() + Home.launcher.getStatusBar().getHeight() + Home.launcher.desktop.getY());
                            }
                            Home.launcher.ivTmp.setAlpha(1f);
                            Home.launcher.ivTmp.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        Log.e("error hiện icTmp " + ex.getMessage());
                    }

                    // The blur is shown even when the view is not an AppItemView or placing ivTmp
                    // failed.
                    Home.launcher.showIvBlur();
                }
            }
        } catch (Exception e) {
            // Any failure while placing or showing the popup is only logged; the dismiss listener
            // below is still attached.
            Log.e("error show popup window", e);
        }
        // Attached after showing; it is the only place that restores swiping, blur and ivTmp, and
        // it clears the shared field so closeMenu never dismisses a stale window.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupWindow != null) {
                    popupWindow = null;
                }
                if (Home.launcher != null) {
                    if (Home.launcher.desktop != null) {
                        Home.launcher.desktop.setSwipeEnable(true);
                    }
                    if (isEditHome) {
                        Home.launcher.goneIvBlur();
                        if (Home.launcher.ivTmp != null) {
                            // ivTmp fades to alpha 0 and is hidden only when the fade ends;
                            // showPopupWindow sets its alpha back to 1 next time.
                            Home.launcher.ivTmp.animate()
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            if (Home.launcher.ivTmp != null) {
                                                Home.launcher.ivTmp.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    })
                                    .alpha(0f)
                                    .start();
                        }
                    }
                }
            }
        });
    }

    /**
     * Dismisses and clears the open popup, if any; with none open it does nothing.
     */
    public static void closeMenu() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Cleared here as well, because dismiss only clears the field when the dismiss
            // listener was already attached.
            popupWindow = null;
        }
    }
}
