package com.lanlato.taza.registration.form;

import android.view.View;

/**
 * Shows or hides the host's password, footer and password-lost rows for steps 1 to 3.
 */
class RowVisibilityHelper {
    private int step;
    final LoginFragment host;
    private boolean started;
    private boolean showFooter;

    RowVisibilityHelper(LoginFragment host) {
        this.host = host;
        started = false;
        step = 1;
        showFooter = false;
    }

    public void start() {
        started = true;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        // Before start() is called, the step is not stored and no views are touched.
        if (!started) {
            return;
        } else {
            this.step = step;
        }
        // The country code visibility is updated on every accepted step change, before the rows
        // are switched.
        applyFooterVisibility();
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
            // Step 3 shows the same rows as step 2.
            case 3:
                host.passwordRow.setVisibility(View.VISIBLE);
                host.footerRow.setVisibility(View.GONE);
                host.passwordLostContainer.setVisibility(View.VISIBLE);
                // Any step outside 1 to 3 is stored but leaves the rows as they were.
                break;
        }
    }

    private void applyFooterVisibility() {
        if (showFooter) {
            host.countryCodeText.setVisibility(View.VISIBLE);
        } else {
            host.countryCodeText.setVisibility(View.GONE);
        }
    }

    /**
     * Takes effect only on the next accepted setStep call.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }
}
