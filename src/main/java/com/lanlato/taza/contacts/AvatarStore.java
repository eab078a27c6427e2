package com.lanlato.taza.contacts;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ids of the avatars stored for contacts, by contact id.
 */
public class AvatarStore {

    private final SharedPreferences prefs;

    public AvatarStore(Context context) {
        prefs = context.getSharedPreferences("avatar_store", Context.MODE_PRIVATE);
    }

    /**
     * The id of the contact's last stored avatar, or the string "null" when none is stored.
     */
    public String getLastAvatarId(String contact) {
        // The default is the four-letter text "null", not a null reference, so compare against
        // that string.
        return prefs.getString(contact, "null");
    }
}
