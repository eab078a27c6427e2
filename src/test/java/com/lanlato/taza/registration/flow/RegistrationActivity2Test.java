/*
 * Exercises the number registration screen end to end against FakeServer. Each test starts a fresh
 * server and screen with +255 in the country code field. It types into the form, taps the one
 * button and, after settle, reads the status text. Replies are queued per path before the taps, so
 * each tap uses up the next reply for the endpoint it calls, and requests records what the screen
 * sent.
 */
package com.lanlato.taza.registration.flow;

import static com.lanlato.taza.registration.FakeServer.settle;
import static com.lanlato.taza.registration.FakeServer.tap;
import static com.lanlato.taza.registration.FakeServer.text;
import static com.lanlato.taza.registration.FakeServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanlato.taza.Main;
import com.lanlato.taza.R;
import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.registration.DeviceIdentifier;
import com.lanlato.taza.registration.FakeServer;
import com.lanlato.taza.settings.AppSettings;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Registering with a phone number and the SMS code, and feedback when no SMS comes. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivity2Test {

    /**
     * An account reply whose on-net block has no password; the registration test below expects the
     * device uuid to be saved as the password instead.
     */
    static final String LEGACY_JSON = "{\"on-net\":{\"l\":\"255712345678\"},"
            + "\"off-net\":{\"l\":\"255712345678\",\"p\":\"pw2\",\"d\":\"sip.test\",\"o\":\"5060\"}}";

    private FakeServer server;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        // The server is made first, so the setting already points at it when the screen is built.
        server = new FakeServer();
        screen = Robolectric.buildActivity(RegistrationActivity2.class).setup().get();
        type(screen, R.id.number_country_code, "+255");
    }

    /**
     * Taps send, lets the request and its posted result finish, then reads the status line.
     */
    private String sendShowingStatus() throws InterruptedException {
        tap(screen, R.id.number_button);
        settle();
        return text(screen, R.id.number_status);
    }

    @Test
    public void registersTheNumberWithTheCodeFromTheSms() throws Exception {
        // The five replies are used in order: 436 for 123, 421 for the 0799 number, 201 for 0712
        // 345 678, 405 for code 1111 and the JSON for code 2222.
        server.reply("/register.ashx", "436", "421", "201", "405", LEGACY_JSON)
                .reply("/ds.ashx", "{\"s\":\"sent\",\"c\":0}");
        type(screen, R.id.number_phone, "123");
        assertEquals("This number is not valid.", sendShowingStatus());
        type(screen, R.id.number_phone, "0799 000 000");
        assertEquals("This number is already registered: log in with it.", sendShowingStatus());

        type(screen, R.id.number_phone, "0712 345 678");
        assertEquals("Waiting for the SMS…", sendShowingStatus());
        // Request 2 is the third send. The spaces and leading zero are dropped and 255 from the
        // country code is put in front, so 0712 345 678 becomes 255712345678.
        assertEquals("255712345678", server.requests.get(2).get("pn"));
        // The state check is posted with a delay; moving the main looper on two seconds makes it
        // due, and settle lets its request finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        // Request 3 is that state check, whose sent state makes the status say the SMS is on its
        // way.
        assertEquals("/ds.ashx", server.requests.get(3).get("path"));
        assertEquals("The SMS is on its way: type its code.", text(screen, R.id.number_status));

        type(screen, R.id.number_sms_code, "1111");
        assertEquals("Wrong code.", sendShowingStatus());
        type(screen, R.id.number_sms_code, "2222");
        sendShowingStatus();
        // Requests 4 and 5 are the two codes, so index 5 carries 2222.
        assertEquals("2222", server.requests.get(5).get("code"));
        AppSettings settings = VippieApplication.getSettings();
        assertTrue(VippieApplication.getInstance().isLoggedIn());
        assertEquals("255712345678", settings.getString("settings_key_user_name"));
        // With no password in the on-net block, the device uuid is saved as the password.
        assertEquals(DeviceIdentifier.getDeviceUuid(), settings.getString("settings_key_password"));
        // The display name is the national number without its leading zero.
        assertEquals("712345678", settings.getString("settings_key_display_name"));
        assertEquals(Main.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendsFeedbackWhenTheSmsDoesNotCome() throws Exception {
        // 400 and then 200 answer the first two sends; the third finds the server stopped.
        server.reply("/nc.ashx", "400", "200");
        type(screen, R.id.number_phone, "0712345678");
        type(screen, R.id.number_email, "me@example.com");
        // With an e-mail typed, the tap sends feedback, and the 400 reply is shown as a failure.
        assertEquals("Your message could not be sent.", sendShowingStatus());
        assertEquals("me@example.com", server.requests.get(0).get("em"));
        // The feedback carries the number in the same full form as registration uses.
        assertEquals("255712345678", server.requests.get(0).get("pn"));
        assertEquals("Thank you, your message was sent.", sendShowingStatus());
        server.stop();
        // A refused connection shows the same failure text as the 400 did.
        assertEquals("Your message could not be sent.", sendShowingStatus());
    }
}
