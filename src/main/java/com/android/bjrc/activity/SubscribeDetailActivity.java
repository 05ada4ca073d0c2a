/*
 * Shows the jobs matching one saved subscription, passed in the launching Intent, as a paged
 * pull-to-refresh list, and lets the user edit or delete that subscription. Both network calls go
 * through RequestUtils with this activity as listener. Each call gets an integer tag, 26 for the
 * page fetch and 25 for delete, and onRequestCompleteListener uses that tag to tell the answers
 * apart. Paging state is shared across calls: mPage is the next page to ask for, mTotal is the
 * server's total, and mIsMoreRefresh says whether the coming page replaces or extends the list. A
 * pull resets to page one, and reaching the last row fetches the next page until the adapter holds
 * mTotal items.
 */
package com.android.bjrc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.adapter.SubscribeDetailAdapter;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.Subscribe;
import com.android.bjrc.entity.Work;
import com.android.bjrc.entity.WorkListEntity;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshBase;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshListView;
import com.android.bjrc.listener.DialogDismissListener;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.ToastUtils;

import java.util.ArrayList;

public class SubscribeDetailActivity extends BaseActivity implements RequestCompleteListener<BaseEntity>, View.OnClickListener, AdapterView.OnItemClickListener {

	private LinearLayout mBackLayout;
	private LinearLayout mBottomLayout;
	private TextView mCenterTv;
	private Button modifyBtn;
	private Button delBtn;
	private PullToRefreshListView mListView;
	private SubscribeDetailAdapter mAdapter;
	private Activity mActivity = null;
	/**
	 * Total matching jobs as last reported by the server; compared with the adapter count to
	 * decide whether more pages exist.
	 */
	private int mTotal = 0;
	/**
	 * Next page number to request; starts at 1, is reset by onRefresh and is advanced after each
	 * page is shown.
	 */
	private int mPage = 1;
	private boolean mIsFromPush = false;
	private String subscribeId;
	private String sessionId;
	private Subscribe mSubscribe;
	/**
	 * False makes the next response replace the list; true sends it to the existing adapter as an
	 * extra page.
	 */
	private boolean mIsMoreRefresh;
	
