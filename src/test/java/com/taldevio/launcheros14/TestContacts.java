/*
 * A test content provider that serves a fixed two-contact table. register() installs it with
 * Robolectric for the contacts authority. Each query() builds a fresh MatrixCursor, of either
 * phone numbers or contact rows, from the same array. The other provider methods do nothing.
 */
package com.taldevio.launcheros14;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import org.robolectric.Robolectric;

/**
 * Contacts for tests under the contacts authority: Mary Adams (starred) and Bob Stone, one
 * number each. It answers the contact list (all, or the starred ones) and a contact's numbers.
 */
public class TestContacts extends ContentProvider {
    /**
     * Each row is {id, name, has-phone flag, starred flag, number}, and query() reads the rows by
     * these positions.
     */
    private static final Object[][] CONTACTS = {{1, "Mary Adams", 1, 1, "555-0101"}, {2, "Bob Stone", 1, 0, "555-0202"}};

    public static void register() {
        Robolectric.setupContentProvider(TestContacts.class, "com.android.contacts");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Only an exact match with Phone.CONTENT_URI gives numbers; every other URI gets the
        // contact columns.
        boolean phones = uri.equals(Phone.CONTENT_URI);
        MatrixCursor cursor = new MatrixCursor(phones ? new String[]{Phone.NUMBER}
                : new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER, Contacts.STARRED});
        for (Object[] c : CONTACTS) {
            // A number query needs args[0], the contact id as text. For example, "2" matches the
            // row whose id is 2.
            if (phones && String.valueOf(c[0]).equals(args[0])) {
                cursor.addRow(new Object[]{c[4]});
            } else if (!phones && (selection == null || c[3].equals(1))) {
                cursor.addRow(new Object[]{c[0], c[1], c[2], c[3]});
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
