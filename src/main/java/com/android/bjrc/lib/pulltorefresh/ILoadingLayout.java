package com.android.bjrc.lib.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text and icon settings for the loading header or footer. The pull, release and refreshing labels
 * belong to those states of the gesture.
 */
public interface ILoadingLayout {

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);
	
	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
	
	/**
	 * Set Text Typeface for the Heading + Sub Heading Text Views of this
	 * View using the specified Typeface.
	 * 
	 * @param tf - Typeface to use for Text. 
	 */
	public void setTextTypeface(Typeface tf);

}
