/*
 * Drives the registration activity under Robolectric against a FakeServer that answers
 * register.ashx with the status codes it is given and records each request as a map of parameter
 * names to values. The first test walks the form one step at a time: currency, then email, then id
 * and password. It checks that the form's own checks stop bad input before any request is sent,
 * and that an accepted registration leads through a dialog to a login form filled in from it. The
 * second test maps refusal codes, and a stopped server, to toast texts.
 */
package com.lanlato.taza.registration.form;

import static com.lanlato.taza.registration.FakeServer.settle;
import static com.lanlato.taza.registration.FakeServer.tap;
import static com.lanlato.taza.registration.FakeServer.text;
import static com.lanlato.taza.registration.FakeServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanlato.taza.R;
import com.lanlato.taza.registration.FakeServer;
import com.lanlato.taza.registration.fragment.RegistrationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering a new id on the register form, and the server's answers to it. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationFormTest {

    private FakeServer server;
    private Activity form;

    @Before
    public void setUp() throws Exception {
        server = new FakeServer();
        // setup() takes the activity through create, start and resume, so its views exist and
        // accept taps; the intent is first passed through setRegistrationMode.
        form = Robolectric.buildActivity(RegistrationActivity.class,
                RegistrationActivity.setRegistrationMode(new Intent())).setup().get();
    }

    /**
     * Sends a touch-down to the currency spinner before setting position 3. It then scans every
     * country entry and selects each one whose label contains [TZ], so the last match wins; with
     * no match the country selection is left unchanged.
     */
    private void chooseCurrencyAndCountry() {
        Spinner currency = (Spinner) form.findViewById(R.id.registration_currency_spiner);
        currency.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        currency.setSelection(3);
        Spinner country = (Spinner) form.findViewById(R.id.registration_country_spiner);
        for (int i = 0; i < country.getCount(); i++) {
            if (country.getItemAtPosition(i).toString().contains("[TZ]")) {
                country.setSelection(i);
            }
        }
    }

    /**
     * Retypes all three fields on every call before tapping the register button, so each attempt
     * is judged on its own values.
     */
    private void register(String id, String password, String confirmation) {
        type(form, R.id.registration_user_login, id);
        type(form, R.id.registration_vippie_pass_value, password);
        type(form, R.id.registration_vippie_pass_value_conf, confirmation);
        tap(form, R.id.registration_vippie_button);
    }

    @Test
    public void registersAnIdThenOpensTheLoginFormFilledIn() throws Exception {
        // 201 is the answer this test treats as an accepted registration.
        server.reply("/register.ashx", "201");
        tap(form, R.id.registration_vippie_next);
        // Next is tapped before any currency is chosen, so the error lands on the currency error
        // view.
        assertNotNull(((TextView) form.findViewById(R.id.registration_currency_error)).getError());

        chooseCurrencyAndCountry();
        type(form, R.id.registration_vippie_email_value, "no-at-sign");
        tap(form, R.id.registration_vippie_next);
        // An email without '@' keeps the id row hidden; only the valid address below reveals it.
        assertEquals(View.GONE, form.findViewById(R.id.registration_user_login_row).getVisibility());
        type(form, R.id.registration_vippie_email_value, "alice@example.com");
        tap(form, R.id.registration_vippie_next);
        assertEquals(View.VISIBLE, form.findViewById(R.id.registration_user_login_row).getVisibility());
        // The form refuses three attempts on its own: a 3-character id, a password it calls bad,
        // and a confirmation that differs. The empty request list checked below shows that none of
        // them reached the server.
        register("1ab", "secret1", "secret1");
        assertEquals("A Taza id has at least 4 characters.", ShadowToast.getTextOfLatestToast());
        register("alice", "abc", "abc");
        assertEquals(form.getString(R.string.registration_password_bad), ShadowToast.getTextOfLatestToast());
        register("alice", "secret1", "secret2");
        assertEquals(form.getString(R.string.registration_password_not_match), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());

        register("alice", "secret1", "secret1");
        // settle() lets the posted request and its answer run before the request and the dialog
        // are checked.
        settle();
        // The server receives the id as un, the email as em and the currency code as ct.
        assertEquals("alice", server.requests.get(0).get("un"));
        assertEquals("alice@example.com", server.requests.get(0).get("em"));
        assertEquals("USD", server.requests.get(0).get("ct"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(form.getString(R.string.registration_activation_sent), shadowOf(dialog).getMessage().toString());
        // Confirming the activation dialog starts the next activity; getNextStartedActivity
        // catches its intent, which is then built into a second form.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        settle();
        Activity login = Robolectric.buildActivity(RegistrationActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals("alice", text(login, R.id.registration_user_login));
        assertEquals("secret1", text(login, R.id.registration_vippie_pass_value));
        Spinner country = (Spinner) login.findViewById(R.id.registration_country_spiner);
        assertTrue(country.getSelectedItem().toString().contains("[TZ]"));
    }

    @Test
    public void showsWhyTheServerRefusedTheId() throws Exception {
        // Successive registrations are answered 408, 409 and 410 in turn, and these match the
        // first three expected texts.
        server.reply("/register.ashx", "408", "409", "410");
        chooseCurrencyAndCountry();
        // This address contains '@', which is enough to pass the next step here.
        type(form, R.id.registration_vippie_email_value, "alice@localhost");
        tap(form, R.id.registration_vippie_next);
        String[] expected = {"This Taza id is already used.", form.getString(R.string.registration_used_email),
            form.getString(R.string.registration_incorrect_email),
            form.getString(R.string.registration_problem_with_internet_connection)};
        for (int i = 0; i < expected.length; i++) {
            // The fourth attempt runs with the server stopped, so the form reports a connection
            // problem instead of a refusal code.
            if (i == 3) {
                server.stop();
            }
            register("alice", "secret1", "secret1");
            settle();
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
