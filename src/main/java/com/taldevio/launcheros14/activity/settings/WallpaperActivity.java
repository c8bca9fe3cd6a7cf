/*
 * Shows the bundled wallpapers in a three-column grid and offers a button that opens a chooser of
 * apps handling the set-wallpaper action. AdapterWallpaper, given this activity as its context,
 * supplies the grid's items and handles taps on them.
 */
package com.taldevio.launcheros14.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.adapter.AdapterWallpaper;
import com.pelvero.base.view.TextViewExt;

public class WallpaperActivity extends SettingsActivityBase {

    @BindView(R.id.wallpaper_activity_all)
    RelativeLayout all;

    @BindView(R.id.wallpaper_activity_rcView)
    RecyclerView recyclerView;

    @BindView(R.id.wallpaper_activity_actionbar)
    RelativeLayout rlActionbar;

    @BindView(R.id.wallpaper_activity_tvTitle)
    TextViewExt tvTitle;

    @BindView(R.id.wallpaper_activity_ivBack)
    ImageView ivBack;

    @BindView(R.id.wallpaper_activity_ivAdd)
    ImageView ivAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wallpaper_activity);
        ButterKnife.bind(this);

        // Lays the wallpapers out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // Tells RecyclerView that item changes never alter its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);

        AdapterWallpaper adapterWallpaper = new AdapterWallpaper(WallpaperActivity.this);
        recyclerView.setAdapter(adapterWallpaper);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hien thi danh sach cac ung dung ho tro lay hinh
                Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
                // Implicit intents sent with startActivity only reach activities that declare the
                // default category.
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // createChooser shows the picker every time, even if the user has set a default
                // handler.
                startActivity(Intent.createChooser(intent, "Select Application"));
            }
        });
    }
}
