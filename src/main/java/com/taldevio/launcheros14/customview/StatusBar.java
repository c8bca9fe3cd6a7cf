/*
 * Shows a phone-style status bar: the clock, signal, Wi-Fi or mobile-data label, battery,
 * headphone, location, Bluetooth and airplane icons, all filled from values in the Application and
 * AppSettings singletons. Each update method posts its work to the view's message queue, so
 * callers on any thread get the change applied on the UI thread. Every touch is taken by this view
 * and used as a pull-down gesture. A drag that starts on the left half moves OverlayService's
 * notification center, and one on the right half moves its control center. On release, the panel
 * is opened or closed. Recording start and stop are passed to the StatusBarRecorder child, which
 * shares the clock text view.
 */
package com.taldevio.launcheros14.customview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.manager.ScreenRecorderManager;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.RecorderTimer;
import com.taldevio.launcheros14.util.Utils;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;
import com.pelvero.base.view.TextViewExt;

public class StatusBar extends RelativeLayout {
    /**
     * Raw screen Y of the ACTION_DOWN, used as the zero point for the drag distance dy.
     */
    private float y1;
    /**
     * Largest raw Y reached during the current gesture; it is reset to 0 when the finger lifts or
     * the gesture is cancelled.
     */
    private float maxY;
    /**
     * Set on ACTION_DOWN; true picks the notification center and false picks the control center
     * for the whole gesture.
     */
    private boolean isLeft = false;
    /**
     * True while the gesture began inside the recorder's hit zone and has not left it; only then
     * does a release stop the screen recording.
     */
    private boolean touchingRecorder = false;
    @BindView(R.id.view_status_bar_all)
    RelativeLayout rlAll;
    @BindView(R.id.view_status_bar_tvTime)
    TextViewExt tvTime;
    @BindView(R.id.view_status_bar_recorder)
    StatusBarRecorder recorder;
    @BindView(R.id.view_status_bar_ivSignal)
    ImageView ivSignal;
    @BindView(R.id.view_status_bar_ivWifi)
    ImageView ivWifi;
    @BindView(R.id.view_status_bar_ivBattery)
    ImageView ivBattery;
    @BindView(R.id.view_status_bar_ivHeadphone)
    ImageView ivHeadphone;
    @BindView(R.id.view_status_bar_tvMobileData)
    TextViewExt tvMobileData;
    @BindView(R.id.view_status_bar_ivLocation)
    ImageView ivLocation;
    @BindView(R.id.view_status_bar_ivBluetooth)
    ImageView ivBluetooth;
    @BindView(R.id.view_status_bar_ivAirPlane)
    ImageView ivAirPlane;
    @BindView(R.id.view_status_bar_tvBattery)
    TextViewExt tvBattery;

    public StatusBar(Context context) {
        super(context);
        initView();
    }

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Changes only the visibility of the battery percentage; updateBattery sets its text.
     */
    public void updateTvBattery(){
        if (AppSettings.get().showBatteryPercent()){
            tvBattery.setVisibility(VISIBLE);
        }else{
            tvBattery.setVisibility(GONE);
        }
    }

    /**
     * Inflates with a null root so this code sets the layout params: full width, wrapped height,
     * centered vertically. ButterKnife.bind must run before any bound field is used, which is why
     * the clock and update calls come after it.
     */
    private void initView() {
        View view = inflate(getContext(), R.layout.view_status_bar, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_VERTICAL);
        addView(view, layoutParams);
        ButterKnife.bind(this, view);

        tvTime.setText(BaseUtils.getTime(System.currentTimeMillis(), AppSettings.get().use24hTimeFormat() ? "kk:mm" : "hh:mm"));
        updateBattery();
        updateHeadphone();
        updateSignal();
    }

    /**
     * Passes tvTime along so the recorder can fade the clock and write its countdown digits into
     * it.
     */
    public void startRecording(RecorderTimer recorderTimer) {
        recorder.startRecording(tvTime, recorderTimer);
    }

    public void stopRecording() {
        recorder.stopRecording(tvTime);
    }

