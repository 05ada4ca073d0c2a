/*
 * Points the shared date picker's two hooks at EditWorkExperienceActivity: closing calls
 * closeChooseDateFragment and a picked date goes to setDateTv. Any other host makes the casts
 * throw ClassCastException.
 */
package com.android.bjrc.fragment;

import com.android.bjrc.activity.EditWorkExperienceActivity;

/**
 * The date picker for EditWorkExperienceActivity's work start date.
 */
public class ChooseDateFragment3 extends ChooseDateFragment {

	@Override
	protected void dismiss() {
		((EditWorkExperienceActivity) mActivity).closeChooseDateFragment();
	}

	@Override
	protected void setDateTv(String year, String month, String day) {
		((EditWorkExperienceActivity) mActivity).setDateTv(year, month, day);
	}
}
