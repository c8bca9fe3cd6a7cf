/*
 * Lets the user pick the desktop page transition while watching it on a two-page demo pager. The
 * adapter saves each tapped effect and hands its transformer back through the listener, which
 * applies it to the demo. onPause compares the stored effect with the one read in onCreate and, if
 * it changed, resets the desktop's transformer through the static Home.launcher when Home is
 * running.
 */
package com.taldevio.launcheros14.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.adapter.AdapterSettingsTransformer;
import com.taldevio.launcheros14.adapter.AdapterSettingsTransformerListener;
import com.taldevio.launcheros14.adapter.ViewpagerSettingsTransformer;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.Definitions;
import com.taldevio.launcheros14.widget.SmoothViewPager;
import com.pelvero.base.view.TextViewExt;

/**
 * Desktop effect picker: the list of page transitions (AdapterSettingsTransformer, which saves
 * the choice with AppSettings.setDesktopEffect) under a two-page demo pager that turns its page
 * with the tapped effect, so the user sees it before leaving. When the screen is left with a new
 * effect, the desktop takes it at once.
 */
public class SettingsTransformer extends SettingsActivityBase {

    @BindView(R.id.activity_settings_transformer_all)
    LinearLayout all;
    @BindView(R.id.activity_settings_transformer_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_transformer_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_settings_transformer_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_transformer_vp)
    SmoothViewPager vp;
    @BindView(R.id.activity_settings_transformer_rcView)
    RecyclerView rcView;

    /**
     * The effect in use when the screen opened, to tell on leaving whether it changed.
     */
    private int effectStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_transformer);
        ButterKnife.bind(this);

        // Read before the pager is set up, so the demo starts with the effect already in use.
        effectStart = AppSettings.get().getDesktopEffect();

        vp.setAdapter(new ViewpagerSettingsTransformer(this));
        // The stored effect is an index into Definitions.listTransformer; the first argument makes
        // the pager draw pages in reverse order, as ViewPager's setPageTransformer does.
        vp.setPageTransformer(true, Definitions.listTransformer[effectStart].getTransformer());

        rcView.setLayoutManager(new LinearLayoutManager(this));
        // Saving is left to the adapter; this listener only drives the demo.
        rcView.setAdapter(new AdapterSettingsTransformer(this, new AdapterSettingsTransformerListener() {
            @Override
            public void onClick(SmoothViewPager.PageTransformer transformer) {
                // The demo turns to its other page with the tapped effect.
                vp.setPageTransformer(true, transformer);
                // Flips between the two pages: from page 0 it goes to 1, and the next tap goes
                // back to 0. The smooth scroll lets the new transformer run during the turn.
                vp.setCurrentItem(vp.getCurrentItem() == 0 ? 1 : 0, true);
            }
        }));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * A changed effect goes straight onto the desktop, which otherwise reads it only when it is
     * built.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Read back from AppSettings, since the adapter saved the last tapped effect there.
        int effect = AppSettings.get().getDesktopEffect();
        if (effect != effectStart) {
            // Updated here so a later pause without a new pick does not reset the desktop again.
            effectStart = effect;
            // Home.launcher is static and can be null, as can its desktop, when Home is not
            // running; then the desktop gets the new effect only when it is next built.
            if (Home.launcher != null && Home.launcher.desktop != null) {
                // Clears what the old effect left on the pages, then applies the stored one.
                Home.launcher.desktop.resetTransformer();
            }
        }
    }
}
