package com.lanlato.taza.registration;

/**
 * A country of the countries list: its ISO code.
 */
public class CountryInfo {

	/**
	 * The text in brackets of a countries list entry.
	 */
	private final String code;

	public CountryInfo(String code) {
		this.code = code;
	}

	/** The ISO code, e.g. "TZ". */
	public String getCode() {
		return code;
	}
}
