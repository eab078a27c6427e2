/*
 * Chooses which form to show from a mode string carried in the launching intent, and starts
 * RegistrationActivity2 when the hosted form calls onUseNumberSelected. Callers tag the intent
 * with setRegistrationMode or setActivationMode before starting the activity; onCreate then adds
 * the matching fragment once.
 */
package com.lanlato.taza.registration.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.lanlato.taza.BaseActivity;
import com.lanlato.taza.registration.flow.RegistrationActivity2;
import com.lanlato.taza.registration.form.LoginFragment;
import com.lanlato.taza.registration.form.RegistrationFormFragment;

/**
 * Hosts the registration forms: the register form in registration mode, the login form in
 * activation mode or with no mode.
 */
public class RegistrationActivity extends BaseActivity implements RegistrationListener {

    private static final String EXTRA_MODE = "registration_mode";
    private static final String MODE_REGISTRATION = "registration";
    private static final String MODE_ACTIVATION = "activation";

    /**
     * Returns the same intent that was passed in, so the call can be chained straight into
     * startActivity.
     */
    public static Intent setRegistrationMode(Intent intent) {
        return intent.putExtra(EXTRA_MODE, MODE_REGISTRATION);
    }

    public static Intent setActivationMode(Intent intent) {
        return intent.putExtra(EXTRA_MODE, MODE_ACTIVATION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a restart the fragment manager restores the fragment
        // itself, so adding another here would stack a second form.
        if (savedInstanceState == null) {
            boolean register = MODE_REGISTRATION.equals(getIntent().getStringExtra(EXTRA_MODE));
            Fragment form = register ? new RegistrationFormFragment() : new LoginFragment();
            getFragmentManager().beginTransaction().add(android.R.id.content, form).commit();
        }
    }

    @Override
    public void onUseNumberSelected() {
        startActivity(new Intent(this, RegistrationActivity2.class));
    }
}
