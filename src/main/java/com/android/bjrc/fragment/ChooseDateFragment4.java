/*
 * Points the shared date picker's two hooks at EditWorkExperienceActivity's second date: closing
 * calls closeChooseDateFragment2 and a picked date goes to setDateTv2. Any other host makes the
 * casts throw.
 */
package com.android.bjrc.fragment;

import com.android.bjrc.activity.EditWorkExperienceActivity;

/**
 * The date picker for EditWorkExperienceActivity's work end date.
 */
public class ChooseDateFragment4 extends ChooseDateFragment {

	@Override
	protected void dismiss() {
		((EditWorkExperienceActivity) mActivity).closeChooseDateFragment2();
	}

	@Override
	protected void setDateTv(String year, String month, String day) {
		((EditWorkExperienceActivity) mActivity).setDateTv2(year, month, day);
	}
}
