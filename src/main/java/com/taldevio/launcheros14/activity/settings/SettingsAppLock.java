/*
 * Lets the user choose which installed apps the launcher locks, then leads into password setup.
 * Each onResume rebuilds the full app list. On first use it comes from a built-in default set, and
 * afterwards from the saved lock records, with locked apps placed first. A filtered copy of that
 * list feeds the RecyclerView. Typing in the search box runs a background filter over the full
 * list, and the adapter's change callback refreshes the lock count shown on the button. Pressing
 * that button writes every app's state to the database and, if no password is saved yet, opens
 * SettingsAppLockPass, first asking about fingerprint use where the device supports it.
 */
package com.taldevio.launcheros14.activity.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.adapter.AdapterAppLock;
import com.taldevio.launcheros14.adapter.AdapterAppLockListener;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.model.AppLockItem;
import com.taldevio.launcheros14.util.AppLockListDecoration;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.BaseDatabaseHelper;
import com.taldevio.launcheros14.util.BiometricUtils;
import com.taldevio.launcheros14.util.Definitions;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.view.TextViewExt;

import java.util.ArrayList;
import java.util.List;

public class SettingsAppLock extends AppCompatActivity {

    @BindView(R.id.activity_settings_app_lock_all)
    RelativeLayout rlAll;

    /**
     * Its visibility doubles as the search-mode flag: visible means the search bar is hidden, gone
     * means the search bar is open.
     */
    @BindView(R.id.activity_settings_app_lock_tv1)
    TextViewExt tvMsg1;

    @BindView(R.id.activity_settings_app_lock_tvLock)
    TextViewExt tvLock;

    /**
     * Shown only when a lock style and a non-empty password are already saved, so a reset is
     * offered only once a password exists.
     */
    @BindView(R.id.activity_settings_app_lock_ivReset)
    ImageView ivResetPass;

    @BindView(R.id.activity_settings_app_lock_rcView)
    RecyclerView rcView;

    @BindView(R.id.activity_settings_app_lock_ivSearch)
    ImageView ivSearch;

    @BindView(R.id.activity_settings_app_lock_ivClose)
    ImageView ivCloseSearch;

    @BindView(R.id.activity_settings_app_lock_search)
    RelativeLayout rlSearch;

    @BindView(R.id.activity_settings_app_lock_etSearch)
    AppCompatEditText etSearch;

    private Application application;

    /**
     * Every installed app with its lock flag, rebuilt in each onResume. Counting and saving always
     * use this list, whatever the search filter is showing.
     */
    private ArrayList<AppLockItem> listAll = new ArrayList<>();
    /**
     * The rows currently displayed. It is handed to the adapter in initView and never reassigned,
     * only cleared and refilled before notifyDataSetChanged.
     */
    private ArrayList<AppLockItem> listUsing = new ArrayList<>();

