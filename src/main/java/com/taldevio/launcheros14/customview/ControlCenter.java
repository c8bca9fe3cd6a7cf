/*
 * Implements a pull-down control panel that lives in its own overlay window. addWindowManager adds
 * it parked above the screen, visibleOrGone slides it in and out, and a drag on the panel's own
 * background pushes it back up. After first layout the panel fills twelve configurable slots from
 * the database, attaches click, long-press and touch handlers, and refreshes its background,
 * battery and signal rows. Each time a slide-in finishes, updateStateBt re-reads device state and
 * repaints the toggles and slider fills. The media row reads the MediaController from
 * NotificationServiceCustom.myService and falls back to AudioManager key events; the public update
 * methods post their view work to the UI thread.
 */
package com.taldevio.launcheros14.customview;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.activity.ScreenRecorderActivity;
import com.taldevio.launcheros14.manager.ScreenRecorderManager;
import com.taldevio.launcheros14.model.ControlCenterItem;
import com.taldevio.launcheros14.service.NotificationServiceCustom;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.Definitions;
import com.taldevio.launcheros14.util.FlashlightManager;
import com.taldevio.launcheros14.util.FlashlightManagerListener;
import com.taldevio.launcheros14.util.Tool;
import com.taldevio.launcheros14.util.Utils;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;
import com.pelvero.base.view.TextViewExt;

import java.io.InputStream;
import java.util.ArrayList;

public class ControlCenter extends RelativeLayout {
    /**
     * Views from R.layout.view_control_center, filled in by ButterKnife.bind in initView. They are
     * null until that bind runs, so nothing may touch them from a superclass constructor path
     * before initView.
     */
    @BindView(R.id.llHome)
    LinearLayout llHome;
    @BindView(R.id.ivRotation)
    ImageView ivRotation;
    @BindView(R.id.ivMute)
    ImageView ivMute;
    @BindView(R.id.cvBrightness)
    CardView cvBrightness;
    @BindView(R.id.cvBrightness_Selected)
    View brightnessSelected;
    @BindView(R.id.cvVolume)
    CardView cvVolume;
    @BindView(R.id.cvVolume_Selected)
    View volumeSelected;
    @BindView(R.id.ivWifi)
    ImageView ivWifi;
    @BindView(R.id.ivMobileData)
    ImageView ivMobileData;
    @BindView(R.id.ivBlueTooth)
    ImageView ivBlueTooth;
    @BindView(R.id.ivAirplane)
    ImageView ivAirplane;
    @BindView(R.id.view_cc_mp_ivPlayPause)
    ImageView mpIvPlayPause;
    @BindView(R.id.view_cc_mp_ivPrev)
    ImageView mpIvPrev;
    @BindView(R.id.view_cc_mp_ivNext)
    ImageView mpIvNext;
    @BindView(R.id.view_cc_mp_ivThumbnail)
    ImageView mpIvThumbnail;
    @BindView(R.id.view_cc_mp_tvLabel)
    TextViewExt mpTvLabel;
    @BindView(R.id.view_control_center_llTmp)
    LinearLayout llTmp;
    @BindView(R.id.view_control_center_status_bar_tvNetwork)
    TextViewExt statusBar_tvNetwork;
    @BindView(R.id.view_control_center_status_bar_tvBattery)
    TextViewExt statusBar_tvBattery;
    @BindView(R.id.view_control_center_status_bar_ivWifi)
    ImageView statusBar_ivWifi;
    @BindView(R.id.view_control_center_status_bar_ivSignal)
    ImageView statusBar_ivSignal;
    @BindView(R.id.view_control_center_status_bar_ivBattery)
    ImageView statusBar_ivBattery;
    /**
     * The twelve slot views that initItemDb fills in list order. A slot has no fixed role until
     * processIvDb, or the fallback in initItemDb, stores it in one of the role fields below; slots
     * past the end of the stored list are made INVISIBLE.
     */
    @BindView(R.id.view_cc_iv0)
    CCItemDb dbIv0;
    @BindView(R.id.view_cc_iv1)
    CCItemDb dbIv1;
    @BindView(R.id.view_cc_iv2)
    CCItemDb dbIv2;
    @BindView(R.id.view_cc_iv3)
    CCItemDb dbIv3;
    @BindView(R.id.view_cc_iv4)
    CCItemDb dbIv4;
    @BindView(R.id.view_cc_iv5)
    CCItemDb dbIv5;
    @BindView(R.id.view_cc_iv6)
    CCItemDb dbIv6;
    @BindView(R.id.view_cc_iv7)
    CCItemDb dbIv7;
    @BindView(R.id.view_cc_iv8)
    CCItemDb dbIv8;
    @BindView(R.id.view_cc_iv9)
    CCItemDb dbIv9;
    @BindView(R.id.view_cc_iv10)
    CCItemDb dbIv10;
    @BindView(R.id.view_cc_iv11)
    CCItemDb dbIv11;

    /**
     * Raw screen Y recorded on ACTION_DOWN in onTouchEvent; each ACTION_MOVE measures the drag
     * distance from this point.
     */
    private float y1;
    /**
     * Height in pixels of cvBrightness, captured in updateStateBt. Both touch sliders use it as
     * their full-scale length, for clamping and for converting a fill height into brightness or
     * volume; until the first capture it is 0.
     */
    private int heightRlBrighness;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructed this view. It carries the delayed media key events from the play, previous and
     * next buttons, and updateMpControllerNew clears every pending callback on it.
     */
    private Handler handler = new Handler();
    /**
     * Role fields pointing at whichever slot processIvDb gave that role. A role not present in the
     * stored list stays null, and initListener and updateStateBt skip null roles, so those
     * shortcuts simply have no handler or state refresh.
     */
    private CCItemDb ivFlashLight;
    private CCItemDb ivLocation;
    private CCItemDb ivBrightness;
    private CCItemDb ivCamera;
    private CCItemDb ivAlarm;
    private CCItemDb ivCalendar;
    private CCItemDb ivBattery;
    private CCItemDb ivRecorder;
    private CCItemDb ivContact;
    private CCItemDb ivPhoneCall;
    private CCItemDb ivSearch;
    private CCItemDb ivEmail;
    private CCItemDb ivDate;
    private CCItemDb ivLocale;
    private CCItemDb ivSecurity;
    private CCItemDb ivStorage;
    private CCItemDb ivCalculator;
    /**
     * Set in initView, cleared by destroy only after a successful removal, and looked up again
     * lazily by addWindowManager and destroy when null.
     */
    private WindowManager windowManager;
    /**
     * The application object, used for its dbHelper in initItemDb to read the stored
     * control-center items.
     */
    private Application application;

    /**
     * Only shows or hides the percentage text according to the setting; the text itself is written
     * by updateBattery, which applies the same visibility rule.
     */
    public void updateTvBattery() {
        if (AppSettings.get().showBatteryPercent()) {
            statusBar_tvBattery.setVisibility(VISIBLE);
        } else {
            statusBar_tvBattery.setVisibility(GONE);
        }
    }

