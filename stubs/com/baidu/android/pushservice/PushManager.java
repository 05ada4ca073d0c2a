/*
 * Stands in for the Baidu push service's PushManager; no network. Tags are kept in memory for the
 * life of the process. Each call answers the app's FrontiaPushMessageReceiver with a broadcast
 * (action FrontiaPushMessageReceiver.ACTION_RECEIVE), as the service would: startWork binds with
 * error code 0 and generated user and channel ids.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class PushManager {

	private static final Set<String> TAGS = new LinkedHashSet<String>();
	private static final Random RANDOM = new Random();
	private static final String USER_ID = Long.toString(RANDOM.nextLong() & Long.MAX_VALUE);
	private static final String CHANNEL_ID = Long.toString(RANDOM.nextLong() & Long.MAX_VALUE);
	private static final String APP_ID = "1000001";
	private static int sRequestCount;

	public static void startWork(Context context, int loginType, String apiKey) {
		Intent intent = answer(context, FrontiaPushMessageReceiver.METHOD_BIND);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_APP_ID, APP_ID);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, USER_ID);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, CHANNEL_ID);
		context.sendBroadcast(intent);
	}

	public static void setTags(Context context, List<String> tags) {
		ArrayList<String> success = new ArrayList<String>();
		for (String tag : tags) {
			TAGS.add(tag);
			success.add(tag);
		}
		Intent intent = answer(context, FrontiaPushMessageReceiver.METHOD_SET_TAGS);
		intent.putStringArrayListExtra(FrontiaPushMessageReceiver.EXTRA_SUCCESS_TAGS, success);
		intent.putStringArrayListExtra(FrontiaPushMessageReceiver.EXTRA_FAIL_TAGS, new ArrayList<String>());
		context.sendBroadcast(intent);
	}

	/** Tags that were set are deleted and reported as successes; the others as failures. */
	public static void delTags(Context context, List<String> tags) {
		ArrayList<String> success = new ArrayList<String>();
		ArrayList<String> fail = new ArrayList<String>();
		for (String tag : tags) {
			(TAGS.remove(tag) ? success : fail).add(tag);
		}
		Intent intent = answer(context, FrontiaPushMessageReceiver.METHOD_DEL_TAGS);
		intent.putStringArrayListExtra(FrontiaPushMessageReceiver.EXTRA_SUCCESS_TAGS, success);
		intent.putStringArrayListExtra(FrontiaPushMessageReceiver.EXTRA_FAIL_TAGS, fail);
		context.sendBroadcast(intent);
	}

	public static void listTags(Context context) {
		ArrayList<String> tags = new ArrayList<String>(TAGS);
		Intent intent = answer(context, FrontiaPushMessageReceiver.METHOD_LIST_TAGS);
		intent.putStringArrayListExtra(FrontiaPushMessageReceiver.EXTRA_TAGS, tags);
		context.sendBroadcast(intent);
	}

	private static Intent answer(Context context, String method) {
		Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, method);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, 0);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(++sRequestCount));
		return intent;
	}
}
