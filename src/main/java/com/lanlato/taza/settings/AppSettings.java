package com.lanlato.taza.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlato.taza.R;
import com.voipswitch.config.AccountSettings;

import java.io.File;

/**
 * The app's settings, kept in SharedPreferences under settings_key_* names. Numbers are stored as
 * strings, as SettingsEditor writes them.
 */
public class AppSettings implements AccountSettings {

    private final Context context;
    private final SharedPreferences prefs;

    public AppSettings(Context context) {
        this.context = context;
        // The file is private and named "settings". Every AppSettings instance reads and writes
        // this same file.
        this.prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public SettingsEditor edit() {
        return new SettingsEditor(prefs.edit());
    }

    public String getString(String key) {
        // A missing key reads as "", never null, so callers can test with isEmpty.
        return prefs.getString(key, "");
    }

    public boolean getBoolean(String key) {
        // A missing flag reads as false.
        return prefs.getBoolean(key, false);
    }

    private int getInt(String key) {
        String value = getString(key);
        // An empty or missing value gives 0. Any other non-integer text, for example "1.5" or "
        // 2", throws NumberFormatException.
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /**
     * The registration server's address (settings_key_server_url, by default the one in res/values)
     * followed by the path.
     */
    public String buildUrl(String path) {
        // No separator is added: "abc" + "def" gives "abcdef", so either the server or the path
        // must carry the '/'.
        String server = prefs.getString("settings_key_server_url", context.getString(R.string.registration_server_url));
        return server + path;
    }

    /** 0 udp, 1 tcp, 2 tls. */
    public int getTransportMode() {
        return getInt("settings_key_transport_mode");
    }

    public boolean isSrvRecordsTxtEnabled() {
        return getBoolean("settings_key_srv_records_txt");
    }

    public boolean isTlsEnabled() {
        return getBoolean("settings_key_tls");
    }

    public String getSipProxy() {
        return getString("settings_key_sip_proxy");
    }

    /** 0 no STUN, 1 the default server, 2 the address set in getStunAddress. */
    public int getStunMode() {
        return getInt("settings_key_stun_mode");
    }

    public String getStunAddress() {
        return getString("settings_key_stun_address");
    }

    public String getDefaultStunAddress() {
        return context.getString(R.string.default_stun_address);
    }

    public boolean isIceEnabled() {
        return getBoolean("settings_key_ice");
    }

    public boolean isTurnEnabled() {
        return getBoolean("settings_key_turn");
    }

    public String getTurnServer() {
        return getString("settings_key_turn_server");
    }

    public String getTurnRealm() {
        return getString("settings_key_turn_realm");
    }

    public String getTurnUsername() {
        return getString("settings_key_turn_username");
    }

    public String getTurnPassword() {
        return getString("settings_key_turn_password");
    }

    /** 0 none, 1 srtp, 2 zrtp, 3 tls with the CA list of getCaListFile. */
    public int getTransportSecurity() {
        return getInt("settings_key_transport_security");
    }

    public File getCaListFile(Context context) {
        // Uses the context passed in, not the one this object holds.
        return new File(context.getFilesDir(), "ca_list.pem");
    }

    @Override
    public String getResellerHost() {
        return getString("settings_key_reseller_host");
    }

    /** Appended to the device id before it is hashed into the device UUID. */
    public String getDeviceSuffix() {
        return getString("settings_key_device_suffix");
    }
}
