/*
 * Shows one promoted-app row. Each constructor inflates the row layout into this view, and
 * ButterKnife fills the four annotated view fields. setItem then loads the entry's icon and title
 * and sets a click handler on the whole row. A click opens the entry's package when the device can
 * launch it, and otherwise passes the package name to BaseUtils.gotoStore. goneLine hides the
 * divider view, for a caller that wants no line under this row.
 */
package com.taldevio.launcheros14.customview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.os14.fix.BaseConfig;

public class SettingsMoreAppsItemV2 extends RelativeLayout {
    @BindView(R.id.view_more_apps_item_all)
    RelativeLayout rlAll;
    @BindView(R.id.view_more_apps_item_ivIcon)
    ImageView ivIcon;
    @BindView(R.id.view_more_apps_item_tv)
    TextView tv;
    @BindView(R.id.view_more_apps_item_line)
    View line;
    /**
     * Entry most recently passed to setItem; the click handler reads the package name from this
     * field.
     */
    private BaseConfig.more_apps more_apps;

    public SettingsMoreAppsItemV2(Context context) {
        super(context);
        initView();
    }

    public SettingsMoreAppsItemV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SettingsMoreAppsItemV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();

    }

    private void initView() {
        // Inflating with a null parent drops the root's XML layout params, so addView supplies
        // them: -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
        View view = inflate(getContext(), R.layout.view_more_apps_item_v2, null);
        addView(view, new RelativeLayout.LayoutParams(-1, -2));
        // Ids are looked up inside the inflated view, so a layout missing any of the four bound
        // ids makes construction fail here.
        ButterKnife.bind(this, view);
    }


    public void setItem(BaseConfig.more_apps more_apps) {
        this.more_apps = more_apps;

        // The entry is stored even when nothing can be shown; with a null entry or unbound views,
        // the row keeps its previous icon, title and listener.
        if (more_apps == null || ivIcon == null || tv == null || rlAll == null) return;
        Glide.with(getContext()).load(more_apps.getIcon())
                .apply(new RequestOptions().placeholder(R.drawable.ic_more_app_default)).into(ivIcon);

        tv.setText(more_apps.getTitle());
        rlAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the app if installed, otherwise send the user to its store page
                Intent intent = getContext().getPackageManager()
                        .getLaunchIntentForPackage(SettingsMoreAppsItemV2.this.more_apps.getPackagename());
                // getLaunchIntentForPackage returns null when the package is absent and also when
                // it has no launcher entry, so both cases take the store branch.
                if (intent != null && intent.resolveActivity(getContext().getPackageManager()) != null) {
                    // getContext() need not be an Activity, and starting an activity from a
                    // non-Activity context requires this flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } else {
                    BaseUtils.gotoStore(getContext(), more_apps.getPackagename());
                }
            }
        });
    }

    public void goneLine() {
        if (line != null) line.setVisibility(GONE);
    }
}
