/*
 * Lets the user pick a theme page in a ViewPager and choose whether the desktop is fullscreen,
 * then saves both to AppSettings when Start is tapped. The "isSettings" extra selects the mode.
 * First-run mode shows progress, marks the splash as done and launches the home screen. Settings
 * mode preselects the saved theme, flags a required restart and deletes cached icons. The icon
 * size and analytics event depend on both the chosen page and the configured theme priority. The
 * activity finishes after Start in either mode.
 */
package com.taldevio.launcheros14.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.adapter.AdapterViewPagerSelectTheme;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.SettingsExt;
import com.taldevio.launcheros14.util.Tool;
import com.pelvero.base.BaseApplication;
import com.pelvero.base.view.TextViewExt;

import java.io.File;

public class SelectThemeActivity extends AppCompatActivity {
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tvStart)
    TextViewExt tvStart;
    @BindView(R.id.select_theme_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.activity_select_theme_pb)
    ProgressBar pb;
    @BindView(R.id.activity_select_theme_cbFullscreen)
    AppCompatCheckBox cbFullscreen;

    private AdapterViewPagerSelectTheme adapterViewPagerSelectTheme;
    /**
     * Stays false when the intent has no extras, which means first-run mode.
     */
    private boolean isSettings = false;
    private BaseApplication baseApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_theme);
        ButterKnife.bind(this);
        baseApplication = (BaseApplication) getApplication();

        try {
            isSettings = getIntent().getExtras().getBoolean("isSettings", false);
        } catch (Exception e) {
        }
        if (isSettings)
            tvStart.setText(getString(R.string.select_theme_apply));

        adapterViewPagerSelectTheme = new AdapterViewPagerSelectTheme(getSupportFragmentManager());
        vp.setAdapter(adapterViewPagerSelectTheme);
        vp.setClipToPadding(false);
        // With clipToPadding off, the pixel padding and margin let the neighbouring theme pages
        // peek in at the sides.
        vp.setPadding(150, 0, 180, 0);
        vp.setPageMargin(30);
        vp.setOffscreenPageLimit(1);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the adapter's selected page in step with the swipe.
                adapterViewPagerSelectTheme.select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (isSettings) {
            // Posting defers the jump until the pager is laid out; the saved theme is a page
            // index, the same value written at Start.
            vp.post(new Runnable() {
                @Override
                public void run() {
                    if (vp != null)
                        vp.setCurrentItem(AppSettings.get().getTheme());
                }
            });
        }

        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page index itself is stored as the theme.
                AppSettings.get().setTheme(vp.getCurrentItem());
                // Page order depends on the priority: with "ios", page 0 means icon size 115 and
                // the iOS event, and page 1 means 123 and the Android event; any other priority
                // reverses this, so page 1 then gives 115 and the iOS event.
                if (baseApplication.getBaseConfig().getThemes().getPriority().equals("ios"))
                    if (vp.getCurrentItem() == 0) {
                        AppSettings.get().setPercentIconSize(115);
                        baseApplication.putEvents(BaseApplication.EVENTS_NAME_SELECT_THEME_IOS);
                    }
                    else {
                        AppSettings.get().setPercentIconSize(123);
                        baseApplication.putEvents(BaseApplication.EVENTS_NAME_SELECT_THEME_ANDROID);
                    }
                else {
                    if (vp.getCurrentItem() == 0) {
                        AppSettings.get().setPercentIconSize(123);
                        baseApplication.putEvents(BaseApplication.EVENTS_NAME_SELECT_THEME_ANDROID);
                    }else {
                        AppSettings.get().setPercentIconSize(115);
                        baseApplication.putEvents(BaseApplication.EVENTS_NAME_SELECT_THEME_IOS);
                    }
                }
                // The fullscreen choice is saved in both modes.
                AppSettings.get().setDesktopFullscreen(cbFullscreen.isChecked());
                if (isSettings) {
                    AppSettings.get().setAppRestartRequired(true);
                    // In settings mode the cached icons are deleted now, so they are rebuilt for
                    // the new theme after the required restart.
                    File file = new File(getFilesDir() + "/icons/");
                    if (file.exists() && file.isDirectory()) {
                        File[] files = file.listFiles();
                        // Only entries directly inside the icons folder are deleted.
                        for (File f : files)
                            f.delete();
                    }
                } else {
                    // The progress bar stays visible while the home launcher starts.
                    pb.setVisibility(View.VISIBLE);
                    startHome();
                }
                finish();
            }
        });
        // The box is filled from the saved setting before its listener is attached, so this
        // initial value does not reach the adapter.
        cbFullscreen.setChecked(AppSettings.get().isDesktopFullscreen());
        cbFullscreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes only the current page's preview; the setting is saved only when Start is
                // tapped.
                adapterViewPagerSelectTheme.changeFullscreen(vp.getCurrentItem(), isChecked);
            }
        });


    }


    /**
     * Marks the first splash as shown before launching the home screen, so the first-run flow is
     * not shown again.
     */
    private void startHome() {
        SettingsExt.setFirstSplash();
        Tool.startHomeLauncher(this);
    }

}
