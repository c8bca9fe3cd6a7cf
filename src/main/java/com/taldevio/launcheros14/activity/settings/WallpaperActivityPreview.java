/*
 * Previews one bundled wallpaper, chosen by the "position" extra as an index into Constant.BG, and
 * applies it on request. The apply button starts setWallpaper, which records the index and a
 * restart flag in AppSettings. It then sets the system wallpaper on a pool thread while a progress
 * bar is shown. isSettings is raised in onPreExecute and lowered in onPostExecute, so taps during
 * an apply are ignored.
 */
package com.taldevio.launcheros14.activity.settings;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.Constant;
import com.pelvero.base.utils.Log;

public class WallpaperActivityPreview extends AppCompatActivity {

    /**
     * True while an apply is running; it is only read and written on the main thread.
     */
    private boolean isSettings = false;
    private int position = 0;

    @BindView(R.id.wallpaper_activity_preview_iv)
    ImageView ivPreview;

    @BindView(R.id.wallpaper_activity_preview_tvApply)
    TextView tvApply;

    @BindView(R.id.wallpaper_activity_preview_pb)
    ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.wallpaper_activity_preview);
        ButterKnife.bind(this);

        // The extra must exist and be a valid index into Constant.BG. Otherwise onCreate throws.
        position = getIntent().getExtras().getInt("position");
        ivPreview.setImageResource(Constant.BG[position]);

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // executeOnExecutor runs onPreExecute synchronously on this thread, so the flag is
                // already true before this handler returns. A second tap therefore cannot start a
                // parallel apply.
                if (isSettings) {
                    return;
                }

                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // queueing behind them on the default serial executor.
                new setWallpaper().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

    }

    @SuppressLint("StaticFieldLeak")
    class setWallpaper extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isSettings = true;
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Home shows the bundled wallpaper at this position when it cannot read the system
            // one, and loads the wallpaper again when it is next resumed.
            AppSettings.get().setPositionWallpaper(position);
            AppSettings.get().setAppRestartRequired(true);
            try {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(WallpaperActivityPreview.this);
                wallpaperManager.setWallpaperOffsetSteps(1, 1);
                // Requests a wallpaper the size of the full screen, as reported by Application's
                // real width and height.
                wallpaperManager.suggestDesiredDimensions(Application.get().getWidthPixelsReal(), Application.get().getHeightPixelsReal());
                // The flagged overload exists from API 24 (N). FLAG_SYSTEM sets only the home
                // screen wallpaper, while older versions only offer the single-target call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    wallpaperManager.setResource(Constant.BG[position], WallpaperManager.FLAG_SYSTEM);
                } else {
                    wallpaperManager.setResource(Constant.BG[position]);
                }
            } catch (Exception | LinkageError e) {
                // As in Home: some hosts lack the classes WallpaperManager needs (LinkageError).
                Log.e("error set wallpaper", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs after every doInBackground, whether or not setResource succeeded, because
            // errors there are only logged.
            pb.setVisibility(View.GONE);
            Toast.makeText(WallpaperActivityPreview.this, getResources().getString(R.string.wall_paper_select_successful), Toast.LENGTH_SHORT).show();
            // Cleared last, which lets the next tap start another apply.
            isSettings = false;
        }
    }
}
