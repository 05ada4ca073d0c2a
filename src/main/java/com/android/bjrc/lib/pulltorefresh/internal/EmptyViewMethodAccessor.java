package com.android.bjrc.lib.pulltorefresh.internal;

import android.view.View;

/**
 * Lets a view set its empty view either through the usual path or directly through
 * setEmptyViewInternal.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Allows the direct accessing for the {@link AdapterView#setEmptyView(View)}
	 * @param emptyView
	 */
	public void setEmptyView(View emptyView);
	
	/**
	 * Allows the direct accessing for the {@link AdapterView#setEmptyView(View)}
	 * @param emptyView		- The empty view
	 */
	public void setEmptyViewInternal(View emptyView);
}
