/*
 * Keeps two result lists, apps and contacts, in step with the search field. Every text change
 * starts a background search whose results come back to the UI thread through post. A result is
 * kept only if the field still holds the text it was searched for. show and hide open and close
 * the panel, and both clear the field, which runs the text watcher and empties the lists. The view
 * takes Home as its context and calls back into Home.launcher for the blur, full screen and item
 * editing.
 */
package com.taldevio.launcheros14.customview;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;
import com.pelvero.base.view.TextViewExt;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.adapter.HomeApplications;
import com.taldevio.launcheros14.adapter.HomeApplicationsListener;
import com.taldevio.launcheros14.adapter.HomeContacts;
import com.taldevio.launcheros14.adapter.HomeContactsListener;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.model.ContactItem;
import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.BaseDatabaseHelper;
import com.taldevio.launcheros14.util.Definitions;

import java.util.ArrayList;
import java.util.List;

/**
 * The home search that a swipe down on the desktop pulls over it (while
 * {@link AppSettings#isEnableSearchBar()}): typing lists the installed apps whose label holds the
 * text ({@link HomeApplications}) and, while {@link AppSettings#isEnableSearchContacts()} and
 * READ_CONTACTS is granted, the contacts whose name holds it ({@link HomeContacts}). It lives only
 * in Home's layout.
 */
public class HomeSearch extends RelativeLayout {
    /**
     * The most rows the adapters show with show-more on: 16 apps, 6 contacts.
     */
    private static final int MAX_APPS = 16;
    private static final int MAX_CONTACTS = 6;

    @BindView(R.id.view_home_search_etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.view_home_search_tvCancel)
    TextViewExt tvCancel;
    @BindView(R.id.view_home_search_svContent)
    NestedScrollView svContent;
    @BindView(R.id.view_home_search_llApps)
    LinearLayout llApps;
    @BindView(R.id.view_home_search_apps_title)
    RelativeLayout appsRlTitle;
    @BindView(R.id.view_home_search_apps_title_ivExt)
    ImageView appsIvExt;
    @BindView(R.id.view_home_search_rcApps)
    RecyclerView rcApps;
    @BindView(R.id.view_home_search_llContacts)
    LinearLayout llContacts;
    @BindView(R.id.view_home_search_contacts_title)
    RelativeLayout contactsRlTitle;
    @BindView(R.id.view_home_search_contacts_title_ivExt)
    ImageView contactsIvExt;
    @BindView(R.id.view_home_search_rcContacts)
    RecyclerView rcContacts;

    /**
     * Both adapters are created once in initView; showResults replaces their lists in place.
     */
    private HomeApplications homeApplications;
    private HomeContacts homeContacts;

    public HomeSearch(@NonNull Context context) {
        super(context);
        initView();
    }

