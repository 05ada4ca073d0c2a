/*
 * Shows one company's job positions, passed in by id and name through the launching intent, in a
 * pull-to-refresh list that loads page by page. Each network call goes through a RequestUtils
 * built with this activity as callback and a numeric request code, and onRequestCompleteListener
 * dispatches on that code. onRefresh and onMoreRefresh set the paging state, getCompanyWorkList
 * sends the page, and initDisplay replaces or extends the adapter and advances the page. Checking
 * jobs drives a bottom popup for batch applying. Toggling a job's collect flag sends collect or
 * remove requests, or opens login when no session id is held.
 */
package com.android.bjrc.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.BjrcApp;
import com.android.bjrc.R;
import com.android.bjrc.adapter.WorkListAdapter;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.Work;
import com.android.bjrc.entity.WorkDetailEntity;
import com.android.bjrc.entity.WorkListEntity;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshBase;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshListView;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.ProgressDialogUtils;
import com.android.bjrc.utils.ToastUtils;
import com.android.bjrc.view.PopupView;

import java.util.ArrayList;

public class CompanyWorkListActivity extends BaseActivity implements View.OnClickListener,
		RequestCompleteListener<BaseEntity>, AdapterView.OnItemClickListener, OnWorkCheckChangedListener,
		PopupView.OnButtonClickedListener, WorkListAdapter.OnWorkCollectChangedLisenter, AbsListView.OnScrollListener {
	private static final String TAG = "CompanyWorkListActivity";
	enum RefreshType {
		PULL_TO_REFRESH, LOAD_MORE
	}

	private LinearLayout mBackLayout;
	private TextView mCenterTv;
	private TextView mUnderCenterTv;
	private TextView mRightTv;
	private PullToRefreshListView mListView;
	private WorkListAdapter mAdapter;

	/**
	 * Total job count reported by the server for this company; compared with the adapter's count
	 * to decide whether another page exists.
	 */
	private int mTotal = 0;
	/**
	 * True while the pending list request is a load-more, so initDisplay appends to the current
	 * adapter instead of replacing it.
	 */
	private boolean mIsMoreRefresh = false;
	/**
	 * Page number sent with the next list request; reset to 1 by onRefresh and advanced once per
	 * displayed list response.
	 */
	private int mPage = 1;

	/**
	 * Batch-apply popup, created lazily on the first checkbox change and added to the root layout.
	 */
	private PopupView mPopupView;
	/** 是否展示 */
	private boolean isOpen = false;
	/** 登陆后获取的sessionid，用于查询和操作用户自身相关的信息 */
	private String sessionId;

	/**
	 * Shown only around the first list load and dismissed by the code 41 result or by any failure.
	 */
	private ProgressDialog mLoadingDialog;
	/**
	 * One progress dialog shared by apply, collect and remove-collect requests, with its message
	 * swapped per action.
	 */
	private ProgressDialog mModifyDialog;
	private BjrcApp bjrcApp = null;
	/** 点击的条目的位置 **/
	private int mItemPosition = 0;
	/** 数据为空时的view **/
	private View emptyView = null;
	/** 失败时的提示view */
	private View failedView = null;
	/** 重新搜索的button **/
	private Button reSearchBtn = null;

	private String mCompanyId = "";
	private String mCompanyName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_list);
		init();
		initEvents();
		// The loading dialog must be up before the first request, since only the list result or a
		// failure dismisses it.
		showLoadingDialog();
		getCompanyWorkList();
	}

	private void init() {
		bjrcApp = (BjrcApp) getApplication();
		mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
		mCenterTv = (TextView) findViewById(R.id.center_tv);
		mCenterTv.setText(R.string.work_list);

		mUnderCenterTv = (TextView) findViewById(R.id.under_center_tv);
		mRightTv = (TextView) findViewById(R.id.right_tv);
		mRightTv.setText(R.string.filter);
		mRightTv.setVisibility(View.GONE);

		emptyView = findViewById(R.id.empty_view);
		reSearchBtn = (Button) emptyView.findViewById(R.id.reSearchBtn);

		failedView = findViewById(R.id.failed_view);

		Intent intent = getIntent();
		if (intent != null) {
			// If the extras are missing, getStringExtra returns null and replaces the empty-string
			// defaults.
			mCompanyId = intent.getStringExtra("company_id");
			mCompanyName = intent.getStringExtra("company_name");
		}

		LoginEntity loginInfo = CommonUtils.getLoginInfo(this);
		if (loginInfo != null) {
			sessionId = loginInfo.getSession_id();
		}

		mListView = (PullToRefreshListView) findViewById(R.id.list_view);
		// The list gets an empty adapter at once so it has one before the first response arrives.
		mAdapter = new WorkListAdapter(this, null);
		mListView.setAdapter(mAdapter);
		// Replaces the generic title set above with the company name from the intent.
		initTitleDisplay();
	}

	private void initTitleDisplay() {
		mCenterTv.setText(mCompanyName);
	}

	private void initEvents() {
		mListView.setOnRefreshListener(refreshListener);
		mListView.setOnLastItemVisibleListener(loadListener);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);

		mBackLayout.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
		reSearchBtn.setOnClickListener(this);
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

	/**
	 * Enables load-more only while fewer rows are shown than the server total, e.g. total 45 with
	 * 20 shown passes true, 45 shown passes false.
	 */
	private void setLoadMore(int total, int count) {
		mListView.onLoadComplete(total > count);
	}

	/**
	 * Called with the parsed list of a successful code 41 response; mIsMoreRefresh picks between a
	 * fresh adapter for page 1 and appending for later pages.
	 */
	private void initDisplay(WorkListEntity entity) {
		// Ends the pull or load-more indicator before any early return below.
		mListView.onRefreshComplete();
		if (entity == null) {
			if (emptyView.getVisibility() == View.GONE && !mIsMoreRefresh) {
				emptyView.setVisibility(View.VISIBLE);
			}
			return;
		}
		ArrayList<Work> list = entity.getList();
		// A refresh builds a new adapter from this page alone, dropping earlier pages.
		if (!mIsMoreRefresh) {
			if (list.isEmpty()) {
				if (emptyView.getVisibility() == View.GONE) {
					emptyView.setVisibility(View.VISIBLE);
				}
				// 刷新为空时清掉先前的职位
				mAdapter = new WorkListAdapter(this, list);
				mListView.setAdapter(mAdapter);
			} else {
				if (emptyView.getVisibility() == View.VISIBLE) {
					emptyView.setVisibility(View.GONE);
				}
				
				mAdapter = new WorkListAdapter(this, list);
				// Check and collect listeners are attached only when the page has rows to act on.
				mAdapter.setCheckChangedListener(this);
				mAdapter.setCollectChangedLisenter(this);
				mListView.setAdapter(mAdapter);
			}
		} else {
			if (mAdapter == null) {
				return;
			}
			// Load-more appends to the existing adapter, so its count grows page by page toward
			// mTotal.
			mAdapter.notifyDataSetChange(list);
		}

		LogUtils.i(TAG, "worklist mAdapter.getCount(),mtotal->" + mAdapter.getCount() + "," + mTotal);
		// Example: first page gives 20 of 45 jobs, load-more stays on and mPage becomes 2 for the
		// next request.
		setLoadMore(mTotal, mAdapter.getCount());
		mPage++;
	}

	/** 获取公司的职位列表 **/
	private void getCompanyWorkList() {
		// Hides a previous failure view so a new attempt starts from a clean screen.
		if (failedView.getVisibility() == View.VISIBLE) {
			failedView.setVisibility(View.GONE);
		}

		AjaxParams params = ParamsUtils.getCompanyWorkListParams(this, sessionId, mPage, mCompanyId);
		// Code 41 routes the reply to handleWorkListSuccess in onRequestCompleteListener.
		RequestUtils requestUtils = new RequestUtils(this, this, 41);
		requestUtils.getCompanyWorkList(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reSearchBtn:
			finish();
			break;
		case R.id.back_layout:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
		// Only Response results are dispatched; the request code given to each RequestUtils
		// selects the handler.
		if (entity != null && entity instanceof Response) {
			Response response = (Response) entity;
			switch (whichRequest) {
			case 41:
				dismissLoadingDialog();
				handleWorkListSuccess(response);
				break;
			case 4:
				// Code 4 comes from getWorkDetail when removing a collect whose id the list item
				// lacked; no dialog was shown for it.
				handleWorkDetailSuccess(response);
				break;
			case 7:
				dismissModifygDialog();
				handleApplyWorks(response);
				break;
			case 8:
				dismissModifygDialog();
				ToastUtils.displayToast(this, response.getMessage());
				break;
			case 9:
				dismissModifygDialog();
				ToastUtils.displayToast(this, R.string.delete_collect_success);
				// Redraws rows so the item's cleared collect state shows.
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Second step of removing a collect: the detail supplies the collect id, and a non-empty id
	 * sends the remove request with code 9.
	 */
	private void handleWorkDetailSuccess(Response response) {
		Object obj = response.getResult();
		if (obj instanceof WorkDetailEntity) {
			WorkDetailEntity detailEntity = (WorkDetailEntity) obj;
			String collectId = detailEntity.getCollect_id();
			if (!CommonUtils.isNull(collectId)) {
				delCollentedWork(sessionId, collectId);
			}
		}
	}

	private void handleApplyWorks(Response response) {
		ToastUtils.displayToast(this, response.getMessage());
		// Hides the batch-apply popup and lets the adapter clear its applied selection.
		hidePopview();
		mAdapter.applyComplete();
	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int whichRequest) {
		dismissLoadingDialog();
		dismissModifygDialog();
		mListView.onRefreshComplete();
		// The failure view appears only when no rows are shown, so a failed load-more keeps the
		// existing rows visible.
		if ((mAdapter == null || mAdapter.getCount() <= 0) && failedView.getVisibility() == View.GONE) {
			failedView.setVisibility(View.VISIBLE);
		}
	}
	
	private void handleWorkListSuccess(Response response) {
		Object obj = response.getResult();
		if (obj instanceof WorkListEntity) {
			WorkListEntity entity = (WorkListEntity) obj;
			// The server total sets the subtitle and is later compared against the adapter count
			// for paging.
			mTotal = entity.getTotal();
			if (mTotal > 0) {
				mUnderCenterTv.setVisibility(View.VISIBLE);
				String strNums = getString(R.string.find_n_positions, mTotal);
				// The title shrinks to make room for the job-count subtitle below it.
				mCenterTv.setTextSize(16);
				mUnderCenterTv.setText(strNums);
			} else {
				mUnderCenterTv.setVisibility(View.GONE);
			}
			LogUtils.i(TAG, "workListEntity->" + entity);
			initDisplay(entity);
		} else {
			mUnderCenterTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Restarts paging at page 1 in replace mode; also used after a login to reload with the new
	 * session.
	 */
	public void onRefresh() {
		mIsMoreRefresh = false;
		mPage = 1;
		getCompanyWorkList();
	}

	public void onMoreRefresh() {
		// Stops when all jobs are already shown, e.g. 45 of 45, toasting instead of requesting a
		// page past the end.
		if (mAdapter != null && (mAdapter.getCount() >= mTotal)) {
			ToastUtils.displayToast(this, R.string.no_more_data);
			mListView.onRefreshComplete();
			return;
		}
		mIsMoreRefresh = true;
		getCompanyWorkList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtils.i(TAG, "click position->" + position);
		if (position >= 0) {
			// The adapter index is taken as one less than the list position, so position 1 reads
			// item 0; the index is kept for onActivityResult.
			mItemPosition = position - 1;
			Work item = mAdapter.getItem(mItemPosition);
			Bundle bundle = new Bundle();
			bundle.putInt("code", ConstantValues.WORK_LIST_CODE);
			bundle.putSerializable("work", item);
			Intent workDetailIntent = new Intent(this, WorkDetailActivity.class);
			workDetailIntent.putExtras(bundle);
			// The detail screen's answer is matched by its result code in onActivityResult, not by
			// this request code.
			startActivityForResult(workDetailIntent, 2001);
		}
	}

	@Override
	public void onWorkCheckChanged(Work item, boolean isChecked) {
		// The first change only creates and opens the popup; later changes show or hide it by the
		// checked count.
		if (mPopupView == null) {
			isOpen = true;

			mPopupView = new PopupView(this);
			mPopupView.setViewType(ConstantValues.WORK_LIST_APPLY_TYPE);
			mPopupView.setOnButtonClickedListener(this);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.bottomMargin = 50;

			RelativeLayout wholeLayout = (RelativeLayout) findViewById(R.id.work_list_wholeLayout);
			wholeLayout.addView(mPopupView, params);
			mPopupView.setVisibility(View.VISIBLE);
		} else {
			if (mAdapter.getCheckNums() > 0) {
				showPopview();
			} else {
				hidePopview();
			}
		}

		// The popup's counter is refreshed on every check change from the adapter's checked count.
		mPopupView.handContentTv("" + mAdapter.getCheckNums());
	}

	@Override
	public void onButtonClicked(int whichBtn) {
		switch (whichBtn) {
		case PopupView.APPLY_WORK_CLICKED:
			boolean hasLogin = CommonUtils.hasLogin(this);
			if (hasLogin) {
				// All checked jobs go out in one apply request with code 7.
				applyWork(mAdapter.getCheckWorks(), sessionId);
			} else {
				Intent loginRIntent = new Intent(this, LoginRegisterActivity.class);
				startActivityForResult(loginRIntent, ConstantValues.LOGIN_REQUEST_CODE);
				overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			}
			break;

		default:
			break;
		}
	}

	private void hidePopview() {
		// isOpen keeps the close animation from running twice; showPopview mirrors this for
		// opening.
		if (mPopupView != null && isOpen) {
			mPopupView.doCloseAnim();
			isOpen = false;
		}
	}

	private void showPopview() {
		if (mPopupView != null && !isOpen) {
			mPopupView.setVisibility(View.VISIBLE);
			mPopupView.doOpenAnim();
			isOpen = true;
		}
	}

	private void applyWork(ArrayList<Work> checkWorks, String sessionId) {
		showModifyDialog(R.string.appliing);
		// The checked works are encoded as one JSON string for the apply parameters.
		String str = CommonUtils.getWorksConditionsJson(checkWorks);
		AjaxParams params = ParamsUtils.getApplyWorkParams(this, sessionId, str);
		RequestUtils requestUtils = new RequestUtils(this, this, 7);
		requestUtils.applyWork(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A login made on a screen opened from here (the job detail's gates) counts here too.
		LoginEntity login = CommonUtils.getLoginInfo(this);
		if (login != null) {
			sessionId = login.getSession_id();
		}
		if (data != null) {
			switch (resultCode) {
			// Applies the collected flag from the detail screen to the row last clicked, tracked
			// by mItemPosition.
			case ConstantValues.WORK_DETAIL_RESULT_CODE:
				boolean isCollected = data.getBooleanExtra("isCollected", false);
				mAdapter.notifyCollectedChange(mItemPosition, isCollected);
				break;

			default:
				break;
			}

			// A login result reloads from page 1, but only when the login screen returned data.
			if (requestCode == ConstantValues.LOGIN_REQUEST_CODE) {
				LoginEntity loginInfo = CommonUtils.getLoginInfo(this);
				if (loginInfo != null) {
					sessionId = loginInfo.getSession_id();
					onRefresh();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Work filters live on the application object, so they are cleared when this screen goes
		// away.
		bjrcApp.clearWorkFilters();
	}

	@Override
	public void onWorkCollectChanged(Work item, boolean isChecked) {
		// Collect actions need a session id; without one the user is sent to login instead.
		if (!CommonUtils.isNull(sessionId)) {
			if (isChecked) {
				collectWork(item.getCompany_id(), item.getPosition_id(), sessionId);
			} else {
				String collectId = item.getCollect_id();
				LogUtils.i(TAG, "collectId->" + collectId);
				if (CommonUtils.isNull(collectId)) {
					// With no collect id on the item, the job detail is fetched first to learn it,
					// continuing in handleWorkDetailSuccess.
					getWorkDetail(item.getPosition_id());
				} else {
					delCollentedWork(sessionId, item.getCollect_id());
				}
			}
		} else {
			// Reverts the row to uncollected since the toggle could not be sent without login.
			item.setIs_collection(0);
			mAdapter.notifyDataSetChanged();
			Intent loginRIntent = new Intent(this, LoginRegisterActivity.class);
			startActivityForResult(loginRIntent, ConstantValues.LOGIN_REQUEST_CODE);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		}
	}

	private void getWorkDetail(String position_id) {
		AjaxParams ajaxParams = ParamsUtils.getWorkDetailParams(this, position_id,
				sessionId);
		RequestUtils requestUtils = new RequestUtils(this, this, 4);
		requestUtils.getWorkDetail(ajaxParams);
	}

	private void collectWork(String companyId, String positionId, String sessionId) {
		showModifyDialog(R.string.collecting);
		AjaxParams ajaxParams = ParamsUtils.getCollectWorkParams(this, companyId, positionId,
				sessionId);
		RequestUtils requestUtils = new RequestUtils(this, this, 8);
		requestUtils.collectWork(ajaxParams);
	}

	private void delCollentedWork(String sessionId, String collectId) {
		showModifyDialog(R.string.cancel_collecting);
		AjaxParams params = ParamsUtils.getDelCollectWorkParams(this, collectId, sessionId);
		RequestUtils requestUtils = new RequestUtils(this, this, 9);
		requestUtils.delCollectWork(params);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The popup hides while the list scrolls and returns once idle if any job is still
		// checked.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (mAdapter != null && mAdapter.getCheckNums() > 0) {
				showPopview();
			}
		} else {
			hidePopview();
		}
	}

	private void showLoadingDialog() {
		if (mLoadingDialog == null) {
			mLoadingDialog = ProgressDialogUtils.creatLoadingDialog(this, R.string.loading);
		}
		mLoadingDialog.show();
	}

	private void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	private void showModifyDialog(int resid) {
		if (mModifyDialog == null) {
			// A single dialog is kept and reused, only its message is changed for each action.
			mModifyDialog = ProgressDialogUtils.creatProgressDialog(this, resid);
		} else {
			ProgressDialogUtils.updateProgressMessage(mModifyDialog, resid);
		}
		mModifyDialog.show();
	}

	private void dismissModifygDialog() {
		if (mModifyDialog != null && mModifyDialog.isShowing()) {
			mModifyDialog.dismiss();
		}
	}
}
