/*
 * Holds one snapshot of the registration inputs as read by the owner's readInput, together with a
 * validity flag. checked records whether setValid has run, so a false valid can mean either not
 * yet validated or failed validation.
 */
package com.lanlato.taza.registration.form;

class RegistrationFormData {
    final RegistrationFormFragment owner;

    public final String username;

    public final String password;

    public final String passwordConfirm;

    public final String email;

    public boolean valid;

    public boolean checked;

    public RegistrationFormData(RegistrationFormFragment registrationFormFragment, String name, String pass,
            String passConf, String em) {
        this.owner = registrationFormFragment;
        username = name;
        password = pass;
        passwordConfirm = passConf;
        email = em;
        valid = false;
        checked = false;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
        this.checked = true;
    }
}
