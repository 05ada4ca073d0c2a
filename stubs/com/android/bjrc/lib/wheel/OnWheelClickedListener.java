/*
 * Stands in for the vendored wheel picker library's click listener.
 */
package com.android.bjrc.lib.wheel;

public interface OnWheelClickedListener {
	/** Called when a shown row of the wheel is tapped; itemIndex is that row's item. */
	void onItemClicked(WheelView wheel, int itemIndex);
}
