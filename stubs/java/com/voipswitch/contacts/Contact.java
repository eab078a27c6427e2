// Stand-in for the outside library's contact, which can't be had here: one row of the device's contacts.
package com.voipswitch.contacts;

/**
 * A device contact: its id in the contacts provider and its display name.
 */
public class Contact {
    private final long id;
    private final String displayName;

    public Contact(final long id, final String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
