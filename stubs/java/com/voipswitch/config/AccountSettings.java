// Stands in for the outside library class AccountSettings, which can't be had here.
package com.voipswitch.config;

/**
 * Account settings the SIP manager reads; only the reseller host is needed.
 */
public interface AccountSettings {
    String getResellerHost();
}
