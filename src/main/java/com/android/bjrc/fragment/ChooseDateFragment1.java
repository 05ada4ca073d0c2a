/*
 * Points the shared date picker's two hooks at EditEducationActivity: closing calls
 * closeChooseDateFragment and a picked date goes to setDateTv. Any other host makes the casts
 * throw.
 */
package com.android.bjrc.fragment;

import com.android.bjrc.activity.EditEducationActivity;

/**
 * The date picker for EditEducationActivity's in-school date.
 */
public class ChooseDateFragment1 extends ChooseDateFragment {

	@Override
	protected void dismiss() {
		((EditEducationActivity) mActivity).closeChooseDateFragment();
	}

	@Override
	protected void setDateTv(String year, String month, String day) {
		((EditEducationActivity) mActivity).setDateTv(year, month, day);
	}
}
