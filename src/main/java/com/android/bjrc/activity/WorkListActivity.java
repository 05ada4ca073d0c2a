/*
 * Shows a paged, pull-to-refresh list of job search results built from the keyword, city, date and
 * function choices passed in the launching intent. It also lets the user apply to checked jobs,
 * favourite or unfavourite a job, and open a job's detail screen. Every server call goes through
 * RequestUtils with a numeric request code, and both outcomes come back to
 * onRequestCompleteListener or onRequestFailListener, which dispatch on that code. The page
 * counter, total count and load-more flag are shared between the request methods and initDisplay,
 * and decide whether a response replaces the list or is appended to it. Filter ids chosen on the
 * filter screen are read back in onActivityResult and sent with every later list request.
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
import com.android.bjrc.entity.City;
import com.android.bjrc.entity.Education;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.Nature;
import com.android.bjrc.entity.PositionEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.Resume;
import com.android.bjrc.entity.ResumeInfoStatus;
import com.android.bjrc.entity.Salary;
import com.android.bjrc.entity.SearchRecord;
import com.android.bjrc.entity.Time;
import com.android.bjrc.entity.Work;
import com.android.bjrc.entity.WorkDetailEntity;
import com.android.bjrc.entity.WorkFilter;
import com.android.bjrc.entity.WorkListEntity;
import com.android.bjrc.entity.WorkMode;
import com.android.bjrc.entity.WorkYear;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshBase;
import com.android.bjrc.lib.pulltorefresh.PullToRefreshListView;
import com.android.bjrc.listener.DialogDismissListener;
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
import java.util.List;

/**
 * 工作列表页面
 */
