/*
 * Shows an about screen: the app version, a title bar, and rows that open the website, dial one of
 * two service numbers through CommonUtils.dail, or ask MainActivity to toggle its menu. The
 * lifecycle fixes the order of setup: onAttach stores the host activity, onViewCreated looks up
 * views and registers this fragment as their click listener, and onActivityCreated fills in the
 * version text. Every handler reads the host activity stored in onAttach.
 */
package com.android.bjrc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.utils.CommonUtils;

public class AboutUsFragment extends Fragment implements View.OnClickListener {
	/**
	 * Host activity stored in onAttach; it is used for resources and starting intents, and is cast
	 * to MainActivity to reach the menu.
	 */
	private Activity mActivity;

	private TextView mVersionTv;
	private RelativeLayout mWebsiteLayout;
	private RelativeLayout mPhoneLayout;
	private RelativeLayout mPhoneLayout2;

	private ImageView mMenuImg;
	private RelativeLayout mTitleBar;
	private TextView mCenterTv;
	private ImageView mCenterImg;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_about_us, container,
				false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		initEvents();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initDisplay();
	}

	private void initViews(View view) {
		this.mVersionTv = (TextView) view.findViewById(R.id.version_tv);
		this.mWebsiteLayout = (RelativeLayout) view
				.findViewById(R.id.website_layout);
		this.mPhoneLayout = (RelativeLayout) view
				.findViewById(R.id.phone_layout);
		this.mPhoneLayout2 = (RelativeLayout) view
				.findViewById(R.id.phone_layout2);

		this.mMenuImg = (ImageView) view.findViewById(R.id.sliding_img);
		this.mTitleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
		// The shared title bar is restyled for this sub-screen, and its centre image is hidden so
		// only the title text shows.
		mTitleBar.setBackgroundResource(R.drawable.sub_nav_bg);
		this.mCenterTv = (TextView) view.findViewById(R.id.center_tv);
		this.mCenterTv.setText(R.string.about_us);
		this.mCenterImg = (ImageView) view.findViewById(R.id.center_img);
		this.mCenterImg.setVisibility(View.GONE);
	}

	/**
	 * Each of the four rows routes to onClick, which tells them apart by view id.
	 */
	private void initEvents() {
		this.mMenuImg.setOnClickListener(this);
		this.mWebsiteLayout.setOnClickListener(this);
		this.mPhoneLayout.setOnClickListener(this);
		this.mPhoneLayout2.setOnClickListener(this);
	}

	/**
	 * Depends on initViews having assigned mVersionTv, which onViewCreated does before
	 * onActivityCreated runs.
	 */
	private void initDisplay() {
		this.mVersionTv.setText(CommonUtils.getVersionName(mActivity));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.website_layout:
			// The website address comes from a string resource; ACTION_VIEW lets the system pick
			// an app that can open the URI.
			Uri uri = Uri.parse(mActivity.getResources().getString(
					R.string.website));
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			mActivity.startActivity(it);
			break;
		case R.id.phone_layout:
			// Each phone row passes its own number resource to CommonUtils.dail, with the host
			// activity as context.
			CommonUtils.dail(mActivity, mActivity.getResources().getString(
					R.string.service_phone));
			break;
		case R.id.phone_layout2:
			CommonUtils.dail(mActivity, mActivity.getResources().getString(
					R.string.service_phone2));
			break;
		// The cast requires the host activity to be a MainActivity; any other host throws
		// ClassCastException here.
		case R.id.sliding_img:
			((MainActivity) mActivity).handleMenu();
			break;
		}

	}

}
