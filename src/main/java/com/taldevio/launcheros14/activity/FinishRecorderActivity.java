/*
 * The screen shown after a recording. onCreate reads the saved file's path, shows its name and
 * wires three buttons. Open and Share both build a content URI for the file through getUri and
 * hand it to another app with a read grant, then close this screen; Close just finishes. A failure
 * to build the URI or to start the other app is only logged, and the screen stays open.
 */
package com.taldevio.launcheros14.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import adstub.BannerAds;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.utils.Log;
import com.pelvero.base.view.TextViewExt;

import java.io.File;

/**
 * Shown when a screen recording stops: names the saved video (extra "filePath") and offers to open
 * it, share it or close. The file is handed out through the app's FileProvider, whose authority is
 * the package name plus ".provider", as ScreenRecorderManager uses it.
 */
public class FinishRecorderActivity extends AppCompatActivity {

    @BindView(R.id.activity_finish_recorder_tvName)
    TextViewExt tvName;
    @BindView(R.id.activity_finish_recorder_tvOpen)
    TextViewExt tvOpen;
    @BindView(R.id.activity_finish_recorder_tvShare)
    TextViewExt tvShare;
    @BindView(R.id.activity_finish_recorder_tvClose)
    TextViewExt tvClose;

    private File file;

    /**
     * Called when a recording starts, so the banner for this screen can load meanwhile. The ad
     * service is a stand-in that loads nothing.
     */
    public static void initBanner(Context context) {
        BannerAds.preload(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the extra is absent, and isEmpty treats null as empty
        // too.
        String filePath = getIntent().getStringExtra("filePath");
        // Without a path there is nothing to show.
        if (TextUtils.isEmpty(filePath)) {
            // This finishes before setContentView and binding, so no view field is ever touched on
            // this path.
            finish();
            return;
        }
        file = new File(filePath);

        setContentView(R.layout.activity_finish_recorder);
        ButterKnife.bind(this);

        // Only the file name shows, not its folder.
        tvName.setText(file.getName());
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private Uri getUri() {
        // getUriForFile throws IllegalArgumentException for a file outside the paths the provider
        // serves. open and share both catch it.
        return FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
    }

    /**
     * Opens the video in a player; the player gets read access to this one file only.
     */
    private void open() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(getUri(), "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
            // The screen closes only after the viewer has started. On failure it stays, so another
            // button can still be tried.
            finish();
        } catch (Exception e) {
            Log.e("FinishRecorderActivity open", e);
        }
    }

    private void share() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            // The stream extra carries the URI, and the read flag lets the receiving app open it.
            intent.putExtra(Intent.EXTRA_STREAM, getUri());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Wrapped in a chooser, so the target app is picked every time.
            startActivity(Intent.createChooser(intent, getString(R.string.finish_recorder_share)));
            finish();
        } catch (Exception e) {
            Log.e("FinishRecorderActivity share", e);
        }
    }
}
