/*
 * Renders the collapsed country spinner row from its own label layout, showing the stripped
 * country name and the flag and, when one is set, a custom text color.
 */
package com.lanlato.taza.registration.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlato.taza.R;
import com.lanlato.taza.registration.CountrySpinnerAdapter;

public class ClosedLabelSpinnerAdapter extends CountrySpinnerAdapter {
	
	// -2 means no custom text color
	protected int textColor = -2;
	
	public ClosedLabelSpinnerAdapter(Context context) {
		super(context);
	}

	@Override
	protected View createClosedView(int position, View convertView,
			ViewGroup parent) {
		// A recycled view is reused as it is; only a null one is inflated.
		if(convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.registration_spinner_item_closed_label, null);
        }
    	String country = countries[position];
    	TextView text = (TextView) convertView.findViewById(R.id.label);
    	text.setText(stripCountryName(country));
    	// Any value above -2 is applied as the color, so the default keeps the layout's own color.
    	if(textColor > -2) {
    		text.setTextColor(textColor);
    	}
    	setFlag(convertView, country);
		return convertView;
	}

	/**
	 * The name as the closed label shows it, without the dial code.
	 */
	protected String getDisplayName(String country) {
		return stripCountryName(country);
	}

}
