package com.lanlato.taza.registration.flow;

/**
 * Phone number helpers.
 */
public class PhoneNumbers {

	/**
	 * The national number: digits only, without a leading "+" or "00", the country code and a
	 * leading trunk 0. For example "+255 (0)712-345 678" with "255" gives "712345678".
	 */
	public static String normalize(String number, String countryCode) {
		// Non-digits are removed first, so a leading "+" needs no step of its own.
		String digits = number.replaceAll("\\D", "");
		if (digits.startsWith("00")) {
			digits = digits.substring(2);
		}
		// An empty countryCode matches every number and removes nothing.
		if (digits.startsWith(countryCode)) {
			digits = digits.substring(countryCode.length());
		}
		// Only one leading 0 is dropped.
		if (digits.startsWith("0")) {
			digits = digits.substring(1);
		}
		return digits;
	}
}
