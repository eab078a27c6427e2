/*
 * Tests the registration activity's log-in and registration forms with FakeServer and
 * Robolectric's toast and dialog shadows. Each test opens the activity in a mode set on its
 * intent, or from a view link. It picks countries through the spinners, types, taps, and then
 * reads the toast, dialog, saved settings or next started activity. An id with a password goes to
 * /authorize.ashx, while a phone number goes to /register.ashx without one. assertLoggedIn checks
 * the settings saved from ACCOUNT_JSON.
 */
package com.lanlato.taza.registration.form;

import static com.lanlato.taza.registration.FakeServer.settle;
import static com.lanlato.taza.registration.FakeServer.tap;
import static com.lanlato.taza.registration.FakeServer.text;
import static com.lanlato.taza.registration.FakeServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.lanlato.taza.Main;
import com.lanlato.taza.R;
import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.dialer.SimpleWebView;
import com.lanlato.taza.registration.FakeServer;
import com.lanlato.taza.registration.fragment.RegistrationActivity;
import com.lanlato.taza.settings.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login form: id and number log-in, activation links, countries, help, terms and support. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        // Each new server writes its own port into the server setting before any screen opens.
        server = new FakeServer();
    }

    private Activity open(Intent intent) {
        return Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
    }

    private Activity open() {
        // The activation mode intent opens the log-in form that most tests use.
        return open(RegistrationActivity.setActivationMode(new Intent()));
    }

    /**
     * Picks the spinner row whose text contains the ISO code in brackets. With several matches the
     * last one stays selected; with none, the selection is unchanged.
     */
    private static void selectCountry(Activity login, String iso) {
        Spinner country = (Spinner) login.findViewById(R.id.registration_country_spiner);
        for (int i = 0; i < country.getCount(); i++) {
            if (country.getItemAtPosition(i).toString().contains("[" + iso + "]")) {
                country.setSelection(i);
            }
        }
        // The listener is called by hand with the current position, so the form reacts to the
        // country at once whether or not setSelection has notified it.
        country.getOnItemSelectedListener().onItemSelected(country, null, country.getSelectedItemPosition(), 0);
    }

    /**
     * The expected account values come from ACCOUNT_JSON; the form must also start Main and
     * finish.
     */
    private static void assertLoggedIn(Activity login, String displayName, String countryCode) {
        AppSettings settings = VippieApplication.getSettings();
        assertTrue(VippieApplication.getInstance().isLoggedIn());
        assertEquals("alice", settings.getString("settings_key_user_name"));
        assertEquals("pw1", settings.getString("settings_key_password"));
        assertEquals("pw2", settings.getString("settings_key_password_offnet"));
        assertEquals(displayName, settings.getString("settings_key_display_name"));
        assertEquals(countryCode, settings.getString("settings_key_country_code"));
        assertEquals(Main.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logsInWithIdAndPassword() throws Exception {
        // 406 answers the wrong password and the JSON answers the right one.
        server.reply("/authorize.ashx", "406", FakeServer.ACCOUNT_JSON);
        Activity login = open();
        selectCountry(login, "TZ");
        type(login, R.id.registration_user_login, "alice");
        // An id that is not a phone number shows the password field.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_password).getVisibility());
        type(login, R.id.registration_vippie_pass_value, "wrong");
        tap(login, R.id.registration_vippie_pass_button);
        settle();
        assertEquals(login.getString(R.string.registration_wrong_user_pass), ShadowToast.getTextOfLatestToast());

        type(login, R.id.registration_vippie_pass_value, "pw1");
        tap(login, R.id.registration_vippie_pass_button);
        settle();
        // Request 1 is the second attempt, which carries the password as up.
        assertEquals("pw1", server.requests.get(1).get("up"));
        // The latest dialog shown is the progress dialog, and it must be dismissed by now.
        Dialog progress = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        // The TZ row's code 255 is saved.
        assertLoggedIn(login, "alice", "255");
    }

    @Test
    public void pinLogInSendsTheDefaultCodeAndSavesTheExtraCountry() throws Exception {
        server.reply("/authorize.ashx", FakeServer.ACCOUNT_JSON);
        Activity login = open();
        // PL is picked first and the extra spinner is set to its first row before the main spinner
        // moves to row 0.
        selectCountry(login, "PL");
        ((Spinner) login.findViewById(R.id.registration_country_extra_spiner)).setSelection(0);
        Spinner country = (Spinner) login.findViewById(R.id.registration_country_spiner);
        country.setSelection(0);
        // Row 0 is the PIN log-in entry, whose listener is called by hand.
        country.getOnItemSelectedListener().onItemSelected(country, null, 0, 0);
        type(login, R.id.registration_user_login, "1234");
        type(login, R.id.registration_vippie_pass_value, "pw1");
        tap(login, R.id.registration_vippie_pass_button);
        settle();
        // The typed PIN 1234 is sent as the user name tz1234.
        assertEquals("tz1234", server.requests.get(0).get("un"));
        // The saved country code 93 comes from the extra spinner's first row, not from PL.
        assertLoggedIn(login, "tz1234", "93");
    }

    @Test
    public void logsInWithPhoneNumber() throws Exception {
        // 500 fails the first tap with a server error, and the JSON logs in on the second.
        server.reply("/register.ashx", "500", FakeServer.ACCOUNT_JSON);
        Activity login = open();
        selectCountry(login, "TZ");
        type(login, R.id.registration_user_login, "0712 345 678");
        // A phone number hides the password field and shows the country code taken from the TZ
        // row.
        assertEquals(View.GONE, login.findViewById(R.id.login_password).getVisibility());
        assertEquals("+255", text(login, R.id.registration_country_code_value));
        assertEquals(View.VISIBLE, login.findViewById(R.id.registration_country_code_value).getVisibility());

        tap(login, R.id.registration_vippie_pass_button);
        settle();
        assertEquals(login.getString(R.string.registration_server_error), ShadowToast.getTextOfLatestToast());
        tap(login, R.id.registration_vippie_pass_button);
        settle();
        // The number log-in sends code 0 and the full number with 255 in front.
        assertEquals("0", server.requests.get(1).get("code"));
        assertEquals("255712345678", server.requests.get(1).get("pn"));
        // The display name is the national number without its leading zero.
        assertLoggedIn(login, "712345678", "255");
    }

    @Test
    public void tellsOfNoConnectionOnBothLogins() throws Exception {
        // The server is stopped before the screen opens, so both requests fail to connect.
        server.stop();
        Activity login = open();
        selectCountry(login, "TZ");
        type(login, R.id.registration_user_login, "alice");
        type(login, R.id.registration_vippie_pass_value, "pw1");
        tap(login, R.id.registration_vippie_pass_button);
        settle();
        String message = login.getString(R.string.registration_problem_with_internet_connection);
        assertEquals(message, ShadowToast.getTextOfLatestToast());

        type(login, R.id.registration_user_login, "0712345678");
        tap(login, R.id.registration_vippie_pass_button);
        settle();
        // The number log-in shows the same message in an alert dialog instead of a toast.
        assertEquals(message, shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(VippieApplication.getInstance().isLoggedIn());
    }

    @Test
    public void activatesTheAccountFromItsLink() throws Exception {
        // The first link gets 200, and the second gets 404.
        server.reply("/aa.ashx", "200", "404");
        Uri link = Uri.parse("taza://activate?code=abc123");
        // Opening with a view intent reads the link's code parameter and sends it as ac.
        open(new Intent(Intent.ACTION_VIEW, link));
        settle();
        assertEquals("abc123", server.requests.get(0).get("ac"));
        assertEquals("Your account is activated.", ShadowToast.getTextOfLatestToast());
        // The same link again takes the next reply, 404.
        open(new Intent(Intent.ACTION_VIEW, link));
        settle();
        assertEquals("Your account is not activated.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picksCountriesFromTheSimTheDefaultEntryAndTypedNumbers() throws Exception {
        TelephonyManager phone = (TelephonyManager) VippieApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's country ISO is given in lower case, and the spinner is expected to match it as
        // PL.
        shadowOf(phone).setSimCountryIso("pl");
        Activity login = open();
        Spinner country = (Spinner) login.findViewById(R.id.registration_country_spiner);
        assertTrue(country.getSelectedItem().toString().contains("[PL]"));
        // The selected row's view must carry a flag image.
        assertNotNull(((ImageView) country.getSelectedView().findViewById(R.id.flag)).getDrawable());

        // Row 0 is the PIN log-in entry; choosing it shows the extra country spinner, preset from
        // the SIM to PL.
        country.setSelection(0);
        country.getOnItemSelectedListener().onItemSelected(country, null, 0, 0);
        assertEquals("Taza PIN log in", country.getSelectedItem());
        assertEquals(View.VISIBLE, login.findViewById(R.id.registration_country_extra_spiner_container).getVisibility());
        Spinner extra = (Spinner) login.findViewById(R.id.registration_country_extra_spiner);
        assertTrue(extra.getSelectedItem().toString().contains("[PL]"));

        type(login, R.id.registration_user_login, "+255 712 345 678");
        // Losing focus on the number field makes the form read the +255 prefix and switch the main
        // spinner to TZ. The listener gets a null view here, so the test relies on it ignoring
        // that argument.
        login.findViewById(R.id.registration_user_login).getOnFocusChangeListener().onFocusChange(null, false);
        assertTrue(country.getSelectedItem().toString().contains("[TZ]"));
    }

    @Test
    public void showsHelpTermsAndSupport() throws Exception {
        Activity login = open();
        tap(login, R.id.login_help_id);
        // The id help opens an alert dialog with the id rules; only the start of the message is
        // compared.
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().startsWith("Your Taza id is 4 to 20"));
        tap(login, R.id.login_help_pass);
        assertEquals(login.getString(R.string.registration_help_password),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Lost password starts an ACTION_SENDTO intent with a mailto address.
        tap(login, R.id.registration_login_password_lost);
        Intent mail = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getData().toString().startsWith("mailto:support@example.com"));

        // Registration mode shows the e-mail field with its own help.
        Activity form = open(RegistrationActivity.setRegistrationMode(new Intent()));
        tap(form, R.id.registration_help_email);
        assertEquals("Your Taza id is activated by a link sent to this e-mail.",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        tap(form, R.id.registration_privacy);
        Intent page = shadowOf(form).getNextStartedActivity();
        assertEquals(SimpleWebView.class.getName(), page.getComponent().getClassName());
        // The privacy page opens in SimpleWebView, which is expected to show its URL as the title.
        Activity web = Robolectric.buildActivity(SimpleWebView.class, page).setup().get();
        assertEquals("https://example.com/privacy", web.getTitle());
    }
}
