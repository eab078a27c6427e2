/*
 * Shows one web page in a full-window WebView. Callers fill an intent with setUrl and setShowTitle
 * before starting the activity. onCreate reads both extras, uses the URL as the title and loads
 * it.
 */
package com.lanlato.taza.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.lanlato.taza.BaseActivity;

/**
 * Shows one web page, whose address and title choice come with the intent.
 */
public class SimpleWebView extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_SHOW_TITLE = "show_title";

    public static void setUrl(Intent intent, String url) {
        intent.putExtra(EXTRA_URL, url);
    }

    public static void setShowTitle(Intent intent, boolean showTitle) {
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before the content is set, so this comes before
        // super.onCreate and setContentView. A missing extra counts as false, which hides the
        // title.
        if (!getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, false)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        setTitle(url);
        WebView page = new WebView(this);
        setContentView(page);
        page.loadUrl(url);
    }
}
