/*
 * Draws and runs the desktop's edit-mode option bar. All state it shows lives elsewhere: the home
 * page index and the lock flag in AppSettings, and the pages in the Desktop reached through
 * Home.launcher. Each click writes to one of these and then calls updateState, which redraws both
 * icons from what is stored rather than from anything kept in this view. Because the Desktop may
 * appear after this view is built, the page listener is attached on the first show and moved if
 * the desktop instance changes.
 */
package com.taldevio.launcheros14.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.activity.settings.WallpaperActivity;
import com.taldevio.launcheros14.util.AppSettings;

/**
 * The bar shown with the desktop in edit mode. Delete removes the current page when it is empty,
 * home makes the current page the one the desktop opens on, lock freezes the layout (no icon can
 * be dragged), wallpaper and settings open their screens. The home and lock icons show the current
 * state and are refreshed each time the bar becomes visible and when the page changes. The widget
 * entry stays hidden: the launcher hosts no app widgets.
 */
public class DesktopOptionView extends FrameLayout {

    /**
     * These fields are filled by ButterKnife.bind in initView and are null before it runs.
     */
    @BindView(R.id.view_desktop_option_view_delete)
    LinearLayout llDelete;
    @BindView(R.id.view_desktop_option_view_home)
    LinearLayout llHome;
    @BindView(R.id.view_desktop_option_view_ivHome)
    ImageView ivHome;
    @BindView(R.id.view_desktop_option_view_lock)
    LinearLayout llLock;
    @BindView(R.id.view_desktop_option_view_ivLock)
    ImageView ivLock;
    @BindView(R.id.view_desktop_option_view_widget)
    LinearLayout llWidget;
    @BindView(R.id.view_desktop_option_view_wallpaper)
    LinearLayout llWallpaper;
    @BindView(R.id.view_desktop_option_view_settings)
    LinearLayout llSettings;

    /**
     * The Desktop the page listener is registered on. It stays null until the bar is shown while a
     * desktop exists.
     */
    private Desktop followedDesktop;

    /**
     * Keeps the home icon correct as the user swipes between pages while the bar is open.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateState();
        }
    };

    public DesktopOptionView(Context context) {
        super(context);
        initView();
    }

    public DesktopOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DesktopOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout must be inflated before bind, because bind looks the ids up among the
        // inflated children.
        inflate(getContext(), R.layout.view_desktop_option_view, this);
        ButterKnife.bind(this);

        llWidget.setVisibility(GONE);

        llDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePage();
            }
        });
        llHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Desktop desktop = desktop();
                if (desktop == null) return;
                // Stores the index of the page now shown, so a later page move or delete can leave
                // it pointing at a different page.
                AppSettings.get().setDesktopPageCurrent(desktop.getCurrentItem());
                updateState();
            }
        });
        llLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag and then redraws. Nothing on the desktop is changed here.
                AppSettings.get().setDesktopLock(!AppSettings.get().isDesktopLock());
                updateState();
            }
        });
        llWallpaper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), WallpaperActivity.class));
            }
        });
        llSettings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is typed Object, and an activity is only started when it is a Class.
                // Any other value makes the tap do nothing.
                Object settings = Application.get().getSettingsActivity();
                if (settings instanceof Class) {
                    getContext().startActivity(new Intent(getContext(), (Class<?>) settings));
                }
            }
        });
        // The desktop may not exist yet, so the home icon can start unselected until the bar is
        // shown.
        updateState();
    }

    private Desktop desktop() {
        // Null while there is no Home instance. Every caller returns early or shows "not home" in
        // that case.
        return Home.launcher != null ? Home.launcher.desktop : null;
    }

    /**
     * Only an empty page goes, and never the last one: the items of a removed page would keep
     * their stored page. The home page index follows the pages that move left.
     */
    private void deletePage() {
        Desktop desktop = desktop();
        if (desktop == null) return;
        if (desktop.getPages().size() <= 1) {
            Toast.makeText(getContext(), R.string.desktop_option_last_page, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!desktop.isCurrentPageEmpty()) {
            Toast.makeText(getContext(), R.string.desktop_option_page_not_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        int removed = desktop.getCurrentItem();
        int home = AppSettings.get().getDesktopPageCurrent();
        desktop.removeCurrentPage();
        // Example: with four pages and home 3, removing page 1 gives home 2. With three pages and
        // home 2, removing the empty page 2 leaves two pages, so home drops to 1. With home 1,
        // removing page 1 keeps home 1, which is now the page that moved into its place.
        if (home > removed || home >= desktop.getPages().size()) {
            AppSettings.get().setDesktopPageCurrent(Math.max(0, home - 1));
        }
        updateState();
    }

    /**
     * Shows whether the current page is the home page and whether the layout is locked.
     */
    private void updateState() {
        Desktop desktop = desktop();
        // This is false when there is no desktop, so the plain home icon shows.
        boolean isHome = desktop != null && desktop.getCurrentItem() == AppSettings.get().getDesktopPageCurrent();
        ivHome.setImageResource(isHome ? R.drawable.desktop_option_ic_home_selected : R.drawable.desktop_option_ic_home);
        ivLock.setImageResource(AppSettings.get().isDesktopLock() ? R.drawable.desktop_option_ic_lock : R.drawable.desktop_option_ic_unlock);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The llHome check skips calls that arrive before initView has bound the views.
        if (visibility != VISIBLE || llHome == null) return;
        // The desktop may not exist when this view is made, so it is followed from the first time
        // the bar is shown.
        Desktop desktop = desktop();
        // Registering only for a new desktop stops each show from adding the same listener again.
        if (desktop != null && desktop != followedDesktop) {
            if (followedDesktop != null) followedDesktop.removeOnPageChangeListener(pageChangeListener);
            followedDesktop = desktop;
            desktop.addOnPageChangeListener(pageChangeListener);
        }
        updateState();
    }
}
