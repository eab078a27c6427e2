/*
 * Holds the settings, the contacts and the saved account for the rest of the app. On startup,
 * onCreate builds the settings, the ContactManager, a UserDirectory over that same manager, and
 * the AvatarStore, and stores the application itself in a static field. Static and instance
 * getters then hand these out, so any static getter needs onCreate to have run first. The account
 * getters read the values saved under fixed settings keys.
 */
package com.lanlato.taza;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanlato.taza.contacts.AvatarStore;
import com.lanlato.taza.contacts.UserDirectory;
import com.lanlato.taza.settings.AppSettings;
import com.voipswitch.contacts.ContactManager;
import com.voipswitch.util.Logger;

/**
 * The application: holds the settings, the contacts and the saved account for the rest of the app.
 */
public class VippieApplication extends Application {

    /**
     * Set only in onCreate. getContext, getVersionName and isWifiExternalNetwork dereference it,
     * so calling them before that throws a NullPointerException.
     */
    private static VippieApplication instance;
    private static AppSettings settings;
    private static ContactManager contactManager;
    /**
     * A process-wide flag that only enableTls and disableTls change.
     */
    private static boolean tlsEnabled;

    private UserDirectory userDirectory;
    private AvatarStore avatarStore;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        settings = new AppSettings(this);
        contactManager = new ContactManager(this);
        // Built on the same ContactManager that getContactManager returns, so lookups through
        // either one see the same contacts.
        userDirectory = new UserDirectory(contactManager);
        avatarStore = new AvatarStore(this);
    }

    public static VippieApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static AppSettings getSettings() {
        return settings;
    }

    public static ContactManager getContactManager() {
        return contactManager;
    }

    /**
     * The versionName of the manifest, or "" when the package can't be read.
     */
    public static String getVersionName() {
        try {
            // Flag 0 asks for no extra package details, since only versionName is read.
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("VippieApplication: no package info", e);
            return "";
        }
    }

    public static void enableTls() {
        tlsEnabled = true;
    }

    public static void disableTls() {
        tlsEnabled = false;
    }

    /**
     * True when the active network is Wi-Fi.
     */
    public static boolean isWifiExternalNetwork() {
        // getActiveNetworkInfo gives null when no network is active; the null check turns that
        // case into false. Any other type, such as mobile data, also gives false.
        ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Main uses this flag to choose between the home screen and the begin screen.
     */
    public boolean isLoggedIn() {
        return settings.getBoolean("settings_key_registered");
    }

    /**
     * Each call goes through settings, so it sees the latest values saved with the account.
     */
    public String getNick() {
        return settings.getString("settings_key_user_name");
    }

    public String getPassword() {
        return settings.getString("settings_key_password");
    }

    public String getDomain() {
        return settings.getString("settings_key_domain");
    }

    public String getPort() {
        return settings.getString("settings_key_port");
    }

    public UserDirectory getUserDirectory() {
        return userDirectory;
    }

    public AvatarStore getAvatarStore() {
        return avatarStore;
    }
}
