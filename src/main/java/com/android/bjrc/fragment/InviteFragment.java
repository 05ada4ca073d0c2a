/*
 * Lists the user's invites in a pull-to-refresh list with paged loading, and opens a detail screen
 * for a tapped invite. The first page is requested in onActivityCreated behind a loading dialog.
 * Pulling down resets to page 1 and replaces the list, while reaching the last row asks for the
 * next page until the adapter holds mTotal items. Requests are tagged 42 and answered through the
 * RequestCompleteListener callbacks, which pass the parsed InviteEntity to initDisplay. mPage,
 * mTotal and mIsMoreRefresh are shared between the request and display steps and decide whether a
 * response replaces or extends the list.
 */
package com.android.bjrc.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.activity.InviteDetailActivity;
import com.android.bjrc.adapter.InviteAdapter;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.Invite;
import com.android.bjrc.entity.InviteEntity;
import com.android.bjrc.entity.LoginEntity;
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
 * 功能描述：邀请fragment
 * 
 */
public class InviteFragment extends Fragment implements
		RequestCompleteListener<BaseEntity>, AdapterView.OnItemClickListener {
	private static final String TAG = "InviteFragment";
	private Activity mActivity;
	private ProgressDialog mLoadingDialog;
	private PullToRefreshListView mListView;
	private InviteAdapter mAdapter;
	/**
	 * Total invite count from the latest response. It is 0 until one arrives, so onMoreRefresh's
	 * count >= mTotal check stops load-more before the first page is shown.
	 */
	private int mTotal = 0;
	/**
	 * Set by the refresh method that sent the request and read in initDisplay: false replaces the
	 * adapter, true extends it.
	 */
	private boolean mIsMoreRefresh = false;
	/**
	 * 1-based page to request next. onRefresh resets it and initDisplay advances it only after a
	 * page is shown.
	 */
	private int mPage = 1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_push_focus, container,
				false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Either request callback closes the dialog; getInvite closes it when nothing is sent.
		showProgressDialog();
		getInvite();
	}

	private void initViews(View view) {
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.list_view);
		// Starts with an adapter over no data, so the list has an adapter before the first
		// response replaces it.
		mAdapter = new InviteAdapter(mActivity, null);
		mListView.setAdapter(mAdapter);
		initEvents();
	}

	private void initEvents() {
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(refreshListener);
		mListView.setOnLastItemVisibleListener(loadListener);
	}

	/**
	 * Pull-down and last-row events both go through refreshListData, which picks a fresh load or
	 * the next page.
	 */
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
	
	/**
	 * Text overload. Any parse failure, such as a non-numeric value, is swallowed and the footer
	 * state stays unchanged.
	 */
	private void setLoadMore(String total, String offset) {
		try {
			int countInt = Integer.parseInt(total);
			int offsetInt = Integer.parseInt(offset);
			setLoadMore(countInt, offsetInt);
		} catch (Exception e) {}
	}

	private void setLoadMore(int total, int offset) {
		// Tells the list whether rows remain: total 25 with offset 10 passes true, and offset 25
		// passes false.
		mListView.onLoadComplete(total > offset);
	}
	
	private void initDisplay(InviteEntity inviteEntity) {
		// The refresh header is closed before the entity is checked, so even a null entity ends
		// the spinner.
		mListView.onRefreshComplete();
		if (inviteEntity != null) {
			ArrayList<Invite> invites = inviteEntity.getList();
			if (!mIsMoreRefresh) {
				// A fresh load replaces the whole list with a new adapter over this page, while a
				// load-more hands the page to the existing adapter.
				mAdapter = new InviteAdapter(mActivity, invites);
				mListView.setAdapter(mAdapter);
			} else {
				// Returns before mPage is advanced, so the same page is asked for again next time.
				if (mAdapter == null) {
					return;
				}
				mAdapter.notifyDataSetChange(invites);
			}
			LogUtils.i(TAG, "inviteEntity mAdapter.getCount()->" + mAdapter.getCount() + "," + inviteEntity.getTotal());
			// Example: with mTotal 25, a first page of 10 rows passes true, and mPage becomes 2
			// for the next load-more.
			setLoadMore(mTotal, mAdapter.getCount());
			mPage ++;
		}
	}
	
	private void getInvite() {
		LoginEntity loginEntity = CommonUtils.getLoginInfo(mActivity);
		// Without a stored login no request is sent, so the dialog and the refresh are ended here.
		if (loginEntity != null) {
			// Session id and page number go into the params, and the tag 42 lets
			// onRequestCompleteListener recognise the reply.
			AjaxParams params = ParamsUtils.getInviteParams(
					mActivity, loginEntity.getSession_id(), String.valueOf(mPage));
			RequestUtils requestUtils = new RequestUtils(mActivity, this,
					42);
			requestUtils.getInvite(params);
		} else {
			mListView.onRefreshComplete();
			dismiss();
		}
		
	}

	public void onRefresh() {
		// Reset before the request so the response replaces the list with page 1.
		mIsMoreRefresh = false;
		mPage = 1;
		getInvite();
	}

	public void onMoreRefresh() {
		// Example: with mTotal 25 and 25 rows shown, only the refresh ends; with 10 rows, page
		// mPage is requested.
		if (mAdapter != null && mAdapter.getCount() >= mTotal) {
			mListView.onRefreshComplete();
		} else {
			mIsMoreRefresh = true;
			getInvite();
		}
	}

	@Override
	public void onRequestCompleteListener(BaseEntity entity,
			int whichRequest) {
		// The dialog closes on every reply. Only a Response tagged 42 reaches initDisplay, which
		// also ends the pull-refresh header.
		dismiss();
		if (entity != null && entity instanceof Response) {
			Response response = (Response) entity;
			switch (whichRequest) {
			case 42:
				handleInvite(response);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo,
			String strMsg, int whichRequest) {
		// On failure only the spinners stop. mPage, mTotal and the list are unchanged, so a retry
		// asks for the same page.
		mListView.onRefreshComplete();
		dismiss();
	}

	private void handleInvite(Response response) {
		Object result = response.getResult();
		// The instanceof test also rejects a null result, leaving mTotal and the list unchanged.
		if (result instanceof InviteEntity) {
			InviteEntity inviteEntity = (InviteEntity) result;
			if (inviteEntity != null) {
				LogUtils.i(TAG, "inviteEntity->" + inviteEntity);
				mTotal = inviteEntity.getTotal();
				initDisplay(inviteEntity);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The item is read from the adapter of the clicked view, so position and item share the
		// same indexing.
		Invite invite = (Invite) parent.getAdapter().getItem(position);
		if (invite != null) {
			LogUtils.i(TAG, "invite->" + invite);
			Bundle bundle = new Bundle();
			// The invite is passed as Serializable under invite_extra, the key the detail activity
			// has to read.
			bundle.putSerializable("invite_extra", invite);
			CommonUtils.launchActivity(mActivity, InviteDetailActivity.class,
					bundle);
		}
	}

	private void showProgressDialog() {
		// Created on first use and reused by later calls.
		if (mLoadingDialog == null) {
			mLoadingDialog = ProgressDialogUtils.creatLoadingDialog(mActivity,
					R.string.loading);
		}
		mLoadingDialog.show();
	}

	private void dismiss() {
		// Checks isShowing, so repeated calls from both callbacks and getInvite do nothing once
		// the dialog is closed.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
}
