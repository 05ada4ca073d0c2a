package com.android.bjrc.utils;

import com.google.gson.Gson;

/**
 * The one Gson the parsers map replies with.
 */
public class GsonUtils {

	private static final Gson GSON = new Gson();

	public static Gson getInstance() {
		return GSON;
	}
}
