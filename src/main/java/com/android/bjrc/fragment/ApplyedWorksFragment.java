/*
 * Shows a paged, pull-to-refresh list of the logged-in user's applied works and opens a detail
 * screen for a tapped row. onActivityCreated sets up the list and sends the first request. After
 * that, a pull resets to page 1, and reaching the last row asks for the next mPage. Every
 * successful response goes through onRequestCompleteListener into initDisplay. initDisplay either
 * replaces the adapter or hands the page to the existing one, depending on mIsMoreRefresh. It then
 * advances mPage and compares mTotal with the adapter count to tell the list whether more can
 * load.
 */
package com.android.bjrc.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.activity.WorkDetailActivity;
import com.android.bjrc.adapter.ApplyedWorksAdapter;
import com.android.bjrc.entity.ApplyedWork;
import com.android.bjrc.entity.ApplyedWorkListEntity;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshBase;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshListView;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ProgressDialogUtils;
import com.android.bjrc.utils.ToastUtils;

import java.util.ArrayList;

public class ApplyedWorksFragment extends Fragment implements RequestCompleteListener<BaseEntity>, AdapterView.OnItemClickListener{
	private Activity mActivity;
	private View mContentView;
	private PullToRefreshListView mListView;
	private ApplyedWorksAdapter mAdapter;
	/**
	 * Total item count from the latest response; onMoreRefresh and setLoadMore compare it with the
	 * adapter count to decide whether further pages exist.
	 */
	private int mTotal;
	/**
	 * Next page to request, 1-based: onRefresh resets it to 1 and initDisplay adds one after each
	 * non-null response.
	 */
	private int mPage = 1;
	private ApplyedWorkListEntity applyedWorkListEntity;
	/**
	 * The first onActivityCreated fetches the first page. Later view re-creations reload from page
	 * 1, as a pull-to-refresh does, so the dialog is dismissed and paging goes on from there.
	 */
	private boolean isFrist = true; 
	/**
	 * Set just before each request and read by initDisplay: false replaces the adapter with the
	 * new page, true passes the page to the current adapter.
	 */
	private boolean mIsMoreRefresh;
	enum RefreshType {  
	    PULL_TO_REFRESH, LOAD_MORE
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView =  inflater.inflate(R.layout.activity_work_list, container,false);
		return mContentView;
	}
	

	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshListData(RefreshType.PULL_TO_REFRESH);
		}
	};
	
	/**
	 * Fires when the last row becomes visible; onMoreRefresh decides whether a request is actually
	 * sent.
	 */
	PullToRefreshBase.OnLastItemVisibleListener loadListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		
		@Override
		public void onLastItemVisible() {
			refreshListData(RefreshType.LOAD_MORE);
		}
	};
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog is shown before any request and closed by dismiss in both the success and
		// failure callbacks.
		showProgressDialog();
		initViews();
		if(isFrist){
			isFrist = false;
			getApplyedWorks();
		}else{
			onRefresh();
		}
	}

	private void initViews() {
		mContentView.findViewById(R.id.titlebar).setVisibility(View.GONE);
		mListView = (PullToRefreshListView) mContentView
				.findViewById(R.id.list_view);
		// Starts with no data; the first successful response swaps in an adapter built from the
		// returned list.
		mAdapter = new ApplyedWorksAdapter(mActivity, null);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(refreshListener);
		mListView.setOnLastItemVisibleListener(loadListener);
		mListView.setOnItemClickListener(this);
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
	 * Text variant of setLoadMore; if either string is not an integer the exception is swallowed
	 * and the list's load-more state is left unchanged.
	 */
	private void setLoadMore(String total, String offset) {
		try {
			int countInt = Integer.parseInt(total);
			int offsetInt = Integer.parseInt(offset);
			setLoadMore(countInt, offsetInt);
		} catch (Exception e) {
		}

	}
	
	private void setLoadMore(int sum, int currentSum) {
		// Passes whether more remain, e.g. total 25 with 20 loaded gives true, 25 with 25 gives
		// false.
		mListView.onLoadComplete((sum > currentSum));
	}
	
	private void getApplyedWorks() {
		String sessionId = CommonUtils.getLoginInfo(mActivity).getSession_id();
		// The request carries the current mPage and the session id of the stored login, so callers
		// set mPage before calling.
		AjaxParams params = ParamsUtils.getApplyedWorkListParams(mActivity, mPage, sessionId);
		RequestUtils requestUtils = new RequestUtils(mActivity, this, 12);
		requestUtils.applyedWorkList(params);
	}

	@Override
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
		// Runs before the type checks, so the dialog closes even when the response holds no work
		// list.
		dismiss();
		if (entity != null && entity instanceof Response) {
			Response response = (Response) entity;
			Object result = response.getResult();
			if(result instanceof ApplyedWorkListEntity){
				ApplyedWorkListEntity workListEntity = (ApplyedWorkListEntity) result;
				mTotal = workListEntity.getTotal();
				initDisplay(workListEntity);
			}
		}
	}

	private void initDisplay(ApplyedWorkListEntity workListEntity) {
		mListView.onRefreshComplete();
		if (workListEntity != null) {
			applyedWorkListEntity = workListEntity;
			ArrayList<ApplyedWork> works = workListEntity.getList();
			// A first load or pull refresh builds a new adapter; a load-more keeps the existing
			// one.
			if (!mIsMoreRefresh) {
				mAdapter = new ApplyedWorksAdapter(mActivity, works);
				mListView.setAdapter(mAdapter);
			} else {
				if (mAdapter == null) {
					return;
				}
				mAdapter.notifyDataSetChange(works);
			}
			setLoadMore(mTotal, mAdapter.getCount());
			// Example: the first load requests page 1 and leaves mPage at 2, the next load-more
			// requests 2 and leaves 3, and a pull resets it to 1; a failed request leaves mPage as
			// it was.
			mPage++;
		}
	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int whichRequest) {
		dismiss();
		// Stops the pull or load indicator so the list can be refreshed again after the error
		// toast.
		mListView.onRefreshComplete();
		ToastUtils.displayToast(mActivity, strMsg);
	}
	
	public void onRefresh() {
		mIsMoreRefresh = false;
		mPage = 1;
		getApplyedWorks();
	}

	public void onMoreRefresh() {

		// Before any response mTotal is 0, so an empty adapter already satisfies this and no
		// request is sent.
		if (mAdapter != null && mAdapter.getCount() >= mTotal) {
			mListView.onRefreshComplete();
			return;
		}
		mIsMoreRefresh = true;
		getApplyedWorks();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position >= 0) {
			// The click position is one ahead of the adapter index, e.g. position 1 reads item 0.
			ApplyedWork work = mAdapter.getItem(position-1);
			if(work != null){
				Bundle bundle = new Bundle();
				bundle.putSerializable("work", work);
				Intent intent = new Intent(mActivity, WorkDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}
	

	
	/**
	 * Created lazily on first show and reused for every later request.
	 */
	private ProgressDialog mLoadingDialog;

	private void showProgressDialog() {
		if (mLoadingDialog == null) {
			mLoadingDialog = ProgressDialogUtils.creatLoadingDialog(mActivity,
					R.string.loading);
		}
		mLoadingDialog.show();
	}

	private void dismiss() {
		// Only a dialog that is currently showing is dismissed, so both callbacks can call this
		// freely.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

}
