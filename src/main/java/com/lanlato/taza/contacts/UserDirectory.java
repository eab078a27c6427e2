package com.lanlato.taza.contacts;

import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactManager;

/**
 * Maps the user ids that pushes carry to the ids that avatars are kept under.
 */
public class UserDirectory {

    private final ContactManager contactManager;

    public UserDirectory(ContactManager contactManager) {
        this.contactManager = contactManager;
    }

    /**
     * The id of the device contact with this number, or the user id itself when no contact has it.
     */
    public String resolveContactId(String userId) {
        // A null user id skips the lookup and is returned as null.
        Contact contact = userId == null ? null : contactManager.findContact(userId, true);
        // The numeric contact id is returned as decimal text, so id 42 gives "42".
        return contact == null ? userId : String.valueOf(contact.getId());
    }
}
