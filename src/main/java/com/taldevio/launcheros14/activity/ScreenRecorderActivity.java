/*
 * Runs as an invisible trampoline for screen capture. It makes sure storage permission is granted,
 * plus audio for recording, creates the Pictures/Screenshots and Movies/ScreenRecorder folders,
 * and asks the system for screen-capture consent. It then hands the consent Intent to
 * ScreenRecorderManager. The "type" extra picks the mode: 0 takes a screenshot and any other value
 * starts a recording. Control flows from onCreate, through onRequestPermissionsResult when
 * permissions were missing, into requestPermission and then onActivityResult, which always
 * finishes the activity. The only state shared with the manager is its static data field.
 */
package com.taldevio.launcheros14.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.manager.ScreenRecorderManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.EventBusEventItem;
import com.pelvero.base.utils.Log;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ScreenRecorderActivity extends AppCompatActivity {
    /**
     * Two codes keep the runtime-permission callback apart from the screen-capture consent result.
     */
    private final int REQUEST_CODE_PERMISSION = 1234;
    private final int REQUEST_CODE_PERMISSION_SCREEN_CAPTURE = 1235;

    private String SCREENSHOT_PATH = "";
    private String VIDEO_PATH = "";
    private MediaProjectionManager mediaProjectionManager;
    /**
     * 0 selects a screenshot and any other value a recording; it stays 0 when the extra is absent.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SCREENSHOT_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Screenshots/";
        VIDEO_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/ScreenRecorder/";
        mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // With no extras, getExtras() returns null and the exception is swallowed, so a bare
        // launch falls back to screenshot mode.
        try {
            type = getIntent().getExtras().getInt("type");
        } catch (Exception e) {
        }
        // Runtime permissions exist only from API 23; on older devices the flow goes straight to
        // the folder creation and consent request.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (type == 0) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_PERMISSION);
                    // Returns here so the capture flow resumes only from
                    // onRequestPermissionsResult after the user answers.
                    return;
                }
            } else {
                // Recording needs both permissions; if either one is missing, both are requested
                // together.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                            REQUEST_CODE_PERMISSION);
                    return;
                }
            }
        }
        // The mkdirs results are ignored, and folders that already exist are left as they are.
        new File(SCREENSHOT_PATH).mkdirs();
        new File(VIDEO_PATH).mkdirs();
        requestPermission();
    }

    /**
     * Asks for MediaProjection consent rather than a runtime permission; the answer arrives in
     * onActivityResult under REQUEST_CODE_PERMISSION_SCREEN_CAPTURE.
     */
    private void requestPermission() {
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_CODE_PERMISSION_SCREEN_CAPTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current permission state instead of grantResults; any permission still denied
        // shows the failure toast and closes the activity.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (type == 0) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.screen_shot_cap_fail), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.screen_shot_cap_fail), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }
            // Repeats the success path of onCreate now that permissions are in place.
            new File(SCREENSHOT_PATH).mkdirs();
            new File(VIDEO_PATH).mkdirs();
            requestPermission();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PERMISSION_SCREEN_CAPTURE) {
            Log.v("resultCode " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                // The consent Intent is stored statically for the manager to use, and it is
                // cleared again if check() rejects it, so a stale Intent is never kept.
                ScreenRecorderManager.data = data;
                if (ScreenRecorderManager.check()) {
                    if (type == 0) {
                        // Before the screenshot, an event carrying the value 5000 is posted so the
                        // touch button is hidden.
                        EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_HIDE_TOUCH_BUTTON_DELAY, 5000));
                        ScreenRecorderManager.screenShot();
                    } else {
                        ScreenRecorderManager.startRecording();
                    }
                } else {
                    ScreenRecorderManager.data = null;
                    Toast.makeText(this, getString(R.string.screen_shot_cap_fail), Toast.LENGTH_SHORT).show();
                }
            } else {
                ScreenRecorderManager.data = null;
                Toast.makeText(this, getString(R.string.screen_shot_cap_fail), Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every result, including denied consent, so the activity never stays on screen.
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Posted to the handler so the flags are applied after the current setup pass; the
        // fullscreen desktop setting also hides the navigation bar, while otherwise only the
        // status bar is hidden.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (AppSettings.get().isDesktopFullscreen())
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                else
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });
    }

}
