package com.lanlato.taza;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The logged-in home screen; it shows the saved display name.
 */
public class DialerTabsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen is a single TextView built in code, with no layout resource.
        TextView name = new TextView(this);
        name.setText(VippieApplication.getSettings().getString("settings_key_display_name"));
        setContentView(name);
    }
}
