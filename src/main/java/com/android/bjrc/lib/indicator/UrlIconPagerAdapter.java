package com.android.bjrc.lib.indicator;

/**
 * Like IconPagerAdapter, except that each page's icon is given as a URL string.
 */
public interface UrlIconPagerAdapter {
	/**
	 * Get icon res representing the page at {@code index} in the adapter.
	 */
	String getIconResUrl(int index);

	// From PagerAdapter
	int getCount();
}
