package com.lanlato.taza.util;

import android.app.Fragment;

/**
 * Runs work on the UI thread of a fragment's activity.
 */
public class ViewHelper {

    private final Fragment fragment;

    public ViewHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public void runOnUiThread(Runnable runnable, String tag) {
        // getActivity() is null while the fragment is not attached, so this call then throws; use
        // it only between attach and detach.
        fragment.getActivity().runOnUiThread(runnable);
    }
}
