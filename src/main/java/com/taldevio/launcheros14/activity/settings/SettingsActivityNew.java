/*
 * Builds the launcher's main settings list and sends each row to its action. onCreate binds the
 * views, records the settings-icon event and flags DialogRate that settings was opened. It then
 * runs initView before initListener. initView colours the window, shows or hides rows by the
 * remote config and the purchase state, and fills the more-apps cards. initListener wires every
 * row: most open another screen through open(), and others show dialogs, ask the overlay service
 * or write AppSettings. The Apply button and a confirmed reset both end in restartLauncher, which
 * clears the restart flag and reloads AppManager.
 */
package com.taldevio.launcheros14.activity.settings;

import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.activity.AppLockPassActivity;
import com.taldevio.launcheros14.activity.SelectThemeActivity;
import com.taldevio.launcheros14.customview.SettingsMoreAppsItem;
import com.taldevio.launcheros14.customview.SettingsMoreAppsItemV2;
import com.taldevio.launcheros14.customview.SettingsMoreAppsItemV3;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.DialogRate;
import com.taldevio.launcheros14.util.NotificationEnabledUtil;
import com.taldevio.launcheros14.util.Utils;
import com.pelvero.base.BaseApplication;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;
import com.pelvero.base.view.TextViewExt;
import com.pelvero.os14.fix.BaseConfig;

import java.util.ArrayList;

/**
 * The settings hub, opened by this launcher's own icon. Each row opens the screen for its part
 * (style, desktop, effect, dock, wallpaper, hidden apps, control centre, lock screen, touch, app
 * lock, default apps) or does its job in place (default launcher, notification centre, system
 * lock, the notch checkbox, rate, share, reset); the help links, support and fan page come from
 * the config and show only when it gives them. Apply restarts the launcher when a change needs
 * it. Started with the extra {@code xHomeBar}, it opens the home bar settings straight away.
 */
public class SettingsActivityNew extends AppCompatActivity {

    /**
     * How many more-apps entries go in the icon strip; the rest are listed below it.
     */
    private static final int MORE_APPS_STRIP_SIZE = 4;

    @BindView(R.id.activity_settings_new_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_new_tutorial)
    CardView cardViewTutorial;
    @BindView(R.id.activity_settings_new_tutorial_ivClose)
    ImageView ivTutorialClose;
    @BindView(R.id.activity_settings_default_launcher)
    LinearLayout llDefault;
    @BindView(R.id.activity_settings_desktop)
    LinearLayout llDesktop;
    @BindView(R.id.activity_settings_transformer)
    LinearLayout llTransformer;
    @BindView(R.id.activity_settings_dock)
    LinearLayout llDock;
    @BindView(R.id.activity_settings_notification_center)
    LinearLayout llNotificationCenter;
    @BindView(R.id.activity_settings_control_center)
    LinearLayout llControlCenter;
    @BindView(R.id.activity_settings_other)
    LinearLayout llOthers;
    @BindView(R.id.activity_settings_touch)
    LinearLayout llTouch;
    @BindView(R.id.activity_settings_new_annoying)
    RelativeLayout rlAnnoying;
    @BindView(R.id.activity_settings_new_annoying_cb)
    AppCompatCheckBox cbAnnoying;
    @BindView(R.id.activity_settings_wallpaper)
    LinearLayout llWallpaper;
    @BindView(R.id.activity_settings_app_lock)
    LinearLayout llAppLock;
    @BindView(R.id.activity_settings_lock_screen)
    LinearLayout llLockScreen;
    @BindView(R.id.activity_settings_system_lock)
    LinearLayout llSystemLock;
    @BindView(R.id.activity_settings_faq)
    LinearLayout llFAQ;
    @BindView(R.id.activity_settings_rate_feed_back)
    LinearLayout llRateFeedback;
    @BindView(R.id.activity_settings_share)
    LinearLayout llShare;
    @BindView(R.id.activity_settings_guide)
    LinearLayout llGuide;
    @BindView(R.id.activity_settings_reset)
    LinearLayout llReset;
    @BindView(R.id.activity_settings_default_select)
    LinearLayout llSelectDefault;
    @BindView(R.id.activity_settings_theme)
    LinearLayout llTheme;
    @BindView(R.id.activity_settings_hide_apps)
    LinearLayout llHideApps;
    @BindView(R.id.activity_settings_new_more_cv)
    CardView cardViewMore;
    @BindView(R.id.activity_settings_new_more_apps_new)
    CardView cardViewMoreAppsNew;
    @BindView(R.id.activity_settings_new_more_apps_new_ll)
    LinearLayout llMoreAppsNew;
    /**
     * Shown only by restartLauncher while the app list reloads.
     */
    @BindView(R.id.activity_settings_new_pb)
    ProgressBar pb;
    @BindView(R.id.activity_settings_tvApply)
    TextViewExt tvApply;
    /**
     * Hidden together with llPurchase once the app is purchased; both share one click listener.
     */
    @BindView(R.id.activity_settings_new_ivUpgrade)
    ImageView actionbarIvUpgrade;
    @BindView(R.id.activity_settings_purchase)
    LinearLayout llPurchase;
    @BindView(R.id.activity_settings_support)
    LinearLayout llSupport;
    @BindView(R.id.activity_settings_support_tv)
    TextViewExt tvSupport;
    @BindView(R.id.activity_settings_fanPage)
    LinearLayout llFanpage;

