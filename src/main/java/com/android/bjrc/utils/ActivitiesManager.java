package com.android.bjrc.utils;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The open screens, so that leaving the app can close them all.
 */
public class ActivitiesManager {

	private static ActivitiesManager instance;

	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivitiesManager getInstance() {
		if (instance == null) {
			instance = new ActivitiesManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.add(activity);
	}

	public void popActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes every tracked screen and forgets them.
	 */
	public void popAllActivities() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
