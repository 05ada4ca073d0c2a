/*
 * Searches the news of one type by keyword and shows the paged results in a pull-to-refresh list.
 * A search button press or a pull-down resets to page 1 and takes a snapshot of the typed
 * keywords. Reaching the last row asks for the next page while fewer rows are shown than the
 * server's total. Each request goes through RequestUtils tagged 45, and the reply passes through
 * handleNews and initDisplay. Those methods rebuild or update the adapter, set the load-more state
 * and advance mPage. The fields mIsMoreRefresh, mPage, mKeywords and mTotal are shared across
 * these steps and decide whether a reply replaces the list or goes to the existing adapter.
 */
package com.android.bjrc.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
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
import com.android.bjrc.utils.ToastUtils;

import java.util.ArrayList;

public class SearchNewsActivity extends BaseActivity implements View.OnClickListener,
		RequestCompleteListener<BaseEntity>, AdapterView.OnItemClickListener {

	enum RefreshType {
		PULL_TO_REFRESH, LOAD_MORE
	}

	private static final String TAG = "SearchNewsActivity";

	private LinearLayout mBackLayout;

	private EditText mSearchEdit;

	private ImageView mClearKeyImg;

	private TextView mSearchTv;

	private PullToRefreshListView mListView;

	/**
	 * Total number of rows the server reports for the current query; it is compared with the
	 * adapter's count to decide whether another page can be loaded.
	 */
	private int mTotal = 0;

	private NewsAdapter mAdapter;

	/**
	 * True while the pending request is for a later page, so its reply goes to the existing
	 * adapter instead of a new one.
	 */
	private boolean mIsMoreRefresh = false;

	/**
	 * The next page to request. onRefresh resets it to 1 and each displayed page increments it, so
	 * after page 1 arrives it is 2.
	 */
	private int mPage = 1;

	/** 当前列表的关键字 */
	private String mKeywords = "";

	private NewsType mNewsType;

	private ProgressDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_news);
		init();
	}

	private void init() {
		mBackLayout = (LinearLayout) findViewById(R.id.back_layout);

		mSearchEdit = (EditText) findViewById(R.id.search_edit);

		mClearKeyImg = (ImageView) findViewById(R.id.clear_keywords_img);

		mSearchTv = (TextView) findViewById(R.id.right_tv);

		mListView = (PullToRefreshListView) findViewById(R.id.list_view);

		Intent intent = getIntent();
		if (intent != null) {
			mNewsType = (NewsType) intent
					.getSerializableExtra("news_type_extra");
			// Without a news type there is nothing to search, so the activity closes and returns
			// before any listeners are attached. If the intent itself is null, mNewsType stays
			// null and getNews sends nothing.
			if (mNewsType == null) {
				finish();
				return;
			}
			LogUtils.i(TAG, "news Type->" + mNewsType.toString());
		}
		initEvents();
	}

	private void initEvents() {
		mBackLayout.setOnClickListener(this);
		mSearchTv.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(refreshListener);
		mListView.setOnLastItemVisibleListener(loadListener);
		mSearchEdit.addTextChangedListener(mTextWatcher);
		mClearKeyImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_keywords_img:
			mSearchEdit.setText("");
			break;
		case R.id.back_layout:
			finish();
			break;
		case R.id.right_tv:
			doSearch();
			break;
		default:
			break;
		}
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
	 * Starts a new query on page 1 with the box's current text, and its reply replaces the
	 * adapter. There is no empty check here, so a pull-down with an empty box searches with an
	 * empty string.
	 */
	public void onRefresh() {
		mIsMoreRefresh = false;
		mPage = 1;
		mKeywords = mSearchEdit.getText().toString();
		getNews();

	}

	public void onMoreRefresh() {
		// Example: with mTotal at 25 and 25 rows shown, the pull state is just closed; with 20
		// rows shown, page mPage is requested. Before any result arrives, mAdapter is null and a
		// request is made.
		if (mAdapter != null && mAdapter.getCount() >= mTotal) {
			mListView.onRefreshComplete();
		} else {
			// 添加分页请求
			mIsMoreRefresh = true;
			getNews();
		}
	}

	/**
	 * If either string is not an integer, the exception is swallowed and the load-more state is
	 * left unchanged.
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
		// Load more stays enabled only while the total exceeds the rows shown: 25 against 20 gives
		// true, 25 against 25 gives false.
		mListView.onLoadComplete(total > offset);
	}

	private void getNews() {
		if (mNewsType != null) {
			// The keywords are read from the box when page 1 is requested, so a later page keeps
			// the query of the rows already shown.
			AjaxParams params = ParamsUtils.getNewsParams(this,
					mNewsType.getId(), mKeywords, String.valueOf(mPage));
			RequestUtils requestUtils = new RequestUtils(this, this, 45);
			requestUtils.getNews(params);
		}
	}

	/**
	 * Empty keywords only produce a centered toast. Otherwise the keyboard is hidden, the loading
	 * dialog is shown and a page-1 query is started.
	 */
	private void doSearch() {
		String keywords = mSearchEdit.getText().toString();

		if (CommonUtils.isNull(keywords)) {
			ToastUtils.displayCenterToast(this, R.string.please_input_keywords);
		} else {
			CommonUtils.hideSoftKeybord(this);
			showProgressDialog();
			onRefresh();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.android.bjrc.listener.RequestCompleteListener#onRequestCompleteListener
	 * (com.android.bjrc.entity.BaseEntity, int)
	 */
	@Override
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
		// The dialog is closed first for every reply, including one with a null entity or another
		// tag.
		dismiss();
		if (entity != null && entity instanceof Response) {
			Response response = (Response) entity;
			switch (whichRequest) {
			case 45:

				handleNews(response);
				break;

			default:
				break;
			}

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.android.bjrc.listener.RequestCompleteListener#onRequestFailListener
	 * (java.lang.Throwable, int, java.lang.String, int)
	 */
	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int whichRequest) {
		dismiss();
		mListView.onRefreshComplete();
	}

	private void handleNews(Response response) {
		// A result that is not a NewsList still ends the refresh, so the list does not stay in its
		// loading state.
		Object result = response.getResult();
		if (result instanceof NewsList) {
			NewsList newsList = (NewsList) result;
			if (newsList != null) {
				LogUtils.i(TAG, "newsList->" + newsList);
				mTotal = newsList.getTotal();
				initDisplay(newsList);
			}
		} else {
			// 没有列表时也结束刷新
			mListView.onRefreshComplete();
		}
	}

	/**
	 * The pull state ends before the rows change. A first page gets a new adapter. A later page is
	 * handed to the existing adapter's notifyDataSetChange, and it is dropped if no adapter exists
	 * yet.
	 */
	private void initDisplay(NewsList newsList) {
		mListView.onRefreshComplete();
		if (newsList != null) {
			ArrayList<News> news = newsList.getList();
			if (!mIsMoreRefresh) {
				mAdapter = new NewsAdapter(this, news);
				mListView.setAdapter(mAdapter);
			} else {
				if (mAdapter == null) {
					return;
				}
				mAdapter.notifyDataSetChange(news);
			}
			LogUtils.i(TAG,
					"newsList mAdapter.getCount()->" + mAdapter.getCount()
							+ "," + newsList.getTotal());
			setLoadMore(mTotal, mAdapter.getCount());

			// mPage advances only after a page is displayed, so a failed request asks for the same
			// page again next time.
			mPage++;
		}
	}

	private void showProgressDialog() {
		if (mLoadingDialog == null) {
			mLoadingDialog = ProgressDialogUtils.creatLoadingDialog(this,
					R.string.loading);
		}
		mLoadingDialog.show();
	}

	private void dismiss() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The clear icon is shown while the box holds text and hidden once it is empty.
			if (s.length() > 0) {
				mClearKeyImg.setVisibility(View.VISIBLE);
			} else {
				mClearKeyImg.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * A pull-down restarts the search from page 1 using the box's current text.
	 */
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshListData(RefreshType.PULL_TO_REFRESH);
		}

	};

	/**
	 * Reaching the last row asks for the next page, subject to the count check in onMoreRefresh.
	 */
	PullToRefreshBase.OnLastItemVisibleListener loadListener = new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
			refreshListData(RefreshType.LOAD_MORE);
		}
	};

	/*
	 * (non-Javadoc)
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is looked up by position through the list's own adapter; the news item and the
		// type id are then passed on to NewsDetailActivity.
		News news = (News) parent.getAdapter().getItem(position);
		if (news != null) {
			LogUtils.i(TAG, "news->" + news);
			Bundle bundle = new Bundle();
			bundle.putSerializable("news_extra", news);
			bundle.putString("news_type_extra", mNewsType.getId());
			CommonUtils.launchActivity(this, NewsDetailActivity.class, bundle);
		}
	}
}
