package com.android.bjrc.activity;

import android.app.Activity;
import android.os.Bundle;

import com.android.bjrc.utils.ActivitiesManager;

/**
 * Base of the plain screens: each is tracked by ActivitiesManager so that exiting the app closes
 * it.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivitiesManager.getInstance().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivitiesManager.getInstance().popActivity(this);
		super.onDestroy();
	}
}
