package com.lanlato.taza.registration;

/**
 * A country of the countries list: its ISO code and dial code.
 */
public class CountryInfo {

    private final String code;
    private final String dialCode;

    public CountryInfo(String code, String dialCode) {
        this.code = code;
        this.dialCode = dialCode;
    }

    /** The ISO code, e.g. "TZ". */
    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + " (+" + dialCode + ")";
    }
}
