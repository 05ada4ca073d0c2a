/*
 * Stands in for the vendored wheel picker library's change listener.
 */
package com.android.bjrc.lib.wheel;

public interface OnWheelChangedListener {
	/** Called when the wheel's current item changes from oldValue to newValue. */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
