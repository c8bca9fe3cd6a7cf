/*
 * A row showing one app entry from BaseConfig.more_apps. setItem loads the entry's icon with Glide
 * and shows its title. It also wires a click that opens the app when installed, or otherwise sends
 * the user to the store listing. initView must bind the three views before setItem can fill them.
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

public class SettingsMoreAppsItem extends RelativeLayout {

    @BindView(R.id.view_more_apps_item_all)
    LinearLayout llAll;
    @BindView(R.id.view_more_apps_item_iv)
    ImageView iv;
    @BindView(R.id.view_more_apps_item_tv)
    TextView tv;

    private BaseConfig.more_apps more_apps;

    public SettingsMoreAppsItem(Context context) {
        super(context);
        initView();
    }

    public SettingsMoreAppsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SettingsMoreAppsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.view_more_apps_item, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, params);
        ButterKnife.bind(this, view);
    }

    public void setItem(final BaseConfig.more_apps item) {
        more_apps = item;
        // The item is stored before this guard, so even an item that is not displayed replaces the
        // one the click handler reads.
        if (item == null || iv == null || tv == null || llAll == null)
            return;

        Glide.with(getContext())
                .load(item.getIcon())
                .apply(new RequestOptions().placeholder(R.drawable.ic_more_app_default))
                .into(iv);

        tv.setText(item.getTitle());

        llAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(more_apps.getPackagename());
                // A launch intent that resolves to an activity is started in a new task, which
                // startActivity needs when the context is not an Activity. Otherwise the package
                // is opened in the store.
                if (launchIntent != null && launchIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(launchIntent);
                } else {
                    BaseUtils.gotoStore(getContext(), item.getPackagename());
                }
            }
        });

    }

}
