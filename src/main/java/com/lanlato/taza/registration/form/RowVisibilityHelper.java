/*
 * Tracks the login form's current step and applies its row visibility. Calls made before start()
 * are ignored, and the country code choice takes effect only on the next setStep.
 */
package com.lanlato.taza.registration.form;

import android.view.View;

/**
 * Shows or hides the host's password, footer and password-lost rows and its country code for steps
 * 1 to 3.
 */
class RowVisibilityHelper {
    /**
     * Starts at 1 and changes only through setStep once started.
     */
    private int step;
    final LoginFragment host;
    private boolean started;
    private boolean showCountryCode;

    RowVisibilityHelper(LoginFragment host) {
        this.host = host;
        started = false;
        step = 1;
        showCountryCode = false;
    }

    public void start() {
        started = true;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        // Before start() the step is neither stored nor applied, so early calls are lost rather
        // than replayed.
        if (!started) {
            return;
        } else {
            this.step = step;
        }
        applyCountryCodeVisibility();
        // Steps 2 and 3 give the same layout, and the footer stays hidden in all three. Any other
        // value applies only the country code and keeps the value.
        switch (step) {
            case 1:
                host.passwordRow.setVisibility(View.GONE);
                host.footerRow.setVisibility(View.GONE);
                host.passwordLostContainer.setVisibility(View.GONE);
                break;
            case 2:
                host.passwordRow.setVisibility(View.VISIBLE);
                host.footerRow.setVisibility(View.GONE);
                host.passwordLostContainer.setVisibility(View.VISIBLE);
                break;
            case 3:
                host.passwordRow.setVisibility(View.VISIBLE);
                host.footerRow.setVisibility(View.GONE);
                host.passwordLostContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void applyCountryCodeVisibility() {
        if (showCountryCode) {
            host.countryCodeText.setVisibility(View.VISIBLE);
        } else {
            host.countryCodeText.setVisibility(View.GONE);
        }
    }

    public void setShowCountryCode(boolean showCountryCode) {
        this.showCountryCode = showCountryCode;
    }
}
