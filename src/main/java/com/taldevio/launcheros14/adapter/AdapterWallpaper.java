/*
 * Lists every Constant.BG wallpaper as a thumbnail loaded by Glide. Each thumbnail is sized from
 * the real screen width held by the Application. Tapping one starts WallpaperActivityPreview with
 * the tapped index in the "position" extra.
 */
package com.taldevio.launcheros14.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.activity.settings.WallpaperActivity;
import com.taldevio.launcheros14.activity.settings.WallpaperActivityPreview;
import com.taldevio.launcheros14.util.Constant;

public class AdapterWallpaper extends RecyclerView.Adapter<AdapterWallpaper.WallpaperViewHolder> {

    private WallpaperActivity wallpaperActivity;
    private Application application;

    /**
     * The activity is used both as Glide's context and to start the preview, and its Application
     * supplies the screen width.
     */
    public AdapterWallpaper(WallpaperActivity wallpaperActivity) {
        this.wallpaperActivity = wallpaperActivity;
        application = (Application) wallpaperActivity.getApplication();
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_activity_item, null);
        return new WallpaperViewHolder(v);
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder holder, int position) {
        // Glide is tied to the activity, so loads follow its lifecycle; the index is the same one
        // sent as the preview's "position" extra.
        Glide.with(wallpaperActivity).load(Constant.BG[position]).into(holder.ivWallpaper);
    }

    @Override
    public int getItemCount() {
        return Constant.BG.length;
    }

    class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivWallpaper;

        public WallpaperViewHolder(View v) {
            super(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview only starts when the holder's position is below the BG count.
                    if (Constant.BG.length > getAdapterPosition()) {
                        Intent i = new Intent(wallpaperActivity, WallpaperActivityPreview.class);
                        i.putExtra("position", WallpaperViewHolder.this.getAdapterPosition());
                        wallpaperActivity.startActivity(i);
                    }
                }
            });

            ivWallpaper = (ImageView) v.findViewById(R.id.ivWallpaperNew);
            // Two thumbnails fit across the screen width: with a real width of 1080, each is 540
            // wide.
            ivWallpaper.getLayoutParams().width = application.getWidthPixelsReal() / 2;
            // Multiplying before dividing keeps integer precision and gives a 9:16 portrait shape:
            // 1080*16/9/2 = 960 high for a 540 width.
            ivWallpaper.getLayoutParams().height = application.getWidthPixelsReal() * 16 / 9 / 2;
        }

    }
}
