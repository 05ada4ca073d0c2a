package com.android.bjrc.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Push helpers: the application meta-data (the push api_key) and the push bind flag.
 */
public class Utils {

	/**
	 * The application meta-data value named key, or null if there is none.
	 */
	public static String getMetaValue(Context context, String key) {
		String value = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				value = metaData.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Remembers whether the push service is bound.
	 */
	public static void setBind(Context context, boolean flag) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("bind_flag", flag).commit();
	}
}
