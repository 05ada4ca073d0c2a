/*
 * Shows a paged, pull-to-refresh list of push-focus entries for the logged-in user, using the same
 * flow as the news list. Each request carries the session id from the stored login info plus page
 * mPage under request code 30; a PushFocusEntity reply sets mTotal, and initDisplay then replaces
 * the adapter or appends to it. When no login info is stored, no request is made, and the pull
 * indicator and dialog are closed straight away. Tapping a row opens WorkDetailActivity with the
 * entry's position id and WORK_LIST_CODE.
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
import com.android.bjrc.activity.WorkDetailActivity;
import com.android.bjrc.adapter.PushFocusAdapter;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.PushFocus;
import com.android.bjrc.entity.PushFocusEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshBase;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshListView;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.ProgressDialogUtils;

import java.util.ArrayList;

public class PushFocusFragment extends Fragment implements RequestCompleteListener<BaseEntity>,
		AdapterView.OnItemClickListener{
	private static final String TAG = "PushWhoReadFragment";
	private Activity mActivity;
	private PullToRefreshListView mListView;
	private PushFocusAdapter mAdapter;
	/**
	 * mTotal is the server's last reported count; mPage is the 1-based next page, raised after
	 * each displayed reply.
	 */
	private int mTotal = 0 ,mPage;
	/**
	 * Set before each request and read when its reply arrives: true appends, false replaces.
	 */
	private boolean mIsMoreRefresh = false;
	private ProgressDialog mLoadingDialog;
	enum RefreshType {
		PULL_TO_REFRESH, LOAD_MORE;
	}
	
	public PushFocusFragment() {
		super();
		mPage = 1;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_push_focus, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showProgressDialog();
		getPushFocus();
	}
	
	private void initViews(View view) {
		mListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		// Empty until the first reply, which swaps in a new adapter.
		mAdapter = new PushFocusAdapter(mActivity, null);
		mListView.setAdapter(mAdapter);

		initEvents();
	}
	
	private void initEvents() {
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(refreshListener);
		mListView.setOnLastItemVisibleListener(loadListener);
	}
	
	private void refreshListData(RefreshType refreshType) {
		switch (refreshType) {
		case PULL_TO_REFRESH:
			onRefresh();// 刷新
			break;
		case LOAD_MORE:
			onMoreRefresh();// 加载更多
			break;
		default:
			break;
		}
	}
	
	/**
	 * A pull always goes back to page 1 through onRefresh.
	 */
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshListData(RefreshType.PULL_TO_REFRESH);
		}
	};

	/**
	 * Reaching the last row asks for the next page, but only while fewer than mTotal rows are
	 * shown.
	 */
	PullToRefreshBase.OnLastItemVisibleListener loadListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			refreshListData(RefreshType.LOAD_MORE);
		}
	};
	
	/**
	 * Both strings must parse as integers; otherwise the exception is swallowed and the footer is
	 * left as it is.
	 */
	private void setLoadMore(String total, String offset) {
		try {
			int countInt = Integer.parseInt(total);
			int offsetInt = Integer.parseInt(offset);
			setLoadMore(countInt, offsetInt);
		} catch (Exception e) {
			// Ignore
		}
	}
	
	private void setLoadMore(int total, int offset) {
		// E.g. a total of 30 with 20 rows shown passes true, and with 30 rows passes false.
		mListView.onLoadComplete((total > offset));
	}
	
	private void initDisplay(PushFocusEntity pushFocusEntity){
		mListView.onRefreshComplete();
		if(pushFocusEntity != null){
			ArrayList<PushFocus> pushFocusList = pushFocusEntity.getList(); 
			// On a first load or a pull, the rows come from this reply alone.
			if(!mIsMoreRefresh){
				mAdapter = new PushFocusAdapter(mActivity, pushFocusList);
				mListView.setAdapter(mAdapter);
			}else{
				if(mAdapter == null){
					return ;
				}
				// On load-more, the new page is added to the rows already held.
				mAdapter.notifyDataSetChange(pushFocusList);
			}
			LogUtils.i(TAG, "pushFocus mAdapter.getCount()->"+mAdapter.getCount()+","+pushFocusEntity.getTotal());
			setLoadMore(mTotal, mAdapter.getCount());
			// E.g. after page 2 is shown, mPage becomes 3.
			mPage++;
		}
	}
	
	private void getPushFocus(){
		// The session id from the stored login is what ties the request to the user.
		LoginEntity loginEntity = CommonUtils.getLoginInfo(mActivity);
		if(loginEntity != null){
			AjaxParams params = ParamsUtils.getPushParams(mActivity, loginEntity.getSession_id(),String.valueOf(mPage));
			// 30 is returned as whichRequest and checked in onRequestCompleteListener.
			RequestUtils requestUtils = new RequestUtils(mActivity, this, 30);
			requestUtils.getPushFocus(params);
		} else {
			// No callback comes, so the dialog and the pull indicator end here.
			mListView.onRefreshComplete();
			dismiss();
		}
	}
	
	public void onRefresh() {
		mIsMoreRefresh = false;
		// Page 1 again, so the reply replaces the whole list.
		mPage = 1;
		getPushFocus();
	}

	public void onMoreRefresh() {
		// E.g. with mTotal 15 and 15 rows, only the footer is stopped and no request is sent.
		if (mAdapter != null && mAdapter.getCount() >= mTotal) {
			mListView.onRefreshComplete();
		} else{
			mIsMoreRefresh = true;
			getPushFocus();
		}
	}

	@Override
	public void onRequestCompleteListener(BaseEntity result, int whichRequest) {
		// Closed first, for any completion, whatever the result type.
		dismiss();
		if(result != null && result instanceof Response){
			Response response = (Response)result;
			switch(whichRequest){
			case 30:
				handlePushFocus(response);
				break;
				default:
					break;
			}
		}
		
	}
	@Override
	public void onRequestFailListener(Throwable arg0, int errorNo,
			String strMsg, int whichRequest) {
		// mPage is unchanged on failure, so the same page is asked for next time.
		mListView.onRefreshComplete();
		dismiss();
	}
	private void handlePushFocus(Response response){
		final Object result = response.getResult();
		
		if (result instanceof PushFocusEntity) {
			PushFocusEntity pushFocusEntity = (PushFocusEntity)result;
			if(pushFocusEntity != null){
				LogUtils.i(TAG, "pushFocusEntity->"+pushFocusEntity);
				// Stored before initDisplay so setLoadMore uses the fresh total.
				mTotal = pushFocusEntity.getTotal();
				initDisplay(pushFocusEntity);
			}
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
		// A null item from the view's adapter opens nothing.
		PushFocus pushFocus = (PushFocus) adapterView.getAdapter().getItem(pos);
		if (pushFocus != null) {
			LogUtils.i(TAG, "pushFocus->"+pushFocus);
			Bundle bundle = new Bundle();
			// The code and position id are what WorkDetailActivity receives to show the job.
			bundle.putInt("code", ConstantValues.WORK_LIST_CODE);
			bundle.putString("position_id", pushFocus.getPosition_id());
			CommonUtils.launchActivity(mActivity, WorkDetailActivity.class, bundle);
		}		
	}
	private void showProgressDialog(){
		if(mLoadingDialog == null){
			// Created once on first use and shown again on later calls.
			mLoadingDialog = ProgressDialogUtils.creatLoadingDialog(mActivity, R.string.loading);
		}
		mLoadingDialog.show();
	}
	
	private void dismiss(){
		if(mLoadingDialog != null && mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
		}
	}
}
