package com.lanlato.taza.registration;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the country of an international number by its dial code.
 */
public class NumberCountryChecker {

	/**
	 * Matches entries like "[TZ] (+255)". Group 1 is the code and group 2 the dial digits.
	 */
	private static final Pattern ENTRY = Pattern.compile("\\[(\\w+)\\] \\(\\+(\\d+)\\)");

	private final String[] countries;

	public NumberCountryChecker(Context context) {
		countries = new CountrySpinnerAdapter(context).countries;
	}

	/**
	 * The country of a number written with "+" or "00", by its longest matching dial code; when
	 * several countries share it, the selected one if it is among them, else the first. Null for a
	 * number without "+" or "00", or with no known dial code.
	 */
	public CountryInfo check(String number, String selectedLabel) {
		String digits = number.trim();
		if (digits.startsWith("+")) {
			digits = digits.substring(1);
		} else if (digits.startsWith("00")) {
			digits = digits.substring(2);
		} else {
			return null;
		}
		// Spaces, dashes and brackets are dropped only after the prefix is cut, so "+255 712"
		// becomes "255712".
		digits = digits.replaceAll("\\D", "");
		CountryInfo found = null;
		int foundLength = 0;
		for (String country : countries) {
			Matcher matcher = ENTRY.matcher(country);
			// Entries without this pattern are skipped.
			if (!matcher.find() || !digits.startsWith(matcher.group(2))) {
				continue;
			}
			int length = matcher.group(2).length();
			// A longer dial code replaces a shorter one. An equal-length one replaces it only when
			// it is the selected entry.
			if (length > foundLength || (length == foundLength && country.equals(selectedLabel))) {
				found = new CountryInfo(matcher.group(1));
				foundLength = length;
			}
		}
		return found;
	}
}