	/**
	 * 下拉刷新监听器
	 */
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshListData(RefreshType.PULL_TO_REFRESH);
		}
	};
	
	/**
	 * 加载更多
	 */
	PullToRefreshBase.OnLastItemVisibleListener loadListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			refreshListData(RefreshType.LOAD_MORE);
		}
	};
	
	/** 
	 * 刷新类型
	 */
	enum RefreshType{
		PULL_TO_REFRESH,
		LOAD_MORE
	}
	
	/**
     * onCreate
     * 
     * @param savedInstanceState
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_detail);
		mActivity = this;
		initViews();
		initEvents();
		getSubscribeDetail();
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
		mCenterTv = (TextView) findViewById(R.id.center_tv);
		mListView = (PullToRefreshListView) findViewById(R.id.list_view);
		// An empty adapter is set up front so the list has something to show before the first page
		// arrives.
		mAdapter = new SubscribeDetailAdapter(this, null);
		mListView.setAdapter(mAdapter);
		modifyBtn = (Button) findViewById(R.id.modifyBtn);
		delBtn = (Button) findViewById(R.id.delBtn);
		mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		Intent intent = getIntent();
		mSubscribe = (Subscribe) intent.getSerializableExtra("subscribe");
		if(mSubscribe != null){
			mCenterTv.setText(mSubscribe.getName());
			// Both ids are set only when a subscription came in the Intent; otherwise they stay
			// null and the request params are built with nulls.
			subscribeId = mSubscribe.getSubscribe_id();
			LoginEntity loginEntity = CommonUtils.getLoginInfo(mActivity);
			if(loginEntity != null){
				sessionId = loginEntity.getSession_id();
			}
			mIsFromPush = intent.getBooleanExtra("from_push", false);
		}
		// When opened from a push, the bottom layout is hidden; the flag is read only when a
		// subscription extra is present.
		if(mIsFromPush){
			mBottomLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 事件初始化
	 */
	private void initEvents(){
		mBackLayout.setOnClickListener(this);
		mListView.setOnRefreshListener(refreshListener);
		mListView.setOnLastItemVisibleListener(loadListener);
		mListView.setOnItemClickListener(this);
		modifyBtn.setOnClickListener(this);
		delBtn.setOnClickListener(this);
	}
	
	/**
	 * 刷新数据
	 * @param refreshType 刷新类型
	 */
	private void refreshListData(RefreshType refreshType){
		switch (refreshType) {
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
		
	// 更新是否应该加载更多
	private void setLoadMore(String total, String offset) {
		try {
			int countInt = Integer.parseInt(total);
			int offsetInt = Integer.parseInt(offset);
			// A value that is not a number throws inside the try and is dropped, leaving the
			// list's load-more state as it was.
			setLoadMore(countInt, offsetInt);
		} catch (Exception e) {
			
		}
	}

	/**
	 * 设置是否加载更多
	 * @param total
	 * @param offset
	 */
	private void setLoadMore(int total, int offset) {
		// More loading stays on only while the server total exceeds what is loaded; total 45 with
		// 20 rows passes true, and 45 with 45 passes false.
		mListView.onLoadComplete(total>offset);
	}
	
	
	/**
	 * 获取职位订阅详情
	 */
	private void getSubscribeDetail(){
		// Requests page mPage with the default page size; the answer comes back in
		// onRequestCompleteListener under tag 26.
		AjaxParams ajaxParams = ParamsUtils.getSubscribeDetailParams(this, subscribeId, sessionId, mPage, ConstantValues.DEFAULT_PAGE_SIZE);
		RequestUtils requestUtils = new RequestUtils(this, this, 26);
		requestUtils.getSubscribeDetail(ajaxParams);
	}
	
	/**
	 * 删除订阅
	 */
	private void delSubscribe(){
		AjaxParams ajaxParams = ParamsUtils.getDelSubscribeParams(this, subscribeId, sessionId);
		RequestUtils requestUtils = new RequestUtils(this, this, 25);
		requestUtils.delSubscribe(ajaxParams);
	}

	/**
	 * 网络请求成功
	 * @param result 返回结果实体 
	 * @param whichRequest 
	 */
	@Override
	public void onRequestCompleteListener(BaseEntity result, int whichRequest) {
		if(result != null){
			// Every result arriving here is treated as a Response that wraps the real payload.
			Response response= (Response) result;
			switch (whichRequest) {
			case 26:
				WorkListEntity workListEntity = (WorkListEntity) response.getResult();
				if(workListEntity != null){
					// mTotal is stored before initDisplay, which uses it to decide whether more
					// pages remain.
					mTotal = workListEntity.getTotal();
					initDisplay(workListEntity);
				}else{
					// 没有列表（如订阅已不存在）时也结束刷新
					mListView.onRefreshComplete();
				}
				break;
			case 25:
				ToastUtils.displayToast(mActivity, response.getMessage());
				// After a delete, the server's message is shown, the caller receives
				// DEL_SUBSCRIBE_RESULT_CODE and this screen closes.
				setResult(ConstantValues.DEL_SUBSCRIBE_RESULT_CODE);
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 网络请求失败
	 * @param t Throwalbe对象
	 * @param errNo errorNo
	 * @param strMsg 错误信息
	 * @param whichRequest
	 */
	@Override
	public void onRequestFailListener(Throwable t, int errNo, String strMsg, int whichRequest) {
		// Any failure only stops the refresh spinner and leaves mPage unchanged, so the next
		// load-more asks for the same page again.
		mListView.onRefreshComplete();
	}
	
	/**
	 * 显示列表数据
	 * @param workListEntity
	 */
	private void initDisplay(WorkListEntity workListEntity) {
		mListView.onRefreshComplete();
		if (workListEntity != null) {
			ArrayList<Work> works = workListEntity.getList();
			// A first load or a pull replaces the adapter with a fresh one holding only this page;
			// a load-more hands the page to the existing adapter.
			if (!mIsMoreRefresh) {
				mAdapter = new SubscribeDetailAdapter(this, works);
				mListView.setAdapter(mAdapter);
			} else {
				if (mAdapter == null) {
					return;
				}
				mAdapter.notifyDataSetChange(works);
			}
			setLoadMore(mTotal, mAdapter.getCount());
			// Advanced only after a page is displayed; after page 1 loads, mPage is 2, which the
			// next load-more requests.
			mPage++;
		}
	}
	
	/**
	 * 单击事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modifyBtn:
			Intent intent = new Intent(mActivity, AddSubscribeActivity.class);
			intent.putExtra("subscribe", mSubscribe);
			// The answer is handled in onActivityResult, which looks only at the result code.
			startActivityForResult(intent, 1);
			break;
		case R.id.delBtn:
			// Deletion starts only from the dialog's OK button; cancel and dismiss do nothing.
			CommonUtils.showDialog(mActivity, "删除订阅", "确定删除该订阅吗?", -1, "确定", "取消", new DialogDismissListener() {
				@Override
				public void onOkBtnClick(int whichCase) {
					delSubscribe();
				}

				@Override
				public void onDismiss(int whichCase) {
					
				}

				@Override
				public void onCancelBtnClick(int whichCase) {
					
				}
			}, 0);
			break;
		case R.id.back_layout:
			finish();
			break;
		default:
			break;
		}
	};
	
	public void onRefresh() {
		mIsMoreRefresh = false;
		mPage = 1;
		getSubscribeDetail();
	}
	
	
	public void onMoreRefresh() {
		// Once all mTotal rows are loaded, the request is skipped and the spinner is simply
		// stopped.
		if (mAdapter != null && mAdapter.getCount() >= mTotal) {
			mListView.onRefreshComplete();
			return;
		} else {
			mIsMoreRefresh = true;
			getSubscribeDetail();
		}
	}
	
	/**
	 * ITEM点击
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("code", ConstantValues.WORK_LIST_CODE);
		// The clicked row index is reduced by one before lookup, so list row 1 maps to adapter
		// item 0.
		String workId = mAdapter.getItem(position-1).getPosition_id();
		bundle.putString("position_id", workId);
		CommonUtils.launchActivity(mActivity, WorkDetailActivity.class, bundle);
	};
	
	/**
	 * 页面回调
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Result code 1623 reloads the list from page 1 and is passed on to the subscription list.
		case ConstantValues.MODIFY_SUBSCRIBE_RESULT_CODE:
			setResult(ConstantValues.MODIFY_SUBSCRIBE_RESULT_CODE);
			onRefresh();
			break;

		default:
			break;
		}
	}
}
