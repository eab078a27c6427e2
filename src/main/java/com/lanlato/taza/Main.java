package com.lanlato.taza;

import android.content.Intent;
import android.os.Bundle;

import com.lanlato.taza.registration.BeginActivity;

/**
 * The launcher: sends a logged-in user to the home screen and a new one to the begin screen. Opened
 * with key_extra 1 (back from the begin screen) it only closes.
 */
public class Main extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // key_extra 1 means the user backed out of the begin screen, so nothing is started and the
        // app closes.
        if (getIntent().getIntExtra("key_extra", 0) != 1) {
            Class<?> next = VippieApplication.getInstance().isLoggedIn() ? DialerTabsActivity.class : BeginActivity.class;
            startActivity(new Intent(this, next));
        }
        // Always finished, so the launcher never stays on the back stack.
        finish();
    }
}
