/*
 * Lets the user pick which apps to hide. A background task started in onCreate loads every
 * installed app except this launcher, sorted by label. It wraps each app with its stored state in
 * a HideAppItem and fills appList, which the adapter shares. Apply writes each item's state back
 * to the database, raises the restart flag and setVitLoKhiInit, then closes the screen.
 */
package com.taldevio.launcheros14.activity.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.adapter.AdapterHideAppsSelect;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.model.HideAppItem;
import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.BaseDatabaseHelper;
import com.taldevio.launcheros14.util.Definitions;
import com.pelvero.base.view.TextViewExt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SettingsHideAppsSelect extends SettingsActivityBase
{

    @BindView(R.id.activity_settings_hide_apps_select_tvApply)
    TextViewExt tvApply;

    @BindView(R.id.activity_settings_hide_apps_select_rcView)
    RecyclerView rcView;

    @BindView(R.id.activity_settings_hide_apps_select_pb)
    ProgressBar pb;

    private AdapterHideAppsSelect adapterHideAppsSelect;

    /**
     * Passed by reference to the adapter in initView and refilled in place by the task, so both
     * see the same items. Apply reads states from here.
     */
    private ArrayList<HideAppItem> appList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_hide_apps_select);
        ButterKnife.bind(this);

        initView();
        initListener();

        // Loaded once in onCreate, unlike SettingsHideApps, which reloads on each resume.
        async task = new async(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initView()
    {
        rcView.setLayoutManager(new GridLayoutManager(this, 4));
        adapterHideAppsSelect = new AdapterHideAppsSelect(SettingsHideAppsSelect.this, appList);
        rcView.setAdapter(adapterHideAppsSelect);
    }

    private void initListener()
    {
        tvApply.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Every item is written, changed or not. Tapping Apply before the load finishes
                // finds appList still empty and writes no states.
                for (HideAppItem hideAppItem : appList)
                {
                    BaseDatabaseHelper.getInstance().updateSate(hideAppItem.getItem(), hideAppItem.getState());
                }
                AppSettings.get().setAppRestartRequired(true);
                AppSettings.get().setVitLoKhiInit(true);
                onBackPressed();
            }
        });
    }

    class async extends AsyncTask<Void, Void, ArrayList<HideAppItem>>
    {
        private WeakReference<SettingsHideAppsSelect> weakReference;

        public async(SettingsHideAppsSelect activity)
        {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<HideAppItem> doInBackground(Void... voids)
        {
            ArrayList<HideAppItem> list = new ArrayList<>();

            ArrayList apps = new ArrayList<>();

            // The raw list takes whatever getApps returns; the comparator and the loop below treat
            // every element as App.
            apps.addAll(AppManager.getInstance(SettingsHideAppsSelect.this).getApps());

            Collections.sort(apps, new Comparator<App>()
            {
                @Override
                public int compare(App o1, App o2)
                {
                    // String.compareTo is case-sensitive. With labels "alpha" and "Beta", "Beta"
                    // sorts first because uppercase letters come before lowercase.
                    return o1.getLabel().compareTo(o2.getLabel());
                }
            });
            for (App app : (ArrayList<App>) apps)
            {
                // bỏ app mình ra
                if (app.getPackageName().equals(getPackageName())) continue;

                Item item = Item.newAppItem(app);
                int state = BaseDatabaseHelper.getInstance().getState(item);
                // Hidden apps go to the front with add(0, ...), which reverses their sorted order.
                // Hidden A then B end up as B, A, followed by the visible apps in label order.
                if (state == Definitions.ItemState.Gone.ordinal())
                {
                    HideAppItem hideAppItem = new HideAppItem(item, state);
                    list.add(0, hideAppItem);
                } else
                {
                    HideAppItem hideAppItem = new HideAppItem(item, state);
                    list.add(hideAppItem);
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<HideAppItem> apps)
        {
            super.onPostExecute(apps);
            if (weakReference != null)
            {
                // If the activity is gone, the loaded list is discarded.
                SettingsHideAppsSelect activity = weakReference.get();
                if (activity != null)
                {
                    activity.pb.setVisibility(View.GONE);

                    activity.appList.clear();
                    activity.appList.addAll(apps);

                    activity.adapterHideAppsSelect.notifyDataSetChanged();

                }
            }
        }
    }
}
