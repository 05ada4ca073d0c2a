/*
 * Points the shared date picker's two hooks at EditEducationActivity's second date: closing calls
 * closeChooseDateFragment2 and a picked date goes to setDateTv2. Any other host makes the casts
 * throw.
 */
package com.android.bjrc.fragment;

import com.android.bjrc.activity.EditEducationActivity;

/**
 * The date picker for EditEducationActivity's graduate date.
 */
public class ChooseDateFragment2 extends ChooseDateFragment {

	@Override
	protected void dismiss() {
		((EditEducationActivity) mActivity).closeChooseDateFragment2();
	}

	@Override
	protected void setDateTv(String year, String month, String day) {
		((EditEducationActivity) mActivity).setDateTv2(year, month, day);
	}
}
