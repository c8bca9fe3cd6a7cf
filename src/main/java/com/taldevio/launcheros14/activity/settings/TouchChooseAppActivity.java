/*
 * Lets the user pick an installed app for a touch-panel slot, with an optional live filter by
 * name. onCreate reads the slot index from the intent and loads every app from AppManager into
 * listAll. It then gives listUsing, the list the adapter displays, to TouchAppsAdapter. Searching
 * refills listUsing in place and notifies the adapter. Filtering runs in SearchAsync off the main
 * thread, and each new query cancels the previous task. Choosing an app stores its package and
 * class under the slot index, and leaving the screen posts two EventBus events.
 */
package com.taldevio.launcheros14.activity.settings;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.adapter.TouchAppsAdapter;
import com.taldevio.launcheros14.adapter.TouchAppsAdapterListener;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.EventBusEventItem;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;
import com.pelvero.base.view.TextViewExt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TouchChooseAppActivity extends AppCompatActivity {

    /**
     * The full app list. It is filled once in onCreate and only read afterwards, including by
     * SearchAsync on its worker thread.
     */
    private ArrayList<App> listAll = new ArrayList<>();
    /**
     * The adapter holds this exact list object. It is never replaced, only cleared and refilled,
     * so notifyDataSetChanged picks up each change.
     */
    private ArrayList<App> listUsing = new ArrayList<>();
    /**
     * Slot index taken from the intent; it stays 0 if the extra is missing.
     */
    private int position = 0;
    private TouchAppsAdapter touchAppsAdapter;
    /**
     * The running search task, kept so that a newer query can cancel it.
     */
    private SearchAsync searchAsync = null;

    @BindView(R.id.touch_choose_app_actionbar_tvTitle)
    TextViewExt tvTitle;

    @BindView(R.id.touch_choose_app_actionbar_etSearch)
    AppCompatEditText etSearch;

    @BindView(R.id.touch_choose_app_actionbar_ivSearch)
    ImageView ivSearch;

    @BindView(R.id.touch_choose_app_rcView)
    RecyclerView rcView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_choose_app);
        ButterKnife.bind(this);

        // If the intent has no extras, getExtras() returns null and the call throws. The exception
        // is swallowed and position keeps its default of 0.
        try {
            position = getIntent().getExtras().getInt("position");
        } catch (Exception e) {
        }

        findViewById(R.id.touch_choose_app_actionbar_ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between title mode and search mode. Both branches clear the text first,
                // and through the watcher below an empty text restores the full list.
                if (etSearch.getVisibility() == View.VISIBLE) {
                    etSearch.setText("");
                    etSearch.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                    ivSearch.setImageResource(R.drawable.ic_search_white_48dp);
                } else {
                    etSearch.setText("");
                    etSearch.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.GONE);
                    etSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_FORCED opens the keyboard for the field that was just focused.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                    ivSearch.setImageResource(R.drawable.ic_close_white_48dp);
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty query cancels any pending search and restores the full list directly,
                // without a background task. This relies on touchAppsAdapter, which is only
                // assigned later in onCreate, so no text change may fire before then.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    if (searchAsync != null) {
                        searchAsync.cancel(true);
                        searchAsync = null;
                    }
                    listUsing.clear();
                    listUsing.addAll(listAll);
                    touchAppsAdapter.notifyDataSetChanged();
                } else {
                    // A new query cancels the previous task so that its result is never applied.
                    if (searchAsync != null) {
                        if (!searchAsync.isCancelled()) {
                            searchAsync.cancel(true);
                        }
                        searchAsync = null;
                    }
                    searchAsync = new SearchAsync(TouchChooseAppActivity.this);
                    // The query goes through the same removeAccent call that doInBackground
                    // applies to each label, so both sides are compared in the same form.
                    searchAsync.execute(BaseUtils.removeAccent(etSearch.getText().toString(), true, true));
                }
            }
        });

        listAll.addAll(AppManager.getInstance(this).getApps());
        // listUsing starts as the full list, which matches an empty search box.
        listUsing.addAll(listAll);
        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.setHasFixedSize(true);
        touchAppsAdapter = new TouchAppsAdapter(this, new TouchAppsAdapterListener() {
            @Override
            public void onClick(App app) {
                // Stores package name and class name joined by "-": package p with class c is
                // saved as "p-c".
                AppSettings.get().touchChildPackageName(position,
                        app.getPackageName() + "-" + app.getClassName());
                // Leaving through onBackPressed hides the keyboard and posts the touch-panel
                // events exactly as a back press does.
                onBackPressed();
            }
        }, listUsing);
        rcView.setAdapter(touchAppsAdapter);
    }

    @Override
    public void onBackPressed() {
        // Checks that the bound field is set before its window token is used.
        if (etSearch != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
        // Both events are posted on every exit path, including an app pick, before
        // super.onBackPressed finishes the activity. The second event carries the arguments true
        // and 1000.
        EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_RESUME_TOUCH_PANEL));
        EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_SHOW_TOUCH_PANEL, true, 1000));
        super.onBackPressed();
    }

    /**
     * Filters listAll by converted label on a worker thread, then publishes the matches to
     * listUsing on the main thread.
     */
    class SearchAsync extends AsyncTask<String, Void, ArrayList<App>> {
        /**
         * Held weakly, so a pending task does not keep a finished activity reachable through this
         * field.
         */
        private WeakReference<TouchChooseAppActivity> weakReference;

        SearchAsync(TouchChooseAppActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        protected ArrayList<App> doInBackground(String... params) {
            ArrayList<App> listNew = new ArrayList<>();
            Log.v("search value: " + params[0]);

            // Checks for cancellation on every app so that a superseded search stops early. Its
            // partial list is never applied.
            for (App app : listAll) {
                if (isCancelled()) {
                    break;
                }
                String name = app.getLabel();
                String nameConverted = BaseUtils.removeAccent(name, true, true);
                // Substring match on the converted label: a query x matches every label whose
                // converted form contains x anywhere.
                if (nameConverted.contains(params[0])) {
                    listNew.add(app);
                }
            }

            return listNew;
        }

        @Override
        protected void onPostExecute(ArrayList<App> result) {
            super.onPostExecute(result);
            // Results from a cancelled task are discarded.
            if (isCancelled()) {
                return;
            }
            TouchChooseAppActivity activity = weakReference.get();
            // If the activity is already gone, the result is dropped.
            if (activity != null) {
                activity.listUsing.clear();
                activity.listUsing.addAll(result);
                activity.touchAppsAdapter.notifyDataSetChanged();
            }
        }
    }
}
