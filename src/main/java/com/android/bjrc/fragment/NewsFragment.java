/*
 * Shows one paged, pull-to-refresh list of news for a single NewsType, set by setNewsType or
 * restored from saved state. onActivityCreated opens a loading dialog and requests page mPage; the
 * reply comes back to onRequestCompleteListener under request code 45, and handleNews records the
 * server's total before initDisplay either replaces the adapter or appends to it. mPage, mTotal
 * and mIsMoreRefresh carry state from each request to its reply: a pull goes back to page 1, and
 * reaching the last row asks for the next page until the adapter holds mTotal rows. Tapping a row
 * opens NewsDetailActivity with the news item and the type id.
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
import android.widget.ListView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.activity.NewsDetailActivity;
import com.android.bjrc.adapter.NewsAdapter;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.News;
import com.android.bjrc.entity.NewsList;
import com.android.bjrc.entity.NewsType;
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

public class NewsFragment extends Fragment implements RequestCompleteListener<BaseEntity>,
		AdapterView.OnItemClickListener {
	private static final String TAG = "NewsFragment";
	private Activity mActivity;
	private NewsAdapter mAdapter;
	/**
	 * mTotal is the item count the server last reported; mPage is the 1-based page to request next
	 * and is raised after each displayed reply.
	 */
	private int mTotal = 0, mPage;
	/**
	 * Set before each request and read when its reply arrives, choosing append (true) or replace
	 * (false).
	 */
	private boolean mIsMoreRefresh = false;
	private ProgressDialog mLoadingDialog;
	private NewsType mNewsType;
	private PullToRefreshListView mListView;

	enum RefreshType {
		PULL_TO_REFRESH, LOAD_MORE;
	}

	public NewsFragment() {
		super();
		mPage = 1;
	}

	/**
	 * initViews reads this type's id, so it has to be set before the view is created, as the pager
	 * adapter does right after instantiating.
	 */
	public void setNewsType(NewsType newsType) {
		this.mNewsType = newsType;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_news, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A page the child fragment manager restores was rebuilt without setNewsType.
		if (savedInstanceState != null) {
			mNewsType = (NewsType) savedInstanceState.getSerializable("news_type");
		}
		initViews(view);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The child fragment manager rebuilds this page without calling setNewsType, so the type
		// is stored here for onViewCreated to read back.
		outState.putSerializable("news_type", mNewsType);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog is closed by dismiss in either request callback.
		showProgressDialog();
		getNews();
	}

	private void initViews(View view) {
		mListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		// Starts with an empty adapter so the list is attached before any data; the first reply
		// replaces it.
		mAdapter = new NewsAdapter(mActivity, null);
		mAdapter.setNewsType(mNewsType.getId());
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

	public void onRefresh() {
		mIsMoreRefresh = false;
		mPage = 1;
		getNews();
	}

	public void onMoreRefresh() {
		// E.g. with a total of 25 and 25 rows shown, only the footer is stopped; with 20 rows the
		// next page is requested.
		if (mAdapter != null && mAdapter.getCount() >= mTotal) {
			mListView.onRefreshComplete();
		} else {
			mIsMoreRefresh = true;
			getNews();
		}
	}

	/**
	 * Parses both strings and forwards them; if either one is not a number, the footer is left as
	 * it is.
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
		// More can be loaded only while the total exceeds the rows shown, e.g. 25 > 20 is true and
		// 25 > 25 is false.
		mListView.onLoadComplete((total > offset));
	}

	private void getNews() {
		// Without a type, no request is sent.
		if (mNewsType != null) {
			AjaxParams params = ParamsUtils.getNewsParams(mActivity, mNewsType.getId(), "",
					String.valueOf(mPage));
			// 45 comes back as whichRequest and is matched in onRequestCompleteListener.
			RequestUtils requestUtils = new RequestUtils(mActivity, this, 45);
			requestUtils.getNews(params);
		}
	}

	@Override
	public void onRequestCompleteListener(BaseEntity result, int whichRequest) {
		// The dialog is closed on every completion, even when the result is not a Response.
		dismiss();
		if (result != null && result instanceof Response) {
			Response response = (Response) result;
			switch (whichRequest) {
			case 45:
				handleNews(response);// 新闻
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onRequestFailListener(Throwable arg0, int errorNo, String strMsg, int whichRequest) {
		// mPage is left as it was, so the next pull or scroll asks for the same page again.
		mListView.onRefreshComplete();
		dismiss();
	}

	private void handleNews(Response response) {
		final Object result = response.getResult();

		if (result instanceof NewsList) {
			NewsList newsList = (NewsList) result;
			if (newsList != null) {
				LogUtils.i(TAG, "newsList->" + newsList);
				// The total is stored before display so that setLoadMore compares against the new
				// value.
				mTotal = newsList.getTotal();
				initDisplay(newsList);
			}
		}
	}

	private void initDisplay(NewsList newsList) {
		mListView.onRefreshComplete();
		if (newsList != null) {
			ArrayList<News> news = newsList.getList();
			if (mIsMoreRefresh) {
				if (mAdapter == null) {
					return;
				}
				mAdapter.notifyDataSetChange(news);
			} else {
				// A fresh adapter drops the old rows, so after a pull the list holds only page 1.
				mAdapter = new NewsAdapter(mActivity, news);
				mAdapter.setNewsType(mNewsType.getId());
				mListView.setAdapter(mAdapter);
			}
			LogUtils.i(TAG, "newsList mAdapter.getCount()->" + mAdapter.getCount() + "," + newsList.getTotal());
			setLoadMore(mTotal, mAdapter.getCount());
			// Raised only after display, e.g. once page 1 is shown mPage becomes 2 for the next
			// load-more.
			mPage++;
		}
	}

	private void showProgressDialog() {
		if (mLoadingDialog == null) {
			mLoadingDialog = ProgressDialogUtils.creatLoadingDialog(mActivity, R.string.loading);
		}
		mLoadingDialog.show();
	}

	private void dismiss() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
		// The row is read through the list view's own adapter at pos; a null item opens nothing.
		News news = (News) adapterView.getAdapter().getItem(pos);
		if (news != null) {
			LogUtils.i(TAG, "news->" + news);
			Bundle bundle = new Bundle();
			bundle.putSerializable("news_extra", news);
			bundle.putString("news_type_extra", mNewsType.getId());
			CommonUtils.launchActivity(mActivity, NewsDetailActivity.class, bundle);
		}
	}
}
