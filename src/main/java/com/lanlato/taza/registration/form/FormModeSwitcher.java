/*
 * Switches the registration form between two layouts by toggling the visibility of the owner
 * fragment's rows and buttons. Mode 1 shows country, email, currency, the or label, the next
 * button and the use-number button. Mode 2 shows the login row, both password rows, the terms and
 * the back and vippie buttons instead. Calls to setMode are ignored until enable has been called.
 */
package com.lanlato.taza.registration.form;

import android.view.View;

class FormModeSwitcher {
    final RegistrationFormFragment owner;
    /**
     * While false, setMode changes neither the stored mode nor any view.
     */
    private boolean active;
    private int mode;

    FormModeSwitcher(RegistrationFormFragment owner) {
        this.owner = owner;
        this.active = false;
        // Starts at mode 1, although no view changes until setMode runs while enabled.
        this.mode = 1;
    }

    public void enable() {
        this.active = true;
    }

    public void disable() {
        this.active = false;
    }

    /**
     * It changes mode of the registration form by showing or hiding its rows.
     */
    public void setMode(int newMode) {
        if (!active) {
            return;
        }
        // The mode is stored before the switch, so an unknown value is recorded even though the
        // default case leaves every view as it is.
        mode = newMode;
        switch (newMode) {
            case 1:
                owner.countryRow.setVisibility(View.VISIBLE);
                owner.userLoginRow.setVisibility(View.GONE);
                owner.passwordRow.setVisibility(View.GONE);
                owner.passwordConfRow.setVisibility(View.GONE);
                owner.emailRow.setVisibility(View.VISIBLE);
                owner.vippieButton.setVisibility(View.GONE);
                owner.nextButton.setVisibility(View.VISIBLE);
                owner.backButton.setVisibility(View.GONE);
                owner.orLabel.setVisibility(View.VISIBLE);
                owner.currencyRow.setVisibility(View.VISIBLE);
                owner.useNumberButton.setVisibility(View.VISIBLE);
                owner.termsLayout.setVisibility(View.GONE);
                owner.emailLabel.setVisibility(View.VISIBLE);
                break;
            case 2:
                owner.countryRow.setVisibility(View.GONE);
                owner.userLoginRow.setVisibility(View.VISIBLE);
                owner.passwordRow.setVisibility(View.VISIBLE);
                owner.passwordConfRow.setVisibility(View.VISIBLE);
                owner.emailRow.setVisibility(View.GONE);
                owner.vippieButton.setVisibility(View.VISIBLE);
                owner.nextButton.setVisibility(View.GONE);
                owner.backButton.setVisibility(View.VISIBLE);
                owner.orLabel.setVisibility(View.GONE);
                owner.currencyRow.setVisibility(View.GONE);
                owner.useNumberButton.setVisibility(View.GONE);
                owner.termsLayout.setVisibility(View.VISIBLE);
                owner.emailLabel.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }





}
