/*
 * The launcher's main screen ties the views to the app model. onCreate publishes itself in
 * launcher, loads the wallpaper on a worker thread, sets up the desktop and registers with
 * AppManager. The desktop setup covers the page indicator, the swipe and edit callbacks, and the
 * edge drag listeners. AppManager's update and change callbacks rebuild or patch the desktop and
 * dock on the main thread. onResume handles a pending restart, the overlay service and the slide
 * menu, and onDestroy undoes the registrations. Gestures arrive as SwipeListener calls and through
 * dispatchTouchEvent, both gated by slideMenuOpen. Edit mode drives the option bar and an animator
 * that tilts every page child.
 */
package com.taldevio.launcheros14.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.BaseApplication;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;
import com.pelvero.base.view.TextViewExt;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.customview.HomeSearch;
import com.taldevio.launcheros14.customview.SlideMenu;
import com.taldevio.launcheros14.customview.StatusBar;
import com.taldevio.launcheros14.interfaces.AppChangeListener;
import com.taldevio.launcheros14.interfaces.AppUpdateListener;
import com.taldevio.launcheros14.interfaces.SwipeListener;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.BaseDatabaseHelper;
import com.taldevio.launcheros14.util.Constant;
import com.taldevio.launcheros14.util.DragDropHandler;
import com.taldevio.launcheros14.viewutil.DialogHelper;
import com.taldevio.launcheros14.viewutil.ItemViewFactory;
import com.taldevio.launcheros14.widget.AppItemViewTiny;
import com.taldevio.launcheros14.widget.CellContainer;
import com.taldevio.launcheros14.widget.Desktop;
import com.taldevio.launcheros14.widget.DesktopOptionView;
import com.taldevio.launcheros14.widget.Dock;
import com.taldevio.launcheros14.widget.PagerIndicator;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The HOME activity: wallpaper, status bar, desktop pages with their indicator, the dock, the
 * slide menu left of the first page, the icon lifted during the long-press popup, the desktop's
 * edit bar and the screen edges that turn pages under a dragged icon. Nearly every part of the
 * launcher reaches it through the static {@link #launcher}, which is set while it exists.
 */
public class Home extends AppCompatActivity implements SwipeListener {
    /**
     * Smallest movement in pixels, along the dominant axis, that counts as a swipe for opening and
     * closing the slide menu and for the search.
     */
    private static final int MIN_DISTANCE = 100;
    /**
     * How long a dragged icon rests on a screen edge before the desktop turns a page, in ms.
     */
    private static final int PAGE_TURN_DELAY = 600;
    /**
     * The largest tilt of the shaking icons in edit mode, in degrees.
     */
    private static final float SHAKE_ANGLE = 2.5f;
    /**
     * Request code of the icon picker (SelectIconActivity) opened from an app's edit dialog.
     */
    private static final int REQUEST_SELECT_ICON = 22102;

    /**
     * Set in onCreate and again in onResume, so it points at the latest visible instance. It is
     * null while no Home exists, and onDestroy clears it only if it still refers to the instance
     * being destroyed.
     */
    public static Home launcher;

    public BaseApplication baseApplication;

    @BindView(R.id.activity_home_desktop)
    public Desktop desktop;
    @BindView(R.id.activity_home_dock)
    public Dock dock;
    @BindView(R.id.activity_home_ivTmp)
    public AppItemViewTiny ivTmp;
    @BindView(R.id.activity_home_all)
    RelativeLayout rlAll;
    @BindView(R.id.activity_home_ivWallpaper)
    ImageView ivWallpaper;
    @BindView(R.id.activity_home_ivBlur)
    ImageView ivBlur;
    @BindView(R.id.activity_home_statusBar)
    StatusBar statusBar;
    @BindView(R.id.activity_home_indicator)
    PagerIndicator pagerIndicator;
    @BindView(R.id.activity_home_slideMenu)
    SlideMenu slideMenu;
    @BindView(R.id.activity_home_tvSwipeHelp)
    TextViewExt tvSwipeHelp;
    @BindView(R.id.activity_home_search)
    HomeSearch homeSearch;
    @BindView(R.id.activity_home_desktopOption)
    DesktopOptionView desktopOptionView;
    @BindView(R.id.activity_home_dragLeft)
    View dragLeft;
    @BindView(R.id.activity_home_dragRight)
    View dragRight;

    /**
     * Runs the edge page turns on the main thread. onDestroy removes everything still queued on
     * it.
     */
    private final Handler pageTurnHandler = new Handler(Looper.getMainLooper());
    private ValueAnimator shakeAnimator;

    /**
     * While true, desktop swipes open neither the menu nor the search, and dispatchTouchEvent
     * watches for the closing swipe.
     */
    private boolean slideMenuOpen = false;
    /**
     * moveX and moveY hold the latest offset from onMove and are zeroed after each up or cancel.
     * downX and downY hold the raw touch-down point and are used only while the menu is open.
     */
    private float moveX, moveY;
    private float downX, downY;

    /**
     * Lays the desktop out once the installed apps are known, and again whenever they are
     * reloaded; it stays registered.
     */
    private final AppUpdateListener<App> appUpdateListener = new AppUpdateListener<App>() {
        @Override
        public boolean onAppUpdated(final List<App> apps) {
            // The callback can come on any thread, so the rebuild, which touches views, is posted
            // to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    desktop.initDesktopShowAll(Home.this, Home.this, apps);
                    dock.initDock();
                }
            });
            return false;
        }
    };

    /**
     * Edit mode: the option bar shows and the icons shake; when it ends the bar hides, the icons
     * settle and the pages left empty are removed.
     */
    private final Desktop.OnDesktopEditListener desktopEditListener = new Desktop.OnDesktopEditListener() {
        @Override
        public void onDesktopEdit() {
            desktopOptionView.setVisibility(View.VISIBLE);
            startShake();
        }

        @Override
        public void onFinishDesktopEdit() {
            desktopOptionView.setVisibility(View.GONE);
            stopShake();
            desktop.xoaPageTrong();
        }
    };

    /**
     * An installed app gets its icon, a removed one loses it, on the desktop and in the dock.
     */
    private final AppChangeListener<App> appChangeListener = new AppChangeListener<App>() {
        @Override
        public boolean onAppAdded(final App app) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    desktop.addItem(app);
                }
            });
            return false;
        }

        @Override
        public boolean onAppRemoved(final String packageName) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dock is rebuilt as a whole rather than patched.
                    desktop.removeItem(packageName);
                    dock.initDock();
                }
            });
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before setContentView, so anything reaching launcher during inflation still
        // finds its view fields null.
        launcher = this;
        baseApplication = Application.get();
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        fullScreen();
        // The wallpaper loads in the background, and ivWallpaper and ivBlur stay empty until it
        // posts back.
        loadWallpaper();

        desktop.init();
        // The colour chosen in the desktop settings, behind the pages (transparent by default).
        desktop.setBackgroundColor(AppSettings.get().getDesktopColor());
        desktop.setPageIndicator(pagerIndicator);
        desktop.setSwipeListener(this);
        desktop.setDesktopEditListener(desktopEditListener);
        dragLeft.setOnDragListener(pageTurnListener(-1));
        dragRight.setOnDragListener(pageTurnListener(1));
        // Deferred with post because rlAll has no width before the first layout. The menu is then
        // parked one full width to the left, off screen.
        slideMenu.post(new Runnable() {
            @Override
            public void run() {
                slideMenu.setTranslationX(-rlAll.getWidth());
            }
        });
        // The hint shows only until goneSwipeHelp clears the first-help flag, and never while the
        // home bar is off.
        tvSwipeHelp.setVisibility(AppSettings.get().isFirstHelpSwipe() && AppSettings.get().isEnableHomeBar()
                ? View.VISIBLE : View.GONE);

        // Both listeners stay registered until onDestroy. The update listener is what lays out the
        // desktop the first time the apps are loaded.
        AppManager.getInstance(this).addUpdateListener(appUpdateListener);
        AppManager.getInstance(this).addChangeListener(appChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, so the visible Home is the published one.
        launcher = this;
        if (AppSettings.get().getAppRestartRequired()) {
            // A change queued in the settings restarts the process as Apply does, so that the
            // sizes that the Application computes take it up too.
            AppSettings.get().setAppRestartRequired(false);
            // Nothing else in onResume runs on this pass.
            AppManager.getInstance(this).init(true);
            return;
        }
        fullScreen();
        // An overlay service whose windows are drawn is told to resume. Otherwise the service is
        // started, but only when the overlay permission is granted.
        if (OverlayService.overlayService != null && OverlayService.overlayService.windowsDrawn) {
            OverlayService.overlayService.onResume();
        } else if (BaseUtils.canDrawOverlays(this)) {
            startService(new Intent(this, OverlayService.class));
        }
        // Returning to a screen with the menu still open refreshes its content.
        if (slideMenuOpen) {
            slideMenu.updateOpen();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (OverlayService.overlayService != null) {
            // The counterpart of the resume call: the running overlay service is told that the
            // launcher is no longer visible.
            OverlayService.overlayService.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        stopShake();
        // Drops pending edge page turns, which would otherwise run against a destroyed desktop.
        pageTurnHandler.removeCallbacksAndMessages(null);
        AppManager.getInstance(this).removeUpdateListener(appUpdateListener);
        AppManager.getInstance(this).removeChangeListener(appChangeListener);
        // A newer Home created before this one is destroyed keeps its reference.
        if (launcher == this) {
            launcher = null;
        }
        super.onDestroy();
    }

    /**
     * Back closes what is open over the desktop; the launcher itself never leaves.
     */
    @Override
    public void onBackPressed() {
        // The order sets the priority: menu first, then search, then edit mode. super is never
        // called, so with none of them open Back does nothing.
        if (slideMenuOpen) {
            closeSlideMenu();
        } else if (homeSearch.isOpen()) {
            homeSearch.hide();
        } else if (desktop.inEditMode) {
            desktop.exitDesktopEditMode();
        }
    }

    /**
     * Loads the system wallpaper, or the bundled one at the stored position when the system one
     * cannot be read, and keeps it and a blurred copy in {@link Application} for the blur views.
     */
    private void loadWallpaper() {
        new Thread() {
            @Override
            public void run() {
                Drawable drawable = null;
                try {
                    // Reading, drawing and blurring the wallpaper are slow, hence the worker
                    // thread.
                    drawable = WallpaperManager.getInstance(Home.this).getDrawable();
                } catch (Throwable e) {
                    // From Android 13 an app may not read the system wallpaper (SecurityException),
                    // and some hosts lack the classes it needs (LinkageError).
                    Log.e("read wallpaper: " + e.getMessage());
                }
                if (drawable == null) {
                    // The stored index is clamped into Constant.BG's range, so -1 picks the first
                    // entry and a too-large value the last.
                    int position = Math.min(Math.max(AppSettings.get().getPositionWallpaper(), 0), Constant.BG.length - 1);
                    drawable = ContextCompat.getDrawable(Home.this, Constant.BG[position]);
                }
                // The bitmap is getWidthPixelsReal by getHeightPixelsReal. setBounds stretches the
                // drawable over all of it, whatever the drawable's own aspect.
                int width = Application.get().getWidthPixelsReal();
                int height = Application.get().getHeightPixelsReal();
                final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(new Canvas(bitmap));
                final Bitmap blur = blur(bitmap);
                // The bitmaps are stored from the worker thread; the views get them only in the
                // posted runnable.
                Application.get().wallpaperBitmap = bitmap;
                Application.get().wallpaperBitmapBlur = blur;
                // The dark flag is stored before the posted runnable tells the status bar to
                // change.
                AppSettings.get().darkWallpaper(isDark(bitmap));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivWallpaper.setImageBitmap(bitmap);
                        ivBlur.setImageBitmap(blur);
                        statusBar.changeDarkLight();
                    }
                });
            }
        }.start();
    }

    /**
     * A soft blur: the bitmap shrunk to an eighth, box-blurred and scaled back up.
     */
    private static Bitmap blur(Bitmap source) {
        // Shrinking first makes the box blur 64 times cheaper and, once scaled back, much wider:
        // radius 3 at one eighth reaches about 24 full-size pixels each way. Math.max keeps each
        // side at least 1 for tiny bitmaps.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(source.getWidth() / 8, 1), Math.max(source.getHeight() / 8, 1), true);
        int w = small.getWidth(), h = small.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        small.getPixels(in, 0, w, 0, 0, w, h);
        // Every output pixel averages a 7 by 7 window of 49 samples, so n always ends at 49.
        int radius = 3;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = 0, g = 0, b = 0, n = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dx = -radius; dx <= radius; dx++) {
                        // Clamping to the border repeats the edge pixels instead of reading
                        // outside the array.
                        int xx = Math.min(Math.max(x + dx, 0), w - 1), yy = Math.min(Math.max(y + dy, 0), h - 1);
                        int c = in[yy * w + xx];
                        r += Color.red(c);
                        g += Color.green(c);
                        b += Color.blue(c);
                        n++;
                    }
                }
                // Color.rgb drops alpha, so every blurred pixel is opaque.
                out[y * w + x] = Color.rgb(r / n, g / n, b / n);
            }
        }
        small.setPixels(out, 0, w, 0, 0, w, h);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    /**
     * Dark when the mean brightness of a sample of pixels is below the middle.
     */
    private static boolean isDark(Bitmap bitmap) {
        long sum = 0;
        int count = 0;
        // Samples every 16th pixel in each direction: a 1080 by 2400 bitmap gives 68 by 150 =
        // 10200 samples.
        for (int y = 0; y < bitmap.getHeight(); y += 16) {
            for (int x = 0; x < bitmap.getWidth(); x += 16) {
                int c = bitmap.getPixel(x, y);
                // Luma with weights 299, 587 and 114 per thousand, in integers; pure white gives
                // 255000 / 1000 = 255.
                sum += (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                count++;
            }
        }
        // 128 is the middle of 0 to 255. A bitmap with no samples counts as dark.
        return count == 0 || sum / count < 128;
    }

    /**
     * Hides the system bars when the desktop is set to full screen, otherwise draws behind a
     * transparent status bar so the launcher's own status bar shows.
     */
    public void fullScreen() {
        // The layout flags always let the content draw under the system bars. Only the full-screen
        // setting also hides the bars, and IMMERSIVE_STICKY lets a swipe show them briefly.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (AppSettings.get().isDesktopFullscreen()) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // With nothing focused, rlAll's window token is used; both belong to this window.
            imm.hideSoftInputFromWindow(view != null ? view.getWindowToken() : rlAll.getWindowToken(), 0);
        }
    }

    public StatusBar getStatusBar() {
        return statusBar;
    }

    public void showIvBlur() {
        ivBlur.setAlpha(1f);
        ivBlur.setVisibility(View.VISIBLE);
    }

    public void goneIvBlur() {
        // The blur stays while the slide menu is open. closeSlideMenu hides it itself once the
        // menu has slid away.
        if (!slideMenuOpen) {
            ivBlur.setVisibility(View.GONE);
        }
    }

    public void goneSwipeHelp() {
        tvSwipeHelp.setVisibility(View.GONE);
        // Persisted, so the hint does not come back on the next start.
        AppSettings.get().setHelpSwipe(false);
    }

    /**
     * "Edit home screen" from the popup: the pages shrink and the icons shake.
     */
    public void changeRungLac() {
        // Does nothing when edit mode is already on, so the shake is not restarted.
        if (!desktop.inEditMode) {
            desktop.enterDesktopEditMode();
        }
    }

    /**
     * Asks before hiding the notification centre's "grant access" banner for good.
     */
    public void dialogClosePermissionNotification() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.home_dialog_close_permission_notification_title)
                .setMessage(R.string.home_dialog_close_permission_notification_msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettings.get().showPermissionNotification(false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * "Edit" from the popup on an app: rename it, or give it another app's icon, picked in
     * SelectIconActivity (the result comes back in onActivityResult).
     */
    public void editItem(final Item item) {
        Runnable changeIcon = null;
        // Only apps get the change-icon action; for every other item type the dialog receives
        // null.
        if (item.getType() == Item.Type.APP) {
            changeIcon = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Home.this, SelectIconActivity.class);
                    intent.putExtra(SelectIconActivity.EXTRA_PACKAGE_NAME, item.getPackageName());
                    intent.putExtra(SelectIconActivity.EXTRA_CLASS_NAME, item.getClassName());
                    startActivityForResult(intent, REQUEST_SELECT_ICON);
                }
            };
        }
        DialogHelper.editItemDialog(item, this, new DialogHelper.onItemEditListener() {
            @Override
            public void itemLabel(String label) {
                item.setLabel(label);
                // The new label is saved before the views are rebuilt from the same item.
                BaseDatabaseHelper.getInstance().saveEditItem(item, 0);
                updateItem(item);
            }
        }, changeIcon);
    }

    /**
     * Rebuilds the views that show this item, on the desktop pages and in the dock, at their place.
     */
    public void updateItem(Item item) {
        for (CellContainer page : desktop.getPages()) {
            replaceItemView(page, item, AppSettings.get().isDesktopShowLabel(), AppSettings.get().getIconSize());
        }
        replaceItemView(dock, item, AppSettings.get().isDockShowLabel(), AppSettings.get().getDockIconSize());
    }

    private void replaceItemView(CellContainer container, Item item, boolean showLabel, int iconSize) {
        for (View view : container.getAllCells()) {
            // Views are matched by item id, so every view of the item in this container is
            // replaced. Each new view takes the position and span stored in the old view's tag.
            if (view.getTag() instanceof Item && ((Item) view.getTag()).getId() == item.getId()) {
                Item old = (Item) view.getTag();
                container.removeView(view);
                View viewNew = ItemViewFactory.getItemView(this, item, showLabel, desktop, iconSize, -1);
                // When ItemViewFactory gives null, the old view is only removed.
                if (viewNew != null) {
                    container.addViewToGrid(viewNew, old.getX(), old.getY(), old.getSpanX(), old.getSpanY());
                }
            }
        }
    }

    public void openSlideMenu() {
        slideMenuOpen = true;
        slideMenu.setVisibility(View.VISIBLE);
        // Desktop paging is off while the menu is open, and closeSlideMenu turns it on again only
        // after its animation.
        desktop.setSwipeEnable(false);
        // The menu renders only while it is shown; closeSlideMenu stops rendering when the
        // slide-out ends.
        slideMenu.setRender(true);
        slideMenu.updateOpen();
        showIvBlur();
        slideMenu.animate().translationX(0).setDuration(200).start();
    }

    public void closeSlideMenu() {
        slideMenuOpen = false;
        slideMenu.close();
        // Slides back one full width to the left in 200 ms. Rendering, visibility, the blur and
        // desktop swipes are restored only when the animation ends.
        slideMenu.animate().translationX(-rlAll.getWidth()).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                slideMenu.setRender(false);
                slideMenu.setVisibility(View.INVISIBLE);
                ivBlur.setVisibility(View.GONE);
                desktop.setSwipeEnable(true);
            }
        }).start();
        // The system UI flags are applied again at once, before the slide-out finishes.
        fullScreen();
    }

    /**
     * While the slide menu is open, a swipe to the left closes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a left swipe of at least MIN_DISTANCE that is more horizontal than vertical is
        // consumed; every other event still reaches the views. Example: down at x 500, up at x 380
        // with dy 20 gives dx -120, which closes the menu.
        if (slideMenuOpen) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                if (dx <= -MIN_DISTANCE && Math.abs(dx) > Math.abs(dy)) {
                    closeSlideMenu();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result counts. An empty array, as with a cancelled request, counts as
        // denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case 1255:
                // Camera, for the flashlight of the centres and the lock screen: they read the
                // grant again when next used.
                Log.d("camera permission granted: " + granted);
                break;
            case 1256:
                if (granted) slideMenu.hideCvPermissionContacts();
                break;
            case 1257:
                // Besides the first result, fine location itself must be granted before the
                // weather card hides and a refresh is forced.
                if (granted && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    slideMenu.hideCvPermissionWeather();
                    AppSettings.get().weatherForceUpdate(true);
                    slideMenu.updateOpen();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22101 && resultCode == RESULT_OK) {
            slideMenu.initDbView();
        } else if (requestCode == REQUEST_SELECT_ICON && resultCode == RESULT_OK && data != null) {
            // The picked icon is kept for the app's item, wherever it is placed.
            App app = AppManager.getInstance(this).findApp(data.getStringExtra(SelectIconActivity.EXTRA_PACKAGE_NAME),
                    data.getStringExtra(SelectIconActivity.EXTRA_CLASS_NAME));
            // When findApp finds no app, the picked icon is dropped.
            if (app == null) return;
            // updateItem matches placed views by getId, so only views whose id equals this new
            // item's id are rebuilt.
            Item item = Item.newAppItem(app);
            String icon = "";
            if (!data.getBooleanExtra(SelectIconActivity.EXTRA_ICON_DEFAULT, false)) {
                // The picked component is stored in flattenToString form: package name, a slash,
                // then class name.
                icon = new ComponentName(data.getStringExtra(SelectIconActivity.EXTRA_ICON_PACKAGE_NAME),
                        data.getStringExtra(SelectIconActivity.EXTRA_ICON_CLASS_NAME)).flattenToString();
            }
            AppSettings.get().itemIcon(item.getId(), icon);
            updateItem(item);
        }
    }

    /**
     * Turns the desktop one page toward the edge (direction -1 left, 1 right) each
     * PAGE_TURN_DELAY while a dragged icon rests on it. Past the last page a new page is added,
     * unless the last page is empty; left of the first page is the slide menu, so none is added
     * there. A drop on the edge is not taken, so the icon goes back.
     */
    private View.OnDragListener pageTurnListener(final int direction) {
        final Runnable turn = new Runnable() {
            @Override
            public void run() {
                // Example: on page 2 of 3 with direction 1, page 3 equals the size, so a page is
                // added on the right if the current page has icons. On page 0 with direction -1,
                // page -1 matches neither branch and nothing changes.
                int page = desktop.getCurrentItem() + direction;
                if (page >= 0 && page < desktop.getPages().size()) {
                    desktop.setCurrentItem(page);
                } else if (page == desktop.getPages().size() && !desktop.isCurrentPageEmpty()) {
                    desktop.addPageRight(true);
                }
                // Reschedules itself, so the pages keep turning every PAGE_TURN_DELAY until the
                // drag leaves the edge or ends.
                pageTurnHandler.postDelayed(this, PAGE_TURN_DELAY);
            }
        };
        return new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // Answering true only for a dragged Item is what makes this view receive
                        // the later events of that drag.
                        return DragDropHandler.getDraggedObject(event) instanceof Item;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // The first turn also waits PAGE_TURN_DELAY, so a drag merely crossing the
                        // edge turns nothing.
                        pageTurnHandler.postDelayed(turn, PAGE_TURN_DELAY);
                        return true;
                    case DragEvent.ACTION_DRAG_EXITED:
                    case DragEvent.ACTION_DRAG_ENDED:
                        pageTurnHandler.removeCallbacks(turn);
                        return true;
                    case DragEvent.ACTION_DROP:
                        return false;
                }
                return true;
            }
        };
    }

    /**
     * Rocks the icons of the desktop pages, neighbours the opposite way, until stopShake. Icons
     * dropped meanwhile join in.
     */
    private void startShake() {
        // Any running animator is stopped first, so repeated edit starts never stack two.
        stopShake();
        // Swings from -2.5 to 2.5 degrees in 130 ms and back again, endlessly.
        shakeAnimator = ValueAnimator.ofFloat(-SHAKE_ANGLE, SHAKE_ANGLE);
        shakeAnimator.setDuration(130);
        shakeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every frame walks all children of all pages, which is how icons added during
                // edit mode join the shake.
                rotateIcons((float) animation.getAnimatedValue());
            }
        });
        shakeAnimator.start();
    }

    private void stopShake() {
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
        // cancel leaves the icons at their last angle, so they are set back to 0 here.
        rotateIcons(0);
    }

    private void rotateIcons(float angle) {
        for (CellContainer page : desktop.getPages()) {
            for (int i = 0; i < page.getChildCount(); i++) {
                // Children alternate by index: at 2 degrees, child 0 tilts 2, child 1 tilts -2 and
                // child 2 tilts 2.
                page.getChildAt(i).setRotation(i % 2 == 0 ? angle : -angle);
            }
        }
    }

    // Desktop gestures: a swipe right on the first page opens the slide menu, a swipe down the
    // home search (when the search bar is on).

    @Override
    public void onMove(float x, float y) {
        // Only stored here; the decision waits for onUpAndCancel.
        moveX = x;
        moveY = y;
    }

    @Override
    public void onUpAndCancel() {
        // The first matching branch wins. A rightward swipe on page 0 opens the menu; otherwise a
        // downward swipe opens the search, if it is enabled. Example: moveX 150 and moveY 40 on
        // page 0 open the menu, while moveX 20 and moveY 180 open the search.
        if (!slideMenuOpen && desktop.getCurrentItem() == 0 && moveX >= MIN_DISTANCE && Math.abs(moveX) > Math.abs(moveY)) {
            openSlideMenu();
        } else if (!slideMenuOpen && AppSettings.get().isEnableSearchBar() && moveY >= MIN_DISTANCE
                && Math.abs(moveY) > Math.abs(moveX)) {
            homeSearch.show();
        }
        // Reset so that a later tap does not reuse this gesture's offsets.
        moveX = 0;
        moveY = 0;
    }

    @Override
    public void onSwipeDown() {
    }

    @Override
    public void onMoveX(float x) {
    }

    @Override
    public void onMoveY(float y) {
    }

    @Override
    public void onTouch() {
        hideKeyboard();
    }

    @Override
    public void onSwipeUp() {
    }

    @Override
    public void onDesktopEditting(boolean isEditing) {
        dock.setAlpha(isEditing ? 0.5f : 1f);
    }

    @Override
    public void onDoubleTap() {
    }
}
