package com.taldevio.launcheros14.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.os14launcher.phone11.launcher.os.R;

/**
 * Touch handler turning the x position over the star row into a rating of 0 to 5.
 */
final class DialogRate$4 implements View.OnTouchListener {
    final ImageView ivStar1;
    final ImageView ivStar2;
    final ImageView ivStar3;
    final ImageView ivStar4;
    final ImageView ivStar5;

    DialogRate$4(ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5) {
        this.ivStar1 = imageView;
        this.ivStar2 = imageView2;
        this.ivStar3 = imageView3;
        this.ivStar4 = imageView4;
        this.ivStar5 = imageView5;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Map the touch x position onto a star count
        float x = event.getX();
        // All stars are cleared first so lifting the finger back to the left lowers the rating.
        this.ivStar1.setImageResource(R.drawable.ic_star_unselected_48dp);
        this.ivStar2.setImageResource(R.drawable.ic_star_unselected_48dp);
        this.ivStar3.setImageResource(R.drawable.ic_star_unselected_48dp);
        this.ivStar4.setImageResource(R.drawable.ic_star_unselected_48dp);
        this.ivStar5.setImageResource(R.drawable.ic_star_unselected_48dp);
        DialogRate.allStar = 0;
        // Star n+1 counts once x passes n icons, n gaps of two half-margins, and a quarter icon.
        // With icon 100 and half-margin 10, the thresholds are 25, 145, 265, 385 and 505.
        if (x >= (((DialogRate.sizeIcStar * 4.0f) + ((DialogRate.sizeIcStarMarginHalf * 2.0f) * 4.0f)) + (DialogRate.sizeIcStar / 4.0f))) {
            this.ivStar1.setImageResource(R.drawable.ic_star_selected_48dp);
            this.ivStar2.setImageResource(R.drawable.ic_star_selected_48dp);
            this.ivStar3.setImageResource(R.drawable.ic_star_selected_48dp);
            this.ivStar4.setImageResource(R.drawable.ic_star_selected_48dp);
            this.ivStar5.setImageResource(R.drawable.ic_star_selected_48dp);
            DialogRate.allStar = 5;
        } else if (x >= (((DialogRate.sizeIcStar * 3.0f) + ((DialogRate.sizeIcStarMarginHalf * 2.0f) * 3.0f)) + (DialogRate.sizeIcStar / 4.0f))) {
            this.ivStar1.setImageResource(R.drawable.ic_star_selected_48dp);
            this.ivStar2.setImageResource(R.drawable.ic_star_selected_48dp);
            this.ivStar3.setImageResource(R.drawable.ic_star_selected_48dp);
            this.ivStar4.setImageResource(R.drawable.ic_star_selected_48dp);
            DialogRate.allStar = 4;
        } else if (x >= (((DialogRate.sizeIcStar * 2.0f) + ((DialogRate.sizeIcStarMarginHalf * 2.0f) * 2.0f)) + (DialogRate.sizeIcStar / 4.0f))) {
            this.ivStar1.setImageResource(R.drawable.ic_star_selected_48dp);
            this.ivStar2.setImageResource(R.drawable.ic_star_selected_48dp);
            this.ivStar3.setImageResource(R.drawable.ic_star_selected_48dp);
            DialogRate.allStar = 3;
        } else if (x >= (((DialogRate.sizeIcStar * 1.0f) + (DialogRate.sizeIcStarMarginHalf * 2.0f)) + (DialogRate.sizeIcStar / 4.0f))) {
            this.ivStar1.setImageResource(R.drawable.ic_star_selected_48dp);
            this.ivStar2.setImageResource(R.drawable.ic_star_selected_48dp);
            DialogRate.allStar = 2;
        } else if (x >= DialogRate.sizeIcStar / 4.0f) {
            this.ivStar1.setImageResource(R.drawable.ic_star_selected_48dp);
            DialogRate.allStar = 1;
        }
        // Consumes every event so moves and lifts keep updating the rating.
        return true;
    }
}
