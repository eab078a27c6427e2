/*
 * Checks the two device identity values under Robolectric, where static Build fields, secure
 * settings and the telephony shadow can be set per test. The uuid test fixes ANDROID_ID and a
 * suffix setting and expects the same hex string twice. The device id tests change one source at a
 * time, so each assertion shows which source wins and which values are passed over. The last step
 * falls back to a random id kept in shared preferences.
 */
package com.lanlato.taza.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.settings.SettingsEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

/** Device identity: the device uuid and the device id with its fallbacks down to a stored random id. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdentifierTest {

    private final Context context = VippieApplication.getContext();
    /**
     * These are the app's own context and resolver, so values written through them are the ones
     * the identifier reads.
     */
    private final ContentResolver resolver = context.getContentResolver();

    @Test
    public void uuidIsTheHashOfAndroidIdAndSuffixInFiveGroupsAndStable() {
        // Secure.putString writes into Robolectric's settings store, which the uuid then reads as
        // ANDROID_ID.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "f00dcafe12345678");
        SettingsEditor settings = VippieApplication.getSettings().edit();
        settings.get("settings_key_device_suffix").set("dev2");
        settings.save();

        // md5("f00dcafe12345678dev2")
        assertEquals("b227ba33-cd9a-6767-25de-12589ce7dd2b", DeviceIdentifier.getDeviceUuid());
        // The expected value is 32 hex digits split 8-4-4-4-12; repeating the call shows it
        // returns the same string.
        assertEquals("b227ba33-cd9a-6767-25de-12589ce7dd2b", DeviceIdentifier.getDeviceUuid());
    }

    @Test
    public void telephonyIdIsKeptAsItIsEvenWhenShort() {
        // A valid serial is set as well, so the result shows the telephony id is taken first, even
        // at three characters.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("123");
        // ReflectionHelpers writes the static final Build.SERIAL, which a plain assignment cannot.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "serial0123456789");

        assertEquals("123", DeviceIdentifier.getDeviceId2(context));
    }

    @Test
    public void withoutTelephonyIdFallsBackPastInvalidIdsDownToAStoredRandomId() {
        // With no telephony id set, the serial is used.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "serial0123456789");
        assertEquals("serial0123456789", DeviceIdentifier.getDeviceId2(context));

        // The serial unknown is passed over, and Build.ID is used next.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "unknown");
        ShadowBuild.setId("buildid012345678");
        assertEquals("buildid012345678", DeviceIdentifier.getDeviceId2(context));

        // This build id is passed over, so ANDROID_ID is used.
        ShadowBuild.setId("AP3A.240905");
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "f00dcafe12345678");
        assertEquals("f00dcafe12345678", DeviceIdentifier.getDeviceId2(context));

        // This ANDROID_ID is passed over too, leaving the random id. It must be stored under
        // random_udid in the pref.udid.random preferences and returned again on the next call.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String random = DeviceIdentifier.getDeviceId2(context);
        assertNotNull(random);
        assertEquals(random, context.getSharedPreferences("pref.udid.random", Context.MODE_PRIVATE)
                .getString("random_udid", null));
        assertEquals(random, DeviceIdentifier.getDeviceId2(context));
    }
}
