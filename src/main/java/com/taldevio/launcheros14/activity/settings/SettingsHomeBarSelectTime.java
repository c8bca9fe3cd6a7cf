/*
 * Lists the home-bar display times and stores the one tapped. initView marks the current choice by
 * making one tick image visible, and each row saves its index 0–4 to AppSettings and closes the
 * screen. It sets no result, so SettingsHomeBar re-reads AppSettings when this screen returns.
 */
package com.taldevio.launcheros14.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.util.AppSettings;
import com.pelvero.base.view.TextViewExt;

public class SettingsHomeBarSelectTime extends SettingsActivityBase {
    @BindView(R.id.activity_settings_home_bar_select_time_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_home_bar_select_time_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_home_bar_select_time_actionbar_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_settings_home_bar_select_time_all)
    ScrollView all;
    @BindView(R.id.select_time_0s_ivTick)
    ImageView iv0s;
    @BindView(R.id.select_time_5s_ivTick)
    ImageView iv5s;
    @BindView(R.id.select_time_10s_ivTick)
    ImageView iv10s;
    @BindView(R.id.select_time_15s_ivTick)
    ImageView iv15s;
    @BindView(R.id.select_time_never_ivTick)
    ImageView ivNever;
    private Application application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_home_bar_select_time);
        // Views are bound after setContentView, and initView runs before initListener, in the same
        // order as SettingsHomeBar.
        ButterKnife.bind(this);
        application = (Application) getApplication();
        initView();
        initListener();
    }

    private void initView() {
        // Only the tick for the stored index is made visible. The rest keep whatever visibility
        // the layout gives them, and a value outside 0–4 shows no tick.
        int time = AppSettings.get().homeBarTimeShow();
        switch (time) {
            case 0 :
                iv0s.setVisibility(View.VISIBLE);
                break;
            case 1 :
                iv5s.setVisibility(View.VISIBLE);
                break;
            case 2 :
                iv10s.setVisibility(View.VISIBLE);
                break;
            case 3 :
                iv15s.setVisibility(View.VISIBLE);
                break;
            case 4 :
                ivNever.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves without writing anything, so the stored time stays as it was.
                onBackPressed();
            }
        });
        // Each row's index matches the cases in initView and in SettingsHomeBar's label mapping:
        // 0s is 0, 5s is 1, 10s is 2, 15s is 3, never is 4. Changing one of these indexes means
        // changing all three places.
        findViewById(R.id.select_time_0s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.get().sethomeBarTimeShow(0);
                // Saving comes before finish, so the value is written before the screen closes.
                finish();
            }
        });
        findViewById(R.id.select_time_5s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.get().sethomeBarTimeShow(1);
                finish();
            }
        });
        findViewById(R.id.select_time_10s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.get().sethomeBarTimeShow(2);
                finish();
            }
        });
        findViewById(R.id.select_time_15s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.get().sethomeBarTimeShow(3);
                finish();
            }
        });
        findViewById(R.id.select_time_never).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.get().sethomeBarTimeShow(4);
                finish();
            }
        });
    }
}
