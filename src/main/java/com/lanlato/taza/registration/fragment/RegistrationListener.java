package com.lanlato.taza.registration.fragment;

/**
 * Implemented by the activity that hosts the register form.
 */
public interface RegistrationListener {

    /** The user asked to register with a phone number instead of an id. */
    void onUseNumberSelected();
}