public class WorkListActivity extends BaseActivity implements View.OnClickListener,
		                                                      RequestCompleteListener<BaseEntity>,
		                                                      AdapterView.OnItemClickListener,
		                                                      OnWorkCheckChangedListener,
		                                                      PopupView.OnButtonClickedListener ,
		                                                      WorkListAdapter.OnWorkCollectChangedLisenter,
		                                                      AbsListView.OnScrollListener ,DialogDismissListener
{

	// view
	private TextView                  mCenterTv            ;

	/**
	 * Second title line; it shows the found-positions count only while the server total is above
	 * zero.
	 */
	private TextView                  mUnderCenterTv       ;

	private TextView                  mRightTv             ;

	private LinearLayout              mBackLayout          ;

	/**
	 * Pull-to-refresh list: pulling down reloads page one, and reaching the last row asks for the
	 * next page.
	 */
	private PullToRefreshListView     mListView            ;

	/**
	 * Replaced by a new adapter on every first-page result that has rows, and appended to on
	 * load-more results.
	 */
	private WorkListAdapter           mAdapter             ;

	/**
	 * Apply bar created lazily on the first check change and added to the root RelativeLayout;
	 * isOpen tracks whether it is shown.
	 */
	private PopupView                 mPopupView           ;

	// 两个菊花加载圈
	private ProgressDialog            mLoadingDialog       ;

	/**
	 * One shared dialog for apply, favourite and unfavourite requests; its message is swapped on
	 * reuse, and it is dismissed by responses 7, 8 and 9 or by any failure.
	 */
	private ProgressDialog            mModifyDialog        ;

	// 存放工作过滤信息的数据源
	private ArrayList<PositionEntity.Position> mSelectedFunctions   = new ArrayList<PositionEntity.Position>();

	private ArrayList<PositionEntity.Position> mSelectedIndustry    = new ArrayList<PositionEntity.Position>();

	private City                      mSelectedCity        ;

	private Time                      mSelectedDate        ;

	private Education                 mEducation           ;

	private WorkMode                  mWorkMode            ;

	private Salary                    mSalary              ;

	private WorkYear 				  mWorkYear            ;

	private Nature                    mNature              ;

	private Resume                    mResume              ;

	private String                    mKeywords            ;


	/**
	 * Filter ids sent with each list request; onActivityResult overwrites them from the filter
	 * screen's results, and a null id is passed through as it is.
	 */
	private String                    educationId          ;
	private String                    salaryId             ;
	private String                    workModeId           ;
	private String                    natureId             ;
	private String                    timeId               ;
	private String                    cityId               ;
	private String                    workYearId           ;

	/**
	 * Total matches reported by the last list response; it is compared with the adapter's row
	 * count to decide whether more pages exist.
	 */
	private int                       mTotal           = 0 ;

	private static final String       TAG = "WorkListActivity" ;

	/**
	 * False for a first-page load, true for a load-more; initDisplay uses it to choose between
	 * replacing the list and appending to it.
	 */
	private boolean                   mIsMoreRefresh   = false ;

	/**
	 * Page to request next; reset to 1 on refresh or a new filter, and incremented after each
	 * response that carries a list.
	 */
	private int                       mPage            = 1 ;

	/**
	 * Whether the apply bar is currently shown, so open and close animations are not played twice
	 * in a row.
	 */
	private boolean                   isOpen           = false ;

	private String                    sessionId        ;

	private BjrcApp                   bjrcApp          = null ;

	/**
	 * Adapter index of the last opened item; the detail screen's result uses it to update that
	 * row's favourite state.
	 */
	private int                       mItemPosition    = 0 ;

	private View                      emptyView        = null ;

	private View                      failedView       = null ;

	private Button                    reSearchBtn      = null ;

	/**
	 * Tag passed to the incomplete-resume dialog and handed back to onOkBtnClick to pick the
	 * action.
	 */
	private static final int          RESUME_DIALOG_CASE   = 0x64 ;


	// 刷新类型
	enum RefreshType
	{
		PULL_TO_REFRESH, LOAD_MORE
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The order matters: init finds the views and reads the intent before initEvents attaches
		// listeners, and initParams fills the ids before the first getWorkList uses them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_list) ;
		init();
		initEvents() ;
		initParams() ;
		showLoadingDialog() ;
		getWorkList() ;
		// Fetches the resume only when a user is logged in and no resume is cached yet;
		// checkStatus later reads the cached copy.
		getResume() ;
	}

	private void initParams()
	{
		// Copies an id only from filter objects that are set, so the matching id field stays null
		// otherwise.
		if(mEducation != null )
		{
			educationId = mEducation.getId() ;
		}
		if(mSalary != null )
		{
			salaryId = mSalary.getId() ;
		}

		if(mWorkMode != null )
		{
			workModeId = mWorkMode.getId() ;
		}
		if(mNature != null )
		{
			natureId = mNature.getId() ;
		}
		if(mSelectedDate != null )
		{
			timeId = mSelectedDate.getId() ;
		}
		if(mSelectedCity != null )
		{
			cityId = mSelectedCity.getId() ;
		}
		if( mWorkYear != null )
		{
			workYearId = mWorkYear.getId() ;
		}
	}

	private void init()
	{
		bjrcApp = (BjrcApp) getApplication() ;
		mBackLayout        = (LinearLayout) findViewById(R.id.back_layout) ;
		mCenterTv          = (TextView) findViewById(R.id.center_tv) ;
		mCenterTv.setText(R.string.work_list);
		mUnderCenterTv     = (TextView) findViewById(R.id.under_center_tv) ;
		mRightTv           = (TextView) findViewById(R.id.right_tv) ;
		mRightTv.setText(R.string.filter);
		mRightTv.setVisibility(View.VISIBLE);
		// 空View
		emptyView          = findViewById(R.id.empty_view) ;
		// The re-search button sits inside the empty view and closes this screen, returning to the
		// search page.
		reSearchBtn        = (Button) emptyView.findViewById(R.id.reSearchBtn) ;
		// 网络请求失败View
		failedView         = findViewById(R.id.failed_view) ;

		Intent intent = getIntent() ;

		if(intent != null)
		{
			// Keyword, industry, function, city and date all come from the launching intent; any
			// extra that is missing stays null.
			mKeywords = intent.getStringExtra("key_word_extra") ;
			// 搜索条件：行业
			mSelectedIndustry = (ArrayList<PositionEntity.Position>) intent.getSerializableExtra("selected_industry");
			// 搜索条件：职能
			mSelectedFunctions   = (ArrayList<PositionEntity.Position>) intent.getSerializableExtra("selected_functions");
			// 搜索条件：地址
			mSelectedCity        = (City) intent.getSerializableExtra("selected_city_extra") ;
			// 搜索条件: 发布时间
			mSelectedDate        = (Time) intent.getSerializableExtra("selected_date_extra") ;
		}
		// 会话ID
		LoginEntity entity = CommonUtils.getLoginInfo(this) ;
		if(entity != null )
		{
			// Without a login the session id stays null; the favourite handler treats that as
			// "must log in first".
			sessionId = entity.getSession_id() ;
		}

		testLog();
		mListView   = (PullToRefreshListView) findViewById(R.id.list_view) ;

		// Starts with an empty adapter so the list is valid before the first response replaces it.
		mAdapter    = new WorkListAdapter(this , null) ;

		mListView.setAdapter(mAdapter);

		initTitleDisplay() ;
	}

	private void initTitleDisplay()
	{
		// Joins the set search terms with " + ": a keyword and a city give a quoted keyword, then
		// " + ", then the city name.
		StringBuffer keyBuffer = new StringBuffer() ;
		// 关键字
		if(!CommonUtils.isNull(mKeywords ))
		{
			keyBuffer.append("\"" + mKeywords + "\"").append(" + ") ;
		}
		// 城市
		if( mSelectedCity != null)
		{
			keyBuffer.append(mSelectedCity.getName()).append(" + ") ;
		}

		// 行业
		String industrytv = CommonUtils.getIndustry(mSelectedIndustry) ;
		industrytv = "" ;
		if(!CommonUtils.isNull(industrytv))
		{
			keyBuffer.append(industrytv).append(" + ") ;
		}

		// 职能
		String funtiontv = CommonUtils.getFunctions(mSelectedFunctions) ;
		if(!CommonUtils.isNull(funtiontv))
		{
			keyBuffer.append(funtiontv).append(" + ") ;
		}
		// 日期
		if (mSelectedDate  != null)
		{
			keyBuffer.append(mSelectedDate.getName()).append(" + ") ;
		}
		String searchKey = keyBuffer.toString() ;
		// Every appended term ends with " + ", so the last three characters are cut off. An empty
		// buffer is left as an empty title.
		if(searchKey.endsWith(" + "))
		{
			searchKey = searchKey.substring(0, searchKey.length() - 3 ) ;
		}
		mCenterTv.setText(searchKey);
	}

	private void initEvents()
	{
		mListView.setOnRefreshListener(refreshListener) ;
		mListView.setOnLastItemVisibleListener(loadListener);
		mListView.setOnItemClickListener(this) ;
		mListView.setOnScrollListener(this);
		mBackLayout.setOnClickListener(this) ;
		mRightTv.setOnClickListener(this);
		reSearchBtn.setOnClickListener(this) ;
	}

	// 两种刷新类型
	private void refreshListData(RefreshType type)
	{
		// PULL_TO_REFRESH reloads from page one; LOAD_MORE asks for the next page unless
		// everything is already loaded.
		switch (type)
		{
			case PULL_TO_REFRESH:
				onRefresh() ;
				break;
			case LOAD_MORE:
				onMoreRefresh() ;
				break;
		}
	}

	private void setLoadMore(String total , String currentpage)
	{
		try
		{
			// A total or page value that is not a number throws, and the exception is swallowed,
			// so the load-more state is left unchanged.
			int countInt = Integer.parseInt(total);
			int offsetInt  = Integer.parseInt(currentpage) ;
			setLoadMore(countInt, offsetInt) ;
		}
		catch(Exception e )
		{
		}
	}

	private void setLoadMore(int total , int currentpage)
	{
		// More rows remain while the total is above the loaded row count, for example a total of
		// 45 with 20 rows loaded gives true.
		mListView.onLoadComplete(total > currentpage) ;
	}

	private void initDisplay(WorkListEntity workListEntity)
	{
		// Stops the refresh indicator first, whatever the response holds.
		mListView.onRefreshComplete() ;
		if(workListEntity == null )
		{
			// A missing list shows the empty view only on a first-page load; a failed load-more
			// leaves the current rows visible.
			if(View.GONE == emptyView.getVisibility() && !mIsMoreRefresh )
			{
				emptyView.setVisibility(View.VISIBLE) ;
			}
		}
		else
		{
			ArrayList<Work> works = workListEntity.getList()  ;
			if( !mIsMoreRefresh )
			{
				if(works.isEmpty() )
				{
					if( View.GONE == emptyView.getVisibility() )
					{
						emptyView.setVisibility(View.VISIBLE) ;
					}
				}
				else
				{
					if( View.VISIBLE     == emptyView.getVisibility() )
					{
						emptyView.setVisibility(View.GONE) ;
					}
					// A first-page result replaces the adapter instead of appending, so a
					// pull-to-refresh drops the rows loaded before. Both listeners must be
					// attached again on each new adapter.
					mAdapter = new WorkListAdapter(WorkListActivity.this , works) ;
					mAdapter.setCheckChangedListener(this);
					mAdapter.setCollectChangedLisenter(this);
					mListView.setAdapter(mAdapter) ;
				}
			}
			else
			{
				if(mAdapter == null )
				{
					return ;
				}
				// On load-more the new rows are appended to the current adapter. If no adapter
				// exists the method returns early, so neither the load-more state nor the page
				// counter changes.
				mAdapter.notifyDataSetChange(works) ;
			}

			LogUtils.i(TAG , "worklist mAdapter.getCount(),mtotal->" + mAdapter.getCount() + "," + mTotal);
			// 设置加载更多状态
			setLoadMore(mTotal, mAdapter.getCount()) ;
			// Advances the page only after rows were shown: after the first load mPage becomes 2,
			// so the next load-more asks for page 2.
			mPage ++ ;
		}
	}

	private void getResume()
	{
		LoginEntity  entity = CommonUtils.getLoginInfo(this) ;
		if( entity != null )
		{
			Resume resume = CommonUtils.getResume(this) ;
			if( resume == null )
			{
				String sessionId = entity.getSession_id() ;
				AjaxParams params = ParamsUtils.getResumeParams(this , sessionId) ;
				// Request code 27 routes the reply to handleResumeSuccess.
				RequestUtils requestUtils = new RequestUtils(this , this , 27 ) ;
				requestUtils.getResume(params);
			}
		}
	}

	private void getWorkList()
	{
		// Hides the network-failure view before each new attempt; onRequestFailListener shows it
		// again if the list is still empty.
		if( View.VISIBLE == failedView.getVisibility() )
		{
			failedView.setVisibility(View.GONE) ;
		}

		// Only the selected functions are sent as the position list; industry is used for the
		// title and the search record, not for the query.
		String position = createPosition() ;

		AjaxParams ajaxParams = ParamsUtils.getWorkListarams(
				this , sessionId , mPage , position , educationId , salaryId , workModeId , mKeywords , natureId , timeId , cityId , workYearId);

		// Request code 3 routes the reply to handleWorkListSuccess.
		RequestUtils requestUtils = new RequestUtils(this , this , 3 ) ;
		requestUtils.getWorkList(ajaxParams);
	}

	// 下拉刷新监听器
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView)
		{
			refreshListData(RefreshType.PULL_TO_REFRESH);
		}
	};

	// 加载更多监听器
	PullToRefreshBase.OnLastItemVisibleListener loadListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible()
		{
			refreshListData(RefreshType.LOAD_MORE) ;
		}
	};

	private String createPosition()
	{
		// Joins the function ids with commas and drops the final comma, so ids "12" and "34"
		// become "12,34"; a null or empty list gives an empty string.
		if(mSelectedFunctions == null || mSelectedFunctions.isEmpty() )
		{
			return "" ;
		}
		else
		{
			StringBuffer buffer = new StringBuffer() ;
			for(PositionEntity.Position function : mSelectedFunctions )
			{
				buffer.append(function.getId()).append(",") ;
			}

			String industryLabel = buffer.toString() ;
			if(!CommonUtils.isNull(industryLabel) && industryLabel.endsWith(","))
			{
				industryLabel = industryLabel.substring(0 , industryLabel.length() - 1) ;
			}
			return industryLabel ;
		}
	}

	private void testLog()
	{
		if(mSelectedIndustry != null )
		{
			for(PositionEntity.Position position : mSelectedIndustry)
			{
				LogUtils.i(TAG , "mSelectedIndustry->" + position.getName()) ;
			}
		}

		if(mSelectedFunctions != null )
		{
			for(PositionEntity.Position position : mSelectedFunctions )
			{
				LogUtils.i(TAG , "mSelectedFunctions->" + position.getName()) ;
			}
		}

		if( mSelectedCity != null )
		{
			LogUtils.i(TAG , "mSelectedCity->" + mSelectedCity) ;
		}

		if( mSelectedDate != null )
		{
			LogUtils.i(TAG , "mSelectedDate->" + mSelectedDate) ;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.reSearchBtn      : finish() ; break ;
			case R.id.back_layout      : finish() ; break ;

			case R.id.right_tv:
				Intent intent = new Intent(this , WorkFilterActivity.class) ;
				// The city and date from the intent go to the filter screen only while no filters
				// are stored in the application; after that, the stored filters stand.
				if(bjrcApp.getWorkFilters() == null || bjrcApp.getWorkFilters().isEmpty() )
				{
					intent.putExtra("city" , mSelectedCity) ;
					intent.putExtra("time" , mSelectedDate) ;
				}
				startActivityForResult(intent ,ConstantValues.LAUNCH_WORK_FILTER_REQUEST_CODE) ;
				break;
		}
	}

	@Override
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest)
	{
		// Any reply that is not a Response is dropped, so its dialog is not dismissed here.
		if( entity != null && entity instanceof Response )
		{
			Response response = (Response) entity ;

			switch (whichRequest)
			{
				case 27   :
					handleResumeSuccess(response) ;
					break ;

				case 3   :
					dismissLoadingDialog() ;
					handleWorkListSuccess(response) ;
					break ;
				// 7 is the apply request.
				case 7 :
					dismissModifygDialog() ;
					handleApplyWorks(response) ;
					break ;

				// 4 is the detail lookup made only to find a collect id before an unfavourite.
				case 4   :
					handleWorkDetailSuccess(response) ;
					break ;
				// 8 is the favourite request.
				case 8:
					dismissModifygDialog() ;
					// 提示收藏信息
					ToastUtils.displayToast(this , response.getMessage());
					break ;
				// 9 is the unfavourite request.
				case 9:
					dismissModifygDialog() ;
					ToastUtils.displayToast(this , R.string.delete_collect_success) ;
					mAdapter.notifyDataSetChanged() ;
					break ;
			}
		}
	}

	private void handleResumeSuccess(Response response)
	{
		Object object = response.getResult() ;
		if( object instanceof Resume )
		{
			mResume = (Resume) object ;
			// The resume is cached so checkStatus and later screens can read it without another
			// request.
			CommonUtils.storeResume(this , mResume);
		}
	}

	private void handleWorkDetailSuccess(Response response)
	{
		Object object = response.getResult() ;
		if(object instanceof WorkDetailEntity )
		{
			WorkDetailEntity detailEntity = (WorkDetailEntity) object ;
			String collectId = detailEntity.getCollect_id() ;
			// A favourited job's collect id leads straight to the delete request; an empty id ends
			// the unfavourite here.
			if(!CommonUtils.isNull(collectId))
			{
				delCollentedWork(sessionId , collectId) ;
			}
		}
	}

	private void handleApplyWorks(Response response)
	{
		// 申请岗位成功
		ToastUtils.displayToast(this, response.getMessage()) ;
		hidePopview() ;
		// Lets the adapter reset its checked state once the apply reply arrives.
		mAdapter.applyComplete() ;
	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg, int whichRequest)
	{
		// Every failure, whatever its request code, closes both dialogs and the refresh indicator.
		dismissLoadingDialog() ;
		dismissModifygDialog() ;
		// 刷新失败
		mListView.onRefreshComplete() ;

		// The failure view appears only when no rows are shown, so a failed load-more keeps the
		// list already on screen.
		if( (mAdapter == null || mAdapter.getCount() <= 0 ) && View.GONE == failedView.getVisibility())
		{
			failedView.setVisibility(View.VISIBLE) ;
		}
	}

	private void handleWorkListSuccess(Response response)
	{
		Object object = response.getResult() ;
		if( object instanceof WorkListEntity )
		{
			WorkListEntity workListEntity =   (WorkListEntity) object ;

			mTotal = workListEntity.getTotal() ;

			// Shows the found-positions line only for a positive total; otherwise that line is
			// hidden.
			if(mTotal > 0  )
			{
				mUnderCenterTv.setVisibility(View.VISIBLE);
				String find = getString(R.string.find_n_positions , mTotal) ;
				mCenterTv.setTextSize(16.0F) ;
				mUnderCenterTv.setText(find) ;
			}
			else
			{
				mUnderCenterTv.setVisibility(View.GONE);
			}

			// 存储搜索记录
			addRecord();
			LogUtils.i(TAG , "workListEntity->" + workListEntity) ;
			initDisplay(workListEntity) ;
		}
		else
		{
			mUnderCenterTv.setVisibility(View.GONE);
			// 没有列表：结束刷新，首页时显示空视图
			initDisplay(null) ;
		}
	}

	public void onRefresh()
	{
		mIsMoreRefresh = false ;
		mPage = 1 ;
		getWorkList() ;
	}

	public void onMoreRefresh()
	{
		// Once the adapter holds at least mTotal rows, no request is sent: a toast shows and the
		// indicator stops. With no adapter yet, the next page is requested.
		if(mAdapter != null  && mAdapter.getCount() >= mTotal )
		{
			ToastUtils.displayToast(this, R.string.no_more_data) ;
			mListView.onRefreshComplete() ;
		}
		else
		{
			mIsMoreRefresh = true ;
			getWorkList() ;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		LogUtils.i(TAG , "click position->" + position ) ;
		if(position >= 0 )
		{
			// Subtracts one from the clicked position, so list position 1 reads adapter item 0.
			mItemPosition = position - 1 ;

			Work work = mAdapter.getItem(mItemPosition) ;
			Bundle bundle = new Bundle() ;
			bundle.putInt("code" , ConstantValues.WORK_LIST_CODE) ;
			bundle.putSerializable("work" , work) ;
			// 工作详情界面跳转
			Intent intent = new Intent(this , WorkDetailActivity.class) ;
			intent.putExtras(bundle) ;
			// The detail screen's WORK_DETAIL_RESULT_CODE result is read in onActivityResult to
			// update this row's favourite state.
			startActivityForResult(intent ,2001) ;
		}
	}

	@Override
	public void onWorkCheckChanged(Work work, boolean isChecked)
	{
		// The first check change builds the bar, pins it 50 pixels above the bottom edge, centred,
		// and opens it. Later changes show the bar while any job is checked and hide it when none
		// is.
		if(mPopupView == null )
		{
			isOpen = true ;
			mPopupView = new PopupView(this) ;
			mPopupView.setViewType(ConstantValues.WORK_LIST_APPLY_TYPE) ;
			mPopupView.setOnButtonClickedListener(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT ,
					LinearLayout.LayoutParams.WRAP_CONTENT ) ;
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) ;
			params.addRule(RelativeLayout.CENTER_HORIZONTAL) ;
			params.bottomMargin = 50 ;
			((RelativeLayout)findViewById(R.id.work_list_wholeLayout)).addView(mPopupView,params);
			mPopupView.setVisibility(View.VISIBLE) ;
		} else if(mAdapter.getCheckNums() > 0) {
			showPopview();
		} else {
			hidePopview();
		}

		// After each change the bar shows the number of checked jobs.
		mPopupView.handContentTv(mAdapter.getCheckNums() + "") ;
	}

	@Override
	public void onButtonClicked(int whichBtn)
	{
		switch (whichBtn)
		{
			case PopupView.APPLY_WORK_CLICKED:
				// 申请职位
				boolean isLogin = CommonUtils.hasLogin(this) ;
				if(isLogin )
				{
					// Applying needs both a login and a complete resume; a logged-out user goes to
					// the login screen instead, whose result triggers a refresh.
					if(checkStatus() )
					{
						applyWork(mAdapter.getCheckWorks() , sessionId) ;
					}
					else
					{
						CommonUtils.showCustomDialog(
								this , "提示" , "您的个人简历尚未填写完整",-1 , getString(R.string.go_to_rewrite_resume),getString(R.string.cancel),this,RESUME_DIALOG_CASE) ;
					}
				}
				else
				{
					// 跳转到登录页面
					Intent intent = new Intent(this , LoginRegisterActivity.class) ;
					startActivityForResult(intent , ConstantValues.LOGIN_REQUEST_CODE) ;
					overridePendingTransition(R.anim.push_bottom_in , R.anim.push_bottom_out);
				}
				break;
		}
	}

	private boolean checkStatus()
	{
		// With no cached resume the result stays true. With a resume, its personal info, job
		// intent and education sections must all report status 1, and a missing status object
		// gives false.
		boolean flag = true ;
		Resume  resuem = CommonUtils.getResume(this) ;
		if( resuem != null )
		{
			ResumeInfoStatus resumeInfoStatus = resuem.getInfo_status() ;
			if( resumeInfoStatus != null )
			{
				boolean userInfoStatus = getState(resumeInfoStatus.getUser_info()) ;
				boolean jobIntentStatus = getState(resumeInfoStatus.getJob_intent()) ;
				boolean eduStatus = getState(resumeInfoStatus.getEdu_bg()) ;

				if( !userInfoStatus   ||
					!jobIntentStatus  ||
					!eduStatus )
				{
					flag = false ;
				}
			}
			else
			{
				flag = false ;
			}
		}
		return flag ;
	}

	private boolean getState(int status)
	{
		// Only status 1 counts as filled in; 0 and any other value give false.
		boolean flag = false ;
		switch (status)
		{
			// 已填写
			case 1 :
				flag = true ;
				break ;
			// 未填写
			case 0 :
				flag = false ;
				break ;
		}
		return flag ;
	}

	private void hidePopview()
	{
		if(mPopupView != null  && isOpen )
		{
			 // The flag is cleared at once, so a second hide call during the animation does
			 // nothing.
			 mPopupView.doCloseAnim();
			 isOpen = false ;
		}
	}

	private void showPopview()
	{
		if(mPopupView != null  && !isOpen )
		{
			mPopupView.setVisibility(View.VISIBLE) ;
			mPopupView.doOpenAnim() ;
			isOpen = true ;
		}
	}

	// 申请职位
	private void applyWork(ArrayList<Work> checkWorks , String sessionId)
	{
		// 弹出申请加载圈
		showModifyDialog(R.string.appliing) ;
		// The checked works are sent as one JSON conditions string, and request code 7 routes the
		// reply to handleApplyWorks.
		String conditions = CommonUtils.getWorksConditionsJson(checkWorks) ;
		AjaxParams params = ParamsUtils.getApplyWorkParams(this , sessionId , conditions) ;
		RequestUtils requestUtils = new RequestUtils(this , this , 7) ;
		requestUtils.applyWork(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data) ;
		// A login made on a screen opened from here (the job detail's gates) counts here too.
		LoginEntity login = CommonUtils.getLoginInfo(this) ;
		if(login != null )
		{
			sessionId = login.getSession_id() ;
		}

		if( data != null )
		{
			switch (resultCode)
			{
				case ConstantValues.WORK_FILTER_RESULT_CODE:
					List<WorkFilter> workFilters = bjrcApp.getWorkFilters() ;

					// Each stored filter sets only the id of its own type; a type that is missing
					// from the list keeps its earlier id.
					for (WorkFilter workFilter : workFilters)
					{
						switch (workFilter.getFilterType())
						{
							case CITY:
								cityId = workFilter.getFilter().getId() ;
								break;

							case WORK_YEAR:
								workYearId = workFilter.getFilter().getId() ;
								break;

							case TIME:
								timeId = workFilter.getFilter().getId() ;
								break;

							case EDUCATION:
								educationId = workFilter.getFilter().getId() ;
								break;

							case SALAY:
								salaryId = workFilter.getFilter().getId() ;
								break;

							case NATURE:
								natureId = workFilter.getFilter().getId() ;
								break;

							case WORK_MODE:
								workModeId = workFilter.getFilter().getId() ;
								break;

						}

					}

					// A new filter restarts from page one as a first-page load, so the reply
					// replaces the list.
					mIsMoreRefresh = false ;
					mPage = 1 ;
					showLoadingDialog() ;
					getWorkList() ;
					break;

				case ConstantValues.WORK_DETAIL_RESULT_CODE :
					// mItemPosition still holds the row opened in onItemClick, so the favourite
					// flag returned by the detail screen is applied to that row.
					boolean isCollected = data.getBooleanExtra("isCollected" , false );
					mAdapter.notifyCollectedChange(mItemPosition ,  isCollected) ;
					break ;
			}

			// A login result refreshes only when a user is now logged in, and only when the result
			// carries data.
			if(requestCode == ConstantValues.LOGIN_REQUEST_CODE)
			{
				LoginEntity entity = CommonUtils.getLoginInfo(this) ;
				if( entity != null )
				{
					sessionId = entity.getSession_id() ;
					onRefresh() ;
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy()  ;
		// Clears the application-level filters so the next list screen starts without them.
		bjrcApp.clearWorkFilters() ;
	}

	@Override
	public void onWorkCollectChanged(Work work, boolean isChecked)
	{
		// Without a session the toggle is undone by resetting the row's favourite flag to 0 and
		// redrawing it, then the login screen opens.
		if(CommonUtils.isNull(sessionId))
		{
			work.setIs_collection(0) ;
			mAdapter.notifyDataSetChanged();
			// 跳转到登录页面
			Intent intent = new Intent(this , LoginRegisterActivity.class) ;
			startActivityForResult(intent , ConstantValues.LOGIN_REQUEST_CODE) ;
			overridePendingTransition(R.anim.push_bottom_in , R.anim.push_bottom_out);
			return  ;
		}

		if(isChecked )
		{
			// 收藏信息
			collectWork(work.getCompany_id() , work.getPosition_id() , sessionId) ;
		}
		else
		{
			// 取消收藏信息
			String collectId = work.getCollect_id() ;
			LogUtils.i(TAG , "collectId->" + collectId) ;
			// When the row does not know its collect id, a detail request (code 4) is sent first
			// and handleWorkDetailSuccess sends the delete.
			if(CommonUtils.isNull(collectId))
			{
				getWorkDetail(work.getPosition_id()) ;
			}
			else
			{
				delCollentedWork(sessionId , work.getCollect_id()) ;
			}
		}
	}

	// 根据岗位id查询收藏id
	private void getWorkDetail(String position_id)
	{
		AjaxParams ajaxParams = ParamsUtils.getWorkDetailParams(this , position_id , sessionId) ;
		// Request code 4; the reply is handled in handleWorkDetailSuccess.
		RequestUtils requestUtils = new RequestUtils(this , this , 4) ;
		requestUtils.getWorkDetail(ajaxParams);
	}

	// 收藏岗位
	private void collectWork(String companyId , String positionId , String sessionId)
	{
		showModifyDialog(R.string.collecting) ;
		AjaxParams ajaxParams = ParamsUtils.getCollectWorkParams(this , companyId , positionId , sessionId) ;
		// Request code 8; the reply shows the server's message as a toast.
		RequestUtils requestUtils = new RequestUtils(this , this , 8) ;
		requestUtils.collectWork(ajaxParams);
	}

	// 删除收藏
	private void delCollentedWork(String sessionId , String collectId)
	{
		showModifyDialog(R.string.cancel_collecting) ;
		AjaxParams params = ParamsUtils.getDelCollectWorkParams(this , collectId , sessionId) ;
		// Request code 9; the reply shows a toast and redraws the list.
		RequestUtils requestUtils = new RequestUtils(this , this , 9) ;
		requestUtils.delCollectWork(params) ;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// The apply bar hides while the list scrolls and returns at rest only when a job is still
		// checked.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE )
		{
			// 判断是否显示
			if(mAdapter != null && mAdapter.getCheckNums() > 0 )
			{
				showPopview() ;
			}
		}
		else
		{
			hidePopview() ;
		}
	}

	// 显示提交数据正在加载中
	private void showLoadingDialog()
	{
		// The loading dialog is created once and reused; it is dismissed by the list response or
		// by any failure.
		if(mLoadingDialog == null  )
		{
			mLoadingDialog = ProgressDialogUtils.creatLoadingDialog(this , R.string.loading);
		}
		mLoadingDialog.show();
	}

	// 消除加载圈
	private void dismissLoadingDialog()
	{
		if(mLoadingDialog != null && mLoadingDialog.isShowing() )
		{
			mLoadingDialog.dismiss() ;
		}
	}

	// 显示修改正在加载中
	private void showModifyDialog(int messageRes)
	{
		// Reuses one dialog and swaps its message, so only one progress dialog is shown for apply,
		// favourite and unfavourite.
		if(mModifyDialog == null  )
		{
			mModifyDialog = ProgressDialogUtils.creatProgressDialog(this , messageRes);
		}else {
			ProgressDialogUtils.updateProgressMessage(mModifyDialog , messageRes) ;
		}
		mModifyDialog.show();
	}

	// 消除加载圈
	private void dismissModifygDialog()
	{
		if(mModifyDialog != null && mModifyDialog.isShowing() )
		{
			mModifyDialog.dismiss() ;
		}
	}

	// 保存搜索记录
	private void addRecord()
	{
		// 只在没有使用筛选条件时记录


		if( !CommonUtils.isNull(educationId) || !CommonUtils.isNull(workYearId) || !CommonUtils.isNull(salaryId) ||
			!CommonUtils.isNull(workModeId)  || !CommonUtils.isNull(natureId)  )
		{
			// Any education, work-year, salary, work-mode or nature id skips the record. City and
			// date ids do not block it.
			return ;
		}

		SearchRecord record = new SearchRecord() ;
		if(!CommonUtils.isNull(mKeywords))
		{
			record.setKey(mKeywords) ;
			CommonUtils.storeKeywords(this , mKeywords) ;
		}
		else
		{
			// A missing keyword becomes an empty string here, which also changes mKeywords for
			// later list requests and the title.
			mKeywords = "" ;
			record.setKey(mKeywords) ;
		}

		record.setWorkPlace(mSelectedCity);


		if(mSelectedFunctions == null )
		{
			// Null industry and function lists are replaced in place with empty ones, so the
			// stored record always has lists, and later list requests see them as empty.
			mSelectedFunctions = new ArrayList<PositionEntity.Position>();
		}

		if(mSelectedIndustry == null )
		{
			mSelectedIndustry = new ArrayList<PositionEntity.Position>() ;
		}

		record.setIndustry(mSelectedIndustry) ;
		record.setFunction(mSelectedFunctions) ;
		record.setPublishDate(mSelectedDate);
		// Stores the total match count as text with the record.
		record.setJobNums(mTotal + "");
		CommonUtils.storeSearchRecord(this , record);
	}

	@Override
	public void onOkBtnClick(int whichCase)
	{
		switch (whichCase )
		{
			case RESUME_DIALOG_CASE:
				launchResume() ;
				break;
		}
	}

	@Override
	public void onCancelBtnClick(int whichCase)
	{

	}

	@Override
	public void onDismiss(int whichCase)
	{

	}

	private void launchResume()
	{

		Bundle bundle = new Bundle() ;
		// The flag is passed to EditResumeActivity through the bundle.
		bundle.putBoolean("from_menu_extra" , true) ;
		CommonUtils.launchActivity(this , EditResumeActivity.class , bundle) ;
	}

}
