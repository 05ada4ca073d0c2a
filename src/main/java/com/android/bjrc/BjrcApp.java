package com.android.bjrc;

import android.app.Application;

import com.android.bjrc.entity.WorkFilter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * The application: sets up the image loader and keeps the work filters chosen in
 * WorkFilterActivity for the job lists.
 */
public class BjrcApp extends Application {
	private List<WorkFilter> mWorkFilters;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public List<WorkFilter> getWorkFilters() {
		return mWorkFilters;
	}

	public void setWorkFilters(List<WorkFilter> workFilters) {
		mWorkFilters = workFilters;
	}

	public void clearWorkFilters() {
		mWorkFilters = null;
	}
}
