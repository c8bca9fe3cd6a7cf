/*
 * The field step drives the whole flow. showStep advances it past every step isGranted already
 * accepts and fills in the texts and pictures for the step it stops on. OK calls request, which
 * opens the system screen for that step. onResume re-checks the same step on return and calls
 * showStep with the next one. If a settings screen cannot be started, the step is skipped.
 * Reaching STEP_DONE hands over to the theme picker and closes this screen.
 */
package com.taldevio.launcheros14.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.NotificationEnabledUtil;
import com.taldevio.launcheros14.util.Utils;
import com.pelvero.base.BaseApplication;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;
import com.pelvero.base.view.TextViewExt;

/**
 * First-run setup between the splash and the theme picker. It asks, one step at a time, for what
 * the launcher needs: drawing over other apps (its overlays), notification access (the
 * notification centre and the lock screen) and then to be the default home app. OK opens the
 * system screen for the step, Skip moves on; when the user comes back the step is checked again
 * and the next one shown once it is granted. Steps already granted are passed over, and after the
 * last one SelectThemeActivity opens.
 */
public class PermissionActivity extends AppCompatActivity {

    /**
     * Steps are numbered in their order, so step + 1 is always the next one, and STEP_DONE, one
     * past the last, ends the flow. Renumbering these changes the sequence.
     */
    private static final int STEP_OVERLAY = 0;
    private static final int STEP_NOTIFICATION = 1;
    private static final int STEP_DEFAULT_LAUNCHER = 2;
    private static final int STEP_DONE = 3;

    @BindView(R.id.activity_permission_rlAll)
    RelativeLayout rlAll;
    @BindView(R.id.activity_permission_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_permission_ivHelp)
    ImageView ivHelp;
    @BindView(R.id.activity_permission_ivHelp1)
    ImageView ivHelp1;
    @BindView(R.id.activity_permission_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.activity_permission_tvOk)
    TextViewExt tvOk;
    @BindView(R.id.activity_permission_pb)
    ProgressBar pb;
    @BindView(R.id.activity_permission_tvSkip)
    TextViewExt tvSkip;

