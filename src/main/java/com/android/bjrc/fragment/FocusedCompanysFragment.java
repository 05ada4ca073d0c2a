/*
 * Shows the logged-in user's followed companies in a pull-to-refresh list, pages through server
 * results, and lets the user unfollow a company or open its job list. Pulling down calls
 * onRefresh, which resets to page 1; reaching the last row calls onMoreRefresh, which asks for the
 * next page unless the adapter already holds mTotal rows. Both paths send their request through
 * getFocusedCompanys, and the reply arrives in onRequestCompleteListener tagged 14, which stores
 * the total and passes the page to initDisplay. mIsMoreRefresh and mPage carry the mode and
 * position between request and reply. Unfollow requests are tagged 17 and, on success, reload the
 * list from page 1.
 */
package com.android.bjrc.fragment;

import android.app.Activity;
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
import com.android.bjrc.activity.CompanyWorkListActivity;
import com.android.bjrc.adapter.FocusedCompanysAdapter;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.FocusedCompany;
import com.android.bjrc.entity.FocusedCompanyListEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshBase;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshListView;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ToastUtils;

import java.util.ArrayList;

public class FocusedCompanysFragment extends Fragment implements
		AdapterView.OnItemClickListener, RequestCompleteListener<BaseEntity>,
		FocusedCompanysAdapter.OnCancelFocusCompanyListener {

	private Activity mActivity;
	private View mContentView;
	private PullToRefreshListView mListView;

	/**
	 * Page number for the next list request; it starts at 1 and is incremented only after a page
	 * has been displayed.
	 */
	private int mPage = 1;
	/**
	 * Total row count reported by the latest list reply; it is compared with the adapter's count
	 * to decide whether more pages remain.
	 */
	private int mTotal;
	/**
	 * True while a load-more request is pending, so initDisplay updates the adapter instead of
	 * replacing it.
	 */
	private boolean mIsMoreRefresh;
	private FocusedCompanysAdapter mAdapter;

	private boolean isFrist = true;
	private FocusedCompanyListEntity focusedCompanyListEntity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.activity_work_list, container,
				false);
		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		// The first creation fetches from the server. After the view is recreated, the list is
		// reloaded from page 1, so paging goes on from the rows shown.
		if (isFrist) {
			isFrist = false;
			getFocusedCompanys();
		} else {
			onRefresh();
		}
	}

	@SuppressWarnings("unchecked")
	private void initViews() {
		mContentView.findViewById(R.id.titlebar).setVisibility(View.GONE);
		mListView = (PullToRefreshListView) mContentView
				.findViewById(R.id.list_view);
		// Placeholder adapter with no data; initDisplay replaces it when the first page arrives.
		mAdapter = new FocusedCompanysAdapter(mActivity, null);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(refreshListener);
		mListView.setOnLastItemVisibleListener(loadListener);
		mListView.setOnItemClickListener(this);
	}

	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(
				com.android.bjrc.lib.pulltorefresh.PullToRefreshBase<ListView> refreshView) {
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
		PULL_TO_REFRESH, LOAD_MORE;
	}

	/**
	 * 刷新关注企业列表
	 * 
	 * @param type 刷新类型
	 */
	private void refreshListData(final RefreshType type) {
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

	private void setLoadMore(final String total, final String offset) {
		try {
			final int countInt = Integer.parseInt(total);
			final int offsetInt = Integer.parseInt(offset);
			setLoadMore(countInt, offsetInt);
		} catch (Exception e) {

		}
	}

	private void setLoadMore(final int total, final int offset) {
		// Keeps load-more enabled only while rows remain on the server, e.g. total 25 with 10
		// shown gives true, and 25 shown gives false.
		mListView.onLoadComplete(total > offset);
	}

	/**
	 * 初始化显示
	 * 
	 * @param focusedCompanyListEntity
	 */
	private void initDisplay(FocusedCompanyListEntity focusedCompanyListEntity) {
		mListView.onRefreshComplete();
		if (null != focusedCompanyListEntity) {
			this.focusedCompanyListEntity = focusedCompanyListEntity;
			final ArrayList<FocusedCompany> works = focusedCompanyListEntity.getList();
			// A first page or a refresh gets a new adapter, and the unfollow listener is attached
			// only here, so the placeholder adapter from initViews never reports unfollow clicks.
			if (!mIsMoreRefresh) {
				mAdapter = new FocusedCompanysAdapter(mActivity, works);
				mListView.setAdapter(mAdapter);
				mAdapter.setOnCancelFocusCompanyListener(this);
			} else if (null != mAdapter) {
				mAdapter.notifyDataSetChange(works);
			} else {
				return;
			}
			setLoadMore(mTotal, mAdapter.getCount());
			// Advancing only after a successful display means a failed request leaves mPage
			// unchanged, so the next attempt asks for the same page.
			mPage++;
		}
	}

	/**
	 * 获取关注企业列表
	 */
	private void getFocusedCompanys() {
		final String sessionId = CommonUtils.getLoginInfo(mActivity)
				.getSession_id();
		final AjaxParams params = ParamsUtils.getFocusedCompanyListParams(mActivity, mPage,
				sessionId);
		// The tag 14 routes the reply to the list branch of onRequestCompleteListener.
		RequestUtils requestUtils = new RequestUtils(mActivity, this, 14);
		requestUtils.focusCompanyList(params);
	}

	public void onRefresh() {
		mIsMoreRefresh = false;
		mPage = 1;
		getFocusedCompanys();
	}

	public void onMoreRefresh() {
		// Stops paging once every reported row is shown, and ends the refresh indicator so it does
		// not keep spinning.
		if (null != mAdapter && mAdapter.getCount() >= mTotal) {
			mListView.onRefreshComplete();
			return;
		}
		mIsMoreRefresh = true;
		getFocusedCompanys();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read from the parent's adapter, which indexes rows the same way as the click
		// position.
		final FocusedCompany company = (FocusedCompany) parent.getAdapter().getItem(
				position);
		if (company != null) {
			launchCompanyWorkList(company);
		}
	}

	@Override
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
		final Response response;
		Object result;
		// Replies that are null or not a Response are ignored, and the refresh indicator is left
		// running.
		if (null == entity || !(entity instanceof Response)) {
			return;
		}
		response = (Response) entity;
		result = response.getResult();
		switch (whichRequest) {
		case 14:
			if (result instanceof FocusedCompanyListEntity) {
				FocusedCompanyListEntity workListEntity = (FocusedCompanyListEntity) result;
				// mTotal is stored before initDisplay runs because initDisplay uses it to set the
				// load-more state.
				mTotal = workListEntity.getTotal();
				initDisplay(workListEntity);
			}
			break;
		case 17:
			//删除成功刷新列表
			ToastUtils.displayToast(mActivity, response.getMessage());
			// A full reload from page 1 drops the unfollowed company and resets paging.
			onRefresh();
			break;
		}
	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int whichRequest) {
		// Only the indicator is stopped; the page counter and the mode flag stay as they were.
		mListView.onRefreshComplete();
	}

	@Override
	public void onCancelFoucusCompany(FocusedCompany focusedCompany) {
		if(null != focusedCompany){
			cancelFocusCompany(focusedCompany.getFocus_id());
		}
	}

	private void cancelFocusCompany(String focusId) {
		final String sessionId = CommonUtils.getLoginInfo(mActivity)
				.getSession_id();
		final AjaxParams params = ParamsUtils.getDelFocusCompanyParams(mActivity, focusId,
				sessionId);
		// The tag 17 sends the reply to the unfollow branch of onRequestCompleteListener.
		RequestUtils requestUtils = new RequestUtils(mActivity, this, 17);
		requestUtils.delFocusCompany(params);
		
	}
	
	private void launchCompanyWorkList(FocusedCompany company){
		final Intent intent = new Intent(mActivity, CompanyWorkListActivity.class);
		// The company's id and name are passed as extras under the keys "company_id" and
		// "company_name".
		intent.putExtra("company_id", company.getCompany_id());
		intent.putExtra("company_name", company.getCompany_name());
		mActivity.startActivity(intent);
	}
}
