/*
 * Keeps the fragment's selected country index in step with the country spinner and reports each
 * new choice with its dialing code.
 */
package com.lanlato.taza.registration;

import android.view.View;
import android.widget.AdapterView;

class CountrySelectedListener implements AdapterView.OnItemSelectedListener {
	
	final RegistrationBaseFragment fragment;

	CountrySelectedListener(RegistrationBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		// The index is stored first because getSelectedCountryCode reads it.
		fragment.selectedCountryIndex  = position;
		fragment.onCountrySelected(position, fragment.getSelectedCountryCode());
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

		// With no selection, the index falls back to the first entry, and onCountrySelected is not
		// called.
		fragment.selectedCountryIndex = 0;
		
	}
}