    /**
     * Receives putEvents with a name each time a step is shown and when the overlay or
     * notification step is accepted.
     */
    private BaseApplication baseApplication;
    /**
     * The step on screen; it only moves forward.
     */
    private int step = STEP_OVERLAY;
    /**
     * Whether the default-launcher check found no home app chosen at all (then the system
     * chooser is shown rather than the home settings).
     */
    private boolean noDefaultLauncher = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        // Must follow setContentView, because the @BindView fields are looked up in that layout
        // and the listeners below use them.
        ButterKnife.bind(this);
        baseApplication = (BaseApplication) getApplication();

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip checks nothing itself. showStep still passes over later steps that are
                // already granted, and from the last step it ends in done.
                showStep(step + 1);
            }
        });

        // Steps already granted are skipped at once. A user with all three granted never sees a
        // step and goes straight to done.
        showStep(STEP_OVERLAY);
    }

    /**
     * Coming back from a system screen: a step that is now granted moves on to the next one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The step < STEP_DONE test keeps this from acting after done has run.
        if (step < STEP_DONE && isGranted(step)) {
            if (step == STEP_OVERLAY) {
                baseApplication.putEvents(BaseApplication.EVENTS_NAME_PERMISSION_1_ACCEPT);
            } else if (step == STEP_NOTIFICATION) {
                baseApplication.putEvents(BaseApplication.EVENTS_NAME_PERMISSION_2_ACCEPT);
            }
            // The accept event is sent only here, when the grant is found on return. A step that
            // was already granted before it was shown sends none.
            showStep(step + 1);
        }
    }

    /**
     * Whether what the step asks for is already there.
     */
    private boolean isGranted(int step) {
        switch (step) {
            case STEP_OVERLAY:
                return BaseUtils.canDrawOverlays(this);
            case STEP_NOTIFICATION:
                // As in the notification centre, the listener settings screen is used from Android
                // 5 on; older releases have nothing to ask.
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                        || NotificationEnabledUtil.isServicePermission(this);
            case STEP_DEFAULT_LAUNCHER: {
                // Starts as OTHER. If the listener has not set a result by the time
                // checkDefaultLauncher returns, the step counts as not granted and
                // noDefaultLauncher stays false.
                final int[] status = {Utils.DEFAULT_LAUNCHER_OTHER};
                Utils.checkDefaultLauncher(this, new Utils.UtilsListener() {
                    @Override
                    public void resultDefaultLauncher(int result) {
                        status[0] = result;
                    }
                });
                // Side effect used by request to pick which screen to open. showStep always calls
                // isGranted for a step before showing it, so the flag is current whenever this
                // step is on screen.
                noDefaultLauncher = status[0] == Utils.DEFAULT_LAUNCHER_NONE;
                return status[0] == Utils.DEFAULT_LAUNCHER_THIS;
            }
            default:
                return true;
        }
    }

    /**
     * Shows the first step from {@code from} on that is not granted yet, or goes on to the theme
     * picker when none is left.
     */
    private void showStep(int from) {
        step = from;
        // Example: from 0, with overlays allowed and notification access missing, isGranted(0) is
        // true so step becomes 1. isGranted(1) is false, so the loop stops and the notification
        // step is shown.
        while (step < STEP_DONE && isGranted(step)) {
            step++;
        }
        switch (step) {
            case STEP_OVERLAY:
                baseApplication.putEvents(BaseApplication.EVENTS_NAME_PERMISSION_1);
                tvTitle.setText(getString(R.string.permission_overlay_title));
                tvMsg.setText(getString(R.string.permission_overlay_msg));
                ivHelp.setImageResource(R.drawable.permission_help_overlay);
                ivHelp1.setImageResource(R.drawable.permission_help_overlay_switch);
                break;
            case STEP_NOTIFICATION:
                baseApplication.putEvents(BaseApplication.EVENTS_NAME_PERMISSION_2);
                tvTitle.setText(getString(R.string.permission_notification_title));
                tvMsg.setText(getString(R.string.permission_notification_msg));
                ivHelp.setImageResource(R.drawable.permission_help_notification);
                ivHelp1.setImageResource(R.drawable.permission_help_notification_switch);
                break;
            case STEP_DEFAULT_LAUNCHER:
                baseApplication.putEvents(BaseApplication.EVENTS_NAME_DEFAULT_LAUNCHER);
                tvTitle.setText(getString(R.string.permission_default_launcher_title));
                tvMsg.setText(getString(R.string.permission_default_launcher_msg));
                ivHelp.setImageResource(R.drawable.permission_help_default_launcher);
                ivHelp1.setImageResource(R.drawable.permission_help_default_launcher_select);
                break;
            // Reached only when step is STEP_DONE, since the loop above never goes past it.
            default:
                done();
                break;
        }
    }

    /**
     * OK: opens the system screen where the user grants the current step.
     */
    private void request() {
        switch (step) {
            case STEP_OVERLAY: {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                // If no activity resolves the form that names this package, the generic overlay
                // settings screen is used instead.
                if (intent.resolveActivity(getPackageManager()) == null) {
                    intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                }
                openSettings(intent, OverlayService.ACION_SHOW_HELP);
                break;
            }
            case STEP_NOTIFICATION:
                openSettings(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), OverlayService.ACION_SHOW_HELP);
                break;
            case STEP_DEFAULT_LAUNCHER:
                // Below Android 10 a system screen opens (the chooser, or the home settings when
                // another launcher is the default): the help overlay shows the steps for it. From
                // Android 10 the system's own dialog asks, with no help needed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    showHelp(noDefaultLauncher ? OverlayService.ACION_SHOW_HELP_EXT : OverlayService.ACION_SHOW_HELP_EXT1);
                }
                // The flag set by isGranted decides which system screen this opens.
                Utils.requestDefaultLauncher(this, noDefaultLauncher);
                break;
            default:
                done();
                break;
        }
    }

    /**
     * Starts the system settings screen and, over it, the overlay service's help for it.
     */
    private void openSettings(Intent intent, String helpAction) {
        try {
            startActivity(intent);
            showHelp(helpAction);
        } catch (ActivityNotFoundException e) {
            // With no screen to grant the step, the flow skips it rather than leave the user on a
            // step they cannot complete.
            Log.e("open permission settings", e);
            showStep(step + 1);
        }
    }

    /**
     * The overlay service can draw its help only with the overlay permission, so it is asked only
     * then (without it the service stops at once).
     */
    private void showHelp(String action) {
        if (!BaseUtils.canDrawOverlays(this)) {
            return;
        }
        try {
            Intent intent = new Intent(this, OverlayService.class);
            intent.setAction(action);
            // A failure to start the service is only logged. The settings screen has already been
            // started by then.
            startService(intent);
        } catch (Exception e) {
            Log.e("show permission help", e);
        }
    }

    /**
     * Every step is through: the first-run flow goes on to the theme picker.
     */
    private void done() {
        // step is set first, so onResume and a repeated done find nothing left to do. The buttons
        // are disabled and the progress bar shown while the theme picker starts.
        step = STEP_DONE;
        pb.setVisibility(View.VISIBLE);
        tvOk.setEnabled(false);
        tvSkip.setEnabled(false);
        startActivity(new Intent(this, SelectThemeActivity.class));
        // Finishing removes this screen from the back stack, so Back from the theme picker does
        // not return here.
        finish();
    }
}
