/*
 * Builds the launcher's slide-out panel: it inflates view_slide_menu, binds its views and wires a
 * search bar, app and contact grids, a weather card, an app-lock card and a default-launcher
 * prompt. With an empty search field, updateAll and updateOpen show the default cards, refresh
 * weather through getLocation, SlideMenuLocationSuccess or SlideMenuLocationFailure, getWeather
 * and initWeather, and load suggested apps and starred contacts. Typing instead starts a search
 * over dock and desktop items and contacts. Worker threads gather the data and hand it to the
 * views through post, and this class fills the adapters' lists only in those posted runnables.
 * initDbView puts the sections in the order stored in the slide_menu table.
 */
package com.taldevio.launcheros14.customview;

import static com.taldevio.launcheros14.activity.Home.launcher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.activity.AppLockPassActivity;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.activity.WeatherDetailActivity;
import com.taldevio.launcheros14.activity.settings.SettingsAppLock;
import com.taldevio.launcheros14.activity.settings.SettingsSlideMenu;
import com.taldevio.launcheros14.activity.settings.SettingsWeather;
import com.taldevio.launcheros14.adapter.SlideMenuApplications;
import com.taldevio.launcheros14.adapter.SlideMenuApplicationsListener;
import com.taldevio.launcheros14.adapter.SlideMenuContacts;
import com.taldevio.launcheros14.adapter.SlideMenuContactsListener;
import com.taldevio.launcheros14.manager.WeatherManager;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.model.ContactItem;
import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.model.SlideMenuItem;
import com.taldevio.launcheros14.model.WeatherData;
import com.taldevio.launcheros14.sql.DBHelper;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.BaseDatabaseHelper;
import com.taldevio.launcheros14.util.Definitions;
import com.taldevio.launcheros14.util.Tool;
import com.taldevio.launcheros14.util.Utils;
import com.taldevio.launcheros14.widget.AppItemView;
import com.taldevio.launcheros14.widget.BlurView;
import com.taldevio.launcheros14.widget.CellContainer;
import com.pelvero.base.BaseApplication;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;
import com.pelvero.base.view.TextViewExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SlideMenu extends RelativeLayout {
    @BindView(R.id.view_slide_applications)
    RelativeLayout applicationsRl;
    @BindView(R.id.view_slide_menu_apps_rc)
    RecyclerView rcApplications;
    @BindView(R.id.view_slide_menu_apps_title)
    RelativeLayout applicationsRlTitle;
    @BindView(R.id.view_slide_menu_apps_title_tv)
    TextViewExt applicationsTvTitle;
    @BindView(R.id.view_slide_menu_apps_title_ivExt)
    ImageView applicationsIvExt;

    //rlAppLock
    @BindView(R.id.view_slide_menu_rlAppLock)
    RelativeLayout rlAppLock;
    @BindView(R.id.view_slide_menu_app_lock_ivClose)
    ImageView ivClose;

    //rl action bar
    @BindView(R.id.view_slide_menu_rlActionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.view_slide_menu_actionbar_etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.view_slide_menu_actionbar_ivSearch)
    ImageView ivSearch;
    @BindView(R.id.view_slide_menu_actionbar_ivGoogle)
    ImageView ivGoogle;

    //rl content
    @BindView(R.id.view_slide_menu_svContent)
    NestedScrollView svContent;

    //rl request default
    @BindView(R.id.view_slide_menu_rlDefault)
    RelativeLayout rlRequestDefault;
    @BindView(R.id.view_slide_menu_default_tv)
    TextViewExt tvRequestDefault;
    @BindView(R.id.view_slide_menu_default_bt)
    TextViewExt btRequestDefault;

    //rl contacts
    @BindView(R.id.view_slide_menu_contacts)
    RelativeLayout rlContacts;
    @BindView(R.id.view_slide_menu_contacts_content_permission)
    LinearLayout contactsPermissionLl;
    @BindView(R.id.view_slide_menu_contacts_content_permission_tvMsg)
    TextViewExt contactsPermissionTvMsg;
    @BindView(R.id.view_slide_menu_contacts_content_permission_tvGrant)
    TextViewExt contactsPermissiontvTvGrant;
    //search contacts
    @BindView(R.id.view_slide_menu_contacts_content_search)
    LinearLayout llContactsSearch;
    @BindView(R.id.view_slide_menu_contacts_content_search_title)
    RelativeLayout contactsRlTitle;
    @BindView(R.id.view_slide_menu_contacts_content_search_title_tv)
    TextViewExt contactsTvTitle;
    @BindView(R.id.view_slide_menu_contacts_content_search_title_tvExt)
    ImageView contactsIvExt;
    @BindView(R.id.view_slide_menu_contacts_content_search_rc)
    RecyclerView rcContacts;

    //rl weather
    @BindView(R.id.view_slide_menu_weather)
    RelativeLayout rlWeather;
    @BindView(R.id.view_slide_weather_ivStatus)
    ImageView weatherIvStatus;
    @BindView(R.id.view_slide_weather_tvTemp)
    TextViewExt weatherTempTvCurrent;
    @BindView(R.id.view_slide_weather_tvLocation)
    TextViewExt weatherTvLocation;
    @BindView(R.id.view_slide_weather_tvStatus)
    TextViewExt weatherTvStatus;
    @BindView(R.id.view_slide_weather_tvFeelsLike)
    TextViewExt weatherTvFeelsLike;
    @BindView(R.id.view_slide_menu_weather_content_today)
    LinearLayout weatherLlToDay;
    @BindView(R.id.view_slide_menu_weather_content_today_title_ivSettings)
    ImageView weatherIvSettings;

    //weather permission
    @BindView(R.id.view_slide_menu_weather_content_permission)
    LinearLayout permissionWeather;
    @BindView(R.id.view_slide_menu_weather_api_source_tv)
    TextViewExt tvWeatherSource;

    // rl search app ext
    @BindView(R.id.view_slide_menu_search_ext)
    RelativeLayout rlExt;
    @BindView(R.id.view_slide_menu_search_ext_rlWeb)
    RelativeLayout rlWeb;
    @BindView(R.id.view_slide_menu_search_ext_rlStore)
    RelativeLayout rlStore;
    @BindView(R.id.view_slide_menu_search_ext_rlMap)
    RelativeLayout rlMap;
    @BindView(R.id.view_slide_menu_search_ext_web_iv)
    ImageView ivWeb;
    @BindView(R.id.view_slide_menu_search_ext_store_iv)
    ImageView ivStore;
    @BindView(R.id.view_slide_menu_search_ext_map_iv)
    ImageView ivMap;

    // tv edit
    @BindView(R.id.view_slide_menu_tvEdit)
    TextViewExt tvEdit;

    // blur
    @BindView(R.id.view_slide_menu_actionbar_blurView)
    BlurView actionbarBlurView;
    @BindView(R.id.view_slide_menu_applications_blurView)
    BlurView applicationsBlurView;
    @BindView(R.id.view_slide_menu_contacts_blurView)
    BlurView contactsBlurView;
    @BindView(R.id.view_slide_menu_weather_blurView)
    BlurView weatherBlurView;
    @BindView(R.id.view_slide_menu_search_ext_blurView)
    BlurView searchExtBlurView;
    @BindView(R.id.view_slide_menu_edit_blurView)
    BlurView editBlurView;
    /**
     * Application instance, read once in initView to choose iOS-style or Android-style icons for
     * the external search row.
     */
    private Application application;
    /**
     * Adapter for the four-column app grid; it holds Item objects, either search matches or the
     * suggested apps that getRecent wraps.
     */
    private SlideMenuApplications slideMenuApplications;
    /**
     * Adapter for the contact grid, filled with search matches or starred contacts; each phone
     * number becomes its own entry.
     */
    private SlideMenuContacts slideMenuContacts;
    @BindView(R.id.view_slide_menu_content)
    LinearLayout llContent;
    /**
     * Wall-clock milliseconds of the last weather shown by initWeather. Starting at 0 lets the
     * first getLocation call pass the delay check, and initWeatherFailure leaves it unchanged so a
     * failed load is retried on the next open.
     */
    private long weatherLastTimeUpdate = 0;

    /**
     * All three constructors end in initView, so the views are bound and the listeners set before
     * any public method can run.
     */
    public SlideMenu(@NonNull Context context) {
        super(context);
        initView();
    }

    public SlideMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SlideMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Passes the same render flag to each of the six blur views; a BlurView added to the layout
     * has to be added here and in resetOldXY to stay in step.
     */
    public void setRender(boolean isRender) {
        this.actionbarBlurView.setRender(isRender);
        this.applicationsBlurView.setRender(isRender);
        this.contactsBlurView.setRender(isRender);
        this.weatherBlurView.setRender(isRender);
        this.searchExtBlurView.setRender(isRender);
        this.editBlurView.setRender(isRender);
    }

    /**
     * Asks each of the six blur views to reset its stored position; initWeather also resets the
     * weather one on its own after the today row appears.
     */
    public void resetOldXY() {
        this.actionbarBlurView.resetOldXY();
        this.applicationsBlurView.resetOldXY();
        this.contactsBlurView.resetOldXY();
        this.weatherBlurView.resetOldXY();
        this.searchExtBlurView.resetOldXY();
        this.editBlurView.resetOldXY();
    }

    /**
     * Builds the panel once per instance, and the order matters: inflate and add the layout, bind
     * the fields, attach listeners and adapters, then updateAll fills the default cards,
     * initDbView reorders them, and last the weather source link is set.
     */
    private void initView() {
        // Inflating without a root leaves sizing to the addView call, which stretches the layout
        // to fill this view.
        View view = inflate(getContext(), R.layout.view_slide_menu, null);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Every @BindView field stays null until this bind, so no field may be touched above it.
        ButterKnife.bind(this, view);
        this.application = (Application) getContext().getApplicationContext();

        //rlAppLock
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.get().setShowAppLockSlideMenu(false);
                rlAppLock.setVisibility(GONE);
            }
        });

        rlAppLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses by the stored lock style: -1 opens the lock settings; 0 or 1 without a
                // saved password resets the style to -1 and opens settings too; 0 or 1 with a
                // password falls through into case 2, which opens the password screen. Any other
                // style does nothing. Example: style 1 with a password set never breaks in its own
                // case, so the case 2 block runs.
                switch (AppSettings.get().getStyleAppLock()) {
                    case -1: {
                        // go setting chọn pass rồi lưu vào
                        getContext().startActivity(new Intent(getContext(), SettingsAppLock.class));
                        break;
                    }
                    case 0:
                    case 1: {
                        if (TextUtils.isEmpty(AppSettings.get().getPassAppLock())) {
                            AppSettings.get().setStyleAppLock(-1);
                            // nếu chưa có mật khẩu => go cài đặt
                            getContext().startActivity(new Intent(getContext(), SettingsAppLock.class));
                            break;
                        }
                    }
                    case 2: {
                        // unlock app lock
                        Intent intent = new Intent(getContext(), AppLockPassActivity.class);
                        intent.putExtra("packageName", getContext().getPackageName());
                        intent.putExtra("className", SettingsAppLock.class.getName());
                        getContext().startActivity(intent);
                        break;
                    }
                }
            }
        });

        //rlActionBar
        ivSearch.setOnClickListener(new OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Acts as a toggle: while the field has focus it drops focus, hides the keyboard
                // and clears the text; otherwise it focuses the field and forces the keyboard up.
                // The icon itself is swapped by the focus listener below.
                if (etSearch.isFocused()) {
                    etSearch.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    // Clearing the text reaches the TextWatcher, whose empty branch calls
                    // updateAll and brings back the default cards.
                    etSearch.setText("");
                } else {
                    etSearch.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                }
            }
        });

        ivGoogle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefers any app that handles a web search; if none resolves, it opens the Google
                // home page in a browser, and if that does not resolve either the tap does
                // nothing.
                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                    getContext().startActivity(intent);
                } else {
                    Uri uri = Uri.parse("https://www.google.com/");
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getContext().getPackageManager().resolveActivity(intent1, 0) != null) {
                        getContext().startActivity(intent1);
                    }
                }
            }
        });

        etSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The search icon follows focus: a close icon while editing, a search icon
                // otherwise. Losing focus also asks the launcher, when present, to hide the
                // keyboard and return to full screen.
                if (hasFocus) {
                    ivSearch.setImageResource(R.drawable.ic_close_white_48dp);
                } else {
                    ivSearch.setImageResource(R.drawable.ic_search_white_48dp);
                    if (Home.launcher != null) {
                        Home.launcher.hideKeyboard();
                        Home.launcher.fullScreen();
                    }
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed: it drops focus and hides the
                // keyboard, and returning true stops further handling. Any other action returns
                // false and gets the default behavior.
                boolean isAction = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    etSearch.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    isAction = true;
                }
                return isAction;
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
                // An empty field restores the default panel through updateAll; any text hides the
                // prompt, app-lock, contact card, weather, source and edit items and shows the
                // external search row before the search runs.
                if (etSearch.getText().toString().isEmpty()) {
                    updateAll();
                } else {
                    rlRequestDefault.setVisibility(GONE);
                    rlAppLock.setVisibility(GONE);
                    tvWeatherSource.setVisibility(GONE);
                    tvEdit.setVisibility(GONE);
                    contactsPermissionLl.setVisibility(GONE);
                    rlWeather.setVisibility(GONE);
                    rlExt.setVisibility(VISIBLE);
                    // A new thread starts on every edit; its results are applied only while the
                    // field still holds the query it searched for.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            String s;
                            // query keeps the raw text for the check in the posted runnable; s is
                            // the accent-stripped form that search names and contact names are
                            // matched against, and it falls back to an empty string if stripping
                            // throws.
                            final String query = etSearch.getText().toString();
                            try {
                                s = BaseUtils.removeAccent(query, true, true);
                            } catch (Exception e) {
                                s = "";
                            }

                            // At most 8 app matches are kept: every add is preceded by a size
                            // check, so a list at 7 can reach 8 but never 9. The dock is scanned
                            // before the desktop pages, so dock matches come first; for example 3
                            // dock matches leave room for at most 5 from the desktop.
                            final List<Item> appItems = new ArrayList<>();
                            if (Home.launcher != null && Home.launcher.dock != null) {
                                for (View view : Home.launcher.dock.getAllCells()) {
                                    if (appItems.size() >= 8) {
                                        break;
                                    }
                                    if (view instanceof AppItemView) {
                                        if (view.getTag() != null && view.getTag() instanceof Item) {
                                            Item item = (Item) view.getTag();
                                            // A cell is checked both as a launchable item, when it
                                            // has an intent, and for launchable items in its group
                                            // list, so one cell can add several matches.
                                            if (item.getIntent() != null) {
                                                if (item.getSearchname().contains(s)) {
                                                    appItems.add(item);
                                                }

                                            }
                                            if (item.getGroupItems() != null) {
                                                for (Item item1 : item.getGroupItems()) {
                                                    if (appItems.size() >= 8) {
                                                        break;
                                                    }
                                                    if (item1 != null) {
                                                        if (item1.getIntent() != null
                                                                && item1.getSearchname().contains(s)) {
                                                            appItems.add(item1);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            //getApps
                            if (Home.launcher != null && Home.launcher.desktop != null) {
                                // The break below only leaves the current page's cell loop; once
                                // the cap is reached each later page breaks at its first cell.
                                for (CellContainer pageLayout : Home.launcher.desktop.getPages()) {
                                    for (View view : pageLayout.getAllCells()) {
                                        if (appItems.size() >= 8) break;
                                        if (view instanceof AppItemView) {
                                            if (view.getTag() != null && view.getTag() instanceof Item) {
                                                Item item = (Item) view.getTag();
                                                if (item.getIntent() != null) {
                                                    if (item.getSearchname().contains(s)) {
                                                        appItems.add(item);
                                                    }

                                                }
                                                if (item.getGroupItems() != null) {
                                                    for (Item item1 : item.getGroupItems()) {
                                                        if (appItems.size() >= 8) {
                                                            break;
                                                        }
                                                        if (item1 != null) {
                                                            if (item1.getIntent() != null
                                                                    && item1.getSearchname().contains(s)) {
                                                                appItems.add(item1);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            //get contacts
                            final List<ContactItem> contactItems = new ArrayList<>();
                            // Scans every contact, keeps those whose accent-stripped display name
                            // contains s and that report a phone number, and adds one entry per
                            // non-empty number, so a contact with two numbers fills two slots. Any
                            // exception ends the scan and keeps what was gathered.
                            try {
                                ContentResolver cr = getContext().getContentResolver();
                                Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                                        null, null, null, null);
                                if (cur != null) {
                                    if (cur.moveToFirst()) {
                                        do {
                                            String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                                            String name = cur.getString(cur.getColumnIndex(
                                                    ContactsContract.Contacts.DISPLAY_NAME));

                                            if (BaseUtils.removeAccent(name, true, true).contains(s)) {
                                                if (cur.getInt(cur.getColumnIndex(
                                                        ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                                                    Cursor pCur = cr.query(
                                                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                                            null,
                                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                                            new String[]{id}, null);
                                                    if (pCur != null) {
                                                        if (pCur.moveToFirst()) {
                                                            do {
                                                                String phoneNo = pCur.getString(pCur.getColumnIndex(
                                                                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                                                                if (!TextUtils.isEmpty(phoneNo)) {
                                                                    // The contact URI is built from the contact id, and
                                                                    // the photo URI is that URI with the photo directory
                                                                    // appended.
                                                                    Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
                                                                    contactItems.add(new ContactItem(name, phoneNo, contactUri,
                                                                            Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)));
                                                                    if (contactItems.size() >= 8) {
                                                                        // This break only leaves the phone loop; the check
                                                                        // after it then ends the contact loop, keeping the
                                                                        // list at 8.
                                                                        break;
                                                                    }
                                                                }
                                                            } while (pCur.moveToNext());
                                                        }
                                                        pCur.close();
                                                    }
                                                }
                                                if (contactItems.size() >= 8) {
                                                    break;
                                                }
                                            }
                                        } while (cur.moveToNext());
                                    }
                                    cur.close();
                                }
                            } catch (Exception ignored) {
                            }

                            SlideMenu.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: typing "ab" then "abc" starts two threads; if the
                                    // "ab" thread posts last, its query no longer equals the field
                                    // and its results are dropped, so the "abc" results stay.
                                    if (!query.equals(etSearch.getText().toString())) {
                                        return;
                                    }
                                    //update view applications
                                    if (slideMenuApplications != null) {
                                        if (applicationsRl != null) {
                                            // Replaces the adapter's list in place and notifies
                                            // it; an empty result hides the whole applications
                                            // section.
                                            slideMenuApplications.getAppList().clear();
                                            slideMenuApplications.getAppList().addAll(appItems);
                                            slideMenuApplications.notifyDataSetChanged();
                                            if (slideMenuApplications.getAppList().size() == 0) {
                                                applicationsRl.setVisibility(GONE);
                                            } else {
                                                applicationsRl.setVisibility(VISIBLE);
                                                applicationsTvTitle.setText(getContext().getString(R.string.home_search_applications));
                                                // The expand icon shows only beyond 4 entries, more
                                                // than one row of the 4-column grid set up below.
                                                if (slideMenuApplications.getAppList().size() > 4) {
                                                    applicationsIvExt.setVisibility(VISIBLE);
                                                } else {
                                                    applicationsIvExt.setVisibility(GONE);
                                                }
                                            }

                                            //update view contacts
                                            if (slideMenuContacts != null) {
                                                if (llContactsSearch != null) {
                                                    // This block sits inside the application checks, so
                                                    // contacts refresh only when the app adapter and
                                                    // applicationsRl exist.
                                                    slideMenuContacts.getContactList().clear();
                                                    slideMenuContacts.getContactList().addAll(contactItems);
                                                    slideMenuContacts.notifyDataSetChanged();
                                                    if (slideMenuContacts.getContactList().size() == 0) {
                                                        llContactsSearch.setVisibility(GONE);
                                                    } else {
                                                        llContactsSearch.setVisibility(VISIBLE);
                                                        contactsTvTitle.setText(getContext().getString(R.string.home_search_contacts));
                                                        if (slideMenuContacts.getContactList().size() > 4) {
                                                            contactsIvExt.setVisibility(VISIBLE);
                                                        } else {
                                                            contactsIvExt.setVisibility(GONE);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    };
                    thread.start();
                }
            }
        });

        // applications
        applicationsRlTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // changeShowMore flips the adapter's expanded state and returns the new one; true
                // shows the show-less icon, false the show-more icon.
                if (slideMenuApplications != null) {
                    if (slideMenuApplications.changeShowMore()) {
                        applicationsIvExt.setImageResource(R.drawable.slide_menu_ic_show_less);
                    } else {
                        applicationsIvExt.setImageResource(R.drawable.slide_menu_ic_show_more);
                    }
                }
            }
        });

        // Four columns per row; the expand icons appear once a list exceeds this one row.
        rcApplications.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rcApplications.setHasFixedSize(true);
        slideMenuApplications = new SlideMenuApplications(getContext());
        slideMenuApplications.setSlideMenuApplicationsListener(new SlideMenuApplicationsListener() {
            @Override
            public void onClick(Item itemApp) {
                // Tapping a suggested or matched app starts its intent through Tool.startApp and
                // hides the keyboard left by the search field.
                Tool.startApp(getContext(), itemApp.getIntent());
                InputMethodManager inputManager = (InputMethodManager)
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            }
        });
        rcApplications.setAdapter(slideMenuApplications);

        //request default
        tvRequestDefault.setText(getContext().getString(R.string.slide_menu_request_default)
                .replace("xxxxxx", getContext().getString(com.pelvero.base.R.string.app_name)));
        // The prompt text above has its xxxxxx placeholder replaced with the app name; the button
        // checks the default launcher again at tap time, so the request variant matches the
        // current state.
        btRequestDefault.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.checkDefaultLauncher(getContext(), new Utils.UtilsListener() {
                    @Override
                    public void resultDefaultLauncher(int result) {
                        // No default launcher and another default pick the two request variants;
                        // this launcher as the default does nothing.
                        if (result == Utils.DEFAULT_LAUNCHER_NONE) {
                            Utils.requestDefaultLauncher(getContext(), true);
                        } else if (result == Utils.DEFAULT_LAUNCHER_OTHER) {
                            Utils.requestDefaultLauncher(getContext(), false);
                        }
                    }
                });
            }
        });

        // contacts
        contactsPermissionLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card has two roles: without READ_CONTACTS a tap asks for it with request
                // code 1256 and restores full screen; with the permission it carries the
                // no-favorites message set by updateAll or hideCvPermissionContacts, and a tap
                // opens the contacts app if one resolves.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                        == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                } else {
                    if (launcher != null) {
                        ActivityCompat.requestPermissions(launcher,
                                new String[]{Manifest.permission.READ_CONTACTS}, 1256);
                        launcher.hideKeyboard();
                        launcher.fullScreen();
                    }
                }
            }
        });

        //permission weather
        permissionWeather.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Home.launcher != null) {
                    // Asks for fine and coarse location together with request code 1257;
                    // updateOpen keeps this card visible until both are granted.
                    ActivityCompat.requestPermissions(Home.launcher,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1257);
                    launcher.hideKeyboard();
                    launcher.fullScreen();
                }
            }
        });

        contactsRlTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same expand toggle as the applications title, applied to the contact grid.
                if (slideMenuContacts != null) {
                    if (slideMenuContacts.changeShowMore()) {
                        contactsIvExt.setImageResource(R.drawable.slide_menu_ic_show_less);
                    } else {
                        contactsIvExt.setImageResource(R.drawable.slide_menu_ic_show_more);
                    }
                }
            }
        });
        rcContacts.setHasFixedSize(true);
        rcContacts.setLayoutManager(new GridLayoutManager(getContext(), 4));
        slideMenuContacts = new SlideMenuContacts(getContext());
        slideMenuContacts.setSlideMenuContactsListener(new SlideMenuContactsListener() {
            @Override
            public void onClick() {
                // Within this class a contact tap only hides the keyboard and restores full
                // screen; the listener receives no contact.
                if (launcher != null) {
                    launcher.hideKeyboard();
                    launcher.fullScreen();
                }
            }
        });
        rcContacts.setAdapter(slideMenuContacts);

        //search ext app
        if (application.isIOS()) {
            ivWeb.setImageResource(R.drawable.ic_ios_web);
            ivStore.setImageResource(R.drawable.ic_ios_store);
            ivMap.setImageResource(R.drawable.ic_ios_maps);
        } else {
            ivWeb.setImageResource(R.drawable.ic_google_search);
            ivStore.setImageResource(R.drawable.ic_android_store);
            ivMap.setImageResource(R.drawable.ic_android_maps);
        }
        //search web
        rlWeb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each external search ignores an empty field. The web search passes the text as
                // SearchManager.QUERY and starts only if some app resolves the intent.
                if (etSearch.getText().toString().isEmpty()) {
                    return;
                }
                Intent searchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                searchIntent.putExtra(SearchManager.QUERY, etSearch.getText().toString());
                if (searchIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(searchIntent);
                }
            }
        });
        //search store
        rlStore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etSearch.getText().toString().isEmpty()) {
                    return;
                }
                // Builds a store search URI from the field text as typed; nothing starts when no
                // app handles the market scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://search?q=" + etSearch.getText().toString()));
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
            }
        });

        //search map
        rlMap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The geo URI at 0,0 with a q parameter searches for the text; the intent is tied
                // to the Google Maps package, so the tap does nothing when that app is absent.
                if (etSearch.getText().toString().isEmpty()) {
                    return;
                }
                // Create a Uri from an intent string. Use the result to create an Intent.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + etSearch.getText().toString());
                // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Make the Intent explicit by setting the Google Maps package
                mapIntent.setPackage("com.google.android.apps.maps");
                // Attempt to start an activity that can handle the Intent
                if (mapIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(mapIntent);
                }
            }
        });

        //weather today
        weatherLlToDay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the weather detail screen without closing the panel, unlike the settings
                // icon below.
                getContext().startActivity(new Intent(getContext(), WeatherDetailActivity.class));
            }
        });

        weatherIvSettings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens weather settings and then asks the launcher, when present, to close the
                // panel.
                getContext().startActivity(new Intent(getContext(), SettingsWeather.class));
                if (launcher != null) {
                    launcher.closeSlideMenu();
                }
            }
        });

        // tv edit
        view.findViewById(R.id.view_slide_menu_tvEdit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same view that is bound as tvEdit and opens the panel settings through
                // the launcher with request code 22101, so the result is delivered to the launcher
                // activity.
                if (launcher != null) {
                    launcher.startActivityForResult(
                            new Intent(launcher, SettingsSlideMenu.class), 22101);
                }
            }
        });

        // full screen
        svContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each of these three touch listeners hides the keyboard and restores full screen
                // on any touch, then returns false so scrolling and item taps still go through.
                if (launcher != null) {
                    launcher.hideKeyboard();
                    launcher.fullScreen();
                }
                return false;
            }
        });
        rcApplications.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (launcher != null) {
                    launcher.hideKeyboard();
                    launcher.fullScreen();
                }
                return false;
            }
        });
        rcContacts.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (launcher != null) {
                    launcher.hideKeyboard();
                    launcher.fullScreen();
                }
                return false;
            }
        });
        // updateAll must run before initDbView: it fills and shows the default cards, and
        // initDbView then moves the sections into the stored order.
        updateAll();
        initDbView();

        // The link covers the last 16 characters of the source string, so the resource has to end
        // with the linked text and be at least 16 characters long; LinkMovementMethod makes the
        // span respond to taps.
        SpannableString ss = new SpannableString(getContext().getString(R.string.slide_menu_weather_source));
        ss.setSpan(new URLSpan("https://openweathermap.org"),
                ss.length() - 16, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvWeatherSource.setText(ss);
        tvWeatherSource.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void updateOpen() {
        // Refreshes what is shown on each open: the weather permission card, weather through
        // getLocation, suggested apps and contacts through getRecent, and the default-launcher
        // prompt. The card shows when either location permission is missing and then also hides
        // today's weather; with both granted the card hides but the today row is left to
        // initWeather.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            permissionWeather.setVisibility(GONE);
        } else {
            permissionWeather.setVisibility(VISIBLE);
            weatherLlToDay.setVisibility(GONE);
        }
        getLocation();

        getRecent();

        Utils.checkDefaultLauncher(getContext(), new Utils.UtilsListener() {
            @Override
            public void resultDefaultLauncher(final int status) {
                SlideMenu.this.post(new Runnable() {
                    @Override
                    public void run() {
                        // The result is applied through post; any status other than 0 shows the
                        // prompt.
                        if (status != 0) {
                            rlRequestDefault.setVisibility(VISIBLE);
                        } else {
                            rlRequestDefault.setVisibility(GONE);
                        }
                    }
                });

            }
        });
    }

    private void updateAll() {
        // Restores the no-search state and runs from initView and whenever the search text becomes
        // empty. It calls updateOpen first, shows the weather card and sets the contact card by
        // the READ_CONTACTS permission.
        updateOpen();
        if (rlWeather != null) {
            rlWeather.setVisibility(VISIBLE);
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            contactsPermissionLl.setVisibility(VISIBLE);
        } else {
            contactsPermissionLl.setVisibility(GONE);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    List<ContactItem> contactItems = new ArrayList<>();
                    try {
                        ContentResolver contentResolver = getContext().getContentResolver();
                        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                                null, ContactsContract.Contacts.STARRED + "=?", new String[]{"1"}, null);
                        if (cursor != null) {
                            // No starred contacts: the card is reused, posted back to the UI
                            // thread, with the no-favorites message and an add label; a tap then
                            // opens the contacts app because the permission is granted.
                            if (cursor.getCount() <= 0) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        contactsPermissionLl.setVisibility(VISIBLE);
                                        contactsPermissionTvMsg.setText(getContext().getString(R.string.slide_menu_contact_favorite_null));
                                        contactsPermissiontvTvGrant.setText(getContext().getString(R.string.slide_menu_contact_favorite_null_add));
                                    }
                                });
                            }
                            cursor.close();
                        }
                    } catch (Exception ignored) {

                    }
                }
            }
        };
        thread.start();
        tvEdit.setVisibility(VISIBLE);
        // rl Ext
        rlExt.setVisibility(GONE);
        // The app-lock card shows only when it was not dismissed through ivClose and no lock style
        // is set yet (-1); every other case hides it.
        if (AppSettings.get().showAppLockSlideMenu()) {
            if (AppSettings.get().getStyleAppLock() == -1) {
                rlAppLock.setVisibility(VISIBLE);
            } else {
                rlAppLock.setVisibility(GONE);
            }
        } else {
            rlAppLock.setVisibility(GONE);
        }
    }

    public void close() {
        // Leaves the panel in its default state: focus dropped, keyboard hidden and the text
        // cleared, which runs the TextWatcher's empty branch and so updateAll.
        etSearch.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        etSearch.setText("");
    }

    private void getRecent() {
        // Loads suggestions on a worker thread: up to 8 recent apps, topped up with default apps,
        // and up to 8 phone entries of starred contacts, then posts both to the grids with the
        // suggest and favorite titles. An exception in the app part is logged and keeps what
        // listTmp already holds.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                List<App> listTmp = new ArrayList<>();
                try {
                    List<App> datas = new ArrayList<>();

                    //get list recent packageName
                    final List<String> packageNames = Application.get().dbHelper
                            .getListRecentTime(System.currentTimeMillis());
                    // Keeps installed apps whose stored state is not Gone and whose package is in
                    // the recent list.
                    for (App app : AppManager.getInstance(getContext()).getApps()) {
                        if (BaseDatabaseHelper.getInstance().getState(Item.toIntent(app))
                                == Definitions.ItemState.Gone.ordinal()) {
                            continue;
                        }
                        if (packageNames.contains(app.getPackageName())) {
                            datas.add(app);
                        }
                    }
                    //sort
                    Collections.sort(datas, new Comparator<App>() {
                        @Override
                        public int compare(App item1, App item2) {
                            if (packageNames.indexOf(item1.getPackageName()) > packageNames
                                    .indexOf(item2.getPackageName())) {
                                return 1;
                            } else if (packageNames.indexOf(item1.getPackageName()) < packageNames
                                    .indexOf(item2.getPackageName())) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });

                    //lấy data
                    if (datas.size() >= 8) {
                        listTmp.addAll(datas.subList(0, 8));
                    } else {
                        listTmp.addAll(datas);
                        if (listTmp.size() < 8) {
                            for (App app : AppManager.getInstance(getContext()).getApps()) {
                                if (BaseDatabaseHelper.getInstance().getState(Item.toIntent(app))
                                        == Definitions.ItemState.Gone.ordinal()) {
                                    continue;
                                }
                                // Skips apps already in listTmp by package name, so a recent
                                // default app is not added twice.
                                boolean isExists = false;
                                for (App app1 : listTmp) {
                                    if (app1.getPackageName().equals(app.getPackageName())) {
                                        isExists = true;
                                        break;
                                    }
                                }
                                if (!isExists) {
                                    if (Definitions.packageNameDefaultApps.contains(app.getPackageName())) {
                                        listTmp.add(app);
                                    }
                                    // The cap is checked after each candidate not already listed,
                                    // whether it was added or not.
                                    if (listTmp.size() >= 8) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("error get recent slide menu", e);
                }

                // Same contact walk as the search, but over starred contacts only and with no name
                // filter; each non-empty number is one entry, 8 at most.
                final List<ContactItem> contactItems = new ArrayList<>();
                try {
                    ContentResolver contentResolver = getContext().getContentResolver();
                    Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                            null, ContactsContract.Contacts.STARRED + "=?", new String[]{"1"}, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                                String name = cursor.getString(cursor.getColumnIndex(
                                        ContactsContract.Contacts.DISPLAY_NAME));
                                if (cursor.getInt(cursor.getColumnIndex(
                                        ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                                    Cursor pCur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                                    if (pCur != null) {
                                        if (pCur.moveToFirst()) {
                                            do {
                                                String phoneNo = pCur.getString(pCur.getColumnIndex(
                                                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                                                if (!TextUtils.isEmpty(phoneNo)) {
                                                    Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
                                                    contactItems.add(new ContactItem(name, phoneNo, contactUri,
                                                            Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)));
                                                    if (contactItems.size() >= 8) {
                                                        break;
                                                    }
                                                }
                                            } while (pCur.moveToNext());
                                        }
                                        pCur.close();
                                    }
                                }
                                if (contactItems.size() >= 8) {
                                    break;
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                } catch (Exception ignored) {
                }

                post(new Runnable() {
                    @Override
                    public void run() {
                        //update view applications
                        if (slideMenuApplications != null) {
                            if (applicationsRl != null) {
                                slideMenuApplications.getAppList().clear();
                                // The adapter holds Item objects, so each App is wrapped through
                                // Item.newAppItem.
                                for (App app : listTmp) {
                                    slideMenuApplications.getAppList().add(Item.newAppItem(app));
                                }
                                slideMenuApplications.notifyDataSetChanged();
                                if (slideMenuApplications.getAppList().size() == 0) {
                                    applicationsRl.setVisibility(GONE);
                                } else {
                                    applicationsRl.setVisibility(VISIBLE);
                                    applicationsTvTitle.setText(getContext().getString(R.string.home_search_applications_suggest));
                                    if (slideMenuApplications.getAppList().size() > 4) {
                                        applicationsIvExt.setVisibility(VISIBLE);
                                    } else {
                                        applicationsIvExt.setVisibility(GONE);
                                    }
                                }
                                //update view contacts
                                if (slideMenuContacts != null) {
                                    // As in the search path, contacts are updated only inside the
                                    // application null checks.
                                    if (llContactsSearch != null) {
                                        slideMenuContacts.getContactList().clear();
                                        slideMenuContacts.getContactList().addAll(contactItems);
                                        slideMenuContacts.notifyDataSetChanged();
                                        if (slideMenuContacts.getContactList().size() == 0) {
                                            llContactsSearch.setVisibility(GONE);
                                        } else {
                                            llContactsSearch.setVisibility(VISIBLE);
                                            contactsTvTitle.setText(getContext().getString(R.string.home_search_contacts_favorite));
                                            if (slideMenuContacts.getContactList().size() > 4) {
                                                contactsIvExt.setVisibility(VISIBLE);
                                            } else {
                                                contactsIvExt.setVisibility(GONE);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        };
        thread.start();
    }

    public void hideCvPermissionContacts() {
        // Hides the contact card, then, when READ_CONTACTS is granted, counts starred contacts on
        // the calling thread and shows the card again with the no-favorites message if there are
        // none; updateAll runs the same check on a worker thread.
        if (contactsPermissionLl != null) {
            contactsPermissionLl.setVisibility(GONE);
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            List<ContactItem> contactItems = new ArrayList<>();
            try {
                ContentResolver contentResolver = getContext().getContentResolver();
                Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                        null, ContactsContract.Contacts.STARRED + "=?", new String[]{"1"}, null);
                if (cursor != null) {
                    if (cursor.getCount() <= 0) {
                        contactsPermissionLl.setVisibility(VISIBLE);
                        contactsPermissionTvMsg.setText(getContext().getString(R.string.slide_menu_contact_favorite_null));
                        contactsPermissiontvTvGrant.setText(getContext().getString(R.string.slide_menu_contact_favorite_null_add));
                    }
                    cursor.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public void hideCvPermissionWeather() {
        // Hides the weather permission card; today's weather stays hidden until initWeather or
        // initWeatherFailure shows it.
        if (permissionWeather != null) {
            permissionWeather.setVisibility(GONE);
        }
    }

    private void getLocation() {
        // Refreshes weather at most once per weatherDelayTime minutes unless the force flag is
        // set. Example: a delay of 30 gives 1,800,000 ms, so an open 20 minutes after the last
        // shown weather returns early; weatherLastTimeUpdate at 0 lets the first call through.
        if (AppSettings.get().weatherForceUpdate()) {
            Log.d("force update weather");
        } else {
            long time = System.currentTimeMillis() - this.weatherLastTimeUpdate;
            if (time <= AppSettings.get().weatherDelayTime() * 60 * 1000) {
                Log.d("chưa đủ thời gian update weather");
                // chưa update
                return;
            }
        }
        // The force flag is cleared before the permission check, so it is used up even when
        // location permission is missing and no request follows.
        AppSettings.get().weatherForceUpdate(false);
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Log.d("get location để update weather");
            // The newest last known fix of the enabled providers; none leaves the saved one.
            try {
                LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                Location last = null;
                // Only enabled providers are asked, and no fresh fix is requested; a provider
                // without a last fix is skipped.
                for (String provider : locationManager.getProviders(true)) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null && (last == null || location.getTime() > last.getTime())) {
                        last = location;
                    }
                }
                // A null result still reaches onSuccess, which keeps the saved coordinates and
                // loads weather with them; any exception goes to the failure handler instead.
                new SlideMenuLocationSuccess(this).onSuccess(last);
            } catch (Exception e) {
                new SlideMenuLocationFailure(this).onFailure(e);
            }
        }
    }

    /**
     * Needs a saved latitude and longitude; without both no request is made. On failure it falls
     * back to cached data, and without any the card says that the weather could not be loaded.
     */
    final void getWeather() {
        if (!TextUtils.isEmpty(AppSettings.get().locationLastLat()) && !TextUtils.isEmpty(AppSettings.get().locationLastLong())) {
            // Only the current-data result is used; the two forecast overloads are left empty. The
            // success path goes through initWeather, which posts to the UI thread, while the
            // failure path calls initWeatherFailure directly.
            WeatherManager.currentData(getContext(), new WeatherManager.WeatherListener() {
                @Override
                public void onResult(WeatherData.Forecast53 forecast53) {

                }

                @Override
                public void onResult(WeatherData.ForecastDaily forecastDaily) {

                }

                @Override
                public void onResult(WeatherData.CurrentData currentData) {
                    initWeather(currentData);
                }

                @Override
                public void onFailure(String msg, Exception ex) {
                    Log.e("onFailure request weather " + msg, ex);
                    if (WeatherManager.getCurrentData(getContext()) != null) {
                        initWeather(WeatherManager.getCurrentData(getContext()));
                    } else {
                        initWeatherFailure();
                    }
                }
            });
        }
    }

    final void initWeather(final WeatherData.CurrentData weatherData) {
        // Fills the weather card on the UI thread through post. Any exception, such as an empty
        // weather list or an empty description, is logged and skips the rest, including the
        // timestamp, so the next open tries again.
        post(new Runnable() {
            @SuppressLint("SetTextI18n")
            public void run() {
                try {
                    // weather set size
                    // width / 4 item
                    float widthItem = ((BaseApplication.getInstance().getWidthPixelsReal() -
                            (4 * AppSettings.get().getIconSize())) / 4f) / 2f;
                    // widthItem is half the gap per column when four icons share the screen width,
                    // and each side margin is 1.5 times that. Example: width 1080 and icon size
                    // 180 give (1080 - 720) / 4 / 2 = 45, so margins of 67.
                    LayoutParams layoutParams = (LayoutParams) weatherIvStatus.getLayoutParams();
                    layoutParams.width = AppSettings.get().getIconSize();
                    layoutParams.height = AppSettings.get().getIconSize();
                    layoutParams.rightMargin = layoutParams.leftMargin = (int) (widthItem * 1.5f);
                    weatherIvStatus.setLayoutParams(layoutParams);
                    // An icon value of -1 clears the image instead of loading a resource.
                    if (weatherData.getWeather().get(0).getIcon() == -1) {
                        weatherIvStatus.setImageDrawable(null);
                    } else {
                        weatherIvStatus.setImageResource(weatherData.getWeather().get(0).getIcon());
                    }
                    weatherTvLocation.setText(weatherData.getName());
                    // Capitalizes the first letter of the description and adds a humidity line as
                    // a percentage.
                    weatherTvStatus.setText(weatherData.getWeather().get(0).getDescription().substring(0, 1)
                            .toUpperCase() + weatherData.getWeather().get(0).getDescription().substring(1) + "\n"
                            + getContext().getString(R.string.slide_menu_weather_humidity) + ": "
                            + weatherData.getMain().getHumidity() + "%");
                    weatherTempTvCurrent.setText(weatherData.getMain().getTemp() + "°");
                    weatherTvFeelsLike.setText(getContext().getString(R.string.slide_menu_weather_feels_like)
                            + " " + weatherData.getMain().getFeels_like() + "°");
                    // The today row shows only while the permission card is hidden, and the source
                    // credit only while initDbView has left the weather card in the content list.
                    if (permissionWeather.getVisibility() != VISIBLE) {
                        weatherLlToDay.setVisibility(VISIBLE);
                        weatherBlurView.resetOldXY();
                        if (llContent.indexOfChild(rlWeather) != -1) {
                            tvWeatherSource.setVisibility(VISIBLE);
                        }
                    }
                    // Set last, so only a fully filled card restarts the getLocation delay.
                    weatherLastTimeUpdate = System.currentTimeMillis();
                } catch (Exception ex) {
                    Log.e("onResult current data", ex);
                }
            }
        });
    }

    /**
     * No answer and nothing cached: the card says that the weather could not be loaded.
     */
    final void initWeatherFailure() {
        // Runs directly on the caller's thread and leaves weatherLastTimeUpdate as it was, so the
        // next open retries the request.
        weatherIvStatus.setImageDrawable(null);
        weatherTvLocation.setText("");
        weatherTempTvCurrent.setText("");
        weatherTvFeelsLike.setText("");
        weatherTvStatus.setText(getContext().getString(R.string.weather_detail_failure));
        if (permissionWeather.getVisibility() != VISIBLE) {
            weatherLlToDay.setVisibility(VISIBLE);
        }
    }

    /**
     * Lays the sections (1 applications, 2 contacts, 3 weather) out in the order of the
     * slide_menu table, after the default-launcher prompt and the app-lock card; a hidden section
     * leaves the content list. The weather source credit follows the weather card.
     */
    public void initDbView() {
        DBHelper dbHelper = Application.get().dbHelper;
        // Without a database helper the list is empty and the check below always returns.
        List<SlideMenuItem> items = dbHelper != null ? dbHelper.getSlideMenu(true) : new ArrayList<SlideMenuItem>();
        // An empty visible list with entries in getSlideMenuMore still passes, so all three
        // sections leave the content list.
        if (items.isEmpty() && (dbHelper == null || dbHelper.getSlideMenuMore().isEmpty())) {
            // The table cannot be read yet (the database is still being copied): the layout's
            // order stands until the next call.
            return;
        }
        // All four movable views are removed first and then added back in table order just after
        // rlAppLock. Example: ids [3, 1] give weather, source credit, then applications, with
        // contacts left out. Unknown ids are ignored; an id listed twice would add a view that
        // already has a parent, which addView rejects.
        llContent.removeView(applicationsRl);
        llContent.removeView(rlContacts);
        llContent.removeView(rlWeather);
        llContent.removeView(tvWeatherSource);
        // If rlAppLock is not a child of llContent, indexOfChild gives -1 and insertion starts at
        // position 0.
        int index = llContent.indexOfChild(rlAppLock) + 1;
        for (SlideMenuItem item : items) {
            if (item.getId() == 1) {
                llContent.addView(applicationsRl, index++);
            } else if (item.getId() == 2) {
                llContent.addView(rlContacts, index++);
            } else if (item.getId() == 3) {
                llContent.addView(rlWeather, index++);
                llContent.addView(tvWeatherSource, index++);
            }
        }
    }

}
