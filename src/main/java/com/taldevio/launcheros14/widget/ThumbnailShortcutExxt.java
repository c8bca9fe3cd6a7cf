/*
 * Shows a slide-up promotional card for another app over a dimmed background, filled in from a
 * BaseConfig.ads_popup record. show() stores the record, loads its banner and icon with Glide,
 * sets the texts, then slides the card up while fading the background in. Every dismissal goes
 * through gone(), which runs the reverse animation and leaves the view GONE. The stored record is
 * shared with the click handlers: tapping the card passes its package name to BaseUtils.gotoStore,
 * and the hide row removes that package from the desktop and records it in AppSettings.
 */
package com.taldevio.launcheros14.widget;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.util.AppSettings;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.view.TextViewExt;
import com.pelvero.os14.fix.BaseConfig;

public class ThumbnailShortcutExxt extends RelativeLayout {

    @BindView(R.id.view_thumbnail_shortcut_ivClose)
    ImageView ivClose;
    @BindView(R.id.view_thumbnail_shortcut_ivThumbnail)
    ImageView ivThumbnail;
    @BindView(R.id.view_thumbnail_shortcut_title_iv)
    ImageView ivIcon;
    @BindView(R.id.view_thumbnail_shortcut_title_tv)
    TextViewExt tvLabel;
    @BindView(R.id.view_thumbnail_shortcut_tvDes)
    TextViewExt tvDes;
    @BindView(R.id.view_thumbnail_shortcut_hide)
    RelativeLayout rlHide;
    @BindView(R.id.view_thumbnail_bg)
    View bg;
    @BindView(R.id.view_thumbnail_shortcut_cv)
    CardView cvContent;

    /**
     * Set by show() and read by the card and hide-row handlers; while it is still null those
     * handlers only dismiss.
     */
    private BaseConfig.ads_popup ads_popup = null;

    public ThumbnailShortcutExxt(Context context) {
        super(context);
        initView();
    }

    public ThumbnailShortcutExxt(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ThumbnailShortcutExxt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with a null root drops the layout's own root layout params, so the child is
        // added with explicit MATCH_PARENT params that fill this RelativeLayout.
        View v = inflate(getContext(), R.layout.view_thumbnail_shortcut, null);
        addView(v, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Fills the @BindView fields through ThumbnailShortcutExxt_ViewBinding(target, source),
        // looking the views up inside the inflated child.
        ButterKnife.bind(this, v);

        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gone();
            }
        });
        // The card is the whole clickable body, so a tap anywhere on it opens the store entry and
        // then dismisses.
        cvContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ads_popup != null)
                    BaseUtils.gotoStore(getContext(), ads_popup.getPackage_name());
                gone();
            }
        });
        bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gone();
            }
        });
        rlHide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Desktop removal and the moreAppAdd record happen together, and only when the
                // launcher and its desktop exist; the popup is dismissed either way.
                if (ads_popup != null && Home.launcher != null && Home.launcher.desktop != null) {
                    Home.launcher.desktop.deleteMoreApp(ads_popup.getPackage_name());
                    AppSettings.get().moreAppAdd(ads_popup.getPackage_name());
                }
                gone();
            }
        });

    }

    /**
     * Must run after construction, because it relies on the bound views; the record is kept for
     * the click handlers until the next call replaces it.
     */
    public void show(BaseConfig.ads_popup ads_popup) {
        this.ads_popup = ads_popup;
        // Glide loads only when the URL is non-empty; with an empty banner or icon the image view
        // keeps whatever it showed before.
        if (!TextUtils.isEmpty(ads_popup.getBanner()))
            Glide.with(getContext()).load(ads_popup.getBanner()).into(ivThumbnail);

        if (!TextUtils.isEmpty(ads_popup.getIcon()))
            Glide.with(getContext())
                    .load(ads_popup.getIcon())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_more_app_default))
                    .into(ivIcon);
        tvLabel.setText(ads_popup.getName_ads());
        tvDes.setText(ads_popup.getDescription());

        // Resets the start state on each call: background transparent and card pushed 1000 px
        // down, so a repeated show replays the same slide from below.
        bg.setAlpha(0f);
        cvContent.setTranslationY(1000);
        setVisibility(VISIBLE);
        cvContent.animate().translationY(0).setDuration(DURATION_ANIMATION)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The background fade starts together with the slide, so both take
                        // DURATION_ANIMATION and finish at the same time.
                        bg.animate().alpha(1).setDuration(DURATION_ANIMATION).start();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    /**
     * Reverse of show(): the card slides 1000 px down and the background fades out together.
     */
    private void gone() {
        cvContent.animate().translationY(1000).setDuration(DURATION_ANIMATION)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        bg.animate().alpha(0).setDuration(DURATION_ANIMATION).start();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Visibility switches to GONE only after the slide ends, so the card stays
                        // visible while it moves off screen.
                        setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    /**
     * Shared length in milliseconds of the slide and fade animations in both show() and gone().
     */
    private final int DURATION_ANIMATION = 600;
}
