package com.lanlato.taza.registration;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.lanlato.taza.R;

import java.util.Arrays;
import java.util.List;

/**
 * While the currency spinner still shows its placeholder, a touch swaps in the full currency list
 * and clears the currency error mark. The touch is not consumed, so the spinner opens as usual.
 */
class CurrencyTouchListener implements View.OnTouchListener {
	
	final RegistrationBaseFragment fragment;

	CurrencyTouchListener(RegistrationBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// isCurrencySelected compares the selection with the first entry of
		// registration_currency_empty, so the swap happens only while that placeholder is
		// selected.
		if (!fragment.isCurrencySelected()) {
			List<String> items = Arrays.asList(fragment.getResources().getStringArray(R.array.registration_currency));
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(fragment.getActivity(), android.R.layout.simple_spinner_item, items);
			fragment.currencySpinner.setAdapter(dataAdapter);
			fragment.currencyError.setError(null);
		}
		return false; // false so spinner will show up
	}
}
