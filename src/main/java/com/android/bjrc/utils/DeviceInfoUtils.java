package com.android.bjrc.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device fields sent with every request and used as push tags.
 */
public class DeviceInfoUtils {

	/**
	 * The device model, e.g. "Nexus 5".
	 */
	public static String getDiviceName() {
		return Build.MODEL;
	}

	/**
	 * The device's Android id.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The app's versionName.
	 */
	public static String getSoftVersion(Context context) {
		return CommonUtils.getVersionName(context);
	}

	/**
	 * The Android release, e.g. "4.4".
	 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Maker, model, Android release and screen size, joined with ",".
	 */
	public static String getDeviceInfo(Context context) {
		return Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE + ","
				+ context.getResources().getDisplayMetrics().widthPixels + "x"
				+ context.getResources().getDisplayMetrics().heightPixels;
	}
}
