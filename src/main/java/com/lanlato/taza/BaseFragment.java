package com.lanlato.taza;

import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * Hides the soft keyboard of the view that has the focus, if any.
     */
    public void hideKeyboard() {
        // getActivity() is null once the fragment is detached, so call this only while it is
        // attached.
        View focused = getActivity().getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focused != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
