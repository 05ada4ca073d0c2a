package com.android.bjrc.utils;

import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps a Serializable object in SharedPreferences, as Base64 of its Java serialization.
 */
public class StoreUtils {
	private static final String TAG = "StoreUtils";

	/**
	 * Stores object under key; null removes the key.
	 */
	public static void storeObject(SharedPreferences preferences, String key, Object object) {
		SharedPreferences.Editor editor = preferences.edit();
		if (object == null) {
			editor.remove(key);
		} else {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(object);
				oos.close();
				editor.putString(key, Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
			} catch (Exception e) {
				LogUtils.e(TAG, "storeObject " + key + ": " + e);
				return;
			}
		}
		editor.commit();
	}

	/**
	 * The object stored under key, or null if there is none or it can't be read.
	 */
	public static Object getObject(SharedPreferences preferences, String key) {
		String value = preferences.getString(key, null);
		if (value == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(
					Base64.decode(value, Base64.DEFAULT)));
			Object object = ois.readObject();
			ois.close();
			return object;
		} catch (Exception e) {
			LogUtils.e(TAG, "getObject " + key + ": " + e);
			return null;
		}
	}
}
