/*
 * Drives the start activity, Main, under Robolectric and checks where it sends the user. A new
 * user goes to the begin screen, and a registered one with a saved display name goes to the dialer
 * tabs. Each test builds an activity, reads the intent it started from its shadow, and builds the
 * next screen from that intent, so the chain follows what the system would do. The last test
 * clicks the begin screen's two rows and reads the mode extra each one puts on its intent.
 */
package com.lanlato.taza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlato.taza.registration.BeginActivity;
import com.lanlato.taza.settings.SettingsEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start routes new and logged-in users, and back on the begin screen closes the app. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void newUserGoesToBeginScreenAndBackThereClosesTheApp() {
        // With nothing saved as registered, Main is expected to forward and finish during this
        // same setup.
        Activity main = Robolectric.buildActivity(Main.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BeginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // Passing next gives the begin screen exactly the intent Main sent.
        BeginActivity begin = Robolectric.buildActivity(BeginActivity.class, next).setup().get();
        // Back on the begin screen is expected to start Main again and finish itself. The Main
        // built from that intent must then finish without starting anything, which is how back
        // leaves the app.
        begin.onBackPressed();
        Intent back = shadowOf(begin).getNextStartedActivity();
        assertTrue(begin.isFinishing());
        Activity again = Robolectric.buildActivity(Main.class, back).setup().get();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void loggedInUserGoesToHomeScreenWithTheirName() {
        // The settings are saved before Main is built, because Main decides its route while being
        // set up.
        SettingsEditor settings = VippieApplication.getSettings().edit();
        settings.get("settings_key_registered").set(true);
        settings.get("settings_key_display_name").set("alice");
        settings.save();
        Activity main = Robolectric.buildActivity(Main.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DialerTabsActivity.class.getName(), next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(DialerTabsActivity.class, next).setup().get();
        // The home screen's first content child must be a TextView holding the saved display name.
        ViewGroup content = (ViewGroup) home.findViewById(android.R.id.content);
        assertEquals("alice", ((TextView) content.getChildAt(0)).getText().toString());
    }

    /** The begin screen's rows show their texts and open the forms in their modes. */
    @Test
    public void beginScreenRowsOpenTheFormsInTheirModes() {
        BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
        assertEquals("Sign up for a Taza id", ((TextView) begin.findViewById(R.id.register_id_text)).getText().toString());
        assertEquals("I have a Taza id", ((TextView) begin.findViewById(R.id.login_id_text)).getText().toString());
        begin.findViewById(R.id.login_id).performClick();
        // getNextStartedActivity removes the oldest started intent as it returns it, so each check
        // reads the intent of the click just above it.
        assertEquals("registration", shadowOf(begin).getNextStartedActivity().getStringExtra("registration_mode"));
        begin.findViewById(R.id.register_id).performClick();
        assertEquals("activation", shadowOf(begin).getNextStartedActivity().getStringExtra("registration_mode"));
    }
}