    /**
     * Returning true consumes every event, so no child view ever receives touches; processTouch
     * handles all gesture logic.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        processTouch(event);
        return true;
    }

    private void processTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // The recorder hit zone runs from one recorder width left of its X to two widths
                // right of it; with getX() 100 and width 20, a touch X from 80 to 140 counts.
                if (x >= recorder.getX() - recorder.getWidth() && x <= recorder.getX() + recorder.getWidth() * 2) {
                    touchingRecorder = true;
                } else {
                    touchingRecorder = false;
                }
                // Compares the raw screen X with half of this view's width; with a width of 1080,
                // a touch at rawX 500 is left and drags the notification center.
                if (event.getRawX() <= getWidth() / 2f) {
                    isLeft = true;
                } else {
                    isLeft = false;
                }
                y1 = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger leaves the zone horizontally or leaves this view's height, the
                // flag stays false for the rest of the gesture.
                if (touchingRecorder) {
                    float x1 = event.getX();
                    float y = event.getY();
                    if (x1 < recorder.getX() - recorder.getWidth() || x1 > recorder.getX() + recorder.getWidth() * 2 || y < 0 || y > getHeight()) {
                        touchingRecorder = false;
                    }
                }
                float y2 = event.getRawY();
                float dy = y2 - y1;
                if (maxY < y2) {
                    maxY = y2;
                }
                if (OverlayService.overlayService != null) {
                    if (isLeft){
                        if (OverlayService.overlayService.notificationCenter != null) {
                            OverlayService.overlayService.notificationCenter.isRenderBlurNC = false;
                            if (OverlayService.overlayService.notificationCenter.getVisibility() != VISIBLE) {
                                OverlayService.overlayService.notificationCenter.setVisibility(VISIBLE);
                            }
                            // The panel starts a full height above its rest position and follows
                            // the finger; with a height of 2000 and dy of 300, the translation is
                            // -1700.
                            OverlayService.overlayService.notificationCenter.setTranslationY(-OverlayService.overlayService.notificationCenter.getHeight() + dy);
                        }
                    }else {

                        // Same drag rule as the notification center, applied to the control center
                        // for gestures that started on the right half.
                        if (OverlayService.overlayService.controlCenter != null) {
                            if (OverlayService.overlayService.controlCenter.getVisibility() != VISIBLE) {
                                OverlayService.overlayService.controlCenter.setVisibility(VISIBLE);
                            }
                            OverlayService.overlayService.controlCenter.setTranslationY(-OverlayService.overlayService.controlCenter.getHeight() + dy);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The recording stops only if the gesture stayed in the recorder zone, the API
                // level is 21 or higher and ScreenRecorderManager.statusRecorder equals 2.
                if (touchingRecorder && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ScreenRecorderManager.statusRecorder == 2) {
                    ScreenRecorderManager.stopRecording(false);
                }
                if (OverlayService.overlayService != null) {
                    if (OverlayService.overlayService.controlCenter != null
                            && OverlayService.overlayService.controlCenter.getVisibility() == VISIBLE) {
                        // Stays open only if pulled more than halfway and the finger did not move
                        // back up by an eighth of the panel height. With a height of 2000, the
                        // translation must exceed -1000 and maxY minus the lift Y must be under
                        // 250. Otherwise visibleOrGone(false) closes it.
                        if (OverlayService.overlayService.controlCenter.getTranslationY() > -OverlayService.overlayService.controlCenter.getHeight() * 1f / 2 &&
                                (maxY - event.getY()) < OverlayService.overlayService.controlCenter.getHeight() / 8f) {
                            OverlayService.overlayService.controlCenter.visibleOrGone(true);
                        } else {
                            OverlayService.overlayService.controlCenter.visibleOrGone(false);
                        }
                    }
                    if (OverlayService.overlayService.notificationCenter != null
                            && OverlayService.overlayService.notificationCenter.getVisibility() == VISIBLE) {
                        if (OverlayService.overlayService.notificationCenter.getTranslationY() > -OverlayService.overlayService.notificationCenter.getHeight() * 1f / 2 &&
                                (maxY - event.getY()) < OverlayService.overlayService.notificationCenter.getHeight() / 8f) {
                            OverlayService.overlayService.notificationCenter.visibleOrGone(true);
                        } else {
                            OverlayService.overlayService.notificationCenter.visibleOrGone(false);
                        }
                    }
                }
                // Clears the gesture's deepest point so the next drag's eighth-of-height check
                // starts fresh.
                maxY = 0;
                break;
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // INVISIBLE only hides the content; the view itself stays visible
        if (visibility == INVISIBLE) {
            invisible();
            return;
        } else if (visibility == VISIBLE) {
            // VISIBLE restores the inner content, which an earlier INVISIBLE hid, before applying
            // to the view itself. GONE goes straight to super and leaves rlAll as it was.
            visible();
        }
        super.setVisibility(visibility);
    }

    /**
     * The null check covers calls made before ButterKnife has bound rlAll, such as a setVisibility
     * made while the superclass is being constructed.
     */
    private void invisible() {
        if (rlAll != null) {
            rlAll.setVisibility(INVISIBLE);
        }
    }