    public HomeSearch(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeSearch(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without a parent and then added with MATCH_PARENT on both sides, so the layout
        // fills this view; binding runs against the inflated view, where the ids live.
        View view = inflate(getContext(), R.layout.view_home_search, null);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, view);

        // The cast requires this view to be inflated in a Home activity; any other context throws
        // a ClassCastException here.
        homeApplications = new HomeApplications((Home) getContext(), new HomeApplicationsListener() {
            @Override
            public void onShowMenu() {
                hideKeyboard();
            }

            @Override
            public void onGoneSearch() {
                hide();
            }

            @Override
            public void onEdit(Item item) {
                // The search closes before the edit starts, so the editor does not open under the
                // panel.
                hide();
                if (Home.launcher != null) {
                    Home.launcher.editItem(item);
                }
            }
        });
        // App results form a grid four icons wide.
        rcApps.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rcApps.setAdapter(homeApplications);
        appsRlTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // changeShowMore returns the new state, so the arrow shows "less" while the full
                // list is expanded.
                appsIvExt.setImageResource(homeApplications.changeShowMore()
                        ? R.drawable.slide_menu_ic_show_less : R.drawable.slide_menu_ic_show_more);
            }
        });

        homeContacts = new HomeContacts(getContext());
        homeContacts.setHomeContactsListener(new HomeContactsListener() {
            @Override
            public void onClick() {
                hide();
            }
        });
        rcContacts.setLayoutManager(new LinearLayoutManager(getContext()));
        rcContacts.setAdapter(homeContacts);
        contactsRlTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                contactsIvExt.setImageResource(homeContacts.changeShowMore()
                        ? R.drawable.slide_menu_ic_show_less : R.drawable.slide_menu_ic_show_more);
            }
        });

        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard, since results already follow each change
                // to the text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    return true;
                }
                return false;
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
                // Runs for every change, including the setText("") in show and hide, which clears
                // the results that way.
                search(s.toString());
            }
        });
        svContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Returning false leaves the touch to the scroll view, so scrolling still works
                // while the keyboard closes.
                return false;
            }
        });
    }

    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Shows the search over the blurred wallpaper with an empty field that has the focus.
     */
    public void show() {
        setVisibility(VISIBLE);
        if (Home.launcher != null) {
            Home.launcher.showIvBlur();
        }
        // Clearing the field fires the watcher with empty text, so results from the last visit are
        // gone before the panel is seen.
        etSearch.setText("");
        etSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
            imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Empties the field (and so the results) and hides the search and the blur again.
     */
    public void hide() {
        etSearch.setText("");
        etSearch.clearFocus();
        hideKeyboard();
        setVisibility(GONE);
        if (Home.launcher != null) {
            Home.launcher.goneIvBlur();
            // Called after the panel is gone, to hand the screen back to the desktop.
            Home.launcher.fullScreen();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the field's window token; flag 0 sets no special hide behavior.
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    /**
     * Looks the text up on a thread, accents and case aside; the results are shown only while the
     * field still holds that text, so a slower earlier search cannot overwrite a newer one.
     */
    private void search(final String text) {
        // Blank or all-space text clears both lists at once on the UI thread without starting a
        // thread.
        if (text.trim().isEmpty()) {
            showResults(new ArrayList<Item>(), new ArrayList<ContactItem>());
            return;
        }
        // Worked out on the UI thread before the thread starts, so the whole search uses one
        // answer even if the setting changes meanwhile.
        final boolean withContacts = AppSettings.get().isEnableSearchContacts()
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
        new Thread() {
            @Override
            public void run() {
                // The query is normalized the same way as the contact names below, so both sides
                // match apart from accents and case.
                String s = BaseUtils.removeAccent(text, true, true);
                final List<Item> apps = searchApps(s);
                final List<ContactItem> contacts = withContacts ? searchContacts(s) : new ArrayList<ContactItem>();
                // View.post brings the results back to the UI thread, where the adapters may be
                // changed.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Typing "ma" and then "mai" starts two searches; if "ma" finishes last,
                        // the field holds "mai", so its results are dropped.
                        if (text.equals(etSearch.getText().toString())) {
                            showResults(apps, contacts);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * The installed apps, hidden ones (state Gone) left out, whose label holds s; at most 16.
     */
    private List<Item> searchApps(String s) {
        List<Item> items = new ArrayList<>();
        // Iterates its own copy of the app list, since this runs off the UI thread.
        for (App app : new ArrayList<>(AppManager.getInstance(getContext()).getApps())) {
            // Each app's state is looked up by its intent, and apps in the Gone state are skipped
            // before any name test.
            if (BaseDatabaseHelper.getInstance().getState(Item.toIntent(app)) == Definitions.ItemState.Gone.ordinal()) {
                continue;
            }
            Item item = Item.newAppItem(app);
            // The item's search name is compared with the already normalized query by a plain
            // substring test.
            if (item.getSearchname().contains(s)) {
                items.add(item);
                // The loop stops at the 16th match, so apps later in the list are never checked.
                if (items.size() >= MAX_APPS) {
                    break;
                }
            }
        }
        return items;
    }

    /**
     * The contacts whose name holds s, one entry for each of their numbers; at most 6.
     */
    private List<ContactItem> searchContacts(String s) {
        List<ContactItem> items = new ArrayList<>();
        ContentResolver resolver = getContext().getContentResolver();
        // try-with-resources closes the cursor even when the loop exits early or throws; a null
        // cursor is covered by the loop condition.
        try (Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)) {
            // The cap is tested before each contact, so once 6 entries are collected no further
            // contacts are read.
            while (cursor != null && cursor.moveToNext() && items.size() < MAX_CONTACTS) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                // Skipped when the name is null, does not hold the query once normalized, or the
                // contact has no phone number.
                if (name == null || !BaseUtils.removeAccent(name, true, true).contains(s)
                        || cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER)) <= 0) {
                    continue;
                }
                try (Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null)) {
                    // The cap also stops this inner loop: after 4 entries, a contact with 3
                    // numbers adds only 2.
                    while (phones != null && phones.moveToNext() && items.size() < MAX_CONTACTS) {
                        String number = phones.getString(phones.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Empty numbers add no entry, so a contact can add fewer entries than it
                        // has numbers.
                        if (!TextUtils.isEmpty(number)) {
                            // The URI is built from the contact's row id, and the photo URI
                            // appends the photo directory to it.
                            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
                            items.add(new ContactItem(name, number, contactUri,
                                    Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a bad column or id, is logged, and the contacts collected so
            // far are still returned.
            Log.e("home search contacts", e);
        }
        return items;
    }

    /**
     * Fills both lists; an empty one hides its section, and the show-more arrow appears when
     * there are more results than the short list holds (8 apps, 3 contacts).
     */
    private void showResults(List<Item> apps, List<ContactItem> contacts) {
        // The adapter's own list is cleared and refilled in place, then the whole list is redrawn.
        homeApplications.getAppList().clear();
        homeApplications.getAppList().addAll(apps);
        homeApplications.notifyDataSetChanged();
        llApps.setVisibility(apps.isEmpty() ? GONE : VISIBLE);
        // With 10 apps the arrow shows; with exactly 8 it does not, since the short list already
        // holds them all.
        appsIvExt.setVisibility(apps.size() > 8 ? VISIBLE : GONE);

        homeContacts.getContactList().clear();
        homeContacts.getContactList().addAll(contacts);
        homeContacts.notifyDataSetChanged();
        llContacts.setVisibility(contacts.isEmpty() ? GONE : VISIBLE);
        // With 4 contacts the arrow shows; with 3 or fewer it stays hidden.
        contactsIvExt.setVisibility(contacts.size() > 3 ? VISIBLE : GONE);
    }
}
