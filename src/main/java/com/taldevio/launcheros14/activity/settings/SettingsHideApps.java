/*
 * Lists the apps currently hidden from the launcher and links to a screen for choosing them. Each
 * onResume starts a background task that walks the installed apps and keeps those whose stored
 * state is Gone. On the main thread it then replaces appList and refreshes the adapter. Reloading
 * on every resume picks up changes made in SettingsHideAppsSelect, and on the first load only an
 * empty result opens that screen at once.
 */
package com.taldevio.launcheros14.activity.settings;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.adapter.AdapterHideApps;
import com.taldevio.launcheros14.adapter.AdapterHideAppsListener;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.BaseDatabaseHelper;
import com.taldevio.launcheros14.util.Definitions;
import com.pelvero.base.utils.Log;
import com.pelvero.base.view.TextViewExt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SettingsHideApps extends SettingsActivityBase
{

    @BindView(R.id.activity_settings_hide_apps_actionbar)
    RelativeLayout rlActionbar;

    @BindView(R.id.activity_settings_hide_apps_actionbar_tvTitle)
    TextViewExt tvTitle;

    @BindView(R.id.activity_settings_hide_apps_ivBack)
    ImageView ivBack;

    @BindView(R.id.activity_settings_hide_apps_pb)
    ProgressBar pb;

    @BindView(R.id.activity_settings_hide_apps_rcView)
    RecyclerView rcView;

    @BindView(R.id.activity_settings_hide_apps_all)
    RelativeLayout all;

    /**
     * Shared with the adapter by reference. The task's onPostExecute clears and refills this same
     * instance, so the adapter must not be handed a new list.
     */
    private ArrayList<App> appList = new ArrayList<>();
    /**
     * Keeps the automatic jump to the selection screen to once per activity instance. Returning
     * from it with nothing hidden shows the empty list instead of reopening the screen.
     */
    private boolean isFirstTime = true;
    private AdapterHideApps adapterHideApps;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_hide_apps);
        ButterKnife.bind(this);

        initView();
        initListener();
    }

    private void initView()
    {
        // Four columns per row.
        rcView.setLayoutManager(new GridLayoutManager(this, 4));
        // onClickAdd lets the adapter's add entry open the selection screen; the result shows up
        // through the onResume reload.
        adapterHideApps = new AdapterHideApps(SettingsHideApps.this, appList, new AdapterHideAppsListener()
        {
            @Override
            public void onClickAdd()
            {
                Intent intent = new Intent(SettingsHideApps.this, SettingsHideAppsSelect.class);
                startActivity(intent);
            }
        });
        rcView.setAdapter(adapterHideApps);
    }

    private void initListener()
    {
        ivBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A new task per resume. The thread pool lets it run alongside other tasks instead of
        // queueing behind them on the serial executor.
        async task = new async(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class async extends AsyncTask<Void, Void, ArrayList<App>>
    {
        private WeakReference<SettingsHideApps> weakReference;

        public async(SettingsHideApps activity)
        {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the main thread before the background work, so the spinner is up while the
            // list loads.
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<App> doInBackground(Void... voids)
        {
            ArrayList<App> list = new ArrayList<>();
            try
            {
                // Entries that are not App are skipped. Each app's state is read through its
                // intent, and only the Gone ordinal counts, so an app in any other state is left
                // out.
                for (Object entry : AppManager.getInstance(SettingsHideApps.this).getApps())
                {
                    if (entry instanceof App)
                    {
                        App app = (App) entry;
                        int s = BaseDatabaseHelper.getInstance().getState(Item.toIntent(app));
                        if (s == Definitions.ItemState.Gone.ordinal())
                        {
                            list.add(app);
                        }
                    }
                }
            } catch (Exception e)
            {
                // Any failure is logged and the apps collected so far are returned, so the screen
                // shows a partial or empty list.
                Log.e("async", e);
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<App> apps)
        {
            super.onPostExecute(apps);
            // The activity is reached through the weak reference; if it has been collected, the
            // result is dropped.
            if (weakReference != null)
            {
                SettingsHideApps activity = weakReference.get();
                if (activity != null)
                {
                    activity.pb.setVisibility(View.GONE);

                    activity.appList.clear();
                    activity.appList.addAll(apps);

                    activity.adapterHideApps.notifyDataSetChanged();

                    // Example: the first load finds 0 hidden apps, so isFirstTime becomes false
                    // and the selection screen opens. Coming back triggers another load that again
                    // finds 0, but the flag stops a second jump.
                    if (activity.isFirstTime)
                    {
                        activity.isFirstTime = false;
                        if (activity.appList.size() == 0)
                        {
                            Intent intent = new Intent(SettingsHideApps.this, SettingsHideAppsSelect.class);
                            activity.startActivity(intent);
                        }
                    }
                }
            }
        }
    }
}
