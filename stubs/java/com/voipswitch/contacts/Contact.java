// Stand-in for the outside library's contact, which can't be had here: one row of the device's contacts.
package com.voipswitch.contacts;

/**
 * A device contact: its id in the contacts provider.
 */
public class Contact {
    private final long id;

    public Contact(final long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
