package com.lanlato.taza.util;

import android.app.Activity;
import android.app.Fragment;

import com.voipswitch.util.Logger;

/**
 * Runs work on the UI thread of a fragment's activity.
 */
public class ViewHelper {

    private final Fragment fragment;

    public ViewHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Dropped, with the tag logged, once the fragment has left its activity.
     */
    public void runOnUiThread(Runnable runnable, String tag) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            Logger.warn("ViewHelper: fragment detached, dropping " + tag);
            return;
        }
        activity.runOnUiThread(runnable);
    }
}
