/*
 * Immutable holder for one contact row: all four values are set once in the constructor and only
 * read afterwards, and none is checked for null.
 */
package com.taldevio.launcheros14.model;

import android.net.Uri;

/**
 * A contact shown in the search and slide-menu lists: its name, one phone number, the contact's
 * own URI (opened on tap) and the URI of its thumbnail photo.
 */
public class ContactItem {
    private String name;
    private String phoneNumber;
    private Uri uriPerson;
    /**
     * Not checked, so code that loads the photo must allow for a null Uri.
     */
    private Uri uriThumbnail;

    public ContactItem(String name, String phoneNumber, Uri uriPerson, Uri uriThumbnail) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.uriPerson = uriPerson;
        this.uriThumbnail = uriThumbnail;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Uri getUriPerson() {
        return uriPerson;
    }

    public Uri getUriThumbnail() {
        return uriThumbnail;
    }
}
