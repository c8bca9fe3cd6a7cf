/*
 * Shows one promoted-app row from view_more_apps_item_v3. The constructors inflate the layout and
 * bind three views, and setItem fills the icon and title from a BaseConfig.more_apps entry and
 * makes the row clickable. A click launches the entry's package when a launch intent resolves, and
 * otherwise passes the package name to BaseUtils.gotoStore. Unlike the V2 row, it has no divider,
 * and its clickable root is a LinearLayout.
 */
package com.taldevio.launcheros14.customview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.os14.fix.BaseConfig;

public class SettingsMoreAppsItemV3 extends RelativeLayout {
    @BindView(R.id.view_more_apps_item_all)
    LinearLayout llAll;
    @BindView(R.id.view_more_apps_item_iv)
    ImageView iv;
    @BindView(R.id.view_more_apps_item_tv)
    TextView tv;
    private BaseConfig.more_apps more_apps;

    public SettingsMoreAppsItemV3(Context context) {
        super(context);
        initView();
    }

    public SettingsMoreAppsItemV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SettingsMoreAppsItemV3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();

    }

    private void initView() {
        View view = inflate(getContext(), R.layout.view_more_apps_item_v3, null);
        // The params are set here because inflating with a null parent discards the root's own;
        // they give MATCH_PARENT width and WRAP_CONTENT height.
        addView(view, new RelativeLayout.LayoutParams(-1, -2));
        ButterKnife.bind(this, view);
    }

    public void setItem(BaseConfig.more_apps more_apps) {
        this.more_apps = more_apps;

        // With a null entry or unbound views, the stored entry changes, but the shown icon, title
        // and listener stay as before.
        if (more_apps == null || iv == null || tv == null || llAll == null) return;
        Glide.with(getContext()).load(more_apps.getIcon())
                .apply(new RequestOptions().placeholder(R.drawable.ic_more_app_default)).into(iv);
        tv.setText(more_apps.getTitle());

        llAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the app if installed, otherwise send the user to its store page
                Intent intent = getContext().getPackageManager()
                        .getLaunchIntentForPackage(SettingsMoreAppsItemV3.this.more_apps.getPackagename());
                if (intent != null && intent.resolveActivity(getContext().getPackageManager()) != null) {
                    // The context may not be an Activity, and starting an activity from such a
                    // context needs this flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } else {
                    BaseUtils.gotoStore(getContext(), more_apps.getPackagename());
                }
            }
        });
    }
}