    private AdapterAppLock adapterAppLock;
    /**
     * The filter task now running, kept so a newer query can cancel it; null when no search is
     * pending.
     */
    private asyncSearch asyncSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_settings_app_lock);
        ButterKnife.bind(this);
        application = (Application) getApplication();
        // In non-iOS mode the root layout and navigation bar get a fixed color. The navigation bar
        // call is gated at Lollipop because setNavigationBarColor only exists from API 21.
        if (!application.isIOS()) {
            rlAll.setBackgroundColor(Color.parseColor("#DDDDDD"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.parseColor("#DDDDDD"));
            }
        }
        // initView must run first, because initListener attaches a listener to the adapter that
        // initView creates; swapping them would leave adapterAppLock null.
        initView();
        initListener();
    }

    /**
     * Filters listAll off the main thread by accent-stripped label. The query in search[0] must
     * already be stripped with the same flags, which afterTextChanged does, so both sides are
     * compared alike. A task cancelled by a newer query gets onCancelled instead of onPostExecute,
     * so its stale result never replaces the list.
     */
    class asyncSearch extends AsyncTask<String, Void, ArrayList<AppLockItem>> {

        @Override
        protected ArrayList<AppLockItem> doInBackground(String... search) {

            ArrayList<AppLockItem> temp = new ArrayList<>();
            for (AppLockItem item : listAll) {
                String name = BaseUtils.removeAccent(item.getApp().getLabel(), true, true);
                // Plain substring test. An empty query never reaches this task, because
                // afterTextChanged handles empty text directly.
                if (name.contains(search[0])) {
                    temp.add(item);
                }
            }

            return temp;
        }

        @Override
        protected void onPostExecute(ArrayList<AppLockItem> temp) {
            super.onPostExecute(temp);
            // Runs on the main thread, so the shown list can be refilled in place here and the
            // adapter told about it.
            listUsing.clear();
            listUsing.addAll(temp);
            adapterAppLock.notifyDataSetChanged();
        }
    }

    private void initView() {
        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.addItemDecoration(new AppLockListDecoration(this));

        adapterAppLock = new AdapterAppLock(this, listUsing);
        rcView.setAdapter(adapterAppLock);

        // Both conditions must hold: a style other than -1 and a non-empty password. This is
        // checked once, when the activity is created.
        if (AppSettings.get().getStyleAppLock() != -1 && !TextUtils.isEmpty(AppSettings.get().getPassAppLock())) {
            ivResetPass.setVisibility(View.VISIBLE);
        } else {
            ivResetPass.setVisibility(View.GONE);
        }

    }

    private void initListener() {
        adapterAppLock.setAdapterAppLockListener(new AdapterAppLockListener() {
            @Override
            public void onChange() {
                // Each toggle in the adapter recounts the locked apps for the button label.
                updateData();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between the title message and the search bar. Opening the bar focuses
                // the field and forces the keyboard up. Closing it clears the text, which restores
                // the full list through afterTextChanged, and hides the keyboard.
                if (tvMsg1.getVisibility() == View.VISIBLE) {
                    tvMsg1.setVisibility(View.GONE);
                    rlSearch.setVisibility(View.VISIBLE);
                    etSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //show the keyboard where user can start directly typing
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                } else {
                    tvMsg1.setVisibility(View.VISIBLE);
                    rlSearch.setVisibility(View.GONE);
                    etSearch.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                }

            }
        });

        ivCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same close path as the search toggle: clearing the text triggers
                // afterTextChanged, which shows all apps again.
                tvMsg1.setVisibility(View.VISIBLE);
                rlSearch.setVisibility(View.GONE);
                etSearch.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query skips the background task. Any pending task is cancelled and the
                // full list is copied back at once.
                if (etSearch.getText().toString().isEmpty()) {
                    if (asyncSearch != null) {
                        asyncSearch.cancel(true);
                        asyncSearch = null;
                    }
                    listUsing.clear();
                    listUsing.addAll(listAll);
                    adapterAppLock.notifyDataSetChanged();
                } else {
                    // A pending task is cancelled before a new one starts, so only the latest
                    // query's result lands in listUsing. For example, typing "ma" then "mai"
                    // quickly leaves only the "mai" task able to post.
                    if (asyncSearch != null) {
                        if (!asyncSearch.isCancelled()) {
                            asyncSearch.cancel(true);
                        }
                        asyncSearch = null;
                    }
                    asyncSearch = new asyncSearch();
                    asyncSearch.execute(BaseUtils.removeAccent(etSearch.getText().toString(), true, true));
                }
            }
        });

        // Click lock
        tvLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes every app, locked as 1 and unlocked as 0, so an app the user just
                // unlocked is stored as 0 rather than left with its old record.
                for (AppLockItem item : listAll) {
                    BaseDatabaseHelper.getInstance().addAppLock(item.getApp().getPackageName(), item.getApp().getClassName(), item.isStatus() ? 1 : 0);
                }

                // No app is locked, nothing to set up
                if (BaseDatabaseHelper.getInstance().getSizeAppLock() == 0) {
                    finish();
                } else if (AppSettings.get().getStyleAppLock() != -1 && !TextUtils.isEmpty(AppSettings.get().getPassAppLock())) {
                    Toast.makeText(SettingsAppLock.this, getString(R.string.app_lock_setup_done), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // With fingerprint hardware and an enrolled fingerprint, the user is asked
                    // whether to use it. Both buttons open the password screen and differ only in
                    // the stored flag, 0 or 1. The dialog is non-cancelable, so one of the two
                    // must be chosen.
                    if (BiometricUtils.isSdkVersionSupported()
                            && BiometricUtils.isHardwareSupported(SettingsAppLock.this)
                            && BiometricUtils.isFingerprintAvailable(SettingsAppLock.this)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsAppLock.this);
                        builder.setTitle(getString(R.string.app_lock_request_fingerprint));
                        builder.setMessage(getString(R.string.app_lock_request_fingerprint_msg));
                        builder.setIcon(R.drawable.ic_fingerprint_black_48dp);
                        builder.setNeutralButton(getString(com.pelvero.base.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppSettings.get().setAppLockUsingFingerprint(0);

                                Intent intent = new Intent(SettingsAppLock.this, SettingsAppLockPass.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppSettings.get().setAppLockUsingFingerprint(1);

                                Intent intent = new Intent(SettingsAppLock.this, SettingsAppLockPass.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        builder.setCancelable(false);
                        builder.create().show();
                    } else {
                        // Without fingerprint support the password screen opens directly. This
                        // activity stays underneath, and onResume rebuilds the list when the user
                        // returns.
                        Intent intent = new Intent(SettingsAppLock.this, SettingsAppLockPass.class);
                        startActivity(intent);
                    }
                }

            }
        });

        ivResetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset offers the same fingerprint question, but this dialog can be dismissed, in
                // which case nothing is stored and no password screen opens. Every other path
                // stores the fingerprint choice where relevant, shows the reset message and opens
                // SettingsAppLockPass, leaving this screen open.
                if (BiometricUtils.isSdkVersionSupported()
                        && BiometricUtils.isHardwareSupported(SettingsAppLock.this)
                        && BiometricUtils.isFingerprintAvailable(SettingsAppLock.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsAppLock.this);
                    builder.setTitle(getString(R.string.app_lock_request_fingerprint));
                    builder.setMessage(getString(R.string.app_lock_request_fingerprint_msg));
                    builder.setIcon(R.drawable.ic_fingerprint_black_48dp);
                    builder.setNeutralButton(getString(com.pelvero.base.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppSettings.get().setAppLockUsingFingerprint(0);
                            Toast.makeText(SettingsAppLock.this, getString(R.string.app_lock_reset_pass), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SettingsAppLock.this, SettingsAppLockPass.class);
                            startActivity(intent);
                        }
                    });
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppSettings.get().setAppLockUsingFingerprint(1);
                            Toast.makeText(SettingsAppLock.this, getString(R.string.app_lock_reset_pass), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SettingsAppLock.this, SettingsAppLockPass.class);
                            startActivity(intent);
                        }
                    });
                    builder.setCancelable(true);
                    builder.create().show();
                } else {
                    Toast.makeText(SettingsAppLock.this, getString(R.string.app_lock_reset_pass), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SettingsAppLock.this, SettingsAppLockPass.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Counts over listAll, not listUsing, so apps hidden by the current search still count. For
     * example, with three apps locked, the "xxxxxx" placeholder in the label text is replaced by
     * "3".
     */
    private void updateData() {
        try {
            int count = 0;
            for (AppLockItem item : listAll) {
                if (item.isStatus()) {
                    count = count + 1;
                }
            }
            tvLock.setText(getString(R.string.app_lock_bt_lock).replace("xxxxxx", count + ""));
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilt from scratch on every resume, so lock records saved while away are shown on
        // return.
        listAll.clear();

        // No app lock records saved in the database yet
        boolean first = BaseDatabaseHelper.getInstance().getSizeAppLock() == 0;

        // First-use defaults: apps whose package sits at one of the listed positions in
        // Definitions.packageNameDefaultApps start locked, get a category label and are pushed to
        // the top. indexOf gives -1 for packages not in that list, which falls to the default
        // branch, unlocked and appended at the end.
        if (first) {
            List<App> apps = AppManager.getInstance(this).getApps();
            for (App app : apps) {
                int index = Definitions.packageNameDefaultApps.indexOf(app.getPackageName());
                String source = "";
                switch (index) {
                    case 2:
                    case 22:
                    case 57:
                    case 47:
                    case 48:
                    case 62:
                    case 63:
                        source = getString(R.string.app_lock_messenger);
                        // Inserting at 0 reverses the encounter order of locked apps. For example,
                        // locked apps A then C give [C, A, ...followed by the unlocked ones].
                        listAll.add(0, new AppLockItem(true, app, source));
                        break;
                    case 5:
                        source = getString(R.string.app_lock_contact);
                        listAll.add(0, new AppLockItem(true, app, source));
                        break;
                    case 12:
                    case 13:
                        source = getString(R.string.app_lock_file_gallery);
                        listAll.add(0, new AppLockItem(true, app, source));
                        break;
                    case 17:
                    case 42:
                        source = getString(R.string.app_lock_mail);
                        listAll.add(0, new AppLockItem(true, app, source));
                        break;
                    default:
                        listAll.add(new AppLockItem(false, app, ""));
                }

            }
        } else {
            // Once records exist, the same index lookup only supplies a category label, covering
            // more positions than the first-use set. Whether an app is locked comes only from the
            // database.
            List<App> apps = AppManager.getInstance(this).getApps();
            for (App app : apps) {
                int index = Definitions.packageNameDefaultApps.indexOf(app.getPackageName());
                String source = "";
                switch (index) {
                    case 2:
                        source = getString(R.string.app_lock_messenger);
                        break;
                    case 3:
                        source = getString(R.string.app_lock_browser_youtube);
                        break;
                    case 5:
                        source = getString(R.string.app_lock_contact);
                        break;
                    case 10:
                        source = getString(R.string.app_lock_store);
                        break;
                    case 12:
                    case 13:
                        source = getString(R.string.app_lock_file_gallery);
                        break;
                    case 16:
                        source = getString(R.string.app_lock_browser_youtube);
                        break;
                    case 17:
                        source = getString(R.string.app_lock_mail);
                        break;
                    case 22:
                    case 57:
                        source = getString(R.string.app_lock_messenger);
                        break;
                    case 41:
                        source = getString(R.string.app_lock_browser_youtube);
                        break;
                    case 42:
                        source = getString(R.string.app_lock_mail);
                        break;
                    case 47:
                    case 48:
                    case 62:
                    case 63:
                        source = getString(R.string.app_lock_messenger);
                        break;
                }
                // Check whether there is locked record in database
                boolean status = BaseDatabaseHelper.getInstance().checkAppLock(app.getPackageName(), app.getClassName());
                // Locked apps go to the front and the rest are appended, so locked ones appear
                // first, in the same reversed order as on first use.
                if (status) {
                    AppLockItem item = new AppLockItem(true, app, source);
                    listAll.add(0, item);
                } else {
                    AppLockItem item = new AppLockItem(false, app, source);
                    listAll.add(item);
                }

            }

            // This message text is set only on this branch, when lock records already exist.
            tvMsg1.setText(getString(R.string.app_lock_tv1_blah));

        }

        // The shown list is reset to every app; the search filter is not reapplied here.
        listUsing.clear();
        listUsing.addAll(listAll);
        adapterAppLock.notifyDataSetChanged();

        // Brings the button's lock count in line with the rebuilt list.
        updateData();
    }

}