    /**
     * Cast from getApplication() in onCreate and read by most helpers for the config, the look and
     * the screen sizes; it is unset before onCreate runs.
     */
    private Application application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_new);
        ButterKnife.bind(this);
        application = (Application) getApplication();
        // Recorded on every creation of the hub.
        application.putEvents(BaseApplication.EVENTS_NAME_CLICK_ICON_SETTINGS);
        DialogRate.setStartSettingsActivity(true);

        // initView runs first: it sets cbAnnoying while no change listener exists yet, so opening
        // the hub never writes that setting or starts the overlay service.
        initView();
        initListener();

        // Sent by the home bar's dialog ("turn off"): straight on to the home bar settings.
        if (getIntent() != null && getIntent().getBooleanExtra("xHomeBar", false)) {
            // Opened on top of the hub, so backing out of the home bar settings lands here.
            startActivity(new Intent(this, SettingsHomeBar.class));
        }
    }

    private void initView() {
        // The iOS or Android look: the rows sit on the window background.
        boolean isIOS = application.isIOS();
        int colorBackground = ContextCompat.getColor(this, isIOS ? R.color.settings_ios_background : R.color.settings_android_background);
        // The colour goes on the decor view, behind the whole layout.
        getWindow().getDecorView().setBackgroundColor(colorBackground);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, isIOS ? R.color.settings_ios_actionbar : R.color.settings_android_actionbar));
            getWindow().setNavigationBarColor(colorBackground);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        cbAnnoying.setChecked(AppSettings.get().isEnableAnnoying());

        BaseConfig baseConfig = application.getBaseConfig();
        // Each link row shows only when its config string is non-empty. An empty FAQ link, for
        // example, hides the FAQ row, so its click handler cannot be reached with that link.
        llFAQ.setVisibility(TextUtils.isEmpty(baseConfig.getReferer_link().getFaq()) ? View.GONE : View.VISIBLE);
        llGuide.setVisibility(TextUtils.isEmpty(baseConfig.getReferer_link().getVideo_tutorial()) ? View.GONE : View.VISIBLE);
        llFanpage.setVisibility(TextUtils.isEmpty(baseConfig.getConfig_apps().getFanpage()) ? View.GONE : View.VISIBLE);
        // Uses the same choice as the click handler, so the row shows only when the link it would
        // open is non-empty.
        llSupport.setVisibility(TextUtils.isEmpty(supportLink()) ? View.GONE : View.VISIBLE);
        // The label follows the purchase state; the link behind it is chosen separately by
        // supportLink.
        tvSupport.setText(com.pelvero.base.utils.Settings.isPurChase() ? R.string.settings_hub_support_premium : R.string.settings_hub_support);

        // Nothing to upgrade to once premium; the purchase check itself stays as it is.
        if (com.pelvero.base.utils.Settings.isPurChase()) {
            // Only the upgrade entry points go; the support row's label is switched separately
            // above.
            actionbarIvUpgrade.setVisibility(View.GONE);
            llPurchase.setVisibility(View.GONE);
        }

        // The tutorial card shows on the first three visits that have a guide to show, or until
        // it is closed.
        if (!TextUtils.isEmpty(baseConfig.getReferer_link().getVideo_tutorial()) && !AppSettings.get().checkTutorialGONE()) {
            cardViewTutorial.setVisibility(View.VISIBLE);
            // The count grows by one on each visit that shows the card, and once checkTutorialGONE
            // reports true the card stays hidden. Without a video link the count is left
            // untouched.
            AppSettings.get().addTutorialGONE();
        } else {
            cardViewTutorial.setVisibility(View.GONE);
        }

        initMoreApps(baseConfig.getMore_apps());
    }

    /**
     * The first entries of the config's more apps go in the icon strip, the others in the list
     * card; a card with nothing to show stays hidden.
     */
    private void initMoreApps(ArrayList<BaseConfig.more_apps> moreApps) {
        // The strip's row is looked up inside its card because it is not a bound field.
        LinearLayout llStrip = cardViewMore.findViewById(R.id.activity_settings_new_more_cv_ll);
        // Both containers are emptied first, so a second call does not add the entries twice.
        llStrip.removeAllViews();
        llMoreAppsNew.removeAllViews();
        boolean isIOS = application.isIOS();
        SettingsMoreAppsItemV2 lastRow = null;
        for (int i = 0; i < moreApps.size(); i++) {
            BaseConfig.more_apps item = moreApps.get(i);
            if (i < MORE_APPS_STRIP_SIZE) {
                // Width 0 with weight 1 makes the strip items share the row equally: four entries
                // get a quarter each, two get half each.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                // The strip item class follows the look, while the list rows below use
                // SettingsMoreAppsItemV2 in both looks.
                if (isIOS) {
                    SettingsMoreAppsItem view = new SettingsMoreAppsItem(this);
                    view.setItem(item);
                    llStrip.addView(view, params);
                } else {
                    SettingsMoreAppsItemV3 view = new SettingsMoreAppsItemV3(this);
                    view.setItem(item);
                    llStrip.addView(view, params);
                }
            } else {
                lastRow = new SettingsMoreAppsItemV2(this);
                lastRow.setItem(item);
                llMoreAppsNew.addView(lastRow);
            }
        }
        // Only the last list row drops its line. With six entries, indices 4 and 5 are listed and
        // only index 5 calls goneLine.
        if (lastRow != null) {
            lastRow.goneLine();
        }
        // Visibility follows the child count: with no entries both cards hide, and with three
        // entries only the strip card shows.
        cardViewMore.setVisibility(llStrip.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        cardViewMoreAppsNew.setVisibility(llMoreAppsNew.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply restarts only when some change has raised the restart flag; otherwise it
                // just closes the hub.
                if (AppSettings.get().getAppRestartRequired()) {
                    restartLauncher();
                } else {
                    finish();
                }
            }
        });

        cardViewTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card opens the same video link as the guide row.
                BaseUtils.gotoUrl(SettingsActivityNew.this, application.getBaseConfig().getReferer_link().getVideo_tutorial());
            }
        });
        ivTutorialClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed for good: the count is taken past its limit.
                while (!AppSettings.get().checkTutorialGONE()) {
                    AppSettings.get().addTutorialGONE();
                }
                // Hidden at once; the count only decides later visits.
                cardViewTutorial.setVisibility(View.GONE);
            }
        });

        llDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDefaultLauncher();
            }
        });
        llSelectDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(SettingsAppDefault.class);
            }
        });
        llTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The theme picker in its settings form: Apply asks for a restart.
                Intent intent = new Intent(SettingsActivityNew.this, SelectThemeActivity.class);
                intent.putExtra("isSettings", true);
                startActivity(intent);
            }
        });
        llHideApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(SettingsHideApps.class);
            }
        });
        llDesktop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(SettingsDesktop.class);
            }
        });
        llTransformer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(SettingsTransformer.class);
            }
        });
        llDock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(SettingsDock.class);
            }
        });
        llWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(WallpaperActivity.class);
            }
        });
        llNotificationCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNotificationCenter();
            }
        });
        llControlCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(SettingsControlCenter.class);
            }
        });
        llLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(SettingsLockScreen.class);
            }
        });
        llSystemLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSystemLock();
            }
        });
        llAppLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppLock();
            }
        });
        llTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(SettingsTouch.class);
            }
        });
        llOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(SettingsOthers.class);
            }
        });

        rlAnnoying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row toggles the checkbox, which runs the change listener below, so
                // row and box share one path.
                cbAnnoying.setChecked(!cbAnnoying.isChecked());
            }
        });
        cbAnnoying.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The setting is stored before the service is asked, so the service can read the
                // new value.
                AppSettings.get().setEnableAnnoying(isChecked);
                // The service adds or removes the notch view by the new value.
                startOverlayService(OverlayService.ACION_DRAW_TAI_THO);
            }
        });

        // One listener serves both the action-bar icon and the purchase row; it only shows an
        // information dialog.
        View.OnClickListener purchaseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingsActivityNew.this)
                        .setTitle(R.string.settings_hub_purchase)
                        .setMessage(R.string.settings_hub_purchase_not_available)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        };
        actionbarIvUpgrade.setOnClickListener(purchaseListener);
        llPurchase.setOnClickListener(purchaseListener);

        llFAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read from the config again on each tap rather than kept from
                // initView.
                BaseUtils.gotoUrl(SettingsActivityNew.this, application.getBaseConfig().getReferer_link().getFaq());
            }
        });
        llGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUtils.gotoUrl(SettingsActivityNew.this, application.getBaseConfig().getReferer_link().getVideo_tutorial());
            }
        });
        llSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // supportLink is asked again at tap time, so the link matches the purchase state
                // the row label shows.
                BaseUtils.gotoUrl(SettingsActivityNew.this, supportLink());
            }
        });
        llFanpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUtils.gotoUrl(SettingsActivityNew.this, application.getBaseConfig().getConfig_apps().getFanpage());
            }
        });
        llRateFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogRate.show(SettingsActivityNew.this, true);
            }
        });
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        llReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset asks first: cancel does nothing, and confirming writes the defaults and
                // then restarts.
                new AlertDialog.Builder(SettingsActivityNew.this)
                        .setTitle(R.string.settings_hub_reset)
                        .setMessage(R.string.settings_hub_reset_msg)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(R.string.settings_hub_reset_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // resetSettings raises the restart flag, and restartLauncher
                                // clears it again before reloading.
                                resetSettings();
                                restartLauncher();
                            }
                        })
                        .show();
            }
        });
    }

    private void open(Class<?> screen) {
        // A plain explicit intent with no extras; backing out of the opened screen returns to the
        // hub.
        startActivity(new Intent(this, screen));
    }

    /**
     * The chat support link: the premium one when purchased and given, else the plain one.
     */
    private String supportLink() {
        BaseConfig.Config_apps configApps = application.getBaseConfig().getConfig_apps();
        // A purchased app with an empty pro link falls back to the plain link. An app that is not
        // purchased always gets the plain link, even when a pro link exists.
        if (com.pelvero.base.utils.Settings.isPurChase() && !TextUtils.isEmpty(configApps.getChat_support_pro())) {
            return configApps.getChat_support_pro();
        }
        return configApps.getChat_support();
    }

    /**
     * Asks the overlay service for something (a redraw or a help overlay); it can draw only with
     * the overlay permission, so nothing is asked without it.
     */
    private void startOverlayService(String action) {
        // Without the permission the call does nothing, so a new setting is still saved but the
        // service is not told of it.
        if (!BaseUtils.canDrawOverlays(this)) {
            return;
        }
        try {
            Intent intent = new Intent(this, OverlayService.class);
            intent.setAction(action);
            // startService can throw, e.g. IllegalStateException when the app may not start a
            // background service. The error is only logged, so the tap does not crash the hub.
            startService(intent);
        } catch (Exception e) {
            Log.e("start overlay service " + action, e);
        }
    }

    /**
     * Already the default home: says so. Otherwise asks the system, with the help overlay for
     * the system screen that opens below Android 10 (the chooser when no home app is chosen, the
     * home settings when another launcher is).
     */
    private void requestDefaultLauncher() {
        // The answer comes through the listener; nothing runs after this call in this method.
        Utils.checkDefaultLauncher(this, new Utils.UtilsListener() {
            @Override
            public void resultDefaultLauncher(int status) {
                // There are three outcomes: this launcher is the default (a toast and nothing
                // else), no launcher is the default, or another launcher is.
                if (status == Utils.DEFAULT_LAUNCHER_THIS) {
                    Toast.makeText(SettingsActivityNew.this, R.string.settings_hub_default_launcher_already, Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean noDefault = status == Utils.DEFAULT_LAUNCHER_NONE;
                // From Android 10 on, no help overlay is asked for. Below it, noDefault picks
                // ACION_SHOW_HELP_EXT when no launcher is the default and ACION_SHOW_HELP_EXT1
                // when another one is.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    startOverlayService(noDefault ? OverlayService.ACION_SHOW_HELP_EXT : OverlayService.ACION_SHOW_HELP_EXT1);
                }
                Utils.requestDefaultLauncher(SettingsActivityNew.this, noDefault);
            }
        });
    }

    /**
     * Turns the notification centre on or off; while notification access is missing the dialog
     * also offers to open the system screen that grants it.
     */
    private void dialogNotificationCenter() {
        // Below Lollipop, access counts as granted, so the access button never appears there.
        boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                || NotificationEnabledUtil.isServicePermission(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.settings_hub_notification_center)
                .setMultiChoiceItems(new CharSequence[]{getString(R.string.settings_hub_notification_center_enable)},
                        new boolean[]{AppSettings.get().isEnableNotificationCenter()},
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // The box starts from the stored value, and each tap saves at once
                                // before the service is told. OK therefore only closes, and
                                // dismissing the dialog keeps what was tapped.
                                AppSettings.get().setEnableNotificationCenter(isChecked);
                                // Rebuilds the top strip and both centres by the new value.
                                startOverlayService(OverlayService.ACION_DRAW_CONTROL_CENTER);
                            }
                        })
                .setPositiveButton(android.R.string.ok, null);
        if (!granted) {
            // The access button is added only while access is missing; once access is granted, the
            // dialog shows just the checkbox and OK.
            builder.setNeutralButton(R.string.settings_hub_notification_access, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The system page that lists the apps allowed notification access.
                        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                        // The help overlay is asked for only after the system page has started
                        // without throwing.
                        startOverlayService(OverlayService.ACION_SHOW_HELP);
                    } catch (ActivityNotFoundException e) {
                        Log.e("open notification listener settings", e);
                    }
                }
            });
        }
        builder.show();
    }

    /**
     * The launcher's lock screen works best with the system one set to none: this opens the
     * system screen-lock choice (the security settings where that is missing).
     */
    private void dialogSystemLock() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_hub_system_lock)
                .setMessage(R.string.settings_hub_system_lock_msg)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.settings_hub_open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_SET_NEW_PASSWORD opens the system's screen-lock choice.
                        Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                        // A null from resolveActivity means no app handles the new-password
                        // action, so the security settings are used instead; the catch covers a
                        // device with neither.
                        if (intent.resolveActivity(getPackageManager()) == null) {
                            intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                        }
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.e("open system lock settings", e);
                        }
                    }
                })
                .show();
    }

    /**
     * As from the slide menu: with no app-lock password yet, its settings open to set one up;
     * otherwise the password is asked first and the settings open after it.
     */
    private void openAppLock() {
        // Styles 0 and 1 with no stored password are switched to -1 before the settings open, so
        // the next tap takes the default branch and opens the settings directly.
        switch (AppSettings.get().getStyleAppLock()) {
            case 0:
            case 1:
                if (TextUtils.isEmpty(AppSettings.get().getPassAppLock())) {
                    AppSettings.get().setStyleAppLock(-1);
                    open(SettingsAppLock.class);
                    return;
                }
                // a password is set: ask it, as for style 2
            case 2: {
                // The two extras name the screen behind the password: this app's own app-lock
                // settings.
                Intent intent = new Intent(this, AppLockPassActivity.class);
                intent.putExtra("packageName", getPackageName());
                intent.putExtra("className", SettingsAppLock.class.getName());
                startActivity(intent);
                return;
            }
            default:
                // Any other style, including -1, opens the settings with no password asked.
                open(SettingsAppLock.class);
        }
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Plain text, so any app that accepts shared text can take it.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(com.pelvero.base.R.string.app_name));
        // The share text is a formatted string filled with the app name and this package name.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.settings_hub_share_text,
                getString(com.pelvero.base.R.string.app_name), getPackageName()));
        try {
            // Wrapped in a chooser. With no app able to send text, the error is logged and nothing
            // else happens.
            startActivity(Intent.createChooser(intent, getString(R.string.settings_hub_share)));
        } catch (ActivityNotFoundException e) {
            Log.e("share", e);
        }
    }

    /**
     * Puts the options of the settings screens back to their defaults: desktop, dock, effect,
     * icon size, the other options, the notch, the centres and the home bar. Apps, folders, the
     * hidden apps, the wallpaper and the passwords stay.
     */
    private void resetSettings() {
        AppSettings settings = AppSettings.get();
        // desktop: the row count follows the screen shape, as on first start
        float rateScreen = (float) application.getHeightPixelsReal() / (float) application.getWidthPixelsReal();
        settings.setDesktopColumnCount(4);
        // The ratio picks the row count. A 2340 by 1080 screen gives about 2.17, so 6 rows; a 1920
        // by 1080 screen gives about 1.78, so 5 rows.
        settings.setDesktopRowCount(rateScreen >= 2f ? 6 : 5);
        // Full screen follows the config's theme flag: 1 turns it on, any other value turns it
        // off.
        settings.setDesktopFullscreen(application.getBaseConfig().getThemes().getFull_screen() == 1);
        settings.setDesktopShowIndicator(true);
        settings.setDesktopShowLabel(true);
        // 0x0 makes the desktop colour fully transparent.
        settings.setDesktopColor(0x0);
        settings.setDesktopEffect(0);
        // dock
        settings.setDockEnable(true);
        // Four dock slots, the same as the four desktop columns set above.
        settings.setDockSize(4);
        settings.setDockShowLabel(false);
        // The dock colour is read from a resource, so the default follows the app's resources.
        settings.setDockColor(ContextCompat.getColor(this, R.color.default_background_dock));
        // icon size of the chosen look, as the theme picker sets it
        settings.setPercentIconSize(application.isIOS() ? 115 : 123);
        // others
        settings.setEnableSearchBar(true);
        // The clock format follows the device's current 12/24-hour setting instead of a fixed
        // default.
        settings.use24hTimeFormat(DateFormat.is24HourFormat(this));
        settings.showBatteryPercent(true);
        // Only the stored value changes; unlike the cbAnnoying listener, nothing asks the overlay
        // service here.
        settings.setEnableAnnoying(false);
        // centres and home bar
        settings.setEnableControlCenter(true);
        settings.setEnableNotificationCenter(true);
        // Home bar defaults: enabled, with vibration and shadow on, and 0 for its time and style
        // options.
        settings.setEnableHomeBar(true);
        settings.sethomeBarVibrate(true);
        settings.sethomeBarShadow(true);
        settings.sethomeBarTimeShow(0);
        settings.setStyleHomeBar(0);
        // Raised so that Apply would also restart; the reset path restarts straight away and
        // clears it again.
        settings.setAppRestartRequired(true);
    }

    /**
     * Restarts the launcher's process so every change takes effect (icon sizes, grid, theme): the
     * app list is reloaded and the home screen is started again in a new process.
     */
    private void restartLauncher() {
        // The progress bar shows and Apply is disabled, so the reload cannot be started twice from
        // this screen.
        pb.setVisibility(View.VISIBLE);
        tvApply.setEnabled(false);
        // The new process builds everything from the settings, so Home need not rebuild again.
        AppSettings.get().setAppRestartRequired(false);
        AppManager.getInstance(this).init(true);
    }
}
