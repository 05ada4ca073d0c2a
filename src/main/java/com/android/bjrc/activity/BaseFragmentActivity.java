package com.android.bjrc.activity;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;

import com.android.bjrc.utils.ActivitiesManager;

/**
 * Base of the screens that hold fragments: each is tracked by ActivitiesManager so that exiting the app closes
 * it.
 */
public class BaseFragmentActivity extends FragmentActivity {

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
