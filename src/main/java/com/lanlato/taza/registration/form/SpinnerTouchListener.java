/*
 * On the first touch of the country spinner, resets its selection to entry 0, and only once;
 * returning false lets the spinner still handle the touch itself.
 */
package com.lanlato.taza.registration.form;

import android.view.MotionEvent;
import android.view.View;

class SpinnerTouchListener implements View.OnTouchListener {
    final LoginFragment owner;

    SpinnerTouchListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!owner.spinnerTouched) {
            owner.spinnerTouched = true;
            owner.countrySpinner.setSelection(0, true);
        }
        return false;
    }

}