    /**
     * Every constructor ends in initView, so the inflated layout, the bound views and the window
     * parameters exist whichever way the view is created.
     */
    public ControlCenter(Context context) {
        super(context);
        initView();
    }

    public ControlCenter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ControlCenter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        application = (Application) getContext().getApplicationContext();
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        View view = inflate(getContext(), R.layout.view_control_center, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, view);
        initData();
        WindowManager.LayoutParams params = null;
        // From API 26 on, app overlay windows must use TYPE_APPLICATION_OVERLAY, while older
        // releases take TYPE_PHONE. FLAG_LAYOUT_IN_SCREEN lets the window lay out over the whole
        // screen, and TRANSLUCENT keeps transparent parts of the panel see-through.
        if (Build.VERSION.SDK_INT >= 26) {
            params = new WindowManager.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        }
        // On API 28 and later, short-edges mode lets the panel draw into a display cutout area
        // instead of being kept below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Stores the window parameters as this view's layout parameters. addWindowManager later
        // passes getLayoutParams() to WindowManager.addView, so whatever is stored here must
        // remain a WindowManager.LayoutParams.
        setLayoutParams(params);
        // When the system bars are revealed the hide flags can be cleared, and each visibility
        // change reapplies them through fullScreen.
        setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                fullScreen();
            }
        });
    }

    private void initData() {
    }

    /**
     * Puts the panel into its overlay window, invisible and parked above the screen. Removing
     * first lets repeated calls re-add the view instead of failing because it is already attached;
     * both the removal and the add swallow any exception, so a failure here is silent.
     */
    public void addWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        try {
            windowManager.removeView(this);
        } catch (Exception e) {
        }
        setVisibility(INVISIBLE);
        try {
            windowManager.addView(this, getLayoutParams());
        } catch (Exception e) {
        }
        // Posted so the work runs after layout, when getHeight() and ivRotation.getHeight() return
        // measured sizes. Moving up by the full height hides the panel past the top edge; a
        // 1600-pixel tall panel gets translationY -1600.
        post(new Runnable() {
            @Override
            public void run() {
                setTranslationY(-getHeight());
                try {
                    // Makes the home row exactly as tall as the rotation button. If llHome's
                    // layout parameters were not LinearLayout's, the cast would throw and the
                    // error would only be logged, leaving the rest of the setup to continue.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llHome.getLayoutParams();
                    layoutParams.height = ivRotation.getHeight();
                    llHome.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    Log.e("error set up view CC", e);
                }

                // initItemDb must run before initListener: the handlers for slot roles are
                // attached through the role fields, which are null until initItemDb assigns them,
                // so the reverse order would leave every slot without a handler.
                initItemDb();
                initListener();

                //update view
                updateBg();
                updateBattery();
                updateSignal();
            }
        });
    }

    /**
     * true slides the panel down to translationY 0; false slides it up by its own height, makes it
     * INVISIBLE and asks Home.launcher to reapply its fullscreen mode. Showing is refused while
     * the control center setting is off or the device is not in portrait orientation.
     */
    public void visibleOrGone(boolean state) {
        if (state) {
            if (!AppSettings.get().isEnableControlCenter()) {
                return;
            }
            if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                return;
            }
            // Every completed slide-in re-reads device state through updateStateBt, so toggles
            // reflect changes made elsewhere while the panel was hidden, and heightRlBrighness is
            // refreshed before the sliders are used.
            animate().translationY(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    updateStateBt();
                }
            }).start();
        } else {
            // Returns early when the panel is already INVISIBLE, which is its state after
            // addWindowManager and after a completed hide, so repeated hide calls do not restart
            // the animation.
            if (getVisibility() == INVISIBLE) {
                return;
            }
            animate().translationY(-getHeight()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The early return in the hide branch checks this visibility, so it marks the
                    // hide as complete.
                    setVisibility(INVISIBLE);
                    if (Home.launcher != null)
                        Home.launcher.fullScreen();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).start();
        }
    }

    /**
     * Attaches handlers for the fixed buttons unconditionally and for slot roles only when
     * initItemDb assigned that role. Most shortcuts build an Intent with FLAG_ACTIVITY_NEW_TASK,
     * which starting from a non-Activity context requires, start it only when resolveActivity
     * finds a handler, and hide the panel whether or not anything started.
     */
    private void initListener() {
        //listener
        findViewById(R.id.view_control_center_mp_controller).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app that owns the active media session: the controller's package name
                // is looked up through AppManager and launched with Tool.startApp. Below API 21 or
                // with no controller the panel stays open; any exception, including one from a
                // null myService, is swallowed.
                try {
                    if (Build.VERSION.SDK_INT < 21)
                        return;
                    if (NotificationServiceCustom.myService.getMediaController() == null)
                        return;
                    visibleOrGone(false);
                    Tool.startApp(getContext(), AppManager.getInstance(getContext()).findApp(NotificationServiceCustom.myService.getMediaController().getPackageName()));
                } catch (Exception e) {
                }
            }
        });
        // Apps cannot change airplane mode themselves, so the tap opens the airplane mode settings
        // screen and hides the panel.
        ivAirplane.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
                visibleOrGone(false);
            }
        });
        // Opens the wireless settings screen instead of switching mobile data directly, then hides
        // the panel.
        ivMobileData.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
                visibleOrGone(false);
            }
        });
        ivWifi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle runs on a worker thread and posts the icon change back to the UI
                // thread. The request is the inverse of the current state, and the icon follows
                // that requested value rather than a re-read of the adapter; updateStateBt
                // re-reads the real state on the next slide-in. The panel stays open.
                new Thread() {
                    public void run() {
                        super.run();
                        try {
                            WifiManager wifi = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            boolean wifiEnabled = !wifi.isWifiEnabled();
                            wifi.setWifiEnabled(wifiEnabled);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (wifiEnabled) {
                                        ivWifi.setImageResource(R.drawable.ic_wifi_whiteb);
                                        ivWifi.setBackgroundResource(R.drawable.bg_cc_default_config_open);
                                    } else {
                                        ivWifi.setImageResource(R.drawable.ic_wifi_white);
                                        ivWifi.setBackgroundResource(R.drawable.bg_cc_default_config_close);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            Log.e("ivWifi", e);
                        }
                    }
                }.start();
            }
        });
        // Long-press opens the system Wi-Fi settings. Returning true consumes the press, so the
        // normal click does not run after the long press.
        ivWifi.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
                visibleOrGone(false);
                return true;
            }
        });
        ivBlueTooth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as Wi-Fi: read the adapter, request the opposite state and post the
                // icon for the requested state. A device without Bluetooth has a null default
                // adapter, and then nothing changes and no icon is touched.
                new Thread() {
                    public void run() {
                        super.run();
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (bluetoothAdapter == null) {
                            return;
                        }
                        if (bluetoothAdapter.isEnabled()) {
                            bluetoothAdapter.disable();
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    ivBlueTooth.setImageResource(R.drawable.ic_bluetooth_white);
                                    ivBlueTooth.setBackgroundResource(R.drawable.bg_cc_default_config_close);
                                }
                            });
                        } else {
                            bluetoothAdapter.enable();
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    ivBlueTooth.setImageResource(R.drawable.ic_bluetooth_blueb);
                                    ivBlueTooth.setBackgroundResource(R.drawable.bg_cc_default_config_open);
                                }
                            });
                        }
                    }
                }.start();
            }
        });

        // Opens Bluetooth settings and returns true, so the long press is consumed and the toggle
        // click does not also run.
        ivBlueTooth.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
                visibleOrGone(false);
                return true;
            }
        });

        // Views the contacts list through the Contacts provider content URI; this handler exists
        // only when a slot holds the contact role.
        if (ivContact != null)
            ivContact.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }

                    visibleOrGone(false);
                }
            });

        // ACTION_DIAL with an empty tel: URI opens the dialer with no number filled in; no call is
        // placed.
        if (ivPhoneCall != null)
            ivPhoneCall.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                    visibleOrGone(false);
                }
            });

        // Sends a web search with an empty query string, so the handling app opens on its search
        // screen without results.
        if (ivSearch != null)
            ivSearch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                    intent.putExtra(SearchManager.QUERY, "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                    visibleOrGone(false);
                }
            });

        // ACTION_SENDTO with the bare mailto: scheme limits resolution to apps that handle email;
        // the recipient and subject extras are empty strings.
        if (ivEmail != null)
            ivEmail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_EMAIL, "");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                    visibleOrGone(false);
                }
            });

        // The date, locale, security and storage handlers below differ only in the settings action
        // they open. Each is attached only when its role is present, checks resolveActivity first,
        // and hides the panel after the attempt.
        if (ivDate != null)
            ivDate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                    visibleOrGone(false);
                }
            });

        if (ivLocale != null)
            ivLocale.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_LOCALE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                    visibleOrGone(false);
                }
            });
        if (ivSecurity != null)
            ivSecurity.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                    visibleOrGone(false);
                }
            });

        if (ivStorage != null)
            ivStorage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                    visibleOrGone(false);
                }
            });

        // Delegates to onOffFlash, which asks FlashlightManager for the current state before
        // switching; unlike most shortcuts, the panel stays open afterwards.
        if (ivFlashLight != null)
            ivFlashLight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOffFlash();
                }
            });
        // Opens the location source settings rather than changing location state, then hides the
        // panel.
        if (ivLocation != null)
            ivLocation.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                    visibleOrGone(false);
                }
            });
        // Toggles automatic brightness. On API 23 and later, writing system settings needs the
        // write-settings grant; without it the request dialog is sent through
        // showDialogRequestWriteSettings and the panel hides without any change.
        if (ivBrightness != null)
            ivBrightness.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (!Settings.System.canWrite(getContext())) {
                                showDialogRequestWriteSettings("Auto Brightness Settings");
                                visibleOrGone(false);
                                return;
                            }
                        }
                        // The current mode is read with automatic as the default for a missing
                        // value. Example: manual (0) is not automatic, so automatic (1) is
                        // written; automatic (1) writes manual (0); a missing value counts as
                        // automatic and becomes manual.
                        Settings.System.putInt(getContext().getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.getInt(getContext().getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                                        ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                                        : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        // The icon is chosen from a fresh read after the write, so it shows what
                        // the setting holds rather than what was requested.
                        if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                            if (ivBrightness != null) {
                                ivBrightness.setImageResource(R.drawable.ic_cc_brightness_b);
                            }
                        } else {
                            if (ivBrightness != null) {
                                ivBrightness.setImageResource(R.drawable.ic_cc_brightness_config_default);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("ivBrightness", e);
                    }
                }
            });

        // Long press opens the display settings and consumes the press, so the auto-brightness
        // toggle does not also run.
        if (ivBrightness != null)
            ivBrightness.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                    visibleOrGone(false);
                    return true;
                }
            });

        // On a device with no camera of any kind the tap returns without hiding the panel. Without
        // the CAMERA permission on API 23 and later, the permission is requested through the
        // Home.launcher activity with request code 1255 when that activity exists, and the panel
        // hides in both branches; the camera opens only on a later tap once granted.
        if (ivCamera != null)
            ivCamera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                if (Home.launcher != null) {
                                    ActivityCompat.requestPermissions(Home.launcher,
                                            new String[]{Manifest.permission.CAMERA},
                                            1255);
                                } else {
                                    visibleOrGone(false);
                                    return;
                                }
                                visibleOrGone(false);
                                return;
                            }
                        }

                        // There is no resolveActivity check here: when no app handles the
                        // still-image camera action, startActivity throws, the exception is caught
                        // and logged, and the panel still hides.
                        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        Log.e("ivCamera", e);
                    }
                    visibleOrGone(false);
                }
            });

        // Shows the alarm list of whichever clock app handles AlarmClock.ACTION_SHOW_ALARMS, then
        // hides the panel.
        if (ivAlarm != null)
            ivAlarm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                    visibleOrGone(false);
                }
            });

        // ACTION_EDIT on the calendar events URI with the event item type asks a calendar app for
        // its new-event editor.
        if (ivCalendar != null)
            ivCalendar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setData(CalendarContract.Events.CONTENT_URI);
                    intent.setType("vnd.android.cursor.item/event");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                    visibleOrGone(false);
                }
            });

        // Opens the power usage summary screen when a handler exists, then hides the panel.
        if (ivBattery != null)
            ivBattery.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                    visibleOrGone(false);
                }
            });

        // Does nothing below API 21, or when statusRecorder holds any value other than 2 or 0.
        // Stopping hides the panel; starting when ScreenRecorderManager.check() passes keeps the
        // panel open and only redraws the slot, while a failed check opens ScreenRecorderActivity
        // with extra type 1 and hides the panel.
        if (ivRecorder != null)
            ivRecorder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        // 2 = recording, 0 = idle
                        if (ScreenRecorderManager.statusRecorder == 2) {
                            ivRecorder.setBackgroundResource(R.drawable.bg_rect_cc_bt_default_config_close);
                            ivRecorder.invalidate();
                            ScreenRecorderManager.stopRecording(false);
                            visibleOrGone(false);
                        } else if (ScreenRecorderManager.statusRecorder == 0) {
                            if (ScreenRecorderManager.check()) {
                                ScreenRecorderManager.startRecording();

                                ivRecorder.invalidate();
                            } else {
                                Intent intent = new Intent(getContext(), ScreenRecorderActivity.class);
                                intent.putExtra("type", 1);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(intent);
                                visibleOrGone(false);
                            }
                        }
                    }
                }
            });

        // The package name comes from entry 11 of Definitions.packageNameDefaultApps, and an empty
        // entry skips the launch. getLaunchIntentForPackage returns null for a package with no
        // launch entry, which makes setFlags throw; that exception is caught and logged, and the
        // panel hides in every case.
        if (ivCalculator != null)
            ivCalculator.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!Definitions.packageNameDefaultApps.get(11).isEmpty()) {
                            Intent intent = getContext().getPackageManager().
                                    getLaunchIntentForPackage(Definitions.packageNameDefaultApps.get(11));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        Log.e("ivCalculator", e);
                    }
                    visibleOrGone(false);
                }
            });

        // Ringer toggle; changeSilent may instead send the user to the notification policy access
        // screen.
        ivMute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSilent();
            }
        });
        // Auto-rotate toggle; changeRotationSettings checks the write-settings grant first.
        ivRotation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeRotationSettings();
            }
        });
        // Hides the panel first, then brings the home launcher forward through
        // Tool.startHomeLauncher.
        llHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                visibleOrGone(false);
                Tool.startHomeLauncher(getContext());
            }
        });
        // Prefers the session's transport controls: pause when the state is STATE_PLAYING, play
        // otherwise, and 400 ms later also dispatch the matching media key to the same controller.
        // The icon is not changed on this path. Any exception, such as a null service, controller
        // or playback state, drops through to the AudioManager fallback below.
        mpIvPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= 21) {
                        final MediaController mediaController = NotificationServiceCustom.myService.getMediaController();
                        if (mediaController.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                            mediaController.getTransportControls().pause();
                            // The delayed runnable goes on handler, so a call to
                            // updateMpControllerNew within those 400 ms removes it before it runs.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
                                }
                            }, 400);
                            return;
                        } else {
                            mediaController.getTransportControls().play();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
                                }
                            }, 400);
                            return;
                        }
                    }
                } catch (Exception e) {
                    Log.e("play pause CC mp controller", e);
                }

                //fallback through AudioManager
                try {
                    AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager == null)
                        return;

                    // Chooses by isMusicActive and sends a single ACTION_DOWN key event. Here the
                    // icon is flipped at once to offer the opposite action: play after pausing,
                    // pause after playing. Below API 19 nothing happens.
                    if (Build.VERSION.SDK_INT >= 19) {
                        if (audioManager.isMusicActive()) {
                            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
                            mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_play);
                        } else {
                            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
                            mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_pause);
                        }
                    }
                } catch (Exception e) {
                    Log.e("ivPlay", e);
                }
            }
        });
        // Runs on a worker thread. It tries skipToPrevious plus a delayed previous key through the
        // session controller; any failure is swallowed and the AudioManager key event is sent
        // instead on API 19 and later. The delayed runnable executes on handler's looper, not on
        // this worker.
        mpIvPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    public void run() {
                        super.run();
                        try {
                            if (Build.VERSION.SDK_INT >= 21) {
                                NotificationServiceCustom.myService.getMediaController().getTransportControls().skipToPrevious();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                                    }
                                }, 400);
                                return;
                            }
                        } catch (Exception e) {
                        }

                        if (Build.VERSION.SDK_INT >= 19) {
                            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                            if (audioManager == null) {
                                return;
                            }
                            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                        }
                    }
                }.start();

            }
        });

        // Mirror of the previous-track handler, using skipToNext and KEYCODE_MEDIA_NEXT with the
        // same 400 ms delayed key and the same AudioManager fallback.
        mpIvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    public void run() {
                        super.run();
                        try {
                            if (Build.VERSION.SDK_INT >= 21) {
                                NotificationServiceCustom.myService.getMediaController().getTransportControls().skipToNext();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                                                KeyEvent.KEYCODE_MEDIA_NEXT));
                                    }
                                }, 400);
                                return;
                            }
                        } catch (Exception e) {
                        }

                        if (Build.VERSION.SDK_INT >= 19) {
                            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                            if (audioManager == null) {
                                return;
                            }
                            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
                        }
                    }
                }.start();

            }
        });

        // Maps the touch position to a fill height and a system brightness from 0 to 255, with the
        // top of the card meaning full. Without write permission on API 23 and later, each touch
        // event shows the request dialog and returns false, leaving the gesture unconsumed; an
        // exception in that check is only logged and the slider proceeds.
        cvBrightness.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (!Settings.System.canWrite(getContext())) {
                            showDialogRequestWriteSettings("Brightness Settings");
                            return false;
                        }
                    }
                } catch (Exception e) {
                    Log.e("error settings system", e);
                }

                int act = event.getAction();
                if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE) {
                    try {
                        float y = event.getY();
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) brightnessSelected.getLayoutParams();

                        // Clamps y to the card: touches above it read as 0, giving a full fill,
                        // and touches below it read as heightRlBrighness, giving an empty fill.
                        if (y < 0) {
                            y = 0;
                        }
                        if (y > heightRlBrighness) {
                            y = heightRlBrighness;
                        }

                        // Worked example with heightRlBrighness 400: a touch at y 100 gives a fill
                        // height of 300, and the worker writes 300 * 255 / 400 = 191.25, truncated
                        // to 191.
                        params.height = heightRlBrighness - (int) y;
                        brightnessSelected.setLayoutParams(params);

                        // Each DOWN or MOVE event starts its own thread for the content-resolver
                        // write, so dragging produces one write per event.
                        new Thread() {
                            public void run() {
                                super.run();
                                final int brightness = (int) (params.height * 255f / heightRlBrighness);
                                Settings.System.putInt(getContext().getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS, brightness);
                            }
                        }.start();

                    } catch (Exception e) {
                        Log.e("error rlBrighness", e);
                    }
                }
                // Returning true consumes the events on the card, so it keeps receiving MOVE
                // events and the panel's own onTouchEvent drag never sees them.
                return true;
            }
        });

        // Same clamp and fill as the brightness slider, also scaled by heightRlBrighness, with no
        // permission check. The music stream is set while music is active, otherwise the system
        // stream, and flag 0 shows no system volume panel. Example: maximum 15 and a fill of 300
        // out of 400 gives 15 * 300 / 400 = 11.25, set as 11.
        cvVolume.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int act = event.getAction();
                if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE) {
                    try {
                        float y = event.getY();
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) volumeSelected.getLayoutParams();

                        if (y < 0) {
                            y = 0;
                        }
                        if (y > heightRlBrighness) {
                            y = heightRlBrighness;
                        }

                        params.height = heightRlBrighness - (int) y;
                        volumeSelected.setLayoutParams(params);
                        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                        if (audioManager == null)
                            return false;
                        if (audioManager.isMusicActive()) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                    (int) ((float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * (float) params.height / heightRlBrighness), 0);
                        } else {
                            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM,
                                    (int) ((float) audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM) * (float) params.height / heightRlBrighness), 0);
                        }
                    } catch (Exception e) {
                        Log.e("error rlVolume", e);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Re-reads device state after each slide-in and repaints every toggle, the operator name and
     * both slider fills. Bluetooth is read on a worker thread and posted back; flashlight state
     * arrives through a FlashlightManager callback that is posted back; everything else runs
     * directly in the animation end callback on the UI thread.
     */
    private void updateStateBt() {
        //check network bt

        new Thread() {
            public void run() {
                super.run();
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null) {
                    if (bluetoothAdapter.isEnabled()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                ivBlueTooth.setImageResource(R.drawable.ic_bluetooth_blueb);
                                ivBlueTooth.setBackgroundResource(R.drawable.bg_cc_default_config_open);
                            }
                        });
                    } else {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                ivBlueTooth.setImageResource(R.drawable.ic_bluetooth_white);
                                ivBlueTooth.setBackgroundResource(R.drawable.bg_cc_default_config_close);
                            }
                        });
                    }
                }
            }
        }.start();

        // Shows the network operator name in the panel's status row whenever a TelephonyManager is
        // available.
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            statusBar_tvNetwork.setText(telephonyManager.getNetworkOperatorName());
        }

        //icon Rotation
        if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            // A missing ACCELEROMETER_ROTATION value reads as 0 and gets the same icon and
            // background pair that changeRotationSettings sets after writing 0.
            ivRotation.setImageResource(R.drawable.ic_cc_rotation_b);
            ivRotation.setBackgroundResource(R.drawable.bg_rect_cc_bt_default_config_close);
        } else {
            ivRotation.setImageResource(R.drawable.ic_cc_rotation_config_default);
            ivRotation.setBackgroundResource(R.drawable.bg_rect_cc_bt_default_config_open);
        }

        //volume change icon Mute
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Only RINGER_MODE_SILENT shows the mute look; vibrate and normal both show the volume
        // icon, matching the icon rule in changeSilent.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            ivMute.setImageResource(R.drawable.ic_cc_mute);
            ivMute.setBackgroundResource(R.drawable.bg_rect_cc_bt_default_config_open);
        } else {
            ivMute.setImageResource(R.drawable.ic_cc_volume);
            ivMute.setBackgroundResource(R.drawable.bg_rect_cc_bt_default_config_close);
        }

        //brightness mode icon
        if (ivBrightness != null) {
            // Same icon rule as the brightness click handler, with a missing mode read as
            // automatic.
            if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                ivBrightness.setImageResource(R.drawable.ic_cc_brightness_b);
            } else {
                ivBrightness.setImageResource(R.drawable.ic_cc_brightness_config_default);
            }
        }

        //airplane mode
        if (Build.VERSION.SDK_INT >= 17) {
            // Settings.Global is only read from API 17 on; on older releases the airplane button
            // keeps the look the layout gives it.
            if (Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1) == 1) {
                ivAirplane.setBackgroundResource(R.drawable.bg_cc_airplane_config_open);
                ivAirplane.setImageResource(R.drawable.ic_cc_airplane_b);
            } else {
                ivAirplane.setBackgroundResource(R.drawable.bg_cc_default_config_close);
                ivAirplane.setImageResource(R.drawable.ic_cc_airplane_white);
            }
        }

        //wifi
        WifiManager wifi = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        // Repaints the Wi-Fi toggle from the adapter's real state, which also corrects the icon
        // set from the requested state by the click handler.
        if (wifi.isWifiEnabled()) {
            ivWifi.setImageResource(R.drawable.ic_wifi_whiteb);
            ivWifi.setBackgroundResource(R.drawable.bg_cc_default_config_open);
        } else {
            ivWifi.setImageResource(R.drawable.ic_wifi_white);
            ivWifi.setBackgroundResource(R.drawable.bg_cc_default_config_close);
        }

        //get location
        boolean gps_enabled = false;
        // Only the GPS provider is checked; if the query throws, gps_enabled stays false and the
        // location slot shows its off icon.
        LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            Log.e("gps_enabled: " + ex.getMessage());
        }
        if (ivLocation != null)
            if (gps_enabled) {
                ivLocation.setImageResource(R.drawable.ic_location_b);
            } else {
                ivLocation.setImageResource(R.drawable.ic_location_default_config_default);
            }

        //flash light
        if (ivFlashLight != null) {
            // The flashlight state arrives through a callback, and the repaint is posted to the UI
            // thread.
            FlashlightManager.isFlashlightOn(getContext(), new FlashlightManagerListener() {
                @Override
                public void result(final boolean isOn) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (isOn) {
                                ivFlashLight.setImageResource(R.drawable.ic_flash_white_b);
                                ivFlashLight.setBackgroundResource(R.drawable.bg_rect_cc_bt_default_config_open);
                            } else {
                                ivFlashLight.setImageResource(R.drawable.ic_flash_white);
                                ivFlashLight.setBackgroundResource(R.drawable.bg_rect_cc_bt_default_config_close);
                            }
                        }
                    });
                }
            });
        }

        //getDimens
        try {
            // The brightness card's height becomes the full scale for both sliders, and the fills
            // here mirror what the touch handlers write. Example with a 400-pixel card: music at 7
            // of 15 gives 400 * 7 / 15 = 186.67, drawn as 186; brightness 128 gives 400 * 128 /
            // 255 = 200.78, drawn as 200.
            heightRlBrighness = cvBrightness.getHeight();

            //init Layout
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) volumeSelected.getLayoutParams();
            if (audioManager.isMusicActive()) {
                params.height = (int) ((float) heightRlBrighness * (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                        / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            } else {
                params.height = (int) ((float) heightRlBrighness * (float) audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)
                        / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
            }
            volumeSelected.setLayoutParams(params);
            params = (RelativeLayout.LayoutParams) brightnessSelected.getLayoutParams();
            params.height = (int) (heightRlBrighness * ((float) Settings.System.getInt(getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 0) / 255f));
            brightnessSelected.setLayoutParams(params);

        } catch (Exception e) {
            Log.e("error update layout brighness, volume", e);
        }

        //recorder video
        try {
            // statusRecorder 2 gets the open background and every other value the closed one;
            // postInvalidate asks for a redraw. Any exception, including one from a missing
            // recorder slot, is swallowed.
            if (Build.VERSION.SDK_INT >= 21) {
                if (ScreenRecorderManager.statusRecorder == 2) {
                    ivRecorder.setBackgroundResource(R.drawable.bg_rect_cc_bt_default_config_open);
                    ivRecorder.postInvalidate();
                } else {
                    ivRecorder.setBackgroundResource(R.drawable.bg_rect_cc_bt_default_config_close);
                    ivRecorder.postInvalidate();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resets the media row to its idle look, with the placeholder thumbnail, default title and
     * play icon, ignoring any error.
     */
    public void goneMpController() {
        try {
            mpIvThumbnail.setImageResource(R.drawable.mp_controller_ic_thumbnail_no_body);
            mpTvLabel.setText(getContext().getString(R.string.control_center_mp_title));
            mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_play);
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes the media row from the active session. Clearing the handler first drops any
     * delayed media key still queued by the play, previous or next buttons. With a controller on
     * API 21 and later, the icon follows the playback state when present and the thumbnail and
     * title follow the metadata; otherwise the row shows the placeholder and the icon follows
     * isMusicActive.
     */
    public void updateMpControllerNew() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        //MediaController in Api >=21
        try {
            // A null myService throws here; the exception is logged and control continues to the
            // AudioManager fallback below.
            if (Build.VERSION.SDK_INT >= 21 && NotificationServiceCustom.myService.getMediaController() != null) {
                if (NotificationServiceCustom.myService.getMediaController().getPlaybackState() != null) {
                    mpUpdateState(NotificationServiceCustom.myService.getMediaController().getPlaybackState().getState());
                }
                mpUpdateMediaData(NotificationServiceCustom.myService.getMediaController().getMetadata());
                return;
            }
        } catch (Exception e) {
            Log.e("update mediaController New" + e.getMessage());
        }

        //fallback when no MediaController is available
        try {
            // The placeholder thumbnail and title are set directly, while the play or pause icon
            // is posted; callers off the UI thread would touch these first two views from their
            // own thread.
            mpIvThumbnail.setImageResource(R.drawable.mp_controller_ic_thumbnail_no_body);
            mpTvLabel.setText(getContext().getString(R.string.control_center_mp_title));
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null)
                return;
            if (audioManager.isMusicActive()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mpIvPlayPause != null) {
                            mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_pause);
                        }
                    }
                });
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mpIvPlayPause != null) {
                            mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_play);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.e("update mp controller", e);
        }
    }

    /**
     * Posted to the UI thread. STATE_PLAYING shows the pause icon; every other state, including
     * paused and buffering, shows the play icon.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void mpUpdateState(final int state) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mpIvPlayPause == null) return;
                if (state == PlaybackState.STATE_PLAYING) {
                    mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_pause);
                } else {
                    mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_play);
                }
            }
        });
    }

    /**
     * Fills the thumbnail and title from session metadata on the UI thread; null metadata resets
     * both to the placeholders.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void mpUpdateMediaData(final MediaMetadata mediaMetadata) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaMetadata == null) {
                        mpIvThumbnail.setImageResource(R.drawable.mp_controller_ic_thumbnail_no_body);
                        mpTvLabel.setText(getContext().getString(R.string.control_center_mp_title));
                        return;
                    }
                    //set image thumbnail
                    Bitmap bitmap = mediaMetadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
                    // Embedded bitmaps are tried first in the order art, album art, display icon;
                    // only then the matching URI keys in the same order, where the first non-empty
                    // URI is opened through the content resolver and decoded.
                    if (bitmap == null) {
                        bitmap = mediaMetadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
                    }
                    if (bitmap == null) {
                        bitmap = mediaMetadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON);
                    }
                    if (bitmap == null) {
                        try {
                            String uri = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ART_URI);
                            if (TextUtils.isEmpty(uri)) {
                                uri = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI);
                            }
                            if (TextUtils.isEmpty(uri)) {
                                uri = mediaMetadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI);
                            }
                            if (!TextUtils.isEmpty(uri)) {
                                Uri uriVal = Uri.parse(uri);
                                // The stream is opened and decoded on the UI thread, inside this
                                // posted runnable; a failure is logged and leaves bitmap null,
                                // which selects the placeholder below.
                                InputStream inputStream = getContext().getContentResolver().openInputStream(uriVal);
                                bitmap = BitmapFactory.decodeStream(inputStream);
                            }
                        } catch (Exception e) {
                            Log.e("get uri art mp controller", e);
                        }
                    }
                    if (bitmap != null) {
                        // Glide rounds the corners by the pixel value BaseUtils.genpx returns for
                        // 12 and delivers the drawable asynchronously to the SimpleTarget, which
                        // sets it on the thumbnail.
                        Glide.with(getContext()).load(bitmap).apply(RequestOptions.bitmapTransform(
                                new RoundedCorners(BaseUtils.genpx(getContext(), 12)))).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (mpIvThumbnail != null) {
                                    mpIvThumbnail.setImageDrawable(resource);
                                }

                            }
                        });
                    } else {
                        mpIvThumbnail.setImageResource(R.drawable.mp_controller_ic_thumbnail_no_body);
                    }

                    //set label
                    String label = mediaMetadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                    // TITLE is preferred; DISPLAY_TITLE is used only when TITLE is null, and an
                    // empty result shows the default title string.
                    if (label == null) {
                        label = mediaMetadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE);
                    }
                    if (!TextUtils.isEmpty(label)) {
                        mpTvLabel.setText(label);
                    } else
                        mpTvLabel.setText(getContext().getString(R.string.control_center_mp_title));
                } catch (Exception e) {
                    Log.e("mpUpdateMediaData", e);
                }

            }
        });
    }


    /**
     * Every detach from the window runs destroy, so a later addWindowManager looks the
     * WindowManager up afresh whenever that removal succeeded.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

    /**
     * Removes the overlay window and clears windowManager. A later addWindowManager() fetches it
     * again.
     */
    public void destroy() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            }
            // windowManager is cleared only after removeView returns; if the removal throws, the
            // reference is kept and the error swallowed.
            windowManager.removeView(this);
            windowManager = null;
        } catch (Exception e) {
        }
    }

    /**
     * Lets the user push the panel back up by dragging its background. MOVE follows the finger
     * upward only: down at raw Y 800 then move to 650 gives translationY -150, while moving to 900
     * gives +100, clamped to 0. Any UP or CANCEL hides the panel however short the drag was, and
     * every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                y1 = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float temp = event.getRawY() - y1;
                setTranslationY(temp > 0 ? 0 : temp);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // UP and CANCEL fall through to the empty default and then to the final return
                // true.
                visibleOrGone(false);
            }
            default:
        }
        return true;
    }

    /**
     * Toggles between silent and normal: silent becomes normal, and any other mode, including
     * vibrate, becomes silent.
     */
    private void changeSilent() {
        NotificationManager notificationManager =
                (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // changing the ringer mode requires notification policy access
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.isNotificationPolicyAccessGranted()) {

            // Opens the notification policy access screen without a resolveActivity check and
            // hides the panel; the ringer stays unchanged until the user grants access and taps
            // again.
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            visibleOrGone(false);
            return;
        }

        //toggle ringer mode
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager == null)
            return;
        if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        } else {
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }

        //update icon
        if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            // The icon uses a fresh read of the ringer mode, so it matches the mode the system
            // actually holds after the call.
            ivMute.setImageResource(R.drawable.ic_cc_mute);
            ivMute.setBackgroundResource(R.drawable.bg_rect_cc_bt_default_config_open);
        } else {
            ivMute.setImageResource(R.drawable.ic_cc_volume);
            ivMute.setBackgroundResource(R.drawable.bg_rect_cc_bt_default_config_close);
        }
    }

    /**
     * Flips auto-rotate between 0 and 1, treating a missing value as 0, so the first tap on such a
     * device turns auto-rotation on. On API 23 and later it needs the write-settings grant;
     * without it the request dialog is sent and the panel hides. An exception in that check is
     * only logged and the toggle is still attempted.
     */
    public void changeRotationSettings() {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.System.canWrite(getContext())) {
                    showDialogRequestWriteSettings("Rotation Settings");
                    visibleOrGone(false);
                    return;
                }
            }
        } catch (Exception e) {
            Log.e("changeRotationSettings", e);
        }
        try {
            Settings.System.putInt(getContext().getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, Settings.System.getInt(getContext().getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION, 0) == 0 ? 1 : 0);
            // Re-reads the setting after writing, so the icon reflects the stored value rather
            // than the requested one.
            if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
                    0) == 1) {
                ivRotation.setImageResource(R.drawable.ic_cc_rotation_b);
                ivRotation.setBackgroundResource(R.drawable.bg_rect_cc_bt_default_config_close);
            } else {
                ivRotation.setImageResource(R.drawable.ic_cc_rotation_config_default);
                ivRotation.setBackgroundResource(R.drawable.bg_rect_cc_bt_default_config_open);
            }
        } catch (Exception e) {
            Log.e("ivRotation", e);
        }
    }

    /**
     * Asks FlashlightManager for the current state asynchronously, then on the UI thread switches
     * to the opposite state and sets the icon for the new one. With no flashlight slot, nothing
     * happens.
     */
    public void onOffFlash() {
        if (ivFlashLight != null) {
            FlashlightManager.isFlashlightOn(getContext(), new FlashlightManagerListener() {
                @Override
                public void result(final boolean isOn) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (isOn) {
                                FlashlightManager.offFlashLight(getContext());
                                ivFlashLight.setImageResource(R.drawable.ic_flash_white);
                                ivFlashLight.setBackgroundResource(R.drawable.bg_rect_cc_bt_default_config_close);
                            } else {
                                FlashlightManager.onFlashLight(getContext());
                                ivFlashLight.setImageResource(R.drawable.ic_flash_white_b);
                                ivFlashLight.setBackgroundResource(R.drawable.bg_rect_cc_bt_default_config_open);
                            }
                        }
                    });

                }
            });
        }

    }

    /**
     * Reapplies the system UI flags on every focus change, in either direction.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        fullScreen();
    }

    /**
     * Posted so it runs on the UI thread after the current event. Both variants hide the status
     * bar and lay out behind it; with the desktop fullscreen setting on, the navigation bar is
     * hidden and laid out behind as well. IMMERSIVE keeps the bars hidden until the user swipes
     * them in.
     */
    private void fullScreen() {
        post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (AppSettings.get().isDesktopFullscreen()) {
                        setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
                    } else {
                        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Starts OverlayService with its draw-dialog action and title and message extras; the feature
     * label replaces the marker text inside the message string. Callers return right after, so the
     * feature does not run in that tap.
     */
    private void showDialogRequestWriteSettings(String feature) {
        Intent i = new Intent(getContext(), OverlayService.class);
        i.setAction(OverlayService.ACION_DRAW_DIALOG);
        i.putExtra("title", getContext().getString(R.string.request_permission_title));
        i.putExtra("msg",
                getContext().getString(R.string.request_permission_msg)
                        .replace("xxxxxx", feature));
        getContext().startService(i);
    }

    /**
     * Uses the blurred wallpaper bitmap held by Application as the background when it exists and
     * is not recycled, since a recycled bitmap cannot be drawn; otherwise it falls back to a fixed
     * rounded drawable. The work is posted, so callers on any thread may use it.
     */
    public void updateBg() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Application.get().wallpaperBitmapBlur == null || Application.get().wallpaperBitmapBlur.isRecycled()) {
                        setBackgroundResource(R.drawable.bg_rect_rable_5_corners);
                        return;
                    }
                    Drawable d = new BitmapDrawable(getResources(), Application.get().wallpaperBitmapBlur);
                    setBackground(d);
                } catch (Exception e) {
                    Log.e("updateBG CC", e);
                }
            }
        });
    }

    /**
     * Assigns the stored control-center items to the twelve slots in list order: slot i gets item
     * i's id as its role, and slots past the list end turn INVISIBLE. Example: three items fill
     * slots 0 to 2 and hide slots 3 to 11. When an id appears twice, the role field ends on the
     * later slot, so initListener attaches that role's handler there only.
     */
    private void initItemDb() {
        try {
            ArrayList<ControlCenterItem> list = application.dbHelper.getControlCenters();
            //0
            if (list.size() > 0) {
                processIvDb(dbIv0, list.get(0).getId());
            } else {
                dbIv0.setVisibility(INVISIBLE);
            }
            //1
            if (list.size() > 1) {
                processIvDb(dbIv1, list.get(1).getId());
            } else {
                dbIv1.setVisibility(INVISIBLE);
            }
            //2
            if (list.size() > 2) {
                processIvDb(dbIv2, list.get(2).getId());
            } else {
                dbIv2.setVisibility(INVISIBLE);
            }
            //3
            if (list.size() > 3) {
                processIvDb(dbIv3, list.get(3).getId());
            } else {
                dbIv3.setVisibility(INVISIBLE);
            }
            //4
            if (list.size() > 4) {
                processIvDb(dbIv4, list.get(4).getId());
            } else {
                dbIv4.setVisibility(INVISIBLE);
            }
            //5
            if (list.size() > 5) {
                processIvDb(dbIv5, list.get(5).getId());
            } else {
                dbIv5.setVisibility(INVISIBLE);
            }
            //6
            if (list.size() > 6) {
                processIvDb(dbIv6, list.get(6).getId());
            } else {
                dbIv6.setVisibility(INVISIBLE);
            }
            //7
            if (list.size() > 7) {
                processIvDb(dbIv7, list.get(7).getId());
            } else {
                dbIv7.setVisibility(INVISIBLE);
            }

            //8
            if (list.size() > 8) {
                processIvDb(dbIv8, list.get(8).getId());
            } else {
                dbIv8.setVisibility(INVISIBLE);
            }

            //9
            if (list.size() > 9) {
                processIvDb(dbIv9, list.get(9).getId());
            } else {
                dbIv9.setVisibility(INVISIBLE);
            }

            //10
            if (list.size() > 10) {
                processIvDb(dbIv10, list.get(10).getId());
            } else {
                dbIv10.setVisibility(INVISIBLE);
            }

            //11
            if (list.size() > 11) {
                processIvDb(dbIv11, list.get(11).getId());
            } else {
                dbIv11.setVisibility(INVISIBLE);
            }

        } catch (Exception e) {
            // On any failure, slots 0 to 7 take a fixed default set of roles and slots 8 to 11 are
            // shown without a role being assigned here. Roles already set by processIvDb before
            // the failure stay in place unless one of these eight assignments overwrites them.
            Log.e("error initItemDb", e);

            //error, set ico default
            ivFlashLight = dbIv0;
            ivFlashLight.setImageResource(R.drawable.ic_flash_white);
            dbIv0.setVisibility(VISIBLE);

            ivLocation = dbIv1;
            ivLocation.setImageResource(R.drawable.ic_location_b);
            dbIv1.setVisibility(VISIBLE);

            ivBrightness = dbIv2;
            ivBrightness.setImageResource(R.drawable.ic_cc_brightness_config_default);
            dbIv2.setVisibility(VISIBLE);

            ivCamera = dbIv3;
            ivCamera.setImageResource(R.drawable.ic_cc_camera_config_default);
            dbIv3.setVisibility(VISIBLE);

            ivAlarm = dbIv4;
            ivAlarm.setImageResource(R.drawable.ic_cc_bell_white);
            dbIv4.setVisibility(VISIBLE);

            ivCalendar = dbIv5;
            ivCalendar.setImageResource(R.drawable.ic_cc_calendar_config_default);
            dbIv5.setVisibility(VISIBLE);

            ivBattery = dbIv6;
            ivBattery.setImageResource(R.drawable.ic_cc_battery_config_default);
            dbIv6.setVisibility(VISIBLE);

            // The recorder slot receives setType(1) instead of an icon, exactly as in processIvDb.
            ivRecorder = dbIv7;
            ivRecorder.setType(1);
            dbIv7.setVisibility(VISIBLE);

            dbIv8.setVisibility(VISIBLE);
            dbIv9.setVisibility(VISIBLE);
            dbIv10.setVisibility(VISIBLE);
            dbIv11.setVisibility(VISIBLE);
        }
    }

    /**
     * Maps a stored id from 1 to 17 to an icon and a role field, and that field is what
     * initListener and updateStateBt act on. An unknown id gets the launcher icon and no role, so
     * that slot receives no handler from initListener.
     */
    private void processIvDb(CCItemDb item, int type) {
        //flash light
        if (type == 1) {
            item.setImageResource(R.drawable.ic_flash_white);
            ivFlashLight = item;
        }
        //ivLocation
        else if (type == 2) {
            item.setImageResource(R.drawable.ic_location_b);
            ivLocation = item;
        }
        //ivBrightness
        else if (type == 3) {
            item.setImageResource(R.drawable.ic_cc_brightness_config_default);
            ivBrightness = item;
        }
        //ivCamera
        else if (type == 4) {
            item.setImageResource(R.drawable.ic_cc_camera_config_default);
            ivCamera = item;
        }
        //alarm
        else if (type == 5) {
            item.setImageResource(R.drawable.ic_cc_bell_white);
            ivAlarm = item;
        }
        //calendar
        else if (type == 6) {
            item.setImageResource(R.drawable.ic_cc_calendar_config_default);
            ivCalendar = item;
        }
        //battery
        else if (type == 7) {
            item.setImageResource(R.drawable.ic_cc_battery_config_default);
            ivBattery = item;
        }
        //recorder
        else if (type == 8) {
            // The recorder role is the only one that sets no image here; setType(1) is called on
            // the slot instead.
            ivRecorder = item;
            item.setType(1);
        }
        //ivContact
        else if (type == 9) {
            item.setImageResource(R.drawable.ic_control_center_quick_access_contact_white_24dp);
            ivContact = item;
        }
        //ivPhoneCall
        else if (type == 10) {
            item.setImageResource(R.drawable.ic_control_center_quick_access_phone_call_white_24dp);
            ivPhoneCall = item;
        }
        //ivSearch
        else if (type == 11) {
            item.setImageResource(R.drawable.ic_control_center_quick_access_search_white_24dp);
            ivSearch = item;
        }
        //ivEmail
        else if (type == 12) {
            item.setImageResource(R.drawable.ic_control_center_quick_access_mail_white_24dp);
            ivEmail = item;
        }
        //ivDate
        else if (type == 13) {
            item.setImageResource(R.drawable.ic_control_center_quick_access_time_date_white_24dp);
            ivDate = item;
        }
        //ivLocale
        else if (type == 14) {
            item.setImageResource(R.drawable.ic_control_center_quick_access_language_white_24dp);
            ivLocale = item;
        }
        //ivSecurity
        else if (type == 15) {
            item.setImageResource(R.drawable.ic_control_center_quick_access_security_white_24dp);
            ivSecurity = item;
        }
        //ivStorage
        else if (type == 16) {
            item.setImageResource(R.drawable.ic_control_center_quick_access_storage_white_24dp);
            ivStorage = item;
        }
        //ivCalculator
        else if (type == 17) {
            item.setImageResource(R.drawable.ic_control_center_quick_access_calculator_24dp);
            ivCalculator = item;
        }
        //unknown type
        else {
            // Unknown ids leave every role field untouched, so a slot with such an id shows only
            // this icon.
            item.setImageResource(R.drawable.ic_app_launcher);
        }
    }

    //update wifi signal icon
    public void updateTikTak(final int statusNetwork, final int level) {
        // Posted to the UI thread. statusNetwork 0 shows the Wi-Fi status icon and picks its image
        // from level 0 to 3; a level outside that range keeps the previous image. Any other
        // statusNetwork hides the icon.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (statusNetwork == 0) {
                        statusBar_ivWifi.setVisibility(VISIBLE);
                        switch (level) {
                            case 0:
                                statusBar_ivWifi.setImageResource(R.drawable.ic_signal_wifi_0_white);
                                break;
                            case 1:
                                statusBar_ivWifi.setImageResource(R.drawable.ic_signal_wifi_1_white);
                                break;
                            case 2:
                                statusBar_ivWifi.setImageResource(R.drawable.ic_signal_wifi_2_white);
                                break;
                            case 3:
                                statusBar_ivWifi.setImageResource(R.drawable.ic_signal_wifi_3_white);
                                break;
                            default:
                        }
                    } else
                        statusBar_ivWifi.setVisibility(GONE);

                } catch (Exception e) {
                    Log.e("tik tak CC", e);
                }
            }
        });
    }


    /**
     * Buckets Application.signalStrengthLevel into five bar icons: 30 and up shows four bars, 20
     * to 29 three, 10 to 19 two, 3 to 9 one, and below 3 none. Example: a level of 15 shows the
     * two-bar icon. The work is posted to the UI thread.
     */
    public void updateSignal() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    int split = Application.get().signalStrengthLevel;

                    if (split >= 30) {
                        statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_4_white);
                    } else if (split < 30 && split >= 20) {
                        statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_3_white);
                    } else if (split < 20 && split >= 10) {
                        statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_2_white);
                    } else if (split < 10 && split >= 3) {
                        statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_1_white);
                    } else if (split < 3)
                        statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_white);
                } catch (Exception e) {
                    Log.e("updateSignal", e);
                }

            }
        });
    }

    //update stateIcon
    public void updateBattery() {
        // Writes the level with a percent sign, for example 85%, applies the same visibility rule
        // as updateTvBattery, and lets Utils.setIvBattery pick the battery icon from the level and
        // charging flag; any error is ignored.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    statusBar_tvBattery.setText(Application.get().levelBattery + "%");
                    if (AppSettings.get().showBatteryPercent()) {
                        statusBar_tvBattery.setVisibility(VISIBLE);
                    } else {
                        statusBar_tvBattery.setVisibility(GONE);
                    }
                    Utils.setIvBattery(Application.get().levelBattery, Application.get().isChargingBattery, statusBar_ivBattery);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Returns the slot holding the recorder role, or null when no stored item had id 8 and the
     * fallback in initItemDb did not run.
     */
    public CCItemDb getIvRecorder() {
        return ivRecorder;
    }
}
