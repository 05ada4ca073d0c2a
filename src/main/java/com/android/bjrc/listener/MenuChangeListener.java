package com.android.bjrc.listener;

/**
 * Told by the menu which entry was chosen.
 */
public interface MenuChangeListener {

	public void onMenuChanged(int which, String menuName);
}
