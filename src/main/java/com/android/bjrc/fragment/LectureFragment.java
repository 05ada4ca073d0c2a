/*
 * Lists lectures in a pull-to-refresh list with paged loading, under a title bar whose menu icon
 * toggles the host's side menu, and opens a detail screen for a tapped lecture. onActivityCreated
 * shows a loading dialog and requests page 1. Pulling down requests page 1 again and replaces the
 * list, while reaching the last row requests mPage until the adapter holds mTotal lectures.
 * Requests need no login and are tagged 46. The callbacks close the dialog and pass the parsed
 * LectureList to initDisplay, which picks replace or extend from mIsMoreRefresh and then advances
 * mPage.
 */
package com.android.bjrc.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.activity.LectureDetailActivity;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.adapter.LectureAdapter;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.Lecture;
import com.android.bjrc.entity.LectureList;
import com.android.bjrc.entity.Response;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshBase;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshListView;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.ProgressDialogUtils;

import java.util.ArrayList;

/**
 * 
 * 功能描述：讲座fragment
 * 
 */
public class LectureFragment extends Fragment implements View.OnClickListener,
		RequestCompleteListener<BaseEntity>, AdapterView.OnItemClickListener {
	private static final String TAG = "LectureFragment";
	private Activity mActivity;
	private ImageView mMenuImg;
	private TextView mCenterTv;
	private TextView mRightTv;
	private ImageView mCenterImg;
	private RelativeLayout mTitleBar;
	private PullToRefreshListView mListView;
	private ProgressDialog mLoadingDialog;
	private LectureAdapter mAdapter;
	/**
	 * Total lecture count from the latest response. While it is 0, any adapter count satisfies
	 * count >= mTotal, so load-more sends nothing before page 1 arrives.
	 */
	private int mTotal = 0;
	/**
	 * Set by the method that sent the request and read when the response arrives: false replaces
	 * the adapter, true extends it.
	 */
	private boolean mIsMoreRefresh = false;
	/**
	 * 1-based page to fetch next, reset by onRefresh and advanced after each page is shown.
	 */
	private int mPage = 1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_lecture, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getLectureList always sends a request, so the dialog is closed only by the two request
		// callbacks.
		showProgressDialog();
		getLectureList();
	}

	private void initViews(View view) {
		mMenuImg = (ImageView) view.findViewById(R.id.sliding_img);
		mCenterTv = (TextView) view.findViewById(R.id.center_tv);
		// Same title bar ids as HomePageFragment: the title text is set, the center image hidden
		// and the background replaced.
		mCenterTv.setText(R.string.lecture);
		mCenterImg = (ImageView) view.findViewById(R.id.center_img);
		mCenterImg.setVisibility(View.GONE);
		mTitleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
		mTitleBar.setBackgroundResource(R.drawable.sub_nav_bg);
		mListView = (PullToRefreshListView) 
				view.findViewById(R.id.list_view);
		// An adapter over no data fills the list until the first response replaces it.
		mAdapter = new LectureAdapter(mActivity, null);
		mListView.setAdapter(mAdapter);

		initEvents();
	}

	private void initEvents() {
		mMenuImg.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(refreshListener);
		mListView.setOnLastItemVisibleListener(loadListener);
	}
	
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshListData(RefreshType.PULL_TO_REFRESH);
		}
	};
	
	PullToRefreshBase.OnLastItemVisibleListener loadListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			refreshListData(RefreshType.LOAD_MORE);
		}
	};

	enum RefreshType {
		PULL_TO_REFRESH, LOAD_MORE
	}
	
	private void refreshListData(RefreshType type) {
		switch (type) {
			case PULL_TO_REFRESH:
				onRefresh();
				break;
			case LOAD_MORE:
				onMoreRefresh();
				break;
			default:
				break;
		}
	}
	
	public void onRefresh() {
		// Cleared before the request so the reply for page 1 replaces the list instead of
		// extending it.
		mIsMoreRefresh = false;
		mPage = 1;
		getLectureList();
	}

	public void onMoreRefresh() {
		// Example: with mTotal 30 and 30 rows shown, only the refresh ends; with 20 rows, page
		// mPage is requested.
		if (mAdapter != null && mAdapter.getCount() >= mTotal) {
			mListView.onRefreshComplete();
		} else {
			mIsMoreRefresh = true;
			getLectureList();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	

	/**
	 * Text overload. A non-numeric total or offset throws, the exception is swallowed and the
	 * footer state stays as it was.
	 */
	private void setLoadMore(String total, String offset) {
		try {
			int countInt = Integer.parseInt(total);
			int offsetInt = Integer.parseInt(offset);
			setLoadMore(countInt, offsetInt);
		} catch (Exception e) {}
	}

	private void setLoadMore(int total, int offset) {
		// Passes true while rows remain: total 30 with 20 shown gives true, and 30 shown gives
		// false.
		mListView.onLoadComplete(total > offset);
	}
	
	private void getLectureList() {
		// Only the page number is sent, and the tag 46 is matched in onRequestCompleteListener.
		AjaxParams params = ParamsUtils.getLectureParams(mActivity, String.valueOf(mPage));
		RequestUtils requestUtils = new RequestUtils(mActivity, this,
				46);
		requestUtils.getLectureList(params);
	}
	

	@Override
	public void onClick(View v) {
		// The menu tap casts the host to MainActivity, so this fragment must live in MainActivity
		// or the tap throws ClassCastException.
		switch (v.getId()) {
		case R.id.sliding_img:
			((MainActivity) mActivity).handleMenu();
			break;
		default:
			break;
		}
	}

	private void showProgressDialog() {
		// Created on first use and reused, so repeated calls show the same dialog.
		if (mLoadingDialog == null) {
			mLoadingDialog = ProgressDialogUtils.creatLoadingDialog(mActivity,
					R.string.loading);
		}
		mLoadingDialog.show();
	}

	private void dismiss() {
		// Checks isShowing, so calls from both callbacks do nothing once the dialog is closed.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onRequestCompleteListener(BaseEntity entity,
			int whichRequest) {
		// The dialog closes on every reply. Only a Response tagged 46 reaches initDisplay, which
		// also ends the pull-refresh header.
		dismiss();
		if (entity != null && entity instanceof Response) {
			Response response = (Response) entity;
			switch (whichRequest) {
			case 46:
				handleLecture(response);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo,
			String strMsg, int whichRequest) {
		// On failure only the spinners stop. mPage and mTotal are kept, so the next attempt asks
		// for the same page.
		mListView.onRefreshComplete();
		dismiss();
	}

	private void handleLecture(Response response) {
		Object result = response.getResult();
		// The instanceof test also rejects a null result, so mTotal and the list stay unchanged.
		if (result instanceof LectureList) {
			LectureList lectureList = (LectureList) result;
			if (lectureList != null) {
				LogUtils.i(TAG, "LectureList->" + lectureList);
				mTotal = lectureList.getTotal();
				initDisplay(lectureList);
			}
		}
	}

	private void initDisplay(LectureList lectureList) {
		// The header is closed before the list is checked, so a null list still stops the spinner.
		mListView.onRefreshComplete();
		if (lectureList != null) {
			ArrayList<Lecture> lectures = lectureList.getList();
			if (!mIsMoreRefresh) {
				// A fresh load builds a new adapter over this page only, dropping rows from
				// earlier pages.
				mAdapter = new LectureAdapter(mActivity, lectures);
				mListView.setAdapter(mAdapter);
			} else {
				// Returns before mPage advances, so the same page is requested again.
				if (mAdapter == null) {
					return;
				}
				mAdapter.notifyDataSetChange(lectures);
			}
			LogUtils.i(TAG, "newsList mAdapter.getCount()->" + mAdapter.getCount() + "," + lectureList.getTotal());
			// Example: mTotal 30 after a first page of 10 passes true, and mPage becomes 2.
			setLoadMore(mTotal ,mAdapter.getCount());
			mPage++;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Reading from the clicked view's own adapter keeps position and item in the same
		// indexing.
		Lecture lecture = (Lecture) parent.getAdapter().getItem(position);
		if (lecture != null) {
			Bundle bundle = new Bundle();
			// The lecture is passed as Serializable under lecture_extra, the key the detail
			// activity has to read.
			bundle.putSerializable("lecture_extra", lecture);
			CommonUtils.launchActivity(mActivity, LectureDetailActivity.class,
					bundle);
		}
	}
}
