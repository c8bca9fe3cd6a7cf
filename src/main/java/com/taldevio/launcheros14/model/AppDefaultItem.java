/*
 * Pairs a default-app slot id with the chosen App, and maps each id to the intent that finds
 * candidate apps and to a display name. The id is fixed at construction while the app can be
 * replaced. Both switches must cover the same ids for a slot to be both resolvable and named.
 */
package com.taldevio.launcheros14.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.os14launcher.phone11.launcher.os.R;

/**
 * A default-app slot and the app chosen for it. The slot ids are those of
 * {@code AppSettings.appDefault(int)}: 1 browser, 2 calendar, 3 camera, 4 clock, 5 gallery,
 * 6 files, 7 voice recorder, 8 mail, 9 phone, 10 contacts.
 */
public class AppDefaultItem {
    /**
     * Not checked against 1..10 here. An id outside that range gets a null intent and an empty
     * name.
     */
    private int id;
    /**
     * Replaced through setApp when another handler is picked for the slot.
     */
    private App app;

    public AppDefaultItem(int id, App app) {
        this.id = id;
        this.app = app;
    }

    /**
     * The intent whose handlers are the apps that can fill the slot, the same intents
     * {@code Definitions.addPackageNameDefault} resolves; null for an id outside 1..10.
     */
    public static Intent getIntent(int id) {
        // Each call builds a new Intent, so a caller may add flags or extras without affecting
        // later calls for the same slot.
        switch (id) {
            case 1: {
                // A web link marked browsable matches browsers rather than every app that can view
                // a URI. The host itself plays no part in the choice.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                return intent;
            }
            case 2: {
                // Editing an item of the event type narrows the handlers to apps that edit
                // calendar events.
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                return intent;
            }
            case 3:
                return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            case 4:
                return new Intent(AlarmClock.ACTION_SET_ALARM);
            case 5:
                // Viewing a media-store image collection selects apps that handle that content
                // URI, such as galleries.
                return new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/internal/images/media"));
            case 6: {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("file/*");
                return intent;
            }
            case 7:
                return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            case 8:
                // A bare mailto: matches mail clients only, so handlers are limited to apps that
                // send to an address.
                return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            case 9:
                // An empty tel: opens a dialer with no number filled in.
                return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
            case 10:
                // Viewing the contacts directory URI selects apps that browse contacts.
                return new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
            default:
                return null;
        }
    }

    public int getId() {
        return id;
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    /**
     * The slot's name as shown in the settings list; empty for an id outside 1..10.
     */
    public String getName(Context context) {
        switch (id) {
            case 1:
                return context.getString(R.string.app_default_browser);
            case 2:
                return context.getString(R.string.app_default_calendar);
            case 3:
                return context.getString(R.string.app_default_camera);
            case 4:
                return context.getString(R.string.app_default_clock);
            case 5:
                return context.getString(R.string.app_default_gallery);
            case 6:
                return context.getString(R.string.app_default_files);
            case 7:
                return context.getString(R.string.app_default_recorder);
            case 8:
                return context.getString(R.string.app_default_mail);
            case 9:
                return context.getString(R.string.app_default_phone);
            case 10:
                return context.getString(R.string.app_default_contacts);
            default:
                // Unlike getIntent, which returns null for an unknown id, this returns an empty
                // string.
                return "";
        }
    }
}
