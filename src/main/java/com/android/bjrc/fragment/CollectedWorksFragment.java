/*
 * Shows the signed-in user's collected (saved) works as a paged pull-to-refresh list and lets the
 * user open or delete each one. Each load sends the current page number and session id as request
 * 13. When that response arrives, initDisplay either replaces the adapter (a fresh load from page
 * 1) or passes the new page to the existing adapter (load more), then advances the page. A
 * successful delete (request 9) and a return from the detail screen both reload the list from page
 * 1. mPage, mTotal and mIsMoreRefresh are shared by the request path and the response path.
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
import com.android.bjrc.activity.WorkDetailActivity;
import com.android.bjrc.adapter.CollectedWorksAdapter;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.CollectedWork;
import com.android.bjrc.entity.CollectedWorkListEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshBase;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshListView;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.ToastUtils;

import java.util.ArrayList;

public class CollectedWorksFragment extends Fragment implements
        RequestCompleteListener<BaseEntity>, AdapterView.OnItemClickListener,
        CollectedWorksAdapter.OnDelCollectedWorkListrener {

	/**
	 * Names the gesture that asked for data: a pull reloads from page 1, and reaching the last row
	 * asks for the next page.
	 */
	enum RefreshType {
		PULL_TO_REFRESH, LOAD_MORE
	}

	private PullToRefreshListView mListView;
	private View mContentView;
	private CollectedWorksAdapter mAdapter;
	/**
	 * True while the pending list request is for a further page, so initDisplay extends the
	 * adapter instead of replacing it.
	 */
	private boolean mIsMoreRefresh;

	/**
	 * Total row count reported by the latest list response, compared with the adapter's count to
	 * tell whether more pages remain.
	 */
	private int mTotal;
	/**
	 * Page number for the next list request, starting at 1; onRefresh resets it and each displayed
	 * response increments it.
	 */
	private int mPage = 1;
	private Activity mActivity;
	private boolean isFrist = true;
	/**
	 * Cleared when a work's detail screen is opened, so the following onResume reloads the list
	 * once and sets it back.
	 */
	private boolean isResume = true;

	private CollectedWorkListEntity collectedWorkListEntity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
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
		// The first creation fetches from the server. When the view is rebuilt later, the list is
		// reloaded from page 1, so paging goes on from the rows shown.
		if (isFrist) {
			isFrist = false;
			getCollectedWorks();
		} else {
			onRefresh();
		}
	}

	private void initViews() {
		mContentView.findViewById(R.id.titlebar).setVisibility(View.GONE);
		mListView = (PullToRefreshListView) mContentView
				.findViewById(R.id.list_view);
		// The adapter starts with no rows, and the delete listener is only registered on the
		// adapter that initDisplay builds from the first response.
		mAdapter = new CollectedWorksAdapter(mActivity, null);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(refreshListener);
		mListView.setOnLastItemVisibleListener(loadListener);
		mListView.setOnItemClickListener(this);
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
	 * If either string does not parse as an int, the exception is swallowed and the load-more
	 * state stays as it was.
	 */
	private void setLoadMore(String total, String offset) {
		try {
			int countInt = Integer.parseInt(total);
			int offsetInt = Integer.parseInt(offset);
			setLoadMore(countInt, offsetInt);
		} catch (Exception e) {

		}
	}

	private void setLoadMore(int total, int offset) {
		// Load-more stays enabled only while rows remain: a total of 25 with 20 rows shown enables
		// it, and 25 shown disables it.
		mListView.onLoadComplete(total > offset);
	}

	private void initDisplay(CollectedWorkListEntity collectedWorkListEntity) {
		mListView.onRefreshComplete();
		if (collectedWorkListEntity != null) {
			this.collectedWorkListEntity = collectedWorkListEntity;
			ArrayList<CollectedWork> works = collectedWorkListEntity.getList();
			// A fresh load swaps in a new adapter built from this page, so stale rows and a stale
			// delete listener are dropped.
			if (!mIsMoreRefresh) {
				mAdapter = new CollectedWorksAdapter(mActivity, works);
				mListView.setAdapter(mAdapter);
				mAdapter.setOnDelCollectedWorkListrener(CollectedWorksFragment.this);
			} else {
				if (mAdapter == null) {
					return;
				}
				mAdapter.notifyDataSetChange(works);
			}
			setLoadMore(mTotal, mAdapter.getCount());
			// Runs only after a non-null page has been shown, so a failed or empty response leaves
			// the next page number unchanged.
			mPage++;
		}
	}

	private void getCollectedWorks() {
		String sessionId = CommonUtils.getLoginInfo(mActivity).getSession_id();
		AjaxParams params = ParamsUtils.getCollectedWorkListParams(mActivity,mPage, sessionId);
		// The tag 13 comes back as whichRequest, which is how onRequestCompleteListener tells a
		// list result from a delete result.
		RequestUtils requestUtils = new RequestUtils(mActivity, this, 13);
		requestUtils.collectedWorkList(params);
	}

	@Override
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
		if (entity != null && entity instanceof Response) {
			Response response = (Response) entity;
			Object result = response.getResult();
			switch (whichRequest) {
			case 13:
				if (result instanceof CollectedWorkListEntity) {
					CollectedWorkListEntity listEntity = (CollectedWorkListEntity) result;
					mTotal = listEntity.getTotal();
					initDisplay(listEntity);
				}
				break;
			// A delete reply shows the server's message and reloads from page 1, because removing
			// a row shifts the rows on later pages.
			case 9:
				ToastUtils.displayToast(mActivity, response.getMessage());
				onRefresh();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int whichRequest) {
		// On a failed request only the refresh indicator is stopped; the page number, total and
		// rows are left as they were.
		mListView.onRefreshComplete();
	}

	public void onRefresh() {
		mIsMoreRefresh = false;
		mPage = 1;
		getCollectedWorks();
	}

	public void onMoreRefresh() {
		// With 20 rows shown and a total of 20, no request is sent and the footer is closed
		// instead.
		if (mAdapter != null && mAdapter.getCount() >= mTotal) {
			mListView.onRefreshComplete();
			return;
		}
		mIsMoreRefresh = true;
		getCollectedWorks();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position < 0) {
			return;
		}
		// The adapter index is one less than the list position, because the list has one row ahead
		// of the adapter's first item.
		CollectedWork work = mAdapter.getItem(position - 1);
		if (work == null) {
			return;
		} else {
			isResume = false;
			Bundle bundle = new Bundle();
			bundle.putInt("code", ConstantValues.COLLECTED_WORK_LIST_CODE);
			bundle.putSerializable("work", work);
			Intent intent = new Intent(mActivity, WorkDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	@Override
	public void onDelCollectedWork(CollectedWork collectedWork) {
		if (collectedWork != null) {
			delCollentedWork(collectedWork.getCollect_id());
		}
	}

	private void delCollentedWork(String collectId) {
		String sessionId = CommonUtils.getLoginInfo(mActivity).getSession_id();
		AjaxParams params = ParamsUtils.getDelCollectWorkParams(mActivity,
				collectId, sessionId);
		RequestUtils requestUtils = new RequestUtils(mActivity, this, 9);
		requestUtils.delCollectWork(params);

	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isResume) {
			isResume = true;
			onRefresh();
		}
	}
}
