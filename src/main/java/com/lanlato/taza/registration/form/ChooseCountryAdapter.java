/*
 * Supplies a country spinner whose first entry is a default label read from resources, followed by
 * the entries of the countries array. The open list and the closed spinner both show a label and a
 * flag. The default label is recognised by string equality in getDisplayName, flagAssetPath and
 * setFlag, so it gets its own text and flag instead of the prefix-based ones.
 */
package com.lanlato.taza.registration.form;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlato.taza.R;
import com.voipswitch.util.Logger;

/**
 * Used to load countries list and display it on spinner.
 */
public class ChooseCountryAdapter extends ClosedLabelSpinnerAdapter {

    /**
     * Overwritten with the resource string by loadCountries; being static, the new value is shared
     * by all instances.
     */
    public static String defaultCountryLabel = "Taza PIN log in";

    /**
     * It configures adapter for spinner that displays list of countries.
     * 
     * @param context is used to display this adapter
     */
    public ChooseCountryAdapter(Context context) {
        super(context);
    }

    /**
     * It loads list of countries and prepares countries labels.
     * 
     * @param context
     *            is used to acces recources - text strings.
     */
    @Override
    protected void loadCountries(Context context) {
        defaultCountryLabel = context.getResources().getString(R.string.taza_chose_in_registration);
        try {
            countries = context.getResources().getStringArray(R.array.countries_list);
            // Each country is shifted one place down so the default label sits at index 0; for
            // example, 3 countries give an array of 4 with indexes 0 to 3.
            String[] countriesWithDefault = new String[countries.length + 1];
            countriesWithDefault[0] = defaultCountryLabel;
            for (int i = 1; i < countriesWithDefault.length; i++) {
                countriesWithDefault[i] = countries[i - 1];
            }
            countries = countriesWithDefault;
        } catch (Resources.NotFoundException e) {
            Logger.debug("RegistrationActivity error loading country spiner entries: " + e);
            // A missing resource leaves an empty array rather than null.
            countries = new String[0];
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.registration_spinner_item,
                    null);
        }
        String country = (String) getItem(position);
        TextView label = (TextView) convertView.findViewById(R.id.label);
        label.setText(country);
        setFlag(convertView, country);
        return convertView;
    }

    @Override
    protected View createClosedView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.registration_spinner_item_closed_label, null);
        }
        String country = countries[position];
        TextView label = (TextView) convertView.findViewById(R.id.label);
        label.setText(getDisplayName(country));
        // A textColor of -2 or lower leaves the layout's own text color in place.
        if (textColor > -2) {
            label.setTextColor(textColor);
        }
        setFlag(convertView, country);
        return convertView;
    }


    @Override
    protected String getDisplayName(String country) {
        // The default label is shown as is; other entries go through the parent's display-name
        // conversion.
        return country.equals(defaultCountryLabel) ? defaultCountryLabel : super.getDisplayName(country);
    }

    @Override
    protected String flagAssetPath(String countryPrefix) {
    // The default entry uses a fixed flag file; any other entry maps a prefix such as "pl" to
    // "flags/pl.png".
    if (countryPrefix.equals(defaultCountryLabel))
        return "flags/Taza.png";
    else
        return String.format("flags/%s.png", countryPrefix);
    }

    @Override
    protected void setFlag(View view, String country) {
        ImageView flagView = (ImageView) view.findViewById(R.id.flag);
        String prefix = extractPrefix(country);
        // The label itself replaces the extracted prefix, so flagAssetPath returns the fixed
        // default flag for it.
        if(country.equals(defaultCountryLabel))
        {
            prefix = defaultCountryLabel;
        }
        boolean flagSet = false;
        if (prefix != null) {
            // Any failure while loading the bitmap, errors included, is logged and leaves flagSet
            // false.
            try {
                String path = flagAssetPath(prefix);
                Bitmap bitmap = loadFlagBitmap(path);
                flagView.setImageBitmap(bitmap);
                flagSet = true;
            } catch (Throwable e) {
                Logger.debug(String.format("RegistrationActivity error loading flag for prefix:%s e:%s",
                        prefix,
                        e));
            }
        }
        // Clearing the image keeps a recycled convert view from showing the flag of an earlier
        // row.
        if (!flagSet) {
            flagView.setImageBitmap(null);
        }
    }


    @Override
    public Object getItem(int position) {
        // Indexes the array directly, so position 0 is the default label and an out-of-range
        // position throws.
        return countries[position];
    }
}
