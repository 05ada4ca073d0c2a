package com.android.bjrc.activity;

import com.android.bjrc.entity.Work;

/**
 * 点选  工作日 ，显示及触发的事件
 * 
 *
 */
public interface OnWorkCheckChangedListener {
	
	/**
	 * 点选工作日事件
	 * @param work 开关对象
	 * @param isChecked 是否选中 true 选中  false 未选中
	 */
	public void onWorkCheckChanged(Work work, boolean isChecked);
}
