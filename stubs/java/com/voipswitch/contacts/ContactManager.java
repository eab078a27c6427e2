// Stand-in for the outside library's contact manager, which can't be had here: it reads the device's
// contacts provider.
package com.voipswitch.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.lanlato.taza.util.AvatarCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds device contacts by phone number and loads their photos.
 */
public class ContactManager {
    private final Context context;
    private final Map<String, Contact> found = new HashMap<String, Contact>();

    public ContactManager(final Context context) {
        this.context = context;
    }

    /**
     * The contact whose phone number matches, or null. With useCache a contact found before for the
     * same number is returned without asking the provider again.
     */
    public synchronized Contact findContact(final String number, final boolean useCache) {
        if (useCache && found.containsKey(number)) {
            return found.get(number);
        }
        Contact contact = null;
        final Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        final Cursor cursor = context.getContentResolver().query(uri,
                new String[] {ContactsContract.PhoneLookup._ID}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    contact = new Contact(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        found.put(number, contact);
        return contact;
    }

    /**
     * The contact's photo, or null when it has none. The photo is read at once, so the callback is
     * never needed to deliver it later.
     */
    public Bitmap getAvatar(final Contact contact, final AvatarCallback callback) {
        if (contact == null) {
            return null;
        }
        final ContentResolver resolver = context.getContentResolver();
        final Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getId());
        final InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing left to read
            }
        }
    }
}
