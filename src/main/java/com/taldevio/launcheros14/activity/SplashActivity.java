/*
 * Shows a one-time welcome screen where the user pages through bundled wallpapers and can set the
 * chosen one as the system wallpaper, then moves on to PermissionActivity. onCreate skips the
 * screen when the first-splash flag is already cleared. Otherwise it binds views, sets up the
 * pager and installs the start handler. Start records the chosen page and, if the box is checked,
 * applies the wallpaper on a worker thread before opening PermissionActivity and finishing. A
 * delayed task offers a popup and hides the splash image when that popup closes or none shows.
 * onStop cancels that task.
 */
package com.taldevio.launcheros14.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.adapter.AdapterViewPagerSplash;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.Constant;
import com.taldevio.launcheros14.util.SettingsExt;
import com.pelvero.base.BaseApplication;
import com.pelvero.base.custominterface.PopupListener;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;

public class SplashActivity extends AppCompatActivity {

    private BaseApplication baseApplication;
    @BindView(R.id.activity_splash_iv)
    ImageView ivSplash;
    @BindView(R.id.tvStart)
    TextView tvStart;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.activity_splash_pb)
    ProgressBar pb;
    @BindView(R.id.cbUseWallpaper)
    AppCompatCheckBox cbUse;
    @BindView(R.id.tvPolicyLink)
    TextView tvPolicyLink;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On later launches the layout is never inflated and handler stays null, which is why
        // onStop checks it before use.
        if (!SettingsExt.isFirstSplash()) {
            startPermission();
            finish();
            return;
        }
        handler = new Handler();
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        baseApplication = (BaseApplication) getApplication();
        if (baseApplication != null)
            baseApplication.putEvents(BaseApplication.EVENTS_NAME_OPEN_SPLASH);

        cbUse.setTypeface(baseApplication.getBaseTypeface().getRegular());
        // The string resource holds an xxxxxx placeholder that is replaced with the app name.
        cbUse.setText(getString(R.string.splash_start_use_wallpaper).replace("xxxxxx", getString(com.pelvero.base.R.string.app_name)));
        AdapterViewPagerSplash adapterViewPagerSplash = new AdapterViewPagerSplash(getSupportFragmentManager());
        vp.setAdapter(adapterViewPagerSplash);
        vp.setClipToPadding(false);
        // Side padding with clipToPadding off lets the neighbouring wallpaper pages show at the
        // edges, with the 12sdp page margin between them.
        vp.setPadding((int) getResources().getDimension(com.intuit.sdp.R.dimen._20sdp), 0, (int) getResources().getDimension(com.intuit.sdp.R.dimen._20sdp), 0);
        vp.setPageMargin((int) getResources().getDimension(com.intuit.sdp.R.dimen._12sdp));
        // Keeps one page on each side of the current one alive.
        vp.setOffscreenPageLimit(1);

        final SpannableString spannableString = new SpannableString(
                getString(R.string.policyLink));
        spannableString.setSpan(new URLSpan(
                        ""),
                0, spannableString.length(), 0);

        tvPolicyLink.setText(spannableString);
        tvPolicyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUtils.gotoUrl(SplashActivity.this, "");
            }
        });

        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (baseApplication != null)
                    baseApplication.putEvents(BaseApplication.EVENTS_NAME_GET_STARTED);
                // An unchecked box skips all wallpaper work, but startPermission still marks the
                // first splash as done before the screen closes.
                if (!cbUse.isChecked()) {
                    startPermission();
                    finish();
                    return;
                }

                pb.setVisibility(View.VISIBLE);
                // Setting the wallpaper runs off the main thread; the next screen still opens if
                // it fails, because the error is only logged (some hosts lack the classes
                // WallpaperManager needs, a LinkageError).
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Home shows this bundled wallpaper when it cannot read the system one.
                        AppSettings.get().setPositionWallpaper(vp.getCurrentItem());
                        try {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(SplashActivity.this);
                            // Steps of 1 declare a single screen in each direction for wallpaper
                            // scrolling.
                            wallpaperManager.setWallpaperOffsetSteps(1, 1);
                            // Asks for a wallpaper sized to the full physical screen as reported
                            // by Application.
                            wallpaperManager.suggestDesiredDimensions(Application.get().getWidthPixelsReal(), Application.get().getHeightPixelsReal());
                            // From API 24 the FLAG_SYSTEM flag targets only the home wallpaper and
                            // leaves the lock screen alone; older releases take no flag. The pager
                            // index picks the drawable, so page 2 uses Constant.BG[2].
                            if (Build.VERSION.SDK_INT >= 24)
                                wallpaperManager.setResource(Constant.BG[vp.getCurrentItem()], WallpaperManager.FLAG_SYSTEM);
                            else
                                wallpaperManager.setResource(Constant.BG[vp.getCurrentItem()]);
                        } catch (Throwable e) {
                            Log.e("error set background default", e);
                        }
                        // Navigation is posted back to the main thread and runs whether the
                        // wallpaper calls succeeded or threw.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startPermission();
                                finish();
                            }
                        });
                    }
                });
                thread.start();
                // Ignore further clicks while the wallpaper is being applied
                tvStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        });

        // Runs once, seven seconds after the screen opens, unless onStop removes it first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both onClose variants hide the splash image through post, so the change runs on
                // the view's thread whichever thread calls the listener.
                baseApplication.setPopupListener(new PopupListener() {
                    @Override
                    public void onClose() {
                        if (ivSplash != null)
                            ivSplash.post(new Runnable() {
                                @Override
                                public void run() {
                                    ivSplash.setVisibility(View.GONE);
                                }
                            });
                    }

                    @Override
                    public void onClose(Object o) {
                        if (ivSplash != null)
                            ivSplash.post(new Runnable() {
                                @Override
                                public void run() {
                                    ivSplash.setVisibility(View.GONE);
                                }
                            });
                    }
                });
                // When showPopup returns false, no popup will call the listener, so the image is
                // hidden right away.
                if (!baseApplication.showPopup(SplashActivity.this, null, true))
                    if (ivSplash != null)
                        ivSplash.setVisibility(View.GONE);
            }
        }, 7000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the pending popup task so it cannot fire after the activity leaves the
        // foreground. A null handler means onCreate returned early.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (ivSplash != null && ivSplash.getVisibility() == View.VISIBLE)
            ivSplash.setVisibility(View.GONE);
    }

    /**
     * Sets the first-splash flag before starting PermissionActivity, so the flag sticks even if
     * the launch throws. Failures are only logged, and every caller still finishes this activity
     * afterwards.
     */
    private void startPermission() {
        try {
            SettingsExt.setFirstSplash();
            startActivity(new Intent(this, PermissionActivity.class));
        } catch (Exception e) {
            Log.e("startPermission", e);
        }
    }
}
