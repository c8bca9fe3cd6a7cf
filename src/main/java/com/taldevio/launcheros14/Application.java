/*
 * Sets up launcher-wide state when the process starts and keeps device status fields current for
 * the rest of the UI. onCreate publishes the singleton and registers a package-change receiver. A
 * background thread then installs the default EventBus, opens the database, picks the desktop row
 * count and icon sizes, and registers the screen, battery, headset and telephony listeners.
 * Finally onCreate starts a repeating timer that posts ticks. Broadcast and signal callbacks write
 * the public state fields on new threads, then ask the status bar and overlay views to refresh;
 * call-state changes hide the lock screen during a call and bring it back when the line goes idle.
 */
package com.taldevio.launcheros14;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.activity.settings.SettingsActivityNew;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.sql.DBHelper;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.AppUpdateReceiver;
import com.taldevio.launcheros14.util.DialogRate;
import com.taldevio.launcheros14.util.EventBusEventItem;
import com.taldevio.launcheros14.util.MyEventBusIndex;
import com.pelvero.base.BaseApplication;
import com.pelvero.base.utils.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class Application extends BaseApplication {

    /**
     * Assigned at the start of onCreate, so get() returns null until onCreate has run.
     */
    private static Application instance;

    public static Application get() {
        return instance;
    }

    /**
     * Stays null unless the SDK was initialized when the startup thread reached it; while null,
     * putEvents returns false for every event.
     */
    private AppEventsLogger logger = null;

    /**
     * Assigned on the startup thread, so other threads can see null until that thread gets this
     * far; it stays assigned even when creating or opening the database throws.
     */
    public DBHelper dbHelper;

    public Bitmap wallpaperBitmap;
    public Bitmap wallpaperBitmapBlur;
    /**
     * Holds EXTRA_LEVEL from the last battery broadcast, or -1 if the extra was missing; it is 0
     * until the first broadcast arrives.
     */
    public int levelBattery;
    /**
     * True for both the charging and the full status, so a plugged-in full battery still counts as
     * charging.
     */
    public boolean isChargingBattery;

    public static boolean isTouching;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppManager.getInstance(getApplicationContext()).init();
        // From Android 8 the manifest's receiver no longer gets package broadcasts, so installs
        // and removals are listened for while the launcher runs.
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addDataScheme("package");
        registerReceiver(new AppUpdateReceiver(), packageFilter);
        // onCreate does not wait for this thread, so startTimer below runs while the setup here
        // may still be in progress.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // installDefaultEventBus throws if a default bus already exists, for example
                    // one created by an earlier EventBus.getDefault() call; the empty catch
                    // swallows that.
                    EventBus.builder().
                            addIndex(new MyEventBusIndex()).
                            installDefaultEventBus();
                } catch (Exception e) {
                }

                dbHelper = new DBHelper(getApplicationContext());
                try {
                    dbHelper.createDataBase();
                    dbHelper.openDataBase();
                } catch (Exception e) {
                    Log.e("error creat, open db", e);
                }
                // log event
                if (FacebookSdk.isInitialized()) {
                    AppEventsLogger.activateApp(getApplicationContext());
                    logger = AppEventsLogger.newLogger(getApplicationContext());
                }
                // -1 means no row count has been saved, so the row count is chosen only on a first
                // start and a stored value is kept.
                if (AppSettings.get().getInt(R.string.pref_key__desktop_rows, -1) == -1) {
                    // Worked example: 2340x1080 gives a ratio of 2.17, so 6 rows are set, while
                    // 1920x1080 gives 1.78, so 5 rows are set.
                    float rateScreen = (float) Application.get().getHeightPixelsReal() / (float) Application.get().getWidthPixelsReal();
                    if (rateScreen >= 2f) {
                        AppSettings.get().setDesktopRowCount(6);
                    } else {
                        AppSettings.get().setDesktopRowCount(5);
                    }
                }
                // The integer math truncates at each step. With a width of 1080, 4 columns and 80
                // percent, 1080/4/2 = 135 and 135*80/100 = 108 pixels. A column count of zero
                // would throw here and end this thread before the receivers below are registered.
                AppSettings.get().setIconSize((getWidthPixels() / AppSettings.get().getDesktopColumnCount() / 2) * AppSettings.get().getPercentIconSize() / 100);
                // Uses the same formula with the dock size as the divisor, so dock icons shrink as
                // more of them share the width.
                AppSettings.get().setDockIconSize((getWidthPixels() / AppSettings.get().getDockSize() / 2) * AppSettings.get().getPercentIconSize() / 100);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_SCREEN_ON);
                intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
                intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
                intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
                // Registered only after the database and sizing work, so screen broadcasts sent
                // earlier are not seen. ACTION_BATTERY_CHANGED is sticky, so registering delivers
                // the current battery state at once.
                Application.this.registerReceiver(broadcastReceiver, intentFilter);
                //broadcast signal telephone
                TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                        | PhoneStateListener.LISTEN_CALL_STATE);
            }
        }.start();
        // Runs on the main thread right after the startup thread is started, independent of its
        // progress.
        startTimer();
    }

    /**
     * Each broadcast starts its own thread, so several can run at once, and whichever finishes
     * last decides the shared field values.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(final Context context, final Intent intent) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Screen on and screen off both fall through to the final else branch.
                    if (intent != null && intent.getAction() != null) {
                        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                            try {
                                levelBattery = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                                isChargingBattery = status == BatteryManager.BATTERY_STATUS_CHARGING
                                        || status == BatteryManager.BATTERY_STATUS_FULL;
                            } catch (Exception e) {
                            }

                            // Each overlay view is checked on its own because any of them may be
                            // absent while the service exists.
                            if (OverlayService.overlayService != null) {
                                if (OverlayService.overlayService.lockScreenNew != null) {
                                    OverlayService.overlayService.lockScreenNew.updateBattery();
                                }
                                if (OverlayService.overlayService.notificationCenter != null) {
                                    OverlayService.overlayService.notificationCenter.updateBattery();
                                }
                                if (OverlayService.overlayService.controlCenter != null) {
                                    OverlayService.overlayService.controlCenter.updateBattery();
                                }
                            }
                            if (Home.launcher!=null && Home.launcher.getStatusBar() != null) {
                                Home.launcher.getStatusBar().updateBattery();
                            }
                        } else if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                            try {
                                headphoneState = intent.getIntExtra("state", -1);// 0 means disconnected, 1 means headset is plugged
                                // If Home.launcher or its status bar is null this throws and the
                                // exception is swallowed, but headphoneState has already been
                                // updated.
                                Home.launcher.getStatusBar().updateHeadphone();
                            } catch (Exception e) {
                            }
                        } else {
                            // Set for both screen on and screen off.
                            DialogRate.daLockScreen = true;
                            Log.d("action on/off: "+intent.getAction());
                            // The lock screen is added only if OverlayService.isScreenOn still
                            // reports off when this thread runs, so a quick off-then-on sequence
                            // skips it.
                            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                                if (OverlayService.overlayService != null && AppSettings.get().isLockScreenEnable()
                                        && !OverlayService.isScreenOn(context))
                                    OverlayService.overlayService.addLockScreen(false);
                            }
                        }
                    }
                }
            }.start();
        }
    };

    /**
     * On API 23 and later this holds a value from the table below; on older releases it holds the
     * raw GSM value. It is 0 before the first callback.
     */
    public int signalStrengthLevel=0;
    /**
     * -1 until the first headset broadcast, then the broadcast's state extra.
     */
    public int headphoneState=-1;

    /**
     * Set when a ringing or off-hook call hides a visible lock screen, and read on idle to decide
     * whether to show it again.
     */
    public boolean coCuocGoiDen = false;
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onSignalStrengthsChanged(final SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Maps levels 0 to 4 to 2, 9, 19, 29 and 39, and any other level to
                            // -1; for example, level 3 stores 29.
                            switch (signalStrength.getLevel()) {
                                case 0:
                                    signalStrengthLevel = 2;
                                    break;
                                case 1:
                                    signalStrengthLevel = 9;
                                    break;
                                case 2:
                                    signalStrengthLevel = 19;
                                    break;
                                case 3:
                                    signalStrengthLevel = 29;
                                    break;
                                case 4:
                                    signalStrengthLevel = 39;
                                    break;
                                default:
                                    signalStrengthLevel = -1;
                                    break;
                            }
                        } else
                            signalStrengthLevel = signalStrength.getGsmSignalStrength();
                        if (Home.launcher!=null && Home.launcher.getStatusBar() != null) {
                            Home.launcher.getStatusBar().updateSignal();
                        }
                        if (OverlayService.overlayService != null) {
                            if (OverlayService.overlayService.lockScreenNew != null) {
                                OverlayService.overlayService.lockScreenNew.updateSignal();
                            }
                            if (OverlayService.overlayService.controlCenter != null) {
                                OverlayService.overlayService.controlCenter.updateSignal();
                            }
                            if (OverlayService.overlayService.notificationCenter != null) {
                                OverlayService.overlayService.notificationCenter.updateSignal();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("onSignalStrengthsChanged", e);
                    }
                }
            }.start();
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // Only a lock screen that is currently visible is hidden, and the flag records
                // that it was.
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.i("TelephonyManager.CALL_STATE_RINGING");
                    if (OverlayService.overlayService != null && OverlayService.overlayService.lockScreenNew != null && OverlayService.overlayService.lockScreenNew.getVisibility() == View.VISIBLE) {
                        coCuocGoiDen = true;
                        OverlayService.overlayService.lockScreenNew.setVisibility(View.GONE);
                    }
                    break;
                // Same handling as ringing; this also covers outgoing calls, which go straight to
                // off-hook without ringing.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i("TelephonyManager.CALL_STATE_OFFHOOK");
                    if (OverlayService.overlayService != null && OverlayService.overlayService.lockScreenNew != null && OverlayService.overlayService.lockScreenNew.getVisibility() == View.VISIBLE) {
                        coCuocGoiDen = true;
                        OverlayService.overlayService.lockScreenNew.setVisibility(View.GONE);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i("TelephonyManager.CALL_STATE_IDLE");
                    // Re-adds the lock screen after a call only if one was hidden earlier, the
                    // setting is still on and the service exists.
                    if (coCuocGoiDen && AppSettings.get().isLockScreenEnable() && OverlayService.overlayService != null) {
                        OverlayService.overlayService.addLockScreen(true);
                    }
                    break;
            }

            super.onCallStateChanged(state, incomingNumber);
        }

    };

    @Override
    public boolean putEvents(String event) {
        // An event is logged only when the base class accepts it and a logger exists; with no
        // logger the result is false even if the base class accepted.
        if (super.putEvents(event)) {
            if (logger == null) {
                return false;
            }
            logger.logEvent(event);
            return true;
        }
        return false;
    }

    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Cancels any earlier task and timer before creating new ones, so a repeat call leaves only
     * one timer posting ticks.
     */
    private void startTimer() {
        try {
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
            mTimerTask = null;
        } catch (Exception e) {
        }
        try {
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = null;
        } catch (Exception e) {
        }
        mTimer = new Timer();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // A failure on one tick is swallowed, because an exception escaping run would
                // cancel the Timer and stop all later ticks.
                try {
                    EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_TIK_TAK));
                } catch (Exception e) {
                }
            }
        };
        // Posts the EventBusEventItem.ACTION_TIK_TAK tick 1 s after start, then every 10 s, on the timer's own
        // thread.
        mTimer.schedule(mTimerTask, 1000, 10000); // 1s later + 10s cycles
    }

    /**
     * Returns true when there are no settings. If the base config's priority theme is "ios", theme
     * 0 means iOS; otherwise any nonzero theme does. For example, priority "ios" with theme 1
     * returns false.
     */
    public boolean isIOS(){
        if (AppSettings.get()==null){
            return true;
        }
        return getBaseConfig().getThemes().getPriority().equals("ios") ?
                AppSettings.get().getTheme()==0 : AppSettings.get().getTheme()!=0;
    }


    @Override
    public Object getSettingsActivity() {
        return SettingsActivityNew.class;
    }

    @Override
    public String getSettingsActivityName(boolean fullName) {
        // Returns the string "null", not a null reference, when there is no settings activity.
        String name = "null";
        if (getSettingsActivity()==null){
            return name;
        }
        if (getSettingsActivity()!=null){
            name = ((Class)getSettingsActivity()).getName();
            if (fullName) {
                return name;
            }
            // Keeps only the part after the last dot; for example, the full class name becomes
            // SettingsActivityNew.
            name = name.split("\\.")[name.split("\\.").length - 1];
        }

        return name;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load before any application code uses them.
        MultiDex.install(this);
    }

    @Override
    public void goneCCExt() {
        // Posts the ACTION_VISIBLE_OR_GONE_CC_EXT event with false on the default bus, after the
        // base class handling has run.
        super.goneCCExt();
        EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_VISIBLE_OR_GONE_CC_EXT, false));
    }
}
