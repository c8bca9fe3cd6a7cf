/*
 * Lets the user pick the icon for one app item and sends the choice back to the activity that
 * started it. onCreate reads the item's package and class names, draws that app's current icon
 * into the default slot, copies the installed apps into a four-column grid and sets up three
 * exits. A grid tap returns the tapped app's names, a tap on the default icon returns the default
 * flag, and back returns nothing. Both picks build their answer through result(), so every
 * RESULT_OK answer also names the item the icon is for.
 */
package com.taldevio.launcheros14.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.adapter.SelectIconAdapter;
import com.taldevio.launcheros14.adapter.SelectIconAdapterListener;
import com.taldevio.launcheros14.interfaces.IconDrawer;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.util.AppManager;

import java.util.ArrayList;

/**
 * Icon picker for an app item: the item's own (default) icon on top, and below it the icons of
 * the installed apps. It is started for a result with the item's app in {@link #EXTRA_PACKAGE_NAME}
 * and {@link #EXTRA_CLASS_NAME}; the result (RESULT_OK) carries those back, plus either the app
 * whose icon was picked ({@link #EXTRA_ICON_PACKAGE_NAME}, {@link #EXTRA_ICON_CLASS_NAME}) or
 * {@link #EXTRA_ICON_DEFAULT} true for the item's own icon. Back cancels.
 */
public class SelectIconActivity extends AppCompatActivity {

    public static final String EXTRA_PACKAGE_NAME = "packageName";
    public static final String EXTRA_CLASS_NAME = "className";
    public static final String EXTRA_ICON_PACKAGE_NAME = "iconPackageName";
    public static final String EXTRA_ICON_CLASS_NAME = "iconClassName";
    public static final String EXTRA_ICON_DEFAULT = "iconDefault";

    @BindView(R.id.ivBG)
    ImageView ivBG;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.select_icon_ivDefault)
    ImageView ivDefault;
    @BindView(R.id.select_icon_rcView)
    RecyclerView rcView;

    /**
     * These stay empty when the intent has no extras, so result() then sends back empty names
     * rather than null.
     */
    private String packageName = "";
    private String className = "";
    /**
     * A copy of the installed apps, so the grid keeps its positions while AppManager reloads.
     */
    private ArrayList<App> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_icon_activity);
        ButterKnife.bind(this);

        if (getIntent().getExtras() != null) {
            packageName = getIntent().getExtras().getString(EXTRA_PACKAGE_NAME, "");
            className = getIntent().getExtras().getString(EXTRA_CLASS_NAME, "");
        }

        // The blurred wallpaper behind the picker, when the launcher has made it.
        if (Application.get() != null && Application.get().wallpaperBitmapBlur != null) {
            ivBG.setImageBitmap(Application.get().wallpaperBitmapBlur);
        }

        // When no installed app matches the two names, ivDefault keeps whatever the layout gives
        // it, yet tapping it still returns the default flag.
        App app = AppManager.getInstance(this).findApp(packageName, className);
        if (app != null) {
            app.getIconProvider().loadIconIntoIconDrawer(new IconDrawer() {
                @Override
                public void onIconAvailable(Drawable drawable, int color) {
                    ivDefault.setImageDrawable(drawable);
                }

                // Nothing is done on clear, so the last icon drawn stays in place.
                @Override
                public void onIconCleared(Drawable placeholder, int color) {

                }
            }, -1, 0);
        }

        // Filled once, before the adapter is made. The adapter and onClick index this same list,
        // so a position from the grid maps straight to the App shown there.
        list.addAll(AppManager.getInstance(this).getApps());
        rcView.setLayoutManager(new GridLayoutManager(this, 4));
        rcView.setAdapter(new SelectIconAdapter(this, list, new SelectIconAdapterListener() {
            @Override
            public void onClick(int position) {
                // NO_POSITION while the grid is being laid out.
                if (position < 0 || position >= list.size()) {
                    return;
                }
                App picked = list.get(position);
                // Starts from result() so the item's own names travel with the picked app's names.
                // The caller gets four strings: the item's package and class, plus those of the
                // app whose icon it will wear.
                Intent data = result();
                data.putExtra(EXTRA_ICON_PACKAGE_NAME, picked.getPackageName());
                data.putExtra(EXTRA_ICON_CLASS_NAME, picked.getClassName());
                // setResult has to come before finish, or the caller would see RESULT_CANCELED
                // instead of this answer.
                setResult(RESULT_OK, data);
                finish();
            }
        }));

        ivDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = result();
                // The two icon extras are left out, and this flag takes their place in the answer.
                data.putExtra(EXTRA_ICON_DEFAULT, true);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set on this path, so the caller receives RESULT_CANCELED.
                onBackPressed();
            }
        });
    }

    /**
     * The result data naming the item the icon is for.
     */
    private Intent result() {
        // A new Intent is made on each call, so the grid pick and the default tap never share
        // extras.
        Intent data = new Intent();
        data.putExtra(EXTRA_PACKAGE_NAME, packageName);
        data.putExtra(EXTRA_CLASS_NAME, className);
        return data;
    }
}