    private void visible() {
        if (rlAll != null) {
            rlAll.setVisibility(VISIBLE);
        }
    }

    /**
     * On API 28 and above, when a display cutout exists, the safe top inset is saved to
     * AppSettings and becomes this view's height. The cast requires the parent to supply
     * RelativeLayout.LayoutParams. Without a cutout, the height is left unchanged.
     */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (insets.getDisplayCutout() != null) {
                AppSettings.get().setSafeInsetTop(insets.getDisplayCutout().getSafeInsetTop());
                if (getLayoutParams() != null) {
                    LayoutParams params = (LayoutParams) getLayoutParams();
                    params.height = insets.getDisplayCutout().getSafeInsetTop();
                    setLayoutParams(params);
                }
            }
        }
        return super.onApplyWindowInsets(insets);
    }

    /**
     * Recolors only the three text views and the headphone icon. The Wi-Fi, signal, location,
     * Bluetooth and airplane images pick their color in their own update methods, so those must
     * run again to match. Exceptions, such as calls made before binding, are swallowed.
     */
    public void changeDarkLight() {
        try {
            if (AppSettings.get().isDarkWallpaper()) {
                tvTime.setTextColor(Color.WHITE);
                tvBattery.setTextColor(Color.WHITE);
                tvMobileData.setTextColor(Color.WHITE);
                ivHeadphone.setImageResource(R.drawable.ic_headset_white_18dp);
            } else {
                tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.label_text_color_black));
                tvBattery.setTextColor(ContextCompat.getColor(getContext(), R.color.label_text_color_black));
                tvMobileData.setTextColor(ContextCompat.getColor(getContext(), R.color.label_text_color_black));
                ivHeadphone.setImageResource(R.drawable.ic_headset_white_18dp_dark);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The arguments are captured into the posted Runnable and applied on the UI thread. Any
     * exception logs and skips every later step in the block.
     */
    public void updateTikTak(final String time, int statusNetwork, int level, String typeNetwork, boolean statusGps, boolean connectBle, boolean statusAirplane) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The clock is left untouched while the recorder counts down or shows its
                    // recording icon, so the countdown digits are not overwritten.
                    if (!recorder.isCounting && !recorder.showingIcRecording) {
                        tvTime.setText(time);
                    }
                    // A statusNetwork of 0 shows the Wi-Fi icon with levels 0 to 3. Any other
                    // level keeps the previous image.
                    if (statusNetwork == 0) {
                        ivWifi.setVisibility(VISIBLE);
                        tvMobileData.setVisibility(GONE);
                        if (AppSettings.get().isDarkWallpaper()) {
                            switch (level) {
                                case 0:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_0_white);
                                    break;
                                case 1:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_1_white);
                                    break;
                                case 2:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_2_white);
                                    break;
                                case 3:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_3_white);
                                    break;
                            }
                        } else {
                            switch (level) {
                                case 0:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_0_black);
                                    break;
                                case 1:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_1_black);
                                    break;
                                case 2:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_2_black);
                                    break;
                                case 3:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_3_black);
                                    break;
                            }
                        }
                    } else if (statusNetwork == 1) {
                        ivWifi.setVisibility(GONE);
                        if (!typeNetwork.equals("")) {
                            tvMobileData.setVisibility(VISIBLE);
                            tvMobileData.setText(typeNetwork);
                        } else {
                            tvMobileData.setVisibility(GONE);
                        }
                    } else {
                        ivWifi.setVisibility(GONE);
                        tvMobileData.setVisibility(GONE);
                    }
                    if (statusGps) {
                        if (AppSettings.get().isDarkWallpaper()) {
                            ivLocation.setImageResource(R.drawable.ic_status_bar_location);
                        } else {
                            ivLocation.setImageResource(R.drawable.ic_status_bar_location_dark);
                        }
                        ivLocation.setVisibility(VISIBLE);
                    } else {
                        ivLocation.setVisibility(GONE);
                    }

                    if (connectBle) {
                        if (AppSettings.get().isDarkWallpaper()) {
                            ivBluetooth.setImageResource(R.drawable.ic_bluetooth);
                        } else {
                            ivBluetooth.setImageResource(R.drawable.ic_bluetooth_dark);
                        }
                        ivBluetooth.setVisibility(VISIBLE);
                    } else {
                        ivBluetooth.setVisibility(GONE);
                    }

                    if (statusAirplane) {
                        if (AppSettings.get().isDarkWallpaper()) {
                            ivAirPlane.setImageResource(R.drawable.status_bar_ic_airplane);
                        } else {
                            ivAirPlane.setImageResource(R.drawable.status_bar_ic_airplane_dark);
                        }
                        ivAirPlane.setVisibility(VISIBLE);
                    } else {
                        ivAirPlane.setVisibility(GONE);
                    }
                } catch (Exception e) {
                    Log.e("tik tak status bar", e);
                }
            }
        });
    }

    /**
     * Reads Application.signalStrengthLevel and maps it to five bars: 30 and up is 4, 20 to 29 is
     * 3, 10 to 19 is 2, 3 to 9 is 1, and below 3 is 0. For example, 25 picks the cellular_3 image.
     * The wallpaper setting chooses white or black images.
     */
    public void updateSignal() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    int signal = Application.get().signalStrengthLevel;
                    if (AppSettings.get().isDarkWallpaper()) {
                        if (signal >= 30) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_4_white);
                        } else if (signal < 30 && signal >= 20) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_3_white);
                        } else if (signal < 20 && signal >= 10) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_2_white);
                        } else if (signal < 10 && signal >= 3) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_1_white);
                        } else if (signal < 3) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_white);
                        }
                    } else {
                        if (signal >= 30) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_4_black);
                        } else if (signal < 30 && signal >= 20) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_3_black);
                        } else if (signal < 20 && signal >= 10) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_2_black);
                        } else if (signal < 10 && signal >= 3) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_1_black);
                        } else if (signal < 3) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_black);
                        }
                    }
                } catch (Exception e) {
                    Log.e("updateSignal", e);
                }
            }
        });
    }

    /**
     * The percent text is always refreshed, even when hidden, so it is current when the setting
     * turns it on. The icon comes from Utils.setIvBattery using the level and charging flag.
     */
    public void updateBattery() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    tvBattery.setText(Application.get().levelBattery + "%");
                    if (AppSettings.get().showBatteryPercent()) {
                        tvBattery.setVisibility(VISIBLE);
                    } else {
                        tvBattery.setVisibility(GONE);
                    }
                    Utils.setIvBattery(Application.get().levelBattery, Application.get().isChargingBattery, ivBattery);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Only headphoneState 1 shows the icon; every other value hides it.
     */
    public void updateHeadphone() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Application.get().headphoneState == 1) {
                        if (ivHeadphone != null) {
                            ivHeadphone.setVisibility(VISIBLE);
                        }
                    } else {
                        if (ivHeadphone != null) {
                            ivHeadphone.setVisibility(GONE);
                        }
                    }
                } catch (Exception e) {
                    Log.e("headphone", e);
                }
            }
        });
    }
}
