package com.lanlato.taza.registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.util.StringUtils;
import com.voipswitch.util.Logger;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Derives a device identifier. The identifier is an MD5 of a base id plus a settings suffix,
 * formatted in UUID-style groups. The base id is ANDROID_ID when it passes isInvalidId. Otherwise
 * the base id comes from a fallback chain that ends in a random value kept in shared preferences,
 * so the same value is returned on later runs.
 */
public class DeviceIdentifier {
	
	private static String computeDeviceHash() {
		
		String baseDeviceId = getBaseDeviceId(VippieApplication.getContext());
		String deviceId = baseDeviceId + VippieApplication.getSettings().getDeviceSuffix();
		return StringUtils.md5(deviceId);
	}
	
	public static String getDeviceUuid() {
		StringBuilder builder = new StringBuilder(computeDeviceHash());
		// Each insert shifts later positions, so for a 32-character hash the offsets 8, 13, 18 and
		// 23 already count the dashes added before; the result is groups of 8-4-4-4-12.
		builder.insert(8, "-");
		builder.insert(13, "-");
		builder.insert(18, "-");
		builder.insert(23, "-");

		return builder.toString();
	}
	
	private static String getBaseDeviceId(Context context) {
		String androidId = getAndroidId(context);
		
		return isInvalidId(androidId) ? getDeviceId2(context) : androidId;
	}
	
	private static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static String getDeviceId2(Context context) {
		String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// The fallbacks run only when the telephony id is null: the serial number, then the build
		// id, then ANDROID_ID, then the stored random id. A non-null telephony id is returned
		// without a validity check.
		if (id == null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				id = Build.SERIAL;
			}
			if (isInvalidId(id)) {
				id = Build.ID;
				if (isInvalidId(id)) {
					id = getAndroidId(context);
					if (isInvalidId(id)) {
						id = getOrCreateRandomId(context);
					}
				}
			}
		}
		return id;
	}
	
	private static String getOrCreateRandomId(Context context) {
		SharedPreferences settings = context.getSharedPreferences("pref.udid.random", Context.MODE_PRIVATE);
		String savedRandomUdid = settings.getString("random_udid", "");
		if (StringUtils.isEmpty(savedRandomUdid)) {
			SharedPreferences.Editor editor = settings.edit();
			SecureRandom secureRandom = new SecureRandom();
			// The value is 64 random bits in hex with no leading zeros, so it can be shorter than
			// 16 characters.
			savedRandomUdid = new BigInteger(64, secureRandom).toString(16);
			editor.putString("random_udid", savedRandomUdid);
			// commit writes synchronously, so the id is stored before it is returned.
			editor.commit();
			Logger.info("DeviceId : random udid " + savedRandomUdid);
		}
		return savedRandomUdid;
	}
	
	private static boolean isInvalidId(String id) {
		// Rejects null, one fixed value, and anything shorter than 15 characters.
		return id == null || id.equals("9774d56d682e549c") || id.length() < 15;
	}
}
