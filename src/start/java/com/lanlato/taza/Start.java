/*
 * Runs the app under Robolectric as one long JUnit method and prints a text outline of every
 * screen it walks through. The server setting is written and saved before any activity is built.
 * Each pass then builds the activity named by the current intent, prints its content tree, and
 * takes the next intent that activity started. The walk ends when a screen starts none. classOf
 * turns the intent's component into a class, and print recurses through the view tree.
 */
package com.lanlato.taza;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlato.taza.settings.SettingsEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The app's start on this machine, run by start.sh: points the server setting at the address given
 * as -Dserver.url, starts the launcher activity under Robolectric, follows the screens it opens and
 * prints what each shows. Not a test: it checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        SettingsEditor settings = VippieApplication.getSettings().edit();
        // getProperty returns null when -Dserver.url is not given, and that null is what gets
        // passed to set.
        settings.get("settings_key_server_url").set(System.getProperty("server.url"));
        settings.save();
        Intent intent = new Intent(VippieApplication.getContext(), Main.class);
        while (intent != null) {
            // setup() drives the activity through create, start and resume, so whatever it starts
            // or finishes in those steps is visible below.
            Activity screen = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            // isFinishing() is already true for a screen that forwards and finishes itself while
            // being set up, which the marker shows.
            System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closed)" : ""));
            // android.R.id.content is the frame holding the activity's own layout, so window decor
            // outside it is not printed.
            print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
            // Only the oldest intent this screen started is followed; null ends the loop.
            intent = Shadows.shadowOf(screen).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // getComponent() is only set on explicit intents; the cast to an Activity class is
            // unchecked, hence the suppression.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked so the walk stops with the missing class as the cause.
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in parentheses; a view with no hint prints as
            // (null).
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting adds two spaces to the indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
